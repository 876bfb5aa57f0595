/*
 * Shows songs as rows with an optional rank number, title, duration and cover, and marks the row
 * whose id matches MusicService.currentSongModel. A tap on a row reports its position to the
 * registered OnItemClickListener, while the option button reports the SongModel itself. Every
 * holder carries a BroadcastRes. On a prepare event the adapter rebinds all rows, which recomputes
 * the playing mark from the shared MusicService state. The constructor keeps the caller's list by
 * reference, so the caller must notify the adapter after changing that list.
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
import com.valvorio.msdhkllv.databinding.ItemPopularBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SongAdapterPopular extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SongModel> listitems = new ArrayList<>();
    private Activity context;
    int menu;
    int selectedKey = -1;
    /**
     * Set once per adapter. True numbers the rows from 1; false hides the number view.
     */
    boolean withnumber = false;

    public SongAdapterPopular(List<SongModel> listitems, Activity context, boolean withnumber) {
        this.listitems = listitems;
        this.context = context;
        this.withnumber = withnumber;

    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the adapter position of the tapped row, and onMoreClick receives that
     * row's SongModel.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);

        void onMoreClick(SongModel songModel);

    }


    /**
     * Static holder with the row binding and one BroadcastRes tied to the row's root view. It is
     * built once per holder, so each bind only swaps the listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemPopularBinding item;
        private final BroadcastRes broadcastRes = new BroadcastRes();

        public MyViewHolder(ItemPopularBinding item) {
            super(item.getRoot());
            this.item = item;
            broadcastRes.MusicState(item.getRoot());
        }
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPopularBinding itemPopularBinding = ItemPopularBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemPopularBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SongAdapterPopular.MyViewHolder myViewHolder = (MyViewHolder) holder;
        final SongModel songModel = listitems.get(position);

        // Each row's BroadcastRes hears the state while the row is on screen; each bind gives it
        // this row's listener. Its onPrepare rebinds every row so the playing mark moves to the
        // new song.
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
                // notifyDataSetChanged rebinds the whole list, not only this row, so every visible
                // row re-reads the current song.
                notifyDataSetChanged();
            }

            @Override
            public void onGetduration(String currentduration, int progress) {

            }
        });

        if (withnumber) {
            // Positions start at zero, so the first row shows 1; position 4, for example, shows 5.
            myViewHolder.item.no.setText(String.valueOf(position + 1));
        } else {
            // withnumber cannot change after construction, so a hidden number never has to be made
            // visible again when a view is recycled.
            myViewHolder.item.no.setVisibility(View.GONE);
        }

        myViewHolder.item.title.setText(songModel.getTitle());
        myViewHolder.item.duration.setText(songModel.getDuration());
        Helper.displayImage(context, myViewHolder.item.cover, songModel.getImageurl());
        // The row tap goes through OnSingleClickListener. The position it reports is the one
        // captured at this bind, and the next full rebind refreshes it.
        myViewHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e("xxxxxxx", "click" + selectedKey);
                // Taps made before setOnItemClickListener is called are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        myViewHolder.item.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option button hands over the whole SongModel rather than a position.
                mOnItemClickListener.onMoreClick(songModel);
            }
        });


        // highlight the song that is currently playing
        try {
            // Both branches set the icon and both marks because holders are recycled; without the
            // else branch, a view last bound to the playing song would keep its marks. Rows are
            // matched on getId() against the service's current song.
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
        // The count reads the caller's list directly, so it changes whenever that list does.
        return listitems.size();
    }
}
