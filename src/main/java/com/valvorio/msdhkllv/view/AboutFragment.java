/*
 * Shows the About screen as a vertical list built from three parallel resource arrays: titles,
 * subtitles and icons. It adds a back button, and a tap on an item opens a dialog chosen by that
 * item's title.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.AboutAdapter;
import com.valvorio.msdhkllv.databinding.FragmentAboutBinding;
import com.valvorio.msdhkllv.model.AboutModel;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.OnSingleClickListener;
import com.valvorio.msdhkllv.modul.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FragmentAboutBinding binding;
    List<AboutModel> list = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    /**
     * Host activity captured in onCreate; it is the context for the adapter, layout manager,
     * dialogs and back navigation.
     */
    Activity activity;

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {

        AboutFragment fragment = new AboutFragment();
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

        binding = FragmentAboutBinding.inflate(inflater, container, false);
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

        binding.rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        binding.rv.setHasFixedSize(true);
        // The three arrays are read by the same index. The loop runs over the titles count, so
        // subs must have at least as many entries or subs.get throws.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.abouttitle));
        List<String> subs = Arrays.asList(getResources().getStringArray(R.array.aboutsub));
        TypedArray imgs = getResources().obtainTypedArray(R.array.abouticon);
       
        // list is a field that outlives the view. onViewCreated runs again when the fragment
        // returns from the back stack, and without clearing, every entry would be added a second
        // time.
        list.clear();

        for (int i = 0; i < titles.size(); i++) {
            Log.e("images", String.valueOf(i));
            list.add(new AboutModel(titles.get(i), subs.get(i), imgs.getDrawable(i)));
        }
        // The TypedArray is recycled only after every drawable has been read, because it can't be
        // used once recycled.
        imgs.recycle();
       

        AboutAdapter adapter = new AboutAdapter(list, activity);
        adapter.setOnItemClickListener(new AboutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AboutModel aboutModel) {
                // The match is exact and case-sensitive against the resource titles. A title that
                // equals none of the four strings makes the tap do nothing.
                if (aboutModel.getTitle().equals("Disclaimer")) {
                    Dialog.DialogDisclaimer(activity);
                } else if (aboutModel.getTitle().equals("Privacy Policy")) {
                    Dialog.Dialogprivacy(activity);
                } else if (aboutModel.getTitle().equals("Share App")) {
                    Dialog.sharedialog(activity);
                } else if (aboutModel.getTitle().equals("Rate App")) {
                    Dialog.ratedialog(activity);
                }
            }
        });

       
        binding.rv.setAdapter(adapter);


    }


}
