/*
 * Playlist rows for a menu-style list. Each row shows a name and a pluralised song count and has
 * two tap targets: the row reports onItemClick and the opsi view reports onOpsiClick. Each bind
 * also queries RealmHelper for the songs belonging to that row's playlist.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemPlaylistMenuBinding;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.RealmHelper;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistAdapterMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlaylistModel> list = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the songs of whichever playlist was bound most
     * recently.
     */
    private List<SongModel> listsong = new ArrayList<>();
    private final Activity ctx;

    public MyPlaylistAdapterMenu(Activity ctx, List<PlaylistModel> list) {
        this.list = list;
        this.ctx = ctx;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private ItemPlaylistMenuBinding item;

        public OriginalViewHolder(ItemPlaylistMenuBinding viewItem) {
            super(viewItem.getRoot());
            item = viewItem;
        }
    }

    /**
     * Both callbacks get the playlist and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(PlaylistModel obj, int position);
        void onOpsiClick(PlaylistModel obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginalViewHolder(ItemPlaylistMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PlaylistModel obj = list.get(position);
        OriginalViewHolder itemHolder = (OriginalViewHolder) holder;
        itemHolder.item.title.setText(obj.getName());
        // Below 2 the label is singular: 1 gives "1 Song" and 5 gives "5 Songs".
        if(obj.getTotalsong()<2){
            itemHolder.item.totalsongs.setText(obj.getTotalsong()+" Song");
        }else{
            itemHolder.item.totalsongs.setText(obj.getTotalsong()+" Songs");
        }

        // Creates a new RealmHelper for each bind and looks up songs by the playlist id converted
        // to a string, for example id 7 becomes "7".
        listsong = new RealmHelper(ctx).getSongsbyPlaylistid(String.valueOf(obj.getId()));
        itemHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(obj, position);
                }
            }
        });
        // The options view has its own listener that reports onOpsiClick instead of onItemClick.
        itemHolder.item.opsi.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onOpsiClick(obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
