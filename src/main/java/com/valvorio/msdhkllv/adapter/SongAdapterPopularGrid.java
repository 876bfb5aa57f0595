/*
 * Lays out songs as grid cells with title, duration and cover, and highlights the cell whose id
 * matches the song held in MusicService.currentSongModel. A tap on a cell reports the bound
 * position to the OnItemClickListener, and the option button reports the cell's SongModel. Every
 * holder owns a BroadcastRes whose prepare callback rebinds the whole grid, so the highlight
 * follows the service state. The adapter uses the caller's list itself, and changes to it show
 * only after a notify call.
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
import com.valvorio.msdhkllv.databinding.ItemPopularGridBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SongAdapterPopularGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SongModel> listitems = new ArrayList<>();
    private Activity context;
    int menu;
    int selectedKey = -1;
    /**
     * Stored from the constructor; this grid's bind does not read it, and cells never show a
     * number.
     */
    boolean withnumber = false;

    public SongAdapterPopularGrid(List<SongModel> listitems, Activity context, boolean withnumber) {
        this.listitems = listitems;
        this.context = context;
        this.withnumber = withnumber;

    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick gets the bound adapter position, and onMoreClick gets the cell's SongModel.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);

        void onMoreClick(SongModel songModel);

    }


    /**
     * Each holder is created once with its binding and a BroadcastRes attached to the cell's root
     * view. Binds only replace that receiver's listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemPopularGridBinding item;
        private final BroadcastRes broadcastRes = new BroadcastRes();

        public MyViewHolder(ItemPopularGridBinding item) {
            super(item.getRoot());
            this.item = item;
            broadcastRes.MusicState(item.getRoot());
        }
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPopularGridBinding itemPopularGridBinding = ItemPopularGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemPopularGridBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SongAdapterPopularGrid.MyViewHolder myViewHolder = (SongAdapterPopularGrid.MyViewHolder) holder;
        final SongModel songModel = listitems.get(position);

        // Each cell's BroadcastRes hears the state while the cell is on screen; each bind gives it
        // this cell's listener. onPrepare rebinds every cell so the playing mark follows the new
        // song.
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
                // Rebinds every cell, not just this one, so each visible cell compares itself with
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
        // The cell tap uses OnSingleClickListener and reports the position captured at this bind;
        // a full rebind updates it.
        myViewHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e("xxxxxxx", "click" + selectedKey);
                // Until a listener is registered, cell taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        myViewHolder.item.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option button passes the SongModel captured at bind, not a position.
                mOnItemClickListener.onMoreClick(songModel);
            }
        });


        // highlight the song that is currently playing
        try {
            // Every path sets the icon and both marks, because a recycled cell would otherwise
            // carry the marks of the song it showed before. The match is made on getId() against
            // the service's current song.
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
        // Follows the size of the caller's list at the time it is called.
        return listitems.size();
    }
}
