/*
 * Search screen that sends a remote song query through VolleyHelper and shows the results, plus a
 * horizontal row of recently played songs read from Realm. Submitting non-empty text cancels any
 * pending search and posts a new one 1000 ms later. When the helper reports success, listsearch is
 * refilled in place, either the result or the noresult view is shown, and view bm is re-anchored
 * under whichever one is visible. The results adapter and its play callback share listsearch,
 * which is why it is cleared and refilled rather than replaced. initRecent and setScrollEffect run
 * from onViewCreated once the binding exists.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.SongRecentAdapter;
import com.valvorio.msdhkllv.adapter.SonglistAdapter;
import com.valvorio.msdhkllv.databinding.FragmentSearchBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.Config;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.RealmHelper;
import com.valvorio.msdhkllv.modul.Route;
import com.valvorio.msdhkllv.modul.VolleyHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One helper is reused by every search, and its song listener is set again on each run.
     */
    VolleyHelper volleyHelper = new VolleyHelper();
    FragmentSearchBinding binding;
    int alpha = 254;
    Activity context;
    SonglistAdapter adapter;
    /**
     * Backing list of the results adapter; it is cleared and refilled in place so the adapter and
     * onItemClick keep seeing the same object.
     */
    List<SongModel> listsearch = new ArrayList<>();
    /** One handler for every submit, so a new submit cancels a search still waiting to be sent. */
    Handler handler = new Handler();

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.topchartbutton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the top charts screen through the parent fragment manager.
                Route.gotofragment(getParentFragmentManager(), TopChartsFragment.newInstance());
            }
        });
        // initRecent and setScrollEffect both use binding, so they can only run after onCreateView
        // has inflated it.
        initRecent();
        setScrollEffect();
        binding.rvresult.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        binding.rvresult.setHasFixedSize(true);

        adapter = new SonglistAdapter(listsearch, context);

        adapter.setOnItemClickListener(new SonglistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes into listsearch, which holds the latest search result.
                Helper.Playmusic(context, pos, listsearch);
            }

            @Override
            public void onMoreClick(SongModel model) {
                // Focus leaves the search box before the bottom sheet opens.
                binding.searchView.clearFocus();
                Dialog.Showplaylistbottomsheet(model, getActivity());
            }
        });

        binding.rvresult.setAdapter(adapter);


        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Empty submits are ignored. s is captured by the delayed runnable and used both
                // in the query URL and as the keyword label.
                if (!s.equals("")) {
                    // For example, submits at 0 ms and 400 ms send only the second query, at 1400
                    // ms.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The submitted text is appended to Config.SEARCH as it stands to form
                            // the request.
                            volleyHelper.getSearch(context, Config.SEARCH + s);
                            volleyHelper.setMySonglistener(new VolleyHelper.MySonglistener() {
                                @Override
                                public void onsuccess(List<SongModel> listsong) {
                                    // clear then addAll keeps the same list object the adapter
                                    // holds.
                                    listsearch.clear();
                                    listsearch.addAll(listsong);

                                    // With no songs, noresult is shown and the top of bm is tied
                                    // to its bottom. Otherwise result is shown and bm follows it,
                                    // so in both cases bm sits under the visible block.
                                    if (listsearch.size() < 1) {
                                        Log.e("listsong", "onsuccess: " + s);
                                        binding.noresult.setVisibility(View.VISIBLE);
                                        binding.result.setVisibility(View.GONE);
                                        changeConstraints(binding.parent, R.id.bm, ConstraintLayout.LayoutParams.TOP, R.id.noresult, ConstraintLayout.LayoutParams.BOTTOM);
                                    } else {
                                        changeConstraints(binding.parent, R.id.bm, ConstraintLayout.LayoutParams.TOP, R.id.result, ConstraintLayout.LayoutParams.BOTTOM);
                                        binding.noresult.setVisibility(View.GONE);
                                        binding.result.setVisibility(View.VISIBLE);
                                        binding.subresultkw.setText(s);
                                    }
                                    // Notified only after the list has been refilled, so the rows
                                    // match the new results.
                                    adapter.notifyDataSetChanged();
                                    binding.searchView.clearFocus();
                                }
                            });
                        }
                    }, 1000);
                }
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submit does.
                return false;
            }

        });
    }

    /**
     * Copies the layout's current constraints, connects target_side of view target_bottom to
     * anchor_side of anchor with a margin of 0, and applies the set back, which replaces the
     * earlier link on that side. For example, the success handler ties the TOP of bm to the BOTTOM
     * of result.
     */
    void changeConstraints(ConstraintLayout layout, int target_bottom, int target_side,
                           int anchor, int anchor_side) {
        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(layout);
        constraints.connect(target_bottom, target_side, anchor, anchor_side, 0);
        constraints.applyTo(layout);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the search box's focus as the view is torn down.
        binding.searchView.clearFocus();
    }

    /**
     * Builds the horizontal recent-songs row from RealmHelper.getAllSongsrecent and redraws it on
     * Realm change events. A tap plays the recent list from that position, and the more button
     * opens the playlist sheet for that song.
     */
    void initRecent() {
        binding.rvrecent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.rvrecent.setHasFixedSize(true);
        RealmHelper realmHelper = new RealmHelper(context);

        List<SongModel> list = realmHelper.getAllSongsrecent();
        Log.e("listrecent", String.valueOf(list.size()));
        SongRecentAdapter songRecentAdapter = new SongRecentAdapter(list, context);
        songRecentAdapter.setOnItemClickListener(new SongRecentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Helper.Playmusic(getActivity(), pos, list);
            }

            @Override
            public void onMoreClick(SongModel song) {
                Dialog.Showplaylistbottomsheet(song, getActivity());
            }
        });
        // If registering for changes throws, the exception is dropped and the row is not redrawn
        // on later changes.
        try {
            realmHelper.check();
            realmHelper.setMyChangelistener(new RealmHelper.MyChangelistener() {
                @Override
                public void ondatachange(Realm realm) {
                    songRecentAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
        binding.rvrecent.setAdapter(songRecentAdapter);
    }

    /**
     * Fades the title, the shadow and the topsearch image in as mainview scrolls, using the offset
     * as the alpha up to 254. At 60 px both images get 60 and the title 60/255, about 0.24; from
     * 255 px everything is fully opaque. Tapping topsearch scrolls back to the top.
     */
    void setScrollEffect() {
        // Both images start invisible to match a scroll offset of 0.
        binding.scrollshadow.setImageAlpha(0);
        binding.topsearch.setImageAlpha(0);
        binding.topsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.mainview.fullScroll(View.FOCUS_UP);
            }
        });
        binding.mainview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 254) {
                    binding.scrollshadow.setImageAlpha(255);
                    binding.toptitle.setAlpha(1f);
                    binding.topsearch.setImageAlpha(255);
                } else {
                    binding.scrollshadow.setImageAlpha(scrollY);
                    binding.topsearch.setImageAlpha(scrollY);
                    binding.toptitle.setAlpha(scrollY / 255f);
                }
            }
        });
    }
}
