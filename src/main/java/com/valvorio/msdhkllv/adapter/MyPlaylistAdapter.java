/*
 * Lists saved playlists (PlaylistModel) with their names and a pluralised song count, and reports
 * a row tap to the caller's listener together with the row position.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemPlaylistBinding;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlaylistModel> list = new ArrayList<>();
    private final Activity ctx;
    boolean option;

    /**
     * The list is kept by reference; option is stored alongside it.
     */
    public MyPlaylistAdapter(Activity ctx, List<PlaylistModel> list,boolean option) {
        this.list = list;
        this.ctx = ctx;
        this.option=option;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private ItemPlaylistBinding item;

        public OriginalViewHolder(ItemPlaylistBinding viewItem) {
            super(viewItem.getRoot());
            item = viewItem;
        }
    }

    /**
     * Callbacks receive both the playlist and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(PlaylistModel obj, int position);

        void onMenuClick(PlaylistModel obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginalViewHolder(ItemPlaylistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PlaylistModel obj = list.get(position);
        OriginalViewHolder itemHolder = (OriginalViewHolder) holder;
        itemHolder.item.title.setText(obj.getName());
        // Counts below 2 get the singular label: 0 gives "0 Song", 1 gives "1 Song", and 3 gives
        // "3 Songs".
        if(obj.getTotalsong()<2){
            itemHolder.item.totalsongs.setText(obj.getTotalsong()+" Song");
        }else{
            itemHolder.item.totalsongs.setText(obj.getTotalsong()+" Songs");
        }
        // The position passed to onItemClick is the one captured at bind time, so it is only
        // current until the list changes without a rebind.
        itemHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
