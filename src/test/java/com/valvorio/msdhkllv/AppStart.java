package com.valvorio.msdhkllv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvorio.msdhkllv.modul.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in its host, Robolectric, against the catalogue stand-in
 * server, from SplashActivity until MainActivity shows, and prints what the home screen shows.
 * Not a test: surefire leaves it out unless it is asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch();
        System.out.println("catalogue server: " + Config.BASE);
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("slides:");
        ViewGroup slider = main.findViewById(R.id.imageSlider);
        print(slider, R.id.sub);
        System.out.println("(" + ((ViewPager) slider.getChildAt(0)).getAdapter().getCount() + " slides, cycling)");
        System.out.println("albums:");
        print(main.findViewById(R.id.rvalbum), R.id.title);
        RecyclerView albums = main.findViewById(R.id.rvalbum);
        System.out.println("(" + albums.getAdapter().getItemCount() + " albums in the row)");
    }

    /** Prints the text of every view with this id under the group. */
    private static void print(View view, int id) {
        if (view.getId() == id && view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }
}
