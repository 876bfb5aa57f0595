/*
 * Builds the home screen in four steps run from onViewCreated. An auto-cycling slider shows five
 * fixed slides, and a horizontal row shows the albums in Static.listalbum. A second horizontal row
 * shows recently played songs loaded through RealmHelper, and buttons lead to the About, top
 * charts and all-albums screens. Every destination is pushed with Route.gotofragment on the parent
 * fragment manager.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.AlbumAdapterSquare;
import com.valvorio.msdhkllv.adapter.SliderAdapter;
import com.valvorio.msdhkllv.adapter.SongRecentAdapter;
import com.valvorio.msdhkllv.databinding.FragmentHomeBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.model.SliderModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.RealmHelper;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.Static;
import com.smarteist.autoimageslider.SliderAnimations;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private FragmentHomeBinding binding;
    private String mParam1;
    private String mParam2;
    Activity activity;

    int alpha = 254;
    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();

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

        binding = FragmentHomeBinding.inflate(inflater, container, false);


        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each of the four setup methods reads binding, so they can only run after onCreateView
        // has inflated it.
        setSlider();
        getAllbum();
        initRecent();
        initbutton();

    }

    /**
     * Wires the info, top charts and see-all-albums buttons. Each one pushes a fresh fragment
     * instance on the parent fragment manager.
     */
    void initbutton() {

        binding.info.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.gotofragment(getParentFragmentManager(), AboutFragment.newInstance());

            }
        });
        binding.topchartbutton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.gotofragment(getParentFragmentManager(), TopChartsFragment.newInstance());
            }
        });
        binding.seeallalbum.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Route.gotofragment(getParentFragmentManager(), TopAlbumFragment.newInstance());
            }
        });

    }


    /**
     * Loads recently played songs from Realm into a horizontal row. Taps play from that list, a
     * more click opens the playlist bottom sheet, and a change listener refreshes the row.
     */
    void initRecent() {
        binding.rvrecent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvrecent.setHasFixedSize(true);

        RealmHelper realmHelper = new RealmHelper(activity);

        // The click listener captures listrecent, so a tapped position indexes the same list the
        // adapter displays.
        List<SongModel> listrecent = realmHelper.getAllSongsrecent();
        Log.e("listrecent", String.valueOf(listrecent.size()));
        SongRecentAdapter songrecent = new SongRecentAdapter(listrecent, activity);
        songrecent.setOnItemClickListener(new SongRecentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Helper.Playmusic(getActivity(), position, listrecent);
            }

            @Override
            public void onMoreClick(SongModel songModel) {
                Dialog.Showplaylistbottomsheet(songModel, getActivity());
            }
        });

        // Any exception from check() or listener registration is swallowed. The row then still
        // shows the initial list, but it gets no change refreshes.
        try {
            realmHelper.check();
            realmHelper.setMyChangelistener(new RealmHelper.MyChangelistener() {
                @Override
                public void ondatachange(Realm realm) {
                    // Every change notification redraws the whole row rather than individual
                    // items.
                    songrecent.notifyDataSetChanged();
                }
            });
        } catch (Exception ignored) {

        }

        binding.rvrecent.setAdapter(songrecent);

    }

    /**
     * Fills the horizontal album row from Static.listalbum. Tapping an album opens its details
     * screen.
     */
    void getAllbum() {

        binding.rvalbum.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvalbum.setHasFixedSize(true);

        AlbumAdapterSquare albumAdapter = new AlbumAdapterSquare(Static.listalbum, activity);
        albumAdapter.setOnItemClickListener(new AlbumAdapterSquare.OnItemClickListener() {
            @Override
            public void onItemClick(AlbumModel albumModel) {
                Route.gotofragment(getParentFragmentManager(), AlbumDetailsFragment.newInstance(albumModel));
            }

            // A more click on an album card does nothing on this screen.
            @Override
            public void onMoreClick(AlbumModel albumModel) {

            }
        });
        binding.rvalbum.setAdapter(albumAdapter);


    }

    /**
     * Builds the five banner slides in code, each from a drawable and three text lines, and starts
     * the slider cycling.
     */
    void setSlider() {
        List<SliderModel> sliderModels = new ArrayList<>();

        sliderModels.add(new SliderModel(R.drawable.slider1, "Easy to", "Explore Music", "Elevate your music streaming experience with high fidelity and master quality audio"));
        sliderModels.add(new SliderModel(R.drawable.slider2, "Explorer song", "You might be like", "Discover new music that suit your mood. you’ll get a personalized music experience like no other"));
        sliderModels.add(new SliderModel(R.drawable.slider3, "Enjoy music", "Easy to Used", "Powerful equalizer allows you to customize the sound to your liking"));
        sliderModels.add(new SliderModel(R.drawable.slider4, "So easy create", "Music Playlist", "Experience music like never before. Our music app gets you closer to the songs"));
        sliderModels.add(new SliderModel(R.drawable.slider5, "With full", "Music Library", "Find music that you’ll love today! Explore our curated music albums"));


        SliderAdapter sliderAdapter = new SliderAdapter(activity, sliderModels);
        binding.imageSlider.setSliderAdapter(sliderAdapter);
        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(2);
        // Each slide stays for 4 seconds. Auto-cycling is started only after the adapter and
        // animation settings are in place.
        binding.imageSlider.setScrollTimeInSec(4);
        binding.imageSlider.startAutoCycle();

    }


}
