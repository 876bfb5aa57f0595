package com.valvorio.msdhkllv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvorio.msdhkllv.modul.Config;

import org.junit.Test;

import java.time.Duration;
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
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        for (int i = 0; i < slides.getAdapter().getCount(); i++) {
            // the page in view, then the slider's own cycle moves on
            for (int c = 0; c < slides.getChildCount(); c++) {
                View page = slides.getChildAt(c);
                if (page.getLeft() == slides.getCurrentItem() * slides.getWidth()) {
                    System.out.println("  " + ((TextView) page.findViewById(R.id.title)).getText()
                            + " " + ((TextView) page.findViewById(R.id.sub)).getText());
                }
            }
            AppHost.idle(Duration.ofSeconds(4));
        }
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
