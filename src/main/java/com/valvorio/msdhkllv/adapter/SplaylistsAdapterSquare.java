/*
 * Shows playlists as square cards with title, artist name and cover, and reports a tap with the
 * tapped SPlaylistModel. The first card gets a left padding so the row starts indented, and every
 * other card gets zero padding. The adapter keeps the list it was given and has no playback
 * receiver, so cards do not react to the player.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemAlbumSquareBinding;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SplaylistsAdapterSquare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean padding;
    private List<SPlaylistModel> listitems = new ArrayList<>();
    private Activity activity;


    public SplaylistsAdapterSquare(Activity activity, List<SPlaylistModel> listitems) {
        this.listitems = listitems;
        this.activity = activity;
        this.padding = padding;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SPlaylistModel playlist);

    }

    /**
     * The inner holder keeps only the card binding; it has no BroadcastRes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemAlbumSquareBinding item;


        public MyViewHolder(ItemAlbumSquareBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAlbumSquareBinding item = ItemAlbumSquareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // The padding below is in pixels, so the first card is offset by 350 px at any density.
        // The else branch resets the padding to zero because a recycled card that once showed item
        // 0 would otherwise keep the offset.
        SplaylistsAdapterSquare.MyViewHolder myViewHolder = (SplaylistsAdapterSquare.MyViewHolder) holder;

        // the first item gets a left offset
        if (i== 0)
            myViewHolder.item.main.setPadding(350, 0, 0, 0);
        else
            myViewHolder.item.main.setPadding(0, 0, 0, 0);

        // The model is read by position i. The click listener captures the model itself, so the
        // callback gets this playlist without a second lookup.
        final SPlaylistModel sPlaylistModel = listitems.get(i);
        myViewHolder.item.title.setText(sPlaylistModel.getPlaylstName());
        myViewHolder.item.artist.setText(sPlaylistModel.getArtistName());
        Helper.displayImage(activity, myViewHolder.item.cover, sPlaylistModel.getImageUrl());

        myViewHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mOnItemClickListener != null) {
                    // Taps are ignored until setOnItemClickListener has been called.
                    mOnItemClickListener.onItemClick(sPlaylistModel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }
}
