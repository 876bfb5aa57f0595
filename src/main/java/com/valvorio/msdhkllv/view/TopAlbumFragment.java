/*
 * Lists every album held in the shared Static.listalbum under a count header. A tap opens an
 * AlbumDetailsFragment, and the more button plays that album starting from a random song. Nothing
 * is fetched here: the static list is read as it stands when the view is created, so the count and
 * rows show whatever it holds then, and an empty list shows "0 Albums". The same scroll fade used
 * by the other screens reveals the title and shadow as mainview scrolls.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.adapter.AlbumAdapter;
import com.valvorio.msdhkllv.databinding.FragmentTopAlbumBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.Static;

import java.util.List;

public class TopAlbumFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Activity activity;
    private String mParam1;
    private String mParam2;
    private FragmentTopAlbumBinding binding;

    public TopAlbumFragment() {

    }

    public static TopAlbumFragment newInstance() {
        TopAlbumFragment fragment = new TopAlbumFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached for back navigation, the layout manager, the adapter and
        // playback.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentTopAlbumBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Route.backPress handles going back to the previous screen.
                Route.backPress(activity);
            }
        });
        // The count text comes from the list size, so 12 albums give "12 Albums".
        List<AlbumModel> listalbum = Static.listalbum;
        binding.totalalbums.setText(listalbum.size() + " Albums");
        binding.rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        binding.rv.setHasFixedSize(true);

        // The adapter receives the same static list, so the count and the rows come from one
        // source.
        AlbumAdapter albumAdapter = new AlbumAdapter(Static.listalbum, activity);
        albumAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlbumModel albumModel) {
                // Opens the tapped album's details through the parent fragment manager.
                Route.gotofragment(getParentFragmentManager(), AlbumDetailsFragment.newInstance(albumModel));
            }

            @Override
            public void onMoreClick(AlbumModel albumModel) {
                // The start index comes from Helper.getRandomNumber with bounds 0 and the song
                // count, for example 0 and 10 for a ten-song album, and the album's own list is
                // played from there.
                Helper.Playmusic(activity, Helper.getRandomNumber(0, albumModel.getListsong().size()), albumModel.getListsong());
            }
        });
        binding.rv.setAdapter(albumAdapter);

        // Starts fully transparent to match a scroll offset of 0 before the first scroll event.
        binding.scrollshadow.setImageAlpha(0);
        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset is the alpha up to 254 and the title gets offset/255, so 128 px
                // gives about 0.5; from 255 px on both are fully opaque.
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
