/*
 * Detail screen for one SPlaylistModel that is passed in as a Parcelable argument. It shows the
 * playlist's name, its cover and two blurred copies of its image, and lists its songs. newInstance
 * stores the model in the arguments, onCreate reads it back, and onViewCreated fills the header
 * and builds a SonglistAdapter over the model's own song list. The play button starts playback at
 * index 0 and a row tap starts at that row, both through Helper.Playmusic with the same songs. A
 * scroll listener on mainview fades the title and shadow in as the user scrolls.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.adapter.SonglistAdapter;
import com.valvorio.msdhkllv.databinding.FragmentSPlaylistDetailsBinding;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;

import java.util.ArrayList;
import java.util.List;

public class SPlaylistDetailsFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Activity activity;
    private String mParam1;
    private String mParam2;
    FragmentSPlaylistDetailsBinding binding;
    List<SongModel> list = new ArrayList<>();
    SonglistAdapter adapter;
    /**
     * Stays null when the fragment has no arguments, and onViewCreated uses it without a check, so
     * this fragment must be created through newInstance.
     */
    SPlaylistModel sPlaylistModel;

    public SPlaylistDetailsFragment() {
        // Required empty public constructor
    }

    public static SPlaylistDetailsFragment newInstance(SPlaylistModel sPlaylistModel) {
        SPlaylistDetailsFragment fragment = new SPlaylistDetailsFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than only in a field, so the model is restored if
        // the system recreates the fragment.
        args.putParcelable(ARG_PARAM1, sPlaylistModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached for navigation, image loading and playback calls in
        // onViewCreated.
        activity = getActivity();
        if (getArguments() != null) {
            // Read with the same ARG_PARAM1 key that newInstance wrote it under.
            sPlaylistModel = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentSPlaylistDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Route.backPress handles going back to the previous screen.
                Route.backPress(activity);
            }
        });

        Helper.SetButtonFour(binding.sleep, binding.eq, binding.share, activity, getChildFragmentManager());
        binding.playbutton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Plays the whole playlist starting from its first song.
                Helper.Playmusic(activity, 0, sPlaylistModel.getListsong());
            }
        });
        binding.toptitle.setText(sPlaylistModel.getPlaylstName());
        binding.toptitle.setText(sPlaylistModel.getPlaylstName());

        // The same image URL feeds three views: blurbutton and coverblur through displayImageBlur
        // with different final arguments, and cover through displayImage.
        Helper.displayImageBlur(activity, binding.blurbutton, sPlaylistModel.getImageUrl(), 260);
        Helper.displayImage(activity, binding.cover, sPlaylistModel.getImageUrl());
        Helper.displayImageBlur(activity, binding.coverblur, sPlaylistModel.getImageUrl(), 100);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        binding.rv.setHasFixedSize(true);
        // list points at the model's own song list, so the adapter and the row-tap handler index
        // into the same songs.
        list = sPlaylistModel.getListsong();

        adapter = new SonglistAdapter(list, activity);

        adapter.setOnItemClickListener(new SonglistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos is the adapter position and is used directly as the starting index into
                // list.
                Helper.Playmusic(activity, pos, list);
            }

            @Override
            public void onMoreClick(SongModel model) {
                // Opens the playlist bottom sheet for the song whose more button was pressed.
                Dialog.Showplaylistbottomsheet(model, getActivity());
            }

        });

        binding.rv.setAdapter(adapter);

        // Starts fully transparent to match a scroll offset of 0 before the first scroll event.
        binding.scrollshadow.setImageAlpha(0);
        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The vertical scroll offset is used directly as alpha: at 100 px the shadow gets
                // 100 and the title 100/255, about 0.39; from 255 px on both are fully opaque.
                if (scrollY > 254) {
                    binding.scrollshadow.setImageAlpha(255);
                    binding.toptitle.setAlpha(1f);
                } else {
                    binding.scrollshadow.setImageAlpha(scrollY);
                    binding.toptitle.setAlpha(scrollY / 255f);
                }
            }
        });
    }
}
