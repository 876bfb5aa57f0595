/*
 * Binds server-side playlists (SPlaylistModel) as rows with a cover, name and formatted song
 * count. Row taps and play-button taps go to onItemClick and onItemMore on the caller's listener.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemSplaylistBinding;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.modul.Helper;

import java.util.ArrayList;
import java.util.List;

public class SPlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<SPlaylistModel> mSliderItems = new ArrayList<>();
    private Activity activity;


    /**
     * Takes the activity, used for image loading, and a reference to the caller's list of
     * playlists.
     */
    public SPlaylistsAdapter(Activity activity,List<SPlaylistModel> mSliderItems) {
        this.activity=activity;
        this.mSliderItems = mSliderItems;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(ItemSplaylistBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false));
    }

    /**
     * onItemMore is triggered by the play view.
     */
    public interface OnItemClickListener {
        void onItemClick(SPlaylistModel obj);

        void onItemMore(SPlaylistModel obj);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder itemHolder=(MyViewHolder)holder;
        final SPlaylistModel sPlaylistModel = mSliderItems.get(position);
        Helper.displayImage(activity,itemHolder.item.cover,sPlaylistModel.getImageUrl());
        itemHolder.item.title.setText(sPlaylistModel.getPlaylstName());
        // The song count is formatted by Helper.ParseTotalsongs, the same way the album adapters
        // format theirs.
        itemHolder.item.totalsongs.setText(Helper.ParseTotalsongs(sPlaylistModel.getTotalsong()));
        // These listeners call mOnItemClickListener with no null check, so setOnItemClickListener
        // must be called before any row can be tapped.
        itemHolder.item.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(sPlaylistModel);
            }
        });
        itemHolder.item.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemMore(sPlaylistModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSliderItems.size();
    }
    /**
     * Static nested holder that keeps the generated binding so views can be reached without
     * lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemSplaylistBinding item;

        public MyViewHolder(ItemSplaylistBinding viewItem) {
            super(viewItem.getRoot());
            item=viewItem;
        }
    }



}
