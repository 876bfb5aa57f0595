/*
 * Checks the app's start and its home, navigation and about screens. Launching through
 * SplashActivity fills the Static catalogue lists and opens HomeFragment, and leaving the splash
 * early cancels its poll timer. The home slider, album row and buttons, the bottom navigation and
 * the about rows each lead to the expected screen, dialog or intent. Each test but the splash one
 * starts with AppHost.launch. The splash test only starts the server, so it can destroy a splash
 * before MainActivity ever opens.
 */
package com.valvorio.msdhkllv;

import static com.valvorio.msdhkllv.AppHost.click;
import static com.valvorio.msdhkllv.AppHost.screen;
import static com.valvorio.msdhkllv.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvorio.msdhkllv.modul.Static;
import com.valvorio.msdhkllv.view.AboutFragment;
import com.valvorio.msdhkllv.view.HomeFragment;
import com.valvorio.msdhkllv.view.PlaylistsFragment;
import com.valvorio.msdhkllv.view.SearchFragment;
import com.valvorio.msdhkllv.view.TopAlbumFragment;
import com.valvorio.msdhkllv.view.TopChartsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeTest {

    @Test
    public void launchLoadsTheCatalogueAndOpensHome() throws Exception {
        MainActivity main = AppHost.launch();
        // By the time launch returns, the lists hold the server's catalogue: 12 songs, 6 top-chart
        // songs, 3 albums and 3 playlists.
        assertEquals(12, Static.listallsong.size());
        assertEquals(6, Static.listtopchart.size());
        assertEquals(3, Static.listalbum.size());
        assertEquals(3, Static.listallsplaylist.size());
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void leavingTheSplashEndsItsPolling() throws Exception {
        AppHost.server();
        Static.listallsong.clear(); // the songs have not loaded when the user leaves
        // The splash is built directly rather than through AppHost.launch, so it is left before it
        // starts MainActivity. Pause, stop and destroy run in the order the system uses when the
        // user leaves.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> splash.get().pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void homeShowsSlidesAlbumsAndItsButtons() throws Exception {
        MainActivity main = AppHost.launch();
        // The slider keeps its ViewPager as its first child. The adapter holds five slides, and
        // four seconds of main-looper time advance the slider one page, from 0 to 1.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(5, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());
        AppHost.idle(Duration.ofSeconds(4));
        assertEquals(1, slides.getCurrentItem());

        // The album row shows the three albums by title, in the server's order.
        assertEquals(Arrays.asList("Tides and Lights", "Neon Nights", "Seasons"), texts(main.findViewById(R.id.rvalbum), R.id.title));
        // Nothing has played yet in this test, so the recently played row has no items.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvrecent)).getAdapter().getItemCount());

        // Each home button opens its screen in the main frame, and that screen's back button
        // returns to HomeFragment.
        click(main.findViewById(R.id.seeallalbum));
        assertTrue(screen(main) instanceof TopAlbumFragment);
        click(screen(main).getView().findViewById(R.id.back));
        assertTrue(screen(main) instanceof HomeFragment);
        click(main.findViewById(R.id.topchartbutton));
        assertTrue(screen(main) instanceof TopChartsFragment);
        click(screen(main).getView().findViewById(R.id.back));
        click(main.findViewById(R.id.info));
        assertTrue(screen(main) instanceof AboutFragment);
    }

    @Test
    public void bottomNavigationSwapsTheMainScreen() throws Exception {
        MainActivity main = AppHost.launch();
        BottomNavigationView nav = main.findViewById(R.id.nav);
        // The albums screen is opened first, so the tab switches start from a screen other than
        // home.
        click(main.findViewById(R.id.seeallalbum));
        nav.setSelectedItemId(R.id.search_menu);
        // setSelectedItemId runs the navigation listener. The idle lets the fragment change take
        // effect before screen() is read.
        AppHost.idle(Duration.ofMillis(50));
        assertTrue(screen(main) instanceof SearchFragment);
        nav.setSelectedItemId(R.id.playlist);
        AppHost.idle(Duration.ofMillis(50));
        assertTrue(screen(main) instanceof PlaylistsFragment);
        nav.setSelectedItemId(R.id.home_menu);
        AppHost.idle(Duration.ofMillis(50));
        assertTrue(screen(main) instanceof HomeFragment);
        // switching tabs leaves nothing behind to go back to
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aboutListsItsRowsAndOpensDialogsAndIntents() throws Exception {
        MainActivity main = AppHost.launch();
        click(main.findViewById(R.id.info));
        RecyclerView rows = screen(main).getView().findViewById(R.id.rv);
        // The extra idle lets the about rows lay out before their texts are read.
        AppHost.idle(Duration.ofMillis(50));
        assertEquals(Arrays.asList("Version", "Disclaimer", "Privacy Policy", "Share App", "Rate App"), texts(rows, R.id.title));
        // Every row but the last shows its divider line, and the fifth row hides it.
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(4).findViewById(R.id.line).getVisibility());

        // The second row opens a dialog showing the disclaimer string. Its x button closes it
        // before the privacy row opens a dialog with the same text view.
        click(rows.getChildAt(1));
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(main.getString(R.string.disclaimer), ((TextView) disclaimer.findViewById(R.id.textdialog)).getText().toString());
        click(disclaimer.findViewById(R.id.x));
        click(rows.getChildAt(2));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textdialog));

        // Share App starts a chooser that wraps a share intent whose text holds the package name.
        click(rows.getChildAt(3));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        // Rate App shows a dialog. Its submit button opens the market details page for this
        // package.
        click(rows.getChildAt(4));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
