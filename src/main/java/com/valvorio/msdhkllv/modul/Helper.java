/*
 * Gathers small jobs the screens share. Playback goes through two channels: Playmusic starts
 * MusicService with a list and a position, and musicControl sends later commands as local
 * broadcasts that the running service listens for. Images load through Glide, optionally through
 * the private Blur transformation. The text and button helpers only set up the views they are
 * given; the one piece of shared state is the Random behind getRandomNumber.
 */
package com.valvorio.msdhkllv.modul;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.model.SongModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Small jobs the screens share: playing, images, texts and the sleep/equalizer/share buttons. */
public class Helper {
    private static final Random RANDOM = new Random();

    /** Hands the list and the chosen position to MusicService and starts it. */
    public static void Playmusic(Activity activity, int position, List<SongModel> list) {
        Intent intent = new Intent(activity, MusicService.class);
        // The list is copied into an ArrayList because the Parcelable array extra takes only that
        // type. If the service is already running, the new list and position reach its
        // onStartCommand and replace what it plays.
        intent.putParcelableArrayListExtra(MusicService.EXTRA_LIST, new ArrayList<>(list));
        intent.putExtra(MusicService.EXTRA_POSITION, position);
        activity.startService(intent);
    }

    /** Sends a control command ("playbutton", "nextbutton", ...) to MusicService. */
    public static void musicControl(Context context, String action) {
        // Sent through LocalBroadcastManager, so it reaches only receivers registered with it in
        // this process, as MusicService does in onCreate.
        Intent intent = new Intent(Static.MUSICCONTROLL);
        intent.putExtra(Static.ACTIONNAME, action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.thumbnail_default).into(imageView);
    }

    /** The image blurred: the larger strength, the coarser. */
    public static void displayImageBlur(Context context, ImageView imageView, String url, int strength) {
        Glide.with(context).load(url).transform(new Blur(strength)).into(imageView);
    }

    /** Singular below 2, as the playlist rows write it: "0 Song", "1 Song", "2 Songs". */
    public static String ParseTotalsongs(int total) {
        return total + (total < 2 ? " Song" : " Songs");
    }

    /** An index from min up to, not including, max. */
    public static int getRandomNumber(int min, int max) {
        // max must be greater than min, since nextInt needs a positive bound; getRandomNumber(0,
        // 4) returns 0 to 3.
        return min + RANDOM.nextInt(max - min);
    }

    /** Lets a long title scroll by itself. */
    public static void SetRunningText(TextView textView) {
        // The marquee scrolls only on a single line and only while the view is selected, hence the
        // last call; -1 repeats it without end.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    public static void SetButtonFour(View sleep, View eq, View share, final Activity activity, final FragmentManager fragmentManager) {
        // Each button uses OnSingleClickListener, so a quick double tap opens its dialog once.
        sleep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Dialog.settimerdialog(activity, fragmentManager);
            }
        });
        eq.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Dialog.showEqialog(fragmentManager, activity);
            }
        });
        share.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Dialog.sharedialog(activity);
            }
        });
    }

    /** Blurs by shrinking the image by strength / 20 and stretching it back. */
    private static class Blur extends BitmapTransformation {
        private final int strength;

        Blur(int strength) {
            this.strength = strength;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // The factor is at least 2, so every strength below 40 blurs alike. Strength 100 gives
            // factor 5, turning a 500 x 300 image into 100 x 60 and back; each side keeps at least
            // 1 pixel.
            int factor = Math.max(2, strength / 20);
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                    Math.max(1, source.getHeight() / factor), true);
            // The result is stretched back to the source's own size, not to outWidth and
            // outHeight.
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide keys cached results on this digest, so the strength goes into it. equals and
            // hashCode below likewise make two Blurs with the same strength count as one
            // transformation.
            messageDigest.update(("blur" + strength).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur && ((Blur) o).strength == strength;
        }

        @Override
        public int hashCode() {
            return 31 * strength + 7;
        }
    }
}
