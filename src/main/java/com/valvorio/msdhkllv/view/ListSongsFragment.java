/*
 * Shows a song-list screen built from four string arguments: a title, a description, and a url and
 * json pair that are passed to VolleyHelper.getSongPopular to fetch the songs. onCreate unpacks
 * the arguments. onViewCreated wires the header buttons, picks one of two adapters by comparing
 * the title with "All Songs", and registers the fetch callback. The fragment, its adapter and the
 * play handlers all share the one listsongs list, which the callback refills in place. The
 * callback then notifies whichever adapter that same title test chose.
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

import com.valvorio.msdhkllv.adapter.SongAdapterPopular;
import com.valvorio.msdhkllv.adapter.SonglistAdapter;
import com.valvorio.msdhkllv.databinding.FragmentListSongsBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class ListSongsFragment extends Fragment {

    /**
     * Bundle keys for the four newInstance arguments, in the order title, desc, url, json.
     * onCreate must read them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String title;
    private String desc;
    private String url;
    private String json;
    /**
     * Captured in onCreate and used as the context for the routing, helper and adapter calls
     * below.
     */
    Activity activity;

    boolean withnumber = true;
    /**
     * Backs whichever adapter is built and is read by every play handler. It starts empty and is
     * filled by the fetch callback.
     */
    List<SongModel> listsongs = new ArrayList<>();
    SongAdapterPopular songAdapterPopular;
    private FragmentListSongsBinding binding;
    SonglistAdapter songlistAdapter;


    public ListSongsFragment() {
    }


    /**
     * Packs the four strings into the argument bundle. onViewCreated calls title.equals, so title
     * must not be null.
     */
    public static ListSongsFragment newInstance(String title,String desc,String url,String json) {
        ListSongsFragment fragment = new ListSongsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putString(ARG_PARAM2, desc);
        args.putString(ARG_PARAM3, url);
        args.putString(ARG_PARAM4, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an argument bundle, all four fields stay null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            desc = getArguments().getString(ARG_PARAM2);
            url= getArguments().getString(ARG_PARAM3);
            json = getArguments().getString(ARG_PARAM4);
        }
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentListSongsBinding.inflate(inflater, container, false);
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

        // Wires the sleep, eq and share buttons through the shared helper, passing the parent
        // fragment manager.
        Helper.SetButtonFour(binding.sleep,binding.eq,
                binding.share,activity,getParentFragmentManager());

        binding.playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts playback at index 0 of whatever listsongs holds at click time.
                Helper.Playmusic(getActivity(),0,
                        listsongs);
            }
        });

        binding.toptitle.setText(title);
        binding.desc.setText(desc);


        binding.rv.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        binding.rv.setHasFixedSize(false);
        // The exact title "All Songs" selects SonglistAdapter; any other title selects
        // SongAdapterPopular with withnumber. The fetch callback repeats this test, so both places
        // must change together.
        if(title.equals("All Songs")){
            songlistAdapter = new SonglistAdapter(listsongs,activity);
            songlistAdapter.setOnItemClickListener(new SonglistAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Helper.Playmusic(getActivity(),pos,
                            listsongs);
                }

                @Override
                public void onMoreClick(SongModel songModel) {
                    // The more button opens the playlist bottom sheet for that one song.
                    Dialog.Showplaylistbottomsheet(
                            songModel,
                            getActivity());
                }
            });
            binding.rv.setAdapter(songlistAdapter);

        }else{
            songAdapterPopular = new SongAdapterPopular(listsongs,activity,withnumber);
            songAdapterPopular.setOnItemClickListener(new SongAdapterPopular.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Helper.Playmusic(getActivity(),pos,
                            listsongs);

                }

                @Override
                public void onMoreClick(SongModel songModel) {
                    Dialog.Showplaylistbottomsheet(
                            songModel,
                            getActivity());

                }
            });
            binding.rv.setAdapter(songAdapterPopular);
        }
        // Starts fully transparent, so the shadow only shows once the page scrolls.
        binding.scrollshadow.setImageAlpha(0);
        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset maps one to one onto alpha until it saturates. For example,
                // scrollY 100 gives image alpha 100 and title alpha 100/255, about 0.39. Anything
                // past 254 pins both to opaque.
                if(scrollY>254){
                    binding.scrollshadow.setImageAlpha(255);
                    binding.toptitle.setAlpha(1f);
                }else{
                    binding.scrollshadow.setImageAlpha(scrollY);
                    binding.toptitle.setAlpha((float)scrollY/255);
                }

            }

        });
        // Starts the request for url and json, then registers the listener that receives the
        // parsed songs.
        VolleyHelper volleyHelper = new VolleyHelper();
        volleyHelper.getSongPopular(activity,url,json);
        volleyHelper.setMySonglistener(new VolleyHelper.MySonglistener() {
            @Override
            public void onsuccess(List<SongModel> responseList) {
                // An empty response is ignored, leaving the list, cover art and count as they
                // were.
                if(responseList.size()>0){
                    // Refilled in place rather than reassigned, so the listsongs object handed to
                    // the adapter and read by the play handlers is the one that now holds the
                    // songs.
                    listsongs.clear();
                    listsongs.addAll(responseList);
                    // The first song supplies the header art. Its image URL feeds the cover and
                    // two displayImageBlur calls, with 160 for coverblur and 260 for blurbutton.
                    SongModel songModel = listsongs.get(0);
                    Helper.displayImage(activity,binding.cover,songModel.getImageurl());
                    Helper.displayImageBlur(activity,binding.coverblur,songModel.getImageurl(),160);
                    Helper.displayImageBlur(activity,binding.blurbutton,songModel.getImageurl(),260);
                    binding.totalsongs.setText(Helper.ParseTotalsongs(listsongs.size()));

                    // Notifies the adapter that the title test in onViewCreated created; the other
                    // adapter field is still null.
                    if(title.equals("All Songs")){
                        songlistAdapter.notifyDataSetChanged();
                    }else{
                        songAdapterPopular.notifyDataSetChanged();
                    }
                    Log.e("listsongs", String.valueOf(listsongs.size()));
                }
            }
        });

    }
}
