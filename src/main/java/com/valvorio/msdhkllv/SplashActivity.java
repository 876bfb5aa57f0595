/*
 * Starts four network loads that fill shared static lists in Static (all songs, top chart, albums,
 * playlists), then polls every 1500 ms until every one of them is non-empty. When all four are
 * filled, the poll dismisses the progress HUD, shows an interstitial through Ads, and opens
 * MainActivity only when Ads calls onAdsfinish. The request callbacks and the poll never talk to
 * each other directly: the static lists carry the results from one to the other.
 */
package com.valvorio.msdhkllv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.valvorio.msdhkllv.databinding.ActivitySplashBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Ads;
import com.valvorio.msdhkllv.modul.Config;
import com.valvorio.msdhkllv.modul.Static;
import com.valvorio.msdhkllv.modul.VolleyHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    ActivitySplashBinding binding;
    /**
     * Spinner created in StartApp and dismissed by the poll once all four lists hold data.
     */
    KProgressHUD hud;
    Context context;
    int pollCounter = 0;
    /**
     * Drives the readiness poll; it is cancelled as soon as the lists are ready, or in onDestroy.
     */
    Timer pollTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        context = this;
        setContentView(binding.getRoot());
        StartApp();
        Static.MUSICSTATE = context.getPackageName();
        Static.MUSICCONTROLL = context.getPackageName();
    }


    /**
     * Fires the four asynchronous requests first and then schedules the poll with no initial delay
     * and a 1500 ms period. For example, if the last list fills at 3.2 s, the tick at 4.5 s is the
     * first one to see all four lists non-empty.
     */
    void StartApp() {
        context = this;
        hud = KProgressHUD.create(this, KProgressHUD.Style.SPIN_INDETERMINATE);
        getlistalbum();
        getlistnewmusic();
        getlisttopchart();
        getplaylist();
        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the check and the HUD, ad and
                // activity calls are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                           Log.e("listnewmusic", String.valueOf(Static.listallsong.size()));
                           Log.e("listtopchart", String.valueOf(Static.listtopchart.size()));
                           Log.e("listalbum", String.valueOf(Static.listalbum.size()));
                           Log.e("listallsplaylist", String.valueOf(Static.listallsplaylist.size()));
                        // An empty list counts as not loaded. A response with zero items therefore
                        // keeps the poll ticking until the activity is destroyed.
                        if(Static.listallsong.size()!=0 && Static.listtopchart.size()!=0 && Static.listalbum.size()!=0 && Static.listallsplaylist.size()!=0) {
                            hud.dismiss();
                            // Navigation is deferred to onAdsfinish, so the splash screen stays up
                            // until Ads reports that the interstitial is done.
                            Ads ads=new Ads(SplashActivity.this);
                            ads.showinteradmob2();
                            ads.setCustomObjectListener(new Ads.MyCustomObjectListener() {
                                @Override
                                public void onAdsfinish() {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            // Cancelling stops later ticks from showing the ad and starting
                            // MainActivity again.
                            pollTimer.cancel();
                        }
                        pollCounter = 0;
                    }
                });
            }
        }, 0, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash ends the polling too, whether or not the lists have loaded.
        pollTimer.cancel();
    }

    /**
     * Loads Config.ALLSONG. On success, clear followed by addAll replaces the shared list's
     * contents instead of appending to them.
     */
    void getlistnewmusic(){
        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.getsong(context, Config.ALLSONG);
        volleyHelper.setMySonglistener(new VolleyHelper.MySonglistener() {
            @Override
            public void onsuccess(List<SongModel> items) {
                Static.listallsong.clear();
                Static.listallsong.addAll(items);
            }
        });
    }

    /**
     * Same pattern as getlistnewmusic, but it loads Config.TOPCHART into Static.listtopchart.
     */
    void getlisttopchart(){
        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.getsong(context, Config.TOPCHART);
        volleyHelper.setMySonglistener(new VolleyHelper.MySonglistener() {
            @Override
            public void onsuccess(List<SongModel> items) {
                Static.listtopchart.clear();
                Static.listtopchart.addAll(items);
            }
        });
    }

    /**
     * Loads albums from Config.ALLALBUMWITHLISTS through getAlbum and its own album listener type,
     * replacing Static.listalbum.
     */
    void getlistalbum(){
        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.getAlbum(context,Config.ALLALBUMWITHLISTS);
        volleyHelper.setMyAlbumlistener(new VolleyHelper.MyAlbumlistener() {
            @Override
            public void onsuccess(List<AlbumModel> items) {
                Static.listalbum.clear();
                Static.listalbum.addAll(items);
            }
        });
    }

    /**
     * Loads playlists from Config.ALLPLAYLISTWITHSONGS and replaces Static.listallsplaylist. It
     * passes this, which is the same activity held in context.
     */
    void getplaylist(){
        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.getAllPlaylist(this,Config.ALLPLAYLISTWITHSONGS);
        volleyHelper.setMyPlaylistlistener(new VolleyHelper.MyPlaylistlistener() {
            @Override
            public void onsuccess(List<SPlaylistModel> items) {
                Static.listallsplaylist.clear();
                Static.listallsplaylist.addAll(items);
            }
        });
    }


}
