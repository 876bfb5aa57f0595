/*
 * Shows one saved playlist, passed in as a parcelable PlaylistModel, together with the songs read
 * for it through RealmHelper. onViewCreated wires the header buttons, loads the songs by playlist
 * id and builds a SonglistAdapter over them. It then calls refresh to fill in the name, song count
 * and empty-state view. A RealmHelper change listener calls refresh again and tells the adapter to
 * redraw whenever it fires.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.adapter.SonglistAdapter;
import com.valvorio.msdhkllv.databinding.FragmentPlaylistDetailsBinding;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.RealmHelper;
import com.valvorio.msdhkllv.modul.Route;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDetailsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FragmentPlaylistDetailsBinding binding;
    Activity context;
    /**
     * Starts empty and is replaced by the query result in onViewCreated. The click handlers read
     * this field at click time, so they see the replacement.
     */
    List<SongModel> list = new ArrayList<>();
    SonglistAdapter adapter;
    PlaylistModel playlistModel;

    public PlaylistDetailsFragment() {
    }


    /**
     * Passes the playlist as a parcelable argument. onCreate reads it back, and onViewCreated
     * needs it to be non-null.
     */
    public static PlaylistDetailsFragment newInstance(PlaylistModel playlistModel) {
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, playlistModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            playlistModel = getArguments().getParcelable(ARG_PARAM1);
        }

        context = getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPlaylistDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Helper.SetButtonFour(binding.sleep,binding.eq,binding.share,
                context,getParentFragmentManager());

        binding.toptitle.setText(playlistModel.getName());
        binding.title.setText(playlistModel.getName());

        binding.rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        binding.rv.setHasFixedSize(true);

        binding.playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty playlist shows a "No Song Found" toast instead of starting playback;
                // otherwise playback starts at index 0.
                if(list.size()==0){
                    Toast.makeText(context,
                            "No Song Found",Toast.LENGTH_SHORT).show();
                }else{
                    Helper.Playmusic(context,
                            0,list);
                }

            }
        });

        binding.opsi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Dialog.ShowPlaylistMenu(playlistModel,
                        context);
            }
        });

        RealmHelper realmHelper = new RealmHelper(context);
        // The playlist id is turned into a string for the query. The adapter is created only after
        // this, so it receives the loaded list.
        list = realmHelper.getSongsbyPlaylistid(String.valueOf(playlistModel.getId()));
        adapter = new SonglistAdapter(list,context);
        adapter.setOnItemClickListener(new SonglistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                Helper.Playmusic(context,
                        pos,list);

            }

            @Override
            public void onMoreClick(SongModel songModel) {
                Dialog.Showplaylistbottomsheet(songModel,
                        getActivity());
            }
        });
        binding.rv.setAdapter(adapter);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Route.backPress(getActivity());
            }
        });
        // Runs once now so the count and empty view match the loaded list before any change is
        // reported.
        refresh();
        realmHelper.check();
        // On each change, refresh rewrites the labels from list's current size and the adapter
        // redraws; list itself is not queried again here.
        realmHelper.setMyChangelistener(new RealmHelper.MyChangelistener() {
            @Override
            public void ondatachange(Realm realm) {
                refresh();
                adapter.notifyDataSetChanged();
            }
        });

        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades in with scrolling: up to 254, scrollY sets the shadow alpha directly and
                // the title alpha to scrollY/255, so 51 gives 0.2. Beyond 254, both are fully
                // opaque.
                if(scrollY>254){
                    binding.scrollshadow.setImageAlpha(255);
                    binding.toptitle.setAlpha(1f);
                }else{
                    binding.scrollshadow.setImageAlpha(scrollY);
                    binding.toptitle.setAlpha((float)scrollY/255);
                }

            }

        });
        // The shadow starts fully transparent until the first scroll.
        binding.scrollshadow.setImageAlpha(0);
    }

    /**
     * Rewrites both titles and the song count from playlistModel and list, and shows the
     * noplaylist view exactly when list is empty. It does not reload list.
     */
    void refresh(){
        binding.title.setText(playlistModel.getName());
        binding.toptitle.setText(playlistModel.getName());
        Helper.SetRunningText(binding.toptitle);
        binding.totalsongs.setText(Helper.ParseTotalsongs(list.size()));
        if(list.size()==0){
            binding.noplaylist.setVisibility(View.VISIBLE);
        }else{
            binding.noplaylist.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
