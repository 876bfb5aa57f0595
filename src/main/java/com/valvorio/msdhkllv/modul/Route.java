package com.valvorio.msdhkllv.modul;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvorio.msdhkllv.R;

/** Moves between the screens in MainActivity's main frame. */
public class Route {

    public static void gotofragment(FragmentManager fragmentManager, Fragment fragment) {
        gotofragmentwithTag(fragmentManager, fragment, null);
    }

    /** Puts the screen in the main frame, on the back stack, under tag. */
    public static void gotofragmentwithTag(FragmentManager fragmentManager, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.mainframe, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void backPress(Activity activity) {
        activity.onBackPressed();
    }
}
