/*
 * Builds and posts the media-style playback notification for a song. createNotification first
 * makes four broadcast PendingIntents, one per button action string, all aimed at
 * NotificationActionService. On API 26 and up it reuses or creates the shared MediaSession and
 * sets the song's title and artist as metadata. It then loads the cover bitmap with Glide and
 * posts the notification from the load callback. The last bitmap and the last notification stay in
 * the static fields after each post, and below API 26 nothing is posted.
 */
package com.valvorio.msdhkllv.notifservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.model.SongModel;

public class CreateNotification {
    /**
     * Channel id passed to Notification.Builder; on API 26+ the system only shows the notification
     * if a channel with this exact id has been created.
     */
    public static final String CHANNEL_ID = "1010010010010010001100";
    /**
     * Last notification built in onResourceReady; it is replaced on every successful image load
     * and stays null until the first one.
     */
    public static Notification notification;

    /**
     * Bitmap last delivered by Glide, used as the large icon of the notification built in the same
     * callback.
     */
    public static Bitmap  icon ;
    /** The one session behind every notification, until MusicService is destroyed and releases it. */
    public static MediaSession session;
    /**
     * playbutton is a drawable resource id used as the icon of the play/pause action, while that
     * action's title is always "Pause". The notification appears only after the asynchronous image
     * load finishes, not when this method returns.
     */
    public static void createNotification(Context context, SongModel musicModel, int playbutton) {


        // All four intents share request code 0, but their actions differ, so the system keeps
        // them as separate PendingIntents instead of merging them into one.
        PendingIntent pendingIntentclose = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction("closebutton"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentplay = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction("playbutton"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentnext = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction("nextbutton"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentprev = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction("prevbutton"), PendingIntent.FLAG_IMMUTABLE);


        // Notification.Builder(context, channelId) and channels need API 26. On older versions the
        // intents are built but nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The session is created on the first call and reused, and its token is what links the
            // MediaStyle notification to playback metadata.
            if (session == null) {
                session = new MediaSession(context, "tag");
            }
            final MediaSession mediaSession = session;

            MediaMetadata metadata = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, musicModel.getTitle())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, musicModel.getArtist())
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, 100000)
                    .build();
            mediaSession.setMetadata(metadata);

            mediaSession.setActive(true);


            // The notification is posted only from onResourceReady, once the cover image has
            // loaded, or the default thumbnail where the cover is missing or fails.
            Glide.with(context)
                    .asBitmap()
                    .load(musicModel.getImageurl())
                    .error(Glide.with(context).asBitmap().load(R.drawable.thumbnail_default))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            icon = resource;
                            // The actions are added as prev, play, next, close, so
                            // setShowActionsInCompactView(0, 1, 2, 3) keeps all four in the
                            // collapsed view. Swiping the notification away fires the same close
                            // broadcast as the Close button.
                            notification = new Notification.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.thumbnail_default)
                                    .setContentTitle(musicModel.getTitle())
                                    .setContentText(musicModel.getArtist())
                                    .setLargeIcon(icon)
                                    .setOnlyAlertOnce(false)
                                    .setShowWhen(false)
                                    .setDeleteIntent(pendingIntentclose)
                                    .addAction(new Notification.Action(R.drawable.ic_notif_prev, "Prev", pendingIntentprev))
                                    .addAction(new Notification.Action(playbutton, "Pause", pendingIntentplay))
                                    .addAction(new Notification.Action(R.drawable.ic_notif_next, "Next", pendingIntentnext))
                                    .addAction(new Notification.Action(R.drawable.icon_close, "Close", pendingIntentclose))
                                    .setStyle(new Notification.MediaStyle()
                                            .setShowActionsInCompactView(0, 1, 2, 3)
                                            .setMediaSession(mediaSession.getSessionToken()))
                                    .build();

                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            // The fixed id 1 makes each post replace the previous notification
                            // instead of adding another.
                            notificationManager.notify(1, notification);
                        }

                        // Nothing is released here, so icon and notification keep pointing at the
                        // last bitmap after Glide clears the target.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });


        }
    }


}
