/*
 * Binds AlbumModel rows to a RecyclerView: title, year text, a song count formatted by
 * Helper.ParseTotalsongs, and a cover image loaded through Helper.displayImage. Each row has two
 * tap targets. The row itself reports onItemClick, and the play button reports onMoreClick.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemAlbumBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<AlbumModel> listitems = new ArrayList<>();
    private Activity activity;
    private boolean padding;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemAlbumBinding item;

        public MyViewHolder(ItemAlbumBinding viewItem) {
            super(viewItem.getRoot());
            item = viewItem;
        }
    }

    /**
     * Stores the caller's list by reference, so getItemCount and binding always read its current
     * contents.
     */
    public AlbumAdapter(List<AlbumModel> listitems, Activity activity) {
        this.listitems = listitems;
        this.activity=activity;
        this.padding=padding;

    }

    /**
     * Both callbacks receive the bound AlbumModel. onMoreClick comes from the play view, not from
     * a menu.
     */
    public interface OnItemClickListener {
        void onItemClick(AlbumModel obj);
        void onMoreClick(AlbumModel obj);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(ItemAlbumBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder itemHolder=(MyViewHolder)holder;
        final AlbumModel albumModel=listitems.get(position);
        itemHolder.item.title.setText(albumModel.getAlbumName());
        itemHolder.item.years.setText(albumModel.getYears());
        // Helper.ParseTotalsongs turns the raw total from the model into the displayed song-count
        // text.
        itemHolder.item.totalsongs.setText(Helper.ParseTotalsongs(albumModel.getTotalsong()));
        // The image load goes through Helper.displayImage with the activity as its context.
        Helper.displayImage(activity,itemHolder.item.cover,albumModel.getImageUrl());
        itemHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(albumModel);
                }
            }
        });
        // Uses a separate listener on the play view so that it reports onMoreClick instead of
        // onItemClick; both check for a listener first.
        itemHolder.item.play.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMoreClick(albumModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }


}
