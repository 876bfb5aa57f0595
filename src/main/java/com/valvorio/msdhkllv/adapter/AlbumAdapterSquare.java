/*
 * Square-tile version of the album list: it binds the album name, a formatted song count and a
 * cover image, and reports a tap anywhere on the tile as onItemClick.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemAlbumSquareBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapterSquare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<AlbumModel> listitems = new ArrayList<>();
    private Activity activity;
    private boolean padding;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemAlbumSquareBinding item;

        public MyViewHolder(ItemAlbumSquareBinding viewItem) {
            super(viewItem.getRoot());
            item = viewItem;
        }
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public AlbumAdapterSquare(List<AlbumModel> listitems, Activity activity) {
        this.listitems = listitems;
        this.activity=activity;
        this.padding=padding;

    }

    public interface OnItemClickListener {
        void onItemClick(AlbumModel obj);
        void onMoreClick(AlbumModel obj);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(ItemAlbumSquareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder itemHolder=(MyViewHolder)holder;
        final AlbumModel albumModel=listitems.get(position);
        itemHolder.item.title.setText(albumModel.getAlbumName());
        // The formatted song count is written into the view named artist, not into a separate
        // count field.
        itemHolder.item.artist.setText(Helper.ParseTotalsongs(albumModel.getTotalsong()));
        Helper.displayImage(activity,itemHolder.item.cover,albumModel.getImageUrl());
        // The tile's main view is the only tap target wired here. The null check makes taps do
        // nothing until a listener is set.
        itemHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(albumModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }


}
