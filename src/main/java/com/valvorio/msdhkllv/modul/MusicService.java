/*
 * Runs playback as a started service around one MediaPlayer. A start intent loads the list and
 * calls play, which resets the player and prepares the song asynchronously. onPrepared then starts
 * it, publishes the state and starts the once-a-second ticker, and onCompletion moves on to the
 * same song or another. Each command changes the player and the static state fields together and
 * then broadcasts the new state. stop and onDestroy remove the handler's ticker and sleep tasks
 * before the player is reset or released.
 */
package com.valvorio.msdhkllv.modul;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.notifservice.CreateNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the list Helper.Playmusic hands over, from the chosen position, and keeps the playback
 * state in the static fields the screens read. Commands come as Static.MUSICCONTROLL broadcasts
 * (local ones from the screens, app-wide ones from the notification); the state goes out as
 * Static.MUSICSTATE broadcasts for BroadcastRes, with the progress every second.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static final String EXTRA_LIST = "listsong";
    public static final String EXTRA_POSITION = "position";

    /** "STOPPED", "PREPARING", "PLAYING" or "PAUSED". */
    public static String PLAYERSTATUS = "STOPPED";
    public static SongModel currentSongModel;
    /** Length of the current song in ms. */
    public static int totalduration;
    /** Played time of the current song in ms. */
    public static int currentduraiton;
    public static String lirikurl;
    public static boolean SHUFFLE = false;
    /** At the end of a song, play it again instead of going on. */
    public static boolean REPEAT = false;
    /** The player's audio session, for the equalizer. */
    public static int audioSessionId;

    /**
     * All work here runs on the main thread: the ticker and the sleep timer post to it, and the
     * broadcasts and the player's callbacks arrive on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SongModel> listsong = new ArrayList<>();
    private int position;
    private MediaPlayer mediaPlayer;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker reschedules itself only while playing, so pausing or preparing ends the
            // chain; playPause and onPrepared post it again.
            if (PLAYERSTATUS.equals("PLAYING")) {
                currentduraiton = mediaPlayer.getCurrentPosition();
                sendDuration();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private final BroadcastReceiver control = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra(Static.ACTIONNAME);
            if (action == null) {
                return;
            }
            switch (action) {
                case "playbutton":
                    playPause();
                    break;
                case "nextbutton":
                    next();
                    break;
                case "prevbutton":
                    prev();
                    break;
                case "seekbutton":
                    seek(intent.getIntExtra("seekto", 0));
                    break;
                case "closebutton":
                    stop();
                    break;
                case "sleeptimer":
                    // Each new timer replaces the last. The minutes are multiplied as a long, and
                    // 0 minutes stops playback at the next turn of the main loop.
                    handler.removeCallbacks(sleep);
                    handler.postDelayed(sleep, intent.getIntExtra("minutes", 0) * 60000L);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        audioSessionId = mediaPlayer.getAudioSessionId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CreateNotification.CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        IntentFilter filter = new IntentFilter(Static.MUSICCONTROLL);
        LocalBroadcastManager.getInstance(this).registerReceiver(control, filter);
        // The same receiver is registered both locally and app-wide, and onDestroy unregisters
        // both.
        registerReceiver(control, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a list changes nothing. The position must lie within the new list,
        // because play reads it directly.
        if (intent != null && intent.hasExtra(EXTRA_LIST)) {
            List<SongModel> list = intent.getParcelableArrayListExtra(EXTRA_LIST);
            listsong.clear();
            listsong.addAll(list);
            position = intent.getIntExtra(EXTRA_POSITION, 0);
            play();
        }
        // Not sticky: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    private void play() {
        SongModel song = listsong.get(position);
        currentSongModel = song;
        lirikurl = song.getLirikurl();
        // The times are cleared before preparing, so the screens don't show the last song's
        // progress while the new one loads.
        totalduration = 0;
        currentduraiton = 0;
        handler.removeCallbacks(ticker);
        PLAYERSTATUS = "PREPARING";
        sendState(BroadcastRes.PREPARE);
        // reset returns the player to its idle state, which setDataSource requires, whatever state
        // the last song left it in.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(song.getAudiourl());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("MusicService", song.getAudiourl() + ": " + e);
            PLAYERSTATUS = "STOPPED";
            sendState(BroadcastRes.STOP);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        totalduration = mp.getDuration();
        PLAYERSTATUS = "PLAYING";
        sendState(BroadcastRes.PLAYING);
        notifyPlayback();
        // Each successful start is recorded in the recently played list.
        new RealmHelper(this).addrecent(currentSongModel);
        handler.post(ticker);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // REPEAT replays the same position; otherwise next applies SHUFFLE or wraps from the last
        // song to the first.
        if (REPEAT) {
            play();
        } else {
            next();
        }
    }

    private void playPause() {
        if (PLAYERSTATUS.equals("PLAYING")) {
            mediaPlayer.pause();
            PLAYERSTATUS = "PAUSED";
            sendState(BroadcastRes.PAUSE);
        } else if (PLAYERSTATUS.equals("PAUSED")) {
            mediaPlayer.start();
            PLAYERSTATUS = "PLAYING";
            sendState(BroadcastRes.RESUME);
            handler.post(ticker);
        } else {
            // While stopped or preparing, the command is ignored and no notification is posted.
            return;
        }
        notifyPlayback();
    }

    private void next() {
        if (listsong.isEmpty()) {
            return;
        }
        // Without shuffle the position wraps: with 5 songs, 4 goes to 0.
        position = SHUFFLE ? otherRandom() : (position + 1) % listsong.size();
        sendState(BroadcastRes.NEXT);
        play();
    }

    private void prev() {
        if (listsong.isEmpty()) {
            return;
        }
        // Adding the size before the modulo keeps the result non-negative: with 5 songs, 0 goes to
        // 4.
        position = SHUFFLE ? otherRandom() : (position - 1 + listsong.size()) % listsong.size();
        sendState(BroadcastRes.PREV);
        play();
    }

    /** A random position other than the current one, when there is another. */
    private int otherRandom() {
        if (listsong.size() < 2) {
            return position;
        }
        // Drawing from one fewer positions and shifting those at or above the current one up by 1
        // skips the current song with even odds. With 5 songs and position 2, draws 0 to 3 map to
        // 0, 1, 3 and 4.
        int random = Helper.getRandomNumber(0, listsong.size() - 1);
        return random >= position ? random + 1 : random;
    }

    private void seek(int ms) {
        if (PLAYERSTATUS.equals("PLAYING") || PLAYERSTATUS.equals("PAUSED")) {
            mediaPlayer.seekTo(ms);
            // The field is set at once, so the broadcast shows the new place without waiting for
            // the next tick.
            currentduraiton = ms;
            sendDuration();
        }
    }

    private void stop() {
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(sleep);
        // reset is skipped when already stopped; stopSelf then ends the service, and its onDestroy
        // releases the player.
        if (!PLAYERSTATUS.equals("STOPPED")) {
            mediaPlayer.reset();
        }
        PLAYERSTATUS = "STOPPED";
        sendState(BroadcastRes.STOP);
        getSystemService(NotificationManager.class).cancel(1);
        stopSelf();
    }

    private void notifyPlayback() {
        CreateNotification.createNotification(this, currentSongModel,
                PLAYERSTATUS.equals("PLAYING") ? R.drawable.ic_notif_pause : R.drawable.ic_notif_play);
    }

    private void sendState(String state) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Static.MUSICSTATE).putExtra(BroadcastRes.STATE, state));
    }

    private void sendDuration() {
        // Progress is in hundredths of a percent, 0 to 10000, with the product taken as a long so
        // long songs don't overflow an int. 90000 ms of 240000 gives 3750 and the text "1:30".
        int progress = totalduration > 0 ? (int) (currentduraiton * 10000L / totalduration) : 0;
        String text = String.format(Locale.ROOT, "%d:%02d", currentduraiton / 60000, currentduraiton / 1000 % 60);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Static.MUSICSTATE)
                .putExtra(BroadcastRes.STATE, BroadcastRes.DURATION)
                .putExtra(BroadcastRes.DURATION, text)
                .putExtra(BroadcastRes.PROGRESS, progress));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(sleep);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(control);
        unregisterReceiver(control);
        mediaPlayer.release();
        // The session lives in a static field of CreateNotification, which outlives this service,
        // so it is released and set to null here.
        if (CreateNotification.session != null) {
            CreateNotification.session.release();
            CreateNotification.session = null;
        }
        // Screens are told only if playback was still on; otherwise stop has already sent STOP.
        if (!PLAYERSTATUS.equals("STOPPED")) {
            PLAYERSTATUS = "STOPPED";
            sendState(BroadcastRes.STOP);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not offered.
        return null;
    }
}
