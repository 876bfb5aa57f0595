/*
 * Shows the stored playlists in a vertical list fetched through RealmHelper, with an add button
 * that opens the create-playlist dialog and a view shown when there are none. onViewCreated
 * fetches the list, hands that same list to MyPlaylistAdapterMenu, and routes the adapter's
 * callbacks either to a PlaylistDetailsFragment tagged "pdetail" or to the playlist menu dialog. A
 * RealmHelper change listener calls refresh, which redraws the adapter and shows or hides the
 * empty view based on the list size. refresh relies on the binding and adapter that onViewCreated
 * creates.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.adapter.MyPlaylistAdapterMenu;
import com.valvorio.msdhkllv.databinding.FragmentPlaylistsBinding;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.RealmHelper;
import com.valvorio.msdhkllv.modul.Route;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    int myalpah = 0;
    /**
     * Starts empty and is replaced by the RealmHelper result in onViewCreated; the adapter and
     * refresh both read this one reference afterwards.
     */
    private List<PlaylistModel> list = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private FragmentPlaylistsBinding binding;
    Activity context;
    MyPlaylistAdapterMenu playlistAdapter;

    public PlaylistsFragment() {

    }

    public static PlaylistsFragment newInstance() {
        PlaylistsFragment fragment = new PlaylistsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here and reused for the layout manager, the
        // RealmHelper and the menu dialog.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPlaylistsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        binding.rv.setHasFixedSize(true);
        RealmHelper realmHelper = new RealmHelper(context);
        list = realmHelper.getallPlaylist();
        binding.addtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SongModel songModel = new SongModel();
                Dialog.createplaylist(getActivity(), false, songModel);
            }
        });
        binding.addtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SongModel songModel = new SongModel();
                Dialog.createplaylist(getActivity(), false, songModel);
            }
        });
        // The adapter gets the list reference fetched above, so refresh only has to notify it
        // rather than build a new adapter.
        playlistAdapter = new MyPlaylistAdapterMenu(getActivity(), list);
        playlistAdapter.setOnItemClickListener(new MyPlaylistAdapterMenu.OnItemClickListener() {
            @Override
            public void onItemClick(PlaylistModel model, int pos) {
                // Opens the tapped playlist's details through the parent fragment manager, under
                // the tag pdetail.
                Route.gotofragmentwithTag(getParentFragmentManager(), PlaylistDetailsFragment.newInstance(model), "pdetail");
            }

            @Override
            public void onOpsiClick(PlaylistModel model, int pos) {
                Dialog.ShowPlaylistMenu(model, context);
            }
        });
        binding.rv.setAdapter(playlistAdapter);
        // If registering for Realm changes throws, the error is only logged and later data changes
        // no longer trigger refresh.
        try {
            realmHelper.check();
            realmHelper.setMyChangelistener(new RealmHelper.MyChangelistener() {
                @Override
                public void ondatachange(Realm realm) {
                    refresh();
                }
            });
        } catch (Exception e) {
            Log.e("ContentValues", "onViewCreated: " + e.getMessage());
        }
        // Called once directly so the empty-state view matches the initial list before any change
        // event arrives.
        refresh();

    }

    /**
     * Redraws every row, then shows noplaylist only when the list is empty: zero playlists show
     * it, one or more hide it. It uses binding and playlistAdapter, so it must not run before
     * onViewCreated has set them.
     */
    public void refresh() {
        playlistAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            binding.noplaylist.setVisibility(View.VISIBLE);
        } else {
            binding.noplaylist.setVisibility(View.GONE);
        }
    }
}
