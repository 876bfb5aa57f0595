/*
 * Shows one album passed in as a Parcelable argument. The header shows the title, year, cover and
 * two blurred copies of the cover. Below it sit a song list and a play button that starts from the
 * first track, and scrolling fades in the top title and a shadow.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.adapter.SonglistAdapter;
import com.valvorio.msdhkllv.databinding.FragmentAlbumDetailsBinding;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FragmentAlbumDetailsBinding binding;
    private String mParam1;
    private String mParam2;
    Activity activity;

    AlbumModel albumModel;
    SonglistAdapter adapter;
    List<SongModel> list = new ArrayList<>();


    public AlbumDetailsFragment() {
    }


    /**
     * The album goes into the arguments bundle so it survives fragment recreation, and onCreate
     * reads it back under the same key.
     */
    public static AlbumDetailsFragment newInstance(AlbumModel albumModel) {
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, albumModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without arguments, albumModel stays null, and onViewCreated dereferences it
        // unconditionally, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            albumModel = getArguments().getParcelable(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentAlbumDetailsBinding.inflate(inflater, container, false);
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

        Helper.SetButtonFour(binding.sleep, binding.eq, binding.share, activity,getChildFragmentManager());

        binding.playbutton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The play button always starts at index 0 of the album's song list.
                Helper.Playmusic(activity, 0, albumModel.getListsong());
            }
        });

        binding.toptitle.setText(albumModel.getAlbumName());
        binding.years.setText(albumModel.getYears());

        Helper.displayImage(activity, binding.cover, albumModel.getImageUrl());
        Helper.displayImageBlur(activity, binding.coverblur, albumModel.getImageUrl(), 160);
        Helper.displayImageBlur(activity, binding.blurbutton, albumModel.getImageUrl(), 260);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        binding.rv.setHasFixedSize(true);

        // The click handler below plays from this same list the adapter shows, so a tapped
        // position selects the song displayed at that row.
        list = albumModel.getListsong();
        adapter = new SonglistAdapter(list, activity);
        adapter.setOnItemClickListener(new SonglistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Helper.Playmusic(activity, position, list);
            }

            @Override
            public void onMoreClick(SongModel songModel) {
                Dialog.Showplaylistbottomsheet(songModel, getActivity());

            }
        });




        binding.rv.setAdapter(adapter);

        // The shadow starts fully transparent to match the scroll position 0 the view opens at.
        binding.scrollshadow.setImageAlpha(0);

        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll offset maps directly to alpha up to 254. For example, scrollY 100 gives
                // image alpha 100 and title alpha 100/255 ≈ 0.39. Above 254 both clamp to fully
                // opaque, which keeps the values inside setImageAlpha's 0–255 range and setAlpha's
                // 0–1 range.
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
