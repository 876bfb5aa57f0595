/*
 * Backs a two-page slider in which the second page shows lyrics that follow playback. Binding that
 * page starts a background fetch of the lyric file at MusicService.lirikurl. LyricHelper parses
 * it, and the lines are posted to the page's LrcView on the UI thread. When the user plays from a
 * chosen line, a local broadcast asks the music controller to seek there. Going the other way,
 * each holder's BroadcastRes passes duration updates to the view so its highlight tracks the
 * playback position. The first page only hides its details2 block.
 */
package com.valvorio.msdhkllv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvorio.msdhkllv.databinding.ItemSliderLirikBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.LyricHelper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.Static;
import com.lauzy.freedom.library.Lrc;
import com.lauzy.freedom.library.LrcView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SliderLirikAdapter extends SliderViewAdapter<SliderLirikAdapter.SliderAdapterVH> {
    private Context context;
    int myslider;
    /**
     * Lyric lines from the latest fetch, written on the fetch thread; the view receives the same
     * list through the posted call.
     */
    List<Lrc> lrcs;
    InputStream input;
    SongModel songModel;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SliderLirikAdapter(Context context, SongModel songModel) {
        this.context = context;
        this.songModel = songModel;

    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        ItemSliderLirikBinding itemSliderLirikBinding = ItemSliderLirikBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SliderAdapterVH(itemSliderLirikBinding);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Position 0 is the page without lyrics, and getCount allows only one other page, position
        // 1, which gets the lyric view wired up.
        if (position == 0) {
            viewHolder.item.details2.setVisibility(View.GONE);
        } else {
            viewHolder.item.details2.setVisibility(View.VISIBLE);
            // lyrics are fetched on a thread of their own and handed to the view on the UI thread
            new Thread(() -> {
                try {
                    // The network read runs off the UI thread because Android rejects network
                    // calls on the main thread. A new thread starts on every bind of this page, so
                    // each rebind downloads and parses the lyrics again.
                    input = new URL(MusicService.lirikurl).openStream();
                    List<Lrc> lines = LyricHelper.parseInputStream(input);
                    lrcs = lines;
                    // setLrcData must run on the view's thread, so the call is posted. It uses the
                    // local lines rather than the lrcs field, which a later fetch may replace
                    // before the post runs.
                    viewHolder.item.lirikView.post(() -> viewHolder.item.lirikView.setLrcData(lines));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();

            // LrcView calls onPlay with a time and the line's text when the user plays from the
            // indicator line. The time becomes a seek request for the player.
            viewHolder.item.lirikView.setOnPlayIndicatorLineListener(new LrcView.OnPlayIndicatorLineListener() {
                @Override
                public void onPlay(long time, String content) {
                    Intent intent = new Intent(Static.MUSICCONTROLL);
                    intent.putExtra(Static.ACTIONNAME, "seekbutton");
                    // The long time is narrowed to int for the seekto extra. Values up to
                    // Integer.MAX_VALUE pass through unchanged, so 83000 stays 83000.
                    intent.putExtra("seekto", (int) time);
                    // LocalBroadcastManager delivers only inside this app, to receivers registered
                    // for Static.MUSICCONTROLL. The seekbutton action name tells them which
                    // control sent the request.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
            // The page's BroadcastRes hears the state while the page is shown. Only the duration
            // callback acts: it moves the lyrics highlight to MusicService.currentduraiton, not to
            // the currentduration argument.
            BroadcastRes broadcastRes = viewHolder.broadcastRes;
            broadcastRes.setOnMusicStateChange(new BroadcastRes.OnMusicStateChange() {
                @Override
                public void onPrev() {

                }

                @Override
                public void onPlaying() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onNext() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onPrepare() {

                }

                @Override
                public void onGetduration(String currentduration, int progress) {
                    viewHolder.item.lirikView.updateTime(MusicService.currentduraiton);
                }
            });
        }

    }

    @Override
    public int getCount() {
        // Fixed at two pages: page 0 has no lyrics and page 1 shows them, matching the branch in
        // onBindViewHolder.
        return 2;
    }

    /**
     * Each holder owns one BroadcastRes, tied to its root view once in the constructor. Binds only
     * replace its listener rather than creating a new BroadcastRes.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ItemSliderLirikBinding item;
        BroadcastRes broadcastRes = new BroadcastRes();

        public SliderAdapterVH(ItemSliderLirikBinding itemView) {
            super(itemView.getRoot());
            item = itemView;
            broadcastRes.MusicState(itemView.getRoot());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);

    }


}
