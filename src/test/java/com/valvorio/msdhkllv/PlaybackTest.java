/*
 * Exercises playback through the whole app. Songs are started from the UI, AppHost.runServices
 * delivers the started intents to MusicService, and the tests read MusicService's static fields
 * (status, current song, positions, audio session) while the main looper runs to make time pass.
 * MediaPlayer is Robolectric's shadow, so song lengths come from the durations AppHost registered
 * from the server, and idling the looper moves playback on. DeviceEqualizer replaces Robolectric's
 * equalizer shadow, so the app finds presets and a test can find the equalizer made for a session.
 * The helpers open the player, find its lyrics view, count broadcast receivers through
 * LocalBroadcastManager's private map, and drive dialogs and touch drags.
 */
package com.valvorio.msdhkllv;

import static com.valvorio.msdhkllv.AppHost.click;
import static com.valvorio.msdhkllv.AppHost.idle;
import static com.valvorio.msdhkllv.AppHost.screen;
import static com.valvorio.msdhkllv.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lauzy.freedom.library.LrcView;
import com.sun.net.httpserver.HttpServer;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.Static;
import com.valvorio.msdhkllv.notifservice.CreateNotification;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tall screen keeps the whole top chart laid out as rows. The shadows entry swaps in
 * DeviceEqualizer for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = PlaybackTest.DeviceEqualizer.class)
public class PlaybackTest {

    /** The device's part: an equalizer with presets (Robolectric's has none). */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Preset names handed out by index. Their count, 3, is the answer to the preset-count
         * request.
         */
        static final String[] PRESETS = {"Normal", "Rock", "Jazz"};
        /**
         * Filled by each constructor call and keyed by audio session, so a test can fetch the
         * Equalizer built for MusicService.audioSessionId. When several are built for one session,
         * the last one is kept.
         */
        static final Map<Integer, Equalizer> BY_SESSION = new HashMap<>();

        /**
         * The Equalizer this shadow serves, injected by Robolectric.
         */
        @RealObject
        private Equalizer equalizer;

        /**
         * Replaces the constructor. It first records the new equalizer under its session, then
         * runs the real constructor through Shadow.invokeConstructor, so the object is still set
         * up.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            BY_SESSION.put(audioSession, equalizer);
            Shadow.invokeConstructor(Equalizer.class, equalizer,
                    ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate leaves the caller's buffer position untouched, and the ints are read in
            // native byte order from absolute positions.
            ByteBuffer asked = parameter.duplicate().order(ByteOrder.nativeOrder());
            // When the request's first int is 7, the answer is a two-byte short holding the preset
            // count, 3.
            if (asked.getInt(0) == 7) {
                return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) PRESETS.length));
            }
            // When it is 8, the second int is a preset index. The answer is that name plus a
            // trailing NUL in ISO-8859-1, so index 1 gives the bytes of Rock followed by 0.
            if (asked.getInt(0) == 8) {
                return Optional.of(ByteBuffer.wrap((PRESETS[asked.getInt(4)] + "\0").getBytes(StandardCharsets.ISO_8859_1)));
            }
            // Any other request falls through to Robolectric's equalizer.
            return super.getDefaultParameter(parameter);
        }
    }

    /** Launches the app and plays the first song of the top chart ("City Pulse", 3:18). */
    private static MainActivity playTopChart() throws Exception {
        // Clicking the first chart row only queues a service start. runServices delivers it, and
        // waitFor runs the looper until MusicService reports PLAYING, so callers start with the
        // song under way.
        MainActivity main = AppHost.launch();
        click(main.findViewById(R.id.topchartbutton));
        click(((RecyclerView) screen(main).getView().findViewById(R.id.rv)).getChildAt(0));
        AppHost.runServices();
        AppHost.waitFor(() -> MusicService.PLAYERSTATUS.equals("PLAYING"));
        return main;
    }

    private static View openPlayer(MainActivity main) {
        // Clicking the mini player puts the full player into frameplayer. The returned view is
        // that fragment's root.
        click(main.findViewById(R.id.miniplayer));
        return main.getSupportFragmentManager().findFragmentById(R.id.frameplayer).getView();
    }

    /** The lyrics view of the player's second slide. */
    private static LrcView lyrics(View player) {
        // The slider's first child holds the pages. The loop has no bound: it ends on the first
        // page whose details2 part is visible and returns that page's lyrics view.
        ViewGroup pages = (ViewGroup) ((ViewGroup) player.findViewById(R.id.sliderlyric)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i).findViewById(R.id.details2).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i).findViewById(R.id.lirikView);
            }
        }
    }

    /** How many receivers hear the state (and control) broadcasts now. */
    @SuppressWarnings("unchecked")
    private static int stateReceivers(Context context) throws Exception {
        // Reads LocalBroadcastManager's private mActions map, which lists receivers per action,
        // and counts those for Static.MUSICSTATE. AppHost.launch clears the manager's instance, so
        // the count covers only receivers registered since this launch.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        return ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(context))).get(Static.MUSICSTATE).size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id a drawable was created from, so a button's icon can be compared with
     * R.drawable ids.
     */
    private static int drawable(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a row of the newest AlertDialog's list as a tap would. The row view is built from the
     * adapter so the item listener receives a view, and the idle lets its effects run.
     */
    private static void pickItem(int position) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle(Duration.ofMillis(50));
    }

    /**
     * Sends a down, two moves and an up across 1.5 s of event time, so the view sees a slow drag
     * from the first point to the second. With equal ends it acts as a press held at one point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(Duration.ZERO); // no progress tick comes between the seek and the checks
    }

    @Test
    public void miniPlayerAndPlayerShowAndControlThePlayback() throws Exception {
        MainActivity main = playTopChart();
        View mini = main.findViewById(R.id.miniplayer);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("City Pulse", text(mini, R.id.title));

        View player = openPlayer(main);
        assertEquals("City Pulse", text(player, R.id.title));
        assertEquals("Neon Rivers", text(player, R.id.artist));
        // 3:18 comes from the 198000 ms AppHost registered for this song with the media player
        // shadow. Two seconds of looper time then move the shown position to 0:02.
        assertEquals("3:18", text(player, R.id.totaldura));
        idle(Duration.ofSeconds(2));
        assertEquals("0:02", text(player, R.id.currentdura));

        // Play toggles between paused and playing, and the button's icon follows the status each
        // time.
        click(player.findViewById(R.id.play));
        assertEquals("PAUSED", MusicService.PLAYERSTATUS);
        assertEquals(R.drawable.btn_play2, drawable(player, R.id.play));
        click(player.findViewById(R.id.play));
        assertEquals("PLAYING", MusicService.PLAYERSTATUS);
        assertEquals(R.drawable.btn_pause2, drawable(player, R.id.play));

        // Next and prev step through the top chart in order, and the player's title follows.
        click(player.findViewById(R.id.next));
        assertEquals("Electric Summer", MusicService.currentSongModel.getTitle());
        assertEquals("Electric Summer", text(player, R.id.title));
        click(player.findViewById(R.id.prev));
        assertEquals("City Pulse", MusicService.currentSongModel.getTitle());

        // a drag to a quarter of the bar seeks to that share of the song
        IndicatorSeekBar seekbar = player.findViewById(R.id.seekbar);
        // x sits a quarter along the track, the width between the paddings. For a width of 440 px
        // with 20 px padding on each side, the track is 400 px and x is 20 + 100 = 120.
        float x = seekbar.getPaddingLeft() + (seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight()) / 4f;
        drag(seekbar, x, seekbar.getHeight() / 2f, x, seekbar.getHeight() / 2f);
        int progress = seekbar.getProgress();
        // The bar's progress runs to 10000, so a quarter lands near 2500. The service position is
        // that share of the total, truncated: 198000 × 0.25 = 49500 ms.
        assertTrue(progress > 2000 && progress < 3000);
        assertEquals((int) (MusicService.totalduration * (progress / 10000.0)), MusicService.currentduraiton);

        // Shuffle and repeat set the service's static flags and switch each button to its
        // highlighted icon.
        click(player.findViewById(R.id.shuffle));
        assertTrue(MusicService.SHUFFLE);
        assertEquals(R.drawable.btn_shuffle2, drawable(player, R.id.shuffle));
        click(player.findViewById(R.id.repeat));
        assertTrue(MusicService.REPEAT);
        assertEquals(R.drawable.icon_repeat2, drawable(player, R.id.repeat));
    }

    @Test
    public void nextAndPreviousFollowShuffleAndRepeat() throws Exception {
        MainActivity main = playTopChart();
        // at the end of a song the next one plays; previous from the first wraps to the last
        Helper.musicControl(main, "prevbutton");
        // The change shows only after the looper has run.
        idle(Duration.ofMillis(50));
        assertEquals("Run the River", MusicService.currentSongModel.getTitle());
        // 202 s is long enough for the last song to end, and the song after the last is the first
        // again.
        idle(Duration.ofSeconds(202));
        assertEquals("City Pulse", MusicService.currentSongModel.getTitle());

        // With REPEAT set, 199 s, just past City Pulse's 198 s, ends the song. The same song then
        // starts again instead of the next, and the status stays PLAYING.
        MusicService.REPEAT = true;
        idle(Duration.ofSeconds(199));
        assertEquals("City Pulse", MusicService.currentSongModel.getTitle());
        assertEquals("PLAYING", MusicService.PLAYERSTATUS);

        // With SHUFFLE set, each of five next requests must land on a song other than the one
        // playing.
        MusicService.SHUFFLE = true;
        for (int i = 0; i < 5; i++) {
            String before = MusicService.currentSongModel.getTitle();
            Helper.musicControl(main, "nextbutton");
            idle(Duration.ofMillis(50));
            assertNotEquals(before, MusicService.currentSongModel.getTitle());
        }
    }

    @Test
    public void lyricsFollowThePlaybackAndADragSeeks() throws Exception {
        MainActivity main = playTopChart();
        LrcView lyrics = lyrics(openPlayer(main));
        ViewGroup lines = (ViewGroup) lyrics.getChildAt(0);
        // The lyrics arrive from the network, so waitFor runs the looper until the four lines are
        // shown.
        AppHost.waitFor(() -> lines.getChildCount() == 4);
        assertEquals("Taxi lights and midnight trains", ((TextView) lines.getChildAt(0)).getText().toString());

        // 198 s over 5: the lines start at 39.6 s, 79.2 s, 118.8 s and 158.4 s
        idle(Duration.ofSeconds(80));
        // After 80 s the second line, which began at 79.2 s, is drawn in this colour and the first
        // no longer is.
        int green = 0xFF1DB954;
        assertEquals(green, ((TextView) lines.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(green, ((TextView) lines.getChildAt(0)).getCurrentTextColor());

        // Dragging from the middle to the top scrolls the lyrics forward. The seek then lands
        // exactly on a line start, and on one past 79.2 s, so either 118800 or 158400.
        drag(lyrics, 100, lyrics.getHeight() / 2f, 100, 0);
        assertTrue(Arrays.asList(39600, 79200, 118800, 158400).contains(MusicService.currentduraiton));
        assertTrue(MusicService.currentduraiton > 79200);
    }

    @Test
    public void lyricsFromASlowServerDoNotHoldUpThePlayer() throws Exception {
        MainActivity main = playTopChart();
        // The latch holds back the slow server's answer until the test releases it. It waits at
        // most 5 s, so the server thread does not hang.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] lrc = "[00:01.00]At last\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, lrc.length);
            exchange.getResponseBody().write(lrc);
            exchange.close();
        });
        slow.start();
        // Pointing the service's lyrics address at the slow server makes the player fetch from it
        // when it opens.
        MusicService.lirikurl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + slow.getAddress().getPort() + "/late.lrc";
        ViewGroup lines = (ViewGroup) lyrics(openPlayer(main)).getChildAt(0);
        assertEquals(0, lines.getChildCount()); // the player is up while the server has not answered
        // Releasing the latch lets the server answer, and the single line it sends then appears.
        answer.countDown();
        AppHost.waitFor(() -> lines.getChildCount() == 1);
        // Stopping with a delay of 0 closes the server at once.
        slow.stop(0);
    }

    @Test
    public void stateReceiversAreThoseOfTheShownRowsAndPlayer() throws Exception {
        MainActivity main = playTopChart();
        // Counts receivers with the chart shown and a song playing. The three next steps must
        // leave the count unchanged, so rebinding cells adds no receivers.
        int shown = stateReceivers(main);
        for (int i = 0; i < 3; i++) {
            Helper.musicControl(main, "nextbutton"); // each prepare rebinds the chart's cells
            idle(Duration.ofMillis(50));
        }
        assertEquals(shown, stateReceivers(main));
        // Opening the player adds its own receivers, and going back removes them again.
        openPlayer(main);
        assertTrue(stateReceivers(main) > shown);
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(Duration.ofSeconds(1));
        assertEquals(shown, stateReceivers(main));
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsControl() throws Exception {
        playTopChart();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1 once playback starts. waitFor returns it as soon
        // as the shadow manager holds it.
        Notification notification = AppHost.waitFor(() -> shadowOf(manager).getNotification(1));
        assertEquals("City Pulse", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Neon Rivers", notification.extras.getString(Notification.EXTRA_TEXT));
        // The actions are used by position: index 2 moves to the next song, 1 pauses, and 3 stops,
        // which also removes the notification.
        notification.actions[2].actionIntent.send();
        idle(Duration.ofMillis(50));
        assertEquals("Electric Summer", MusicService.currentSongModel.getTitle());
        // The supplier gives null until the notification shows the new title, so waitFor waits for
        // the repost.
        Notification next = AppHost.waitFor(() -> "Electric Summer".equals(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE))
                ? shadowOf(manager).getNotification(1) : null);
        // one media session stands behind the notifications of both songs
        assertEquals((Object) notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION), next.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        notification.actions[1].actionIntent.send();
        idle(Duration.ofMillis(50));
        assertEquals("PAUSED", MusicService.PLAYERSTATUS);
        notification.actions[3].actionIntent.send();
        idle(Duration.ofMillis(50));
        assertEquals("STOPPED", MusicService.PLAYERSTATUS);
        assertEquals(null, shadowOf(manager).getNotification(1));
    }

    @Test
    public void notificationComesForASongWhoseCoverFails() throws Exception {
        // The song has only a title and a cover address on the catalogue server that the test
        // expects to fail. The notification must still be posted with that title.
        SongModel song = new SongModel();
        song.setTitle("No Cover");
        song.setImageurl(AppHost.server().url() + "covers/none.png");
        CreateNotification.createNotification(RuntimeEnvironment.getApplication(), song, R.drawable.ic_notif_play);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor(() -> shadowOf(manager).getNotification(1));
        assertEquals("No Cover", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void recentlyPlayedRowsShowPlayedSongsAndRefresh() throws Exception {
        MainActivity main = AppHost.launch();
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.search_menu);
        idle(Duration.ofMillis(50));
        // The search tab's recently played row is empty before anything plays.
        RecyclerView recent = screen(main).getView().findViewById(R.id.rvrecent);
        assertEquals(0, recent.getChildCount());
        click(screen(main).getView().findViewById(R.id.topchartbutton));
        RecyclerView chart = screen(main).getView().findViewById(R.id.rv);
        // Plays chart row 2, Morning Tide, and then row 0, City Pulse. The recent row lists the
        // latest play first.
        click(chart.getChildAt(2));
        AppHost.runServices();
        click(chart.getChildAt(0));
        AppHost.runServices();
        click(screen(main).getView().findViewById(R.id.back));
        RecyclerView searchRecent = screen(main).getView().findViewById(R.id.rvrecent);
        AppHost.waitFor(() -> searchRecent.getChildCount() == 2);
        assertEquals(Arrays.asList("City Pulse", "Morning Tide"), texts(searchRecent, R.id.title));
        // the row follows a new play while it shows
        click(searchRecent.getChildAt(1));
        // Playing Morning Tide again moves it to the front while the row is on screen.
        AppHost.runServices();
        AppHost.waitFor(() -> texts(searchRecent, R.id.title).get(0).equals("Morning Tide"));

        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.home_menu);
        idle(Duration.ofMillis(50));
        // The home tab's recent row shows the same order.
        assertEquals(Arrays.asList("Morning Tide", "City Pulse"), texts(screen(main).getView().findViewById(R.id.rvrecent), R.id.title));
    }

    @Test
    public void sleepTimerStopsThePlaybackAfterTheChosenTime() throws Exception {
        MainActivity main = playTopChart();
        View player = openPlayer(main);
        // The sleep button opens a list. Item 0 stops playback after 300 s, so the song still
        // plays at 299 s and has stopped by 301 s, with the mini player hidden.
        click(player.findViewById(R.id.sleep));
        pickItem(0);
        idle(Duration.ofSeconds(299));
        assertEquals("PLAYING", MusicService.PLAYERSTATUS);
        idle(Duration.ofSeconds(2));
        assertEquals("STOPPED", MusicService.PLAYERSTATUS);
        assertEquals(View.GONE, main.findViewById(R.id.miniplayer).getVisibility());
    }

    @Test
    public void equalizerPresetIsAppliedToThePlayingSession() throws Exception {
        MainActivity main = playTopChart();
        click(openPlayer(main).findViewById(R.id.eq));
        ListView presets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The preset list comes from DeviceEqualizer's answers, so item 1 is Rock.
        assertEquals("Rock", presets.getAdapter().getItem(1));
        pickItem(1);
        // The equalizer built for the service's audio session has preset 1 and is enabled.
        Equalizer equalizer = DeviceEqualizer.BY_SESSION.get(MusicService.audioSessionId);
        assertEquals(1, equalizer.getCurrentPreset());
        assertTrue(equalizer.getEnabled());
    }

    @Test
    public void shareButtonOpensAShareChooserWithTheAppText() throws Exception {
        MainActivity main = AppHost.launch();
        // The first album row opens a screen with a share button. It starts a chooser that wraps a
        // plain-text share intent, which begins with the app's share sentence.
        click(((RecyclerView) main.findViewById(R.id.rvalbum)).getChildAt(0));
        click(screen(main).getView().findViewById(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to music with Music26"));
    }
}
