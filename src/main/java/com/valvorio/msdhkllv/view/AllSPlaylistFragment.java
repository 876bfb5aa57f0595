/*
 * Lists every playlist held in Static.listallsplaylist under a header showing their count. Tapping
 * a playlist opens its details screen, and the "more" action starts playback at a random song of
 * that playlist. Scrolling fades in the top title and a shadow, as on the album screen.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.adapter.SPlaylistsAdapter;
import com.valvorio.msdhkllv.databinding.FragmentAllSPlaylistBinding;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.Static;

import java.util.ArrayList;
import java.util.List;

public class AllSPlaylistFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FragmentAllSPlaylistBinding binding;
    private String mParam1;
    private String mParam2;
    Activity activity;


    List<SPlaylistModel> playlistModelList = new ArrayList<>();
    SPlaylistsAdapter adapter;


    public AllSPlaylistFragment() {
    }

    public static AllSPlaylistFragment newInstance() {
        AllSPlaylistFragment fragment = new AllSPlaylistFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentAllSPlaylistBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.backPress(activity);
            }
        });

        // This assigns the static list by reference. The count is read once here, so later changes
        // to that list don't update the header text.
        playlistModelList = Static.listallsplaylist;
         binding.totalplaylists.setText(playlistModelList.size() + " Playlists");

        binding.rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        binding.rv.setHasFixedSize(true);
        // The adapter receives the same static list the count was taken from.
        adapter = new SPlaylistsAdapter(activity, Static.listallsplaylist);
        adapter.setOnItemClickListener(new SPlaylistsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SPlaylistModel playlist) {
                // The details screen is pushed on the parent fragment manager, so it opens in the
                // container this fragment lives in.
                Route.gotofragment(getParentFragmentManager(), SPlaylistDetailsFragment.newInstance(playlist));

            }

            @Override
            public void onItemMore(SPlaylistModel playlist) {

                // The start index comes from Helper.getRandomNumber with bounds 0 and the song
                // count, so playback begins at a random song rather than the first.
                Helper.Playmusic(activity, Helper.getRandomNumber(0, playlist.getListsong().size()), playlist.getListsong());

            }
        });
        binding.rv.setAdapter(adapter);

        // The shadow starts transparent to match scroll position 0.
        binding.scrollshadow.setImageAlpha(0);

        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Up to 254 the scroll offset is used directly as alpha, so scrollY 51 gives image
                // alpha 51 and title alpha 0.2. Larger offsets clamp to fully opaque so the values
                // stay in range.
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
