/*
 * Shows recently played songs as rows with title, artist and cover. A row tap reports the bound
 * position to the OnItemClickListener. Each holder owns a BroadcastRes, and a prepare event
 * rebinds all rows. Unlike the other song lists, a row here has no option button and no playing
 * mark; the rebind only refreshes the text and cover.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemRecentBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so the caller must notify the adapter after changing the
 * list for the rows to match it.
 */
public class SongRecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SongModel> listitems = new ArrayList<>();
    private Activity context;
    int menu;
    int selectedKey = -1;

    public SongRecentAdapter(List<SongModel> listitems, Activity context) {
        this.listitems = listitems;
        this.context = context;

    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onMoreClick is part of the contract, but this adapter's rows only ever call onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);
        void onMoreClick(SongModel songModel);
    }


    /**
     * The holder is built once with its binding and a BroadcastRes on the row's root view, so
     * later binds reuse that receiver.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemRecentBinding item;
        private final BroadcastRes broadcastRes = new BroadcastRes();

        public MyViewHolder(ItemRecentBinding item) {
            super(item.getRoot());
            this.item = item;
            broadcastRes.MusicState(item.getRoot());
        }
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRecentBinding item = ItemRecentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SongRecentAdapter.MyViewHolder myViewHolder = (MyViewHolder) holder;
        final SongModel songModel = listitems.get(position);

        // Each row's BroadcastRes hears the state while the row is on screen; each bind gives it
        // this row's listener. Its onPrepare triggers a full rebind of every row.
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
                // Rebinds the whole list, not only this row, re-reading title, artist and cover
                // for every visible row.
                notifyDataSetChanged();
            }

            @Override
            public void onGetduration(String currentduration, int progress) {

            }
        });

        myViewHolder.item.title.setText(songModel.getTitle());
        // Shows the artist where the other song rows show the duration.
        myViewHolder.item.artist.setText(songModel.getArtist());
        Helper.displayImage(context, myViewHolder.item.cover, songModel.getImageurl());
        // The row tap uses OnSingleClickListener and reports the position from this bind; the next
        // full rebind refreshes it.
        myViewHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return listitems.size();
    }
}
