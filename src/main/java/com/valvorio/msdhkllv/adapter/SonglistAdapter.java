/*
 * Shows a plain song list with title, duration and cover per row, and marks the row whose id
 * matches MusicService.currentSongModel. Row taps report the bound position, and the option button
 * reports the row's SongModel; both go through the OnItemClickListener. Each holder owns a
 * BroadcastRes whose prepare callback rebinds the whole list, so the mark moves when the service
 * switches songs. The list is the caller's own object, so changes to it need a notify call before
 * the rows show them.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.databinding.ItemSongListBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SonglistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SongModel> listitems = new ArrayList<>();
    private Activity context;
    int menu;
    int selectedKey = -1;
    boolean padding = false;

    public SonglistAdapter(List<SongModel> listitems, Activity context) {
        this.listitems = listitems;
        this.context = context;

    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the bound position, and onMoreClick receives the SongModel of the row
     * whose option button was pressed.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);

        void onMoreClick(SongModel songModel);

    }


    /**
     * The holder keeps the row binding and one BroadcastRes set up on its root view in the
     * constructor. Binds reuse it and only change its listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemSongListBinding item;
        private final BroadcastRes broadcastRes = new BroadcastRes();

        public MyViewHolder(ItemSongListBinding item) {
            super(item.getRoot());
            this.item = item;
            broadcastRes.MusicState(item.getRoot());
        }
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSongListBinding itemSongListBinding = ItemSongListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemSongListBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SonglistAdapter.MyViewHolder myViewHolder = (MyViewHolder) holder;
        final SongModel songModel = listitems.get(position);

        // Each row's BroadcastRes hears the state while the row is on screen; each bind gives it
        // this row's listener. onPrepare rebinds all rows so the playing mark moves when a new
        // song is prepared.
        BroadcastRes broadcastRes = myViewHolder.broadcastRes;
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
                // Rebinds every row, not just this one, so each visible row compares itself with
                // the newly prepared song.
                notifyDataSetChanged();
            }

            @Override
            public void onGetduration(String currentduration, int progress) {

            }
        });


        myViewHolder.item.title.setText(songModel.getTitle());
        myViewHolder.item.duration.setText(songModel.getDuration());
        Helper.displayImage(context, myViewHolder.item.cover, songModel.getImageurl());
        // The row tap passes through OnSingleClickListener, and the position it reports is the one
        // from this bind.
        myViewHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e("xxxxxxx", "click" + selectedKey);
                // A tap before any listener is registered has no effect.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        myViewHolder.item.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the SongModel captured at bind, so the callback gets the song even
                // without a position lookup.
                mOnItemClickListener.onMoreClick(songModel);
            }
        });


        // highlight the song that is currently playing
        try {
            // Both branches write the icon and both marks because holders are recycled; a view
            // that last showed the playing song would otherwise stay marked. Rows are matched on
            // getId() against the service's current song.
            if (songModel.getId() == MusicService.currentSongModel.getId()) {
                myViewHolder.item.option.setImageResource(R.drawable.btn_addsong1);
                myViewHolder.item.animeactive.setVisibility(View.VISIBLE);
                myViewHolder.item.active.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.item.option.setImageResource(R.drawable.btn_addsong2);
                myViewHolder.item.animeactive.setVisibility(View.GONE);
                myViewHolder.item.active.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }


    }


    @Override
    public int getItemCount() {
        // Reads the size of the caller's list each time, so it tracks that list.
        return listitems.size();
    }
}
