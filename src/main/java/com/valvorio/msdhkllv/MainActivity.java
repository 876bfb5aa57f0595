/*
 * Builds the app's single screen in onCreate. It looks up the mini player's views, puts Home in
 * the main frame on a fresh start, swaps the frame's fragment on each bottom-navigation tap, and
 * opens the player in its own frame above. The mini player reads the song and status that
 * MusicService keeps in static fields. It does so once at creation and again on each state
 * broadcast heard through BroadcastRes, so it also shows a song that was already playing before
 * this activity existed.
 */
package com.valvorio.msdhkllv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.view.HomeFragment;
import com.valvorio.msdhkllv.view.PlayerFragment;
import com.valvorio.msdhkllv.view.PlaylistsFragment;
import com.valvorio.msdhkllv.view.SearchFragment;

/**
 * Hosts the screens: the main frame that Route fills, the bottom navigation between Home, Search
 * and the playlist library, and the mini player that follows MusicService and opens the player.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The mini player's views, found once in onCreate and then updated by the broadcast callbacks
     * and by showSong.
     */
    View miniplayer;
    TextView title;
    TextView artist;
    ImageView cover;
    ImageView play;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        miniplayer = findViewById(R.id.miniplayer);
        title = miniplayer.findViewById(R.id.title);
        artist = miniplayer.findViewById(R.id.artist);
        cover = miniplayer.findViewById(R.id.cover);
        play = miniplayer.findViewById(R.id.play);
        progressBar = miniplayer.findViewById(R.id.progressBar);

        // After a recreation the fragment manager restores whatever fragment was in the frame, so
        // putting Home in again here would throw away the tab the user was on.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainframe, HomeFragment.newInstance()).commit();
        }

        BottomNavigationView nav = findViewById(R.id.nav);
        nav.setOnItemSelectedListener(item -> {
            Fragment fragment;
            if (item.getItemId() == R.id.search_menu) {
                fragment = SearchFragment.newInstance();
            } else if (item.getItemId() == R.id.playlist) {
                fragment = PlaylistsFragment.newInstance();
            } else {
                fragment = HomeFragment.newInstance();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Pops everything pushed with addToBackStack, including an open player, so Back does
            // not return to another tab's screens after the switch.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.mainframe, fragment).commit();
            return true;
        });

        miniplayer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The player goes into frameplayer, not mainframe, and onto the back stack, so
                // Back pops it with the slide_down animation and leaves the tab underneath as it
                // was.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                        .replace(R.id.frameplayer, PlayerFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });
        // The tap only passes the "playbutton" action to Helper.musicControl; the icon changes
        // when the service answers with a pause or resume broadcast.
        play.setOnClickListener(v -> Helper.musicControl(this, "playbutton"));

        BroadcastRes broadcastRes = new BroadcastRes();
        broadcastRes.MusicState(this);
        broadcastRes.setOnMusicStateChange(new BroadcastRes.OnMusicStateChange() {
            @Override
            public void onPlaying() {
                showSong();
                play.setImageResource(R.drawable.btn_pause2);
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onPrev() {
            }

            @Override
            public void onPrepare() {
                // A new song is being prepared, so the bar goes back to 0 before its first
                // duration update arrives.
                showSong();
                progressBar.setProgress(0);
            }

            @Override
            public void onPause() {
                play.setImageResource(R.drawable.btn_play2);
            }

            @Override
            public void onResume() {
                play.setImageResource(R.drawable.btn_pause2);
            }

            @Override
            public void onStop() {
                miniplayer.setVisibility(View.GONE);
            }

            @Override
            public void onGetduration(String currentduration, int progress) {
                progressBar.setProgress(progress);
            }
        });
        // Broadcasts report only changes, so a song that is already playing or paused when the
        // activity is created is shown here. For example, PAUSED gives the play icon, so a tap
        // resumes.
        if (MusicService.PLAYERSTATUS.equals("PLAYING") || MusicService.PLAYERSTATUS.equals("PAUSED")) {
            showSong();
            play.setImageResource(MusicService.PLAYERSTATUS.equals("PLAYING") ? R.drawable.btn_pause2 : R.drawable.btn_play2);
        }
    }

    void showSong() {
        if (isDestroyed()) {
            // a replaced MainActivity (after a rotation) still hears the service; the new one shows
            return;
        }
        miniplayer.setVisibility(View.VISIBLE);
        title.setText(MusicService.currentSongModel.getTitle());
        artist.setText(MusicService.currentSongModel.getArtist());
        Helper.displayImage(this, cover, MusicService.currentSongModel.getImageurl());
    }
}
