/*
 * Shows AboutModel rows (title, subtitle, drawable icon) in a RecyclerView and hands the tapped
 * row's model to a listener set by the caller.
 */
package com.valvorio.msdhkllv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.databinding.ItemAboutBinding;
import com.valvorio.msdhkllv.model.AboutModel;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<AboutModel> listitems = new ArrayList<>();
    private Activity activity;
    private boolean whitmenu;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ItemAboutBinding item;

        public MyViewHolder(ItemAboutBinding viewItem) {
            super(viewItem.getRoot());
            item = viewItem;
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * after the adapter is notified.
     */
    public AboutAdapter(List<AboutModel> listitems, Activity activity) {
        this.listitems = listitems;
        this.activity=activity;
    }

    /**
     * Receives the model bound to the tapped row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(AboutModel obj);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(ItemAboutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder itemHolder=(MyViewHolder)holder;
        final AboutModel aboutModel=listitems.get(position);
        itemHolder.item.title.setText(aboutModel.getTitle());
        itemHolder.item.sub.setText(aboutModel.getSub());
        itemHolder.item.icon.setImageDrawable(aboutModel.getIcon());
        // Only the row at index 4 loses its divider, which treats it as the last row of a
        // five-item list. Every other index shows the divider, including any rows after 4. The
        // else branch is needed because recycled holders can still carry GONE from row 4.
        if(position==4){
            itemHolder.item.line.setVisibility(View.GONE);
        }else{
            itemHolder.item.line.setVisibility(View.VISIBLE);
        }
        itemHolder.item.main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The null check lets the list be shown and tapped before any listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(aboutModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }


}
