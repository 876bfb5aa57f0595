/*
 * Drives the catalogue screens end to end. Each test launches the app through AppHost against the
 * catalogue server, clicks through MainActivity's main frame, and checks the rows each screen
 * shows against the server's data. Playback is checked in three steps: AppHost.runServices hands
 * the started intents to MusicService, and the test then reads MusicService's static current song.
 * Every test begins with AppHost.launch, which resets MusicService's status, song, shuffle and
 * repeat fields and the broadcast manager, so each test starts from a stopped player.
 */
package com.valvorio.msdhkllv;

import static com.valvorio.msdhkllv.AppHost.click;
import static com.valvorio.msdhkllv.AppHost.screen;
import static com.valvorio.msdhkllv.AppHost.texts;
import static com.valvorio.msdhkllv.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.view.AlbumDetailsFragment;
import com.valvorio.msdhkllv.view.AllSPlaylistFragment;
import com.valvorio.msdhkllv.view.ListSongsFragment;
import com.valvorio.msdhkllv.view.SPlaylistDetailsFragment;
import com.valvorio.msdhkllv.view.TopChartsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets each RecyclerView lay out more of its rows as children. getChildCount,
 * getChildAt and AppHost.texts see only laid-out rows, so the twelve-row checks depend on this
 * height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CatalogueTest {

    /**
     * Reads the text of a TextView in the screen now in the main frame. Call it only after the
     * click that shows that screen has been idled.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    @Test
    public void topChartsShowsChartPlaylistsAndListButtons() throws Exception {
        MainActivity main = AppHost.launch();
        // No waitFor is used here, so the six chart titles must already show once the click's 50
        // ms idle has run.
        click(main.findViewById(R.id.topchartbutton));
        assertEquals(Arrays.asList("City Pulse", "Electric Summer", "Morning Tide", "Glass Horizon", "Paper Lanterns", "Run the River"),
                texts((RecyclerView) view(main, R.id.rv), R.id.title));
        RecyclerView playlists = (RecyclerView) view(main, R.id.playlist);
        assertEquals(3, playlists.getAdapter().getItemCount());
        // The first of the three chart playlists opens its details screen. Back returns to the top
        // charts, so the next buttons are found there.
        click(playlists.getChildAt(0));
        assertTrue(screen(main) instanceof SPlaylistDetailsFragment);
        assertEquals("Chill Evening", text(main, R.id.toptitle));
        click(view(main, R.id.back));
        click(view(main, R.id.madeforu));
        assertTrue(screen(main) instanceof AllSPlaylistFragment);
        click(view(main, R.id.back));
        click(view(main, R.id.weekly));
        assertTrue(screen(main) instanceof ListSongsFragment);
        assertEquals("Best Weekly", text(main, R.id.toptitle));
    }

    @Test
    public void songListsAreFetchedNumberedOrPlainAndPlay() throws Exception {
        MainActivity main = AppHost.launch();
        click(main.findViewById(R.id.topchartbutton));
        click(view(main, R.id.mostlistening));
        RecyclerView rows = (RecyclerView) view(main, R.id.rv);
        // waitFor treats false as not yet. It keeps running the main looper until all twelve
        // fetched rows are laid out, or fails after 20 s.
        AppHost.waitFor(() -> rows.getChildCount() == 12);
        assertEquals("12 Songs", text(main, R.id.totalsongs));
        assertEquals("City Pulse", texts(rows, R.id.title).get(0));
        // This list numbers its rows from 1 in the view with id no.
        assertEquals(Arrays.asList("1", "2"), texts(rows, R.id.no).subList(0, 2));
        assertTrue(((android.widget.ImageView) view(main, R.id.cover)).getDrawable() != null);

        // The play button only queues a service intent. runServices delivers it to MusicService,
        // after which the current song is the list's first.
        click(view(main, R.id.playbutton));
        AppHost.runServices();
        assertEquals("City Pulse", MusicService.currentSongModel.getTitle());
        // Tapping the third row plays that row's song, replacing the one started by the play
        // button.
        click(rows.getChildAt(2));
        AppHost.runServices();
        assertEquals("Morning Tide", MusicService.currentSongModel.getTitle());
        // Each row's option button opens a dialog, checked through the latest dialog Robolectric
        // recorded.
        click(rows.getChildAt(0).findViewById(R.id.option));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        click(view(main, R.id.back));
        // The allsong list reuses the screen id rv but starts with a different song. Its rows have
        // no number view, so findViewById gives null.
        click(view(main, R.id.allsong));
        RecyclerView all = (RecyclerView) view(main, R.id.rv);
        AppHost.waitFor(() -> all.getChildCount() == 12);
        assertEquals("Morning Tide", texts(all, R.id.title).get(0));
        assertNull(all.getChildAt(0).findViewById(R.id.no));
    }

    @Test
    public void albumsShowCountRowsAndDetailsAndPlay() throws Exception {
        MainActivity main = AppHost.launch();
        click(main.findViewById(R.id.seeallalbum));
        // The album count header reads the three albums the server holds.
        assertEquals("3 Albums", text(main, R.id.totalalbums));
        RecyclerView rows = (RecyclerView) view(main, R.id.rv);
        assertEquals(Arrays.asList("2021", "2022", "2023"), texts(rows, R.id.years));
        assertEquals("4 Songs", texts(rows, R.id.totalsongs).get(2));

        // The play button on the third album's row starts one of its four songs. The test accepts
        // any of them, so which one comes first is not fixed here.
        click(rows.getChildAt(2).findViewById(R.id.play));
        AppHost.runServices();
        assertTrue(Arrays.asList("Slow Bloom", "Winter Letters", "Electric Summer", "Run the River")
                .contains(MusicService.currentSongModel.getTitle()));

        // Tapping a row opens that album's details, with its year and its three songs in order.
        // The details' play button starts the first of them.
        click(rows.getChildAt(0));
        assertTrue(screen(main) instanceof AlbumDetailsFragment);
        assertEquals("2021", text(main, R.id.years));
        assertEquals(Arrays.asList("Morning Tide", "Northern Lights", "Golden Hour"), texts((RecyclerView) view(main, R.id.rv), R.id.title));
        click(view(main, R.id.playbutton));
        AppHost.runServices();
        assertEquals("Morning Tide", MusicService.currentSongModel.getTitle());
    }

    @Test
    public void serverPlaylistsShowCountRowsAndDetailsAndPlay() throws Exception {
        MainActivity main = AppHost.launch();
        click(main.findViewById(R.id.topchartbutton));
        // The madeforu button lists the server's three playlists. The third row opens Road Trip,
        // whose five songs are all laid out, and its play button starts Morning Tide.
        click(view(main, R.id.madeforu));
        assertEquals("3 Playlists", text(main, R.id.totalplaylists));
        RecyclerView rows = (RecyclerView) view(main, R.id.rv);
        assertEquals(Arrays.asList("Chill Evening", "Workout Boost", "Road Trip"), texts(rows, R.id.title));
        click(rows.getChildAt(2));
        assertEquals("Road Trip", text(main, R.id.toptitle));
        assertEquals(5, ((RecyclerView) view(main, R.id.rv)).getChildCount());
        click(view(main, R.id.playbutton));
        AppHost.runServices();
        assertEquals("Morning Tide", MusicService.currentSongModel.getTitle());
    }

    @Test
    public void searchShowsMatchesOrNoResultAndSendsNothingForEmpty() throws Exception {
        MainActivity main = AppHost.launch();
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.search_menu);
        AppHost.idle(Duration.ofMillis(50));
        SearchView search = (SearchView) view(main, R.id.searchView);
        RecyclerView rows = (RecyclerView) view(main, R.id.rvresult);

        // An empty query is submitted and given two seconds. Both result and noresult stay gone,
        // so an empty query leaves neither state showing.
        search.setQuery("", true);
        AppHost.idle(Duration.ofSeconds(2));
        assertEquals(View.GONE, view(main, R.id.result).getVisibility());
        assertEquals(View.GONE, view(main, R.id.noresult).getVisibility());

        // The query lena returns three songs in this order, and the keyword is echoed in
        // subresultkw.
        search.setQuery("lena", true);
        AppHost.waitFor(() -> rows.getChildCount() == 3);
        List<String> titles = texts(rows, R.id.title);
        assertEquals(Arrays.asList("Morning Tide", "Northern Lights", "Golden Hour"), titles);
        assertEquals("lena", text(main, R.id.subresultkw));
        assertEquals(View.VISIBLE, view(main, R.id.result).getVisibility());

        // A query with no match shows noresult, hides result and empties the adapter, so the
        // previous three rows do not remain.
        search.setQuery("xyzzy", true);
        AppHost.waitFor(() -> view(main, R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(main, R.id.result).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
