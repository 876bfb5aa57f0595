/*
 * Turns MusicService's local broadcasts into calls on one OnMusicStateChange listener: the
 * receiver reads the STATE extra and calls the method that matches its value. A screen sets the
 * listener with setOnMusicStateChange. It calls MusicState with a Context to listen from then on,
 * or with a View to listen only while that view is attached. Without a listener, broadcasts are
 * dropped.
 */
package com.valvorio.msdhkllv.modul;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Hears MusicService's state broadcasts (Static.MUSICSTATE) and calls the screen's listener. */
public class BroadcastRes {
    /**
     * Extra keys and state values shared with the sender. DURATION is both a state value and the
     * extra that carries the time text, and PROGRESS names the progress extra.
     */
    public static final String STATE = "state";
    public static final String PLAYING = "playing";
    public static final String NEXT = "next";
    public static final String PREV = "prev";
    public static final String PREPARE = "prepare";
    public static final String PAUSE = "pause";
    public static final String RESUME = "resume";
    public static final String STOP = "stop";
    public static final String DURATION = "duration";
    public static final String PROGRESS = "progress";

    private OnMusicStateChange onMusicStateChange;

    public interface OnMusicStateChange {
        void onPlaying();

        void onNext();

        void onPrev();

        void onPrepare();

        void onPause();

        void onResume();

        void onStop();

        /** The played time as text, and the played share of the song from 0 to 10000. */
        void onGetduration(String currentduration, int progress);
    }

    public void setOnMusicStateChange(OnMusicStateChange onMusicStateChange) {
        this.onMusicStateChange = onMusicStateChange;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once so that the null check and the call below use the same listener.
            OnMusicStateChange listener = onMusicStateChange;
            String state = intent.getStringExtra(STATE);
            if (listener == null || state == null) {
                return;
            }
            switch (state) {
                case PLAYING: listener.onPlaying(); break;
                case NEXT: listener.onNext(); break;
                case PREV: listener.onPrev(); break;
                case PREPARE: listener.onPrepare(); break;
                case PAUSE: listener.onPause(); break;
                case RESUME: listener.onResume(); break;
                case STOP: listener.onStop(); break;
                case DURATION:
                    // A duration broadcast without PROGRESS reports 0, and one without DURATION
                    // passes null as the text.
                    listener.onGetduration(intent.getStringExtra(DURATION), intent.getIntExtra(PROGRESS, 0));
                    break;
                default:
                    break;
            }
        }
    };

    public void MusicState(Context context) {
        // Registration is with LocalBroadcastManager, so only broadcasts sent in this process with
        // the Static.MUSICSTATE action arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(Static.MUSICSTATE));
    }

    /** Hears the state only while the view is attached to a window, as a list row or page is. */
    public void MusicState(View view) {
        // Attach events that have already happened are not replayed to a new listener, so a view
        // that is already attached is registered here at once.
        if (view.isAttachedToWindow()) {
            MusicState(view.getContext());
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MusicState(v.getContext());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Each detach unregisters and each later attach registers again, so a recycled row
                // or page listens only while it is on screen.
                LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
            }
        });
    }
}
