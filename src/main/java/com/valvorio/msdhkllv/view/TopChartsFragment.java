/*
 * Builds the top charts screen from lists already held in Static, with no loading of its own.
 * onViewCreated binds the back button and a two-column grid of top chart songs that plays the
 * tapped song from that list. It also binds a horizontal row of server playlists that opens their
 * details, a see-all link to every playlist, and four buttons that each open ListSongsFragment
 * with a title, description and Config URL. Navigation goes through Route on the parent fragment
 * manager, so each new screen replaces this one in the main frame and on the back stack.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.SongAdapterPopularGrid;
import com.valvorio.msdhkllv.adapter.SplaylistsAdapterSquare;
import com.valvorio.msdhkllv.databinding.FragmentTopChartsBinding;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Config;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.Static;

/**
 * Top charts: the top chart grid, the server playlists row with its see-all, and the buttons to
 * the song lists (all songs and the ranked lists).
 */
public class TopChartsFragment extends Fragment {

    FragmentTopChartsBinding binding;
    Activity activity;

    public TopChartsFragment() {
    }

    public static TopChartsFragment newInstance() {
        return new TopChartsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate and used by every listener below.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentTopChartsBinding.inflate(inflater, container, false);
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

        binding.rv.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter gets the same Static list that Playmusic receives, so a tapped position
        // names the same song in both.
        SongAdapterPopularGrid topchart = new SongAdapterPopularGrid(Static.listtopchart, activity, false);
        topchart.setOnItemClickListener(new SongAdapterPopularGrid.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Helper.Playmusic(activity, position, Static.listtopchart);
            }

            @Override
            public void onMoreClick(SongModel songModel) {
                Dialog.Showplaylistbottomsheet(songModel, activity);
            }
        });
        binding.rv.setAdapter(topchart);

        binding.playlist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        SplaylistsAdapterSquare playlists = new SplaylistsAdapterSquare(activity, Static.listallsplaylist);
        playlists.setOnItemClickListener(new SplaylistsAdapterSquare.OnItemClickListener() {
            @Override
            public void onItemClick(SPlaylistModel playlist) {
                // getParentFragmentManager is the manager holding this fragment, so the details
                // screen takes its place in the main frame.
                Route.gotofragment(getParentFragmentManager(), SPlaylistDetailsFragment.newInstance(playlist));
            }
        });
        binding.playlist.setAdapter(playlists);
        binding.madeforu.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.gotofragment(getParentFragmentManager(), AllSPlaylistFragment.newInstance());
            }
        });

        listButton(binding.allsong, R.string.allsong, "Every song of the catalogue", Config.ALLSONG);
        listButton(binding.mostlistening, R.string.mostlistening, "The songs played most", Config.MOSTLISTENING);
        listButton(binding.weekly, R.string.weekly, "The songs played most this week", Config.WEEKLY);
        listButton(binding.topdaily, R.string.topdaily, "The songs played most today", Config.TOPDAILY);
    }

    /**
     * The title string is looked up at click time, while the fragment is attached. "songs" is
     * passed along as the array name, the same key VolleyHelper's song requests read.
     */
    void listButton(View button, final int title, final String desc, final String url) {
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.gotofragment(getParentFragmentManager(), ListSongsFragment.newInstance(getString(title), desc, url, "songs"));
            }
        });
    }
}
