/*
 * Feeds SliderModel items to the auto image slider: each slide shows an image from a resource id,
 * plus a title, subtitle and description. It follows the slider library's adapter contract of
 * onCreateViewHolder, onBindViewHolder and getCount.
 */
package com.valvorio.msdhkllv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valvorio.msdhkllv.databinding.ItemSliderBinding;
import com.valvorio.msdhkllv.model.SliderModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private OnItemClickListener mOnItemClickListener;
    private List<SliderModel> mSliderItems = new ArrayList<>();
    private Context context; int myslider;


    /**
     * Keeps the caller's list by reference; the context is stored with it.
     */
    public SliderAdapter(Context context,List<SliderModel> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }


    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(ItemSliderBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false));
    }

    /**
     * Callbacks identify a slide by its position only.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onMorelick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final SliderModel sliderItem = mSliderItems.get(position);
        // getImagpath is passed to setImageResource, so it has to return a drawable resource id
        // rather than a path or URL.
        viewHolder.item.cover.setImageResource(sliderItem.getImagpath());
        viewHolder.item.title.setText(sliderItem.getTitle());
        viewHolder.item.sub.setText(sliderItem.getSub());
        viewHolder.item.desc.setText(sliderItem.getDesc());

    }

    /**
     * The slider reads its page count from this method, so an empty list produces no slides.
     */
    @Override
    public int getCount() {
        return mSliderItems.size();
    }


    /**
     * Static nested holder that extends the slider library's ViewHolder and keeps the generated
     * binding.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ItemSliderBinding item;

        public SliderAdapterVH(ItemSliderBinding viewItem) {
            super(viewItem.getRoot());
            item=viewItem;
        }
    }



}
