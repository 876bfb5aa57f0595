/*
 * Drives the app under Robolectric through the playlist screens, then checks the stored-list
 * helper directly. The first test creates a playlist from the empty list and opens its empty
 * detail screen. It then adds chart songs from a song's bottom sheet, both to that playlist and to
 * a new one, and plays, renames and deletes a playlist. The second test checks that lists fetched
 * from RealmHelper before any writes later reflect those writes, and counts change-listener calls.
 * AppHost's launch, click, idle and waitFor helpers drive every step, and playback is read from
 * MusicService's static fields.
 */
package com.valvorio.msdhkllv;

import static com.valvorio.msdhkllv.AppHost.click;
import static com.valvorio.msdhkllv.AppHost.idle;
import static com.valvorio.msdhkllv.AppHost.screen;
import static com.valvorio.msdhkllv.AppHost.texts;
import static com.valvorio.msdhkllv.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.RealmHelper;
import com.valvorio.msdhkllv.modul.Static;
import com.valvorio.msdhkllv.view.PlaylistDetailsFragment;
import com.valvorio.msdhkllv.view.PlaylistsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every test runs on a 360dp by 1200dp screen; the assertions on getChildCount count only the rows
 * the RecyclerView has attached, so they depend on how many rows fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PlaylistsTest {

    /**
     * Switches the bottom navigation to the playlist tab, then calls idle for 50 ms before callers
     * inspect the screen.
     */
    private static void library(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.playlist);
        idle(Duration.ofMillis(50));
    }

    /**
     * Fills and submits whichever dialog was shown last, so call it right after the click that
     * opens the name dialog.
     */
    private static void submitName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputplaylist)).setText(name);
        click(dialog.findViewById(R.id.submit));
    }

    @Test
    public void playlistsAreCreatedFilledRenamedDeletedAndPlayed() throws Exception {
        MainActivity main = AppHost.launch();
        library(main);
        assertTrue(screen(main) instanceof PlaylistsFragment);
        assertEquals(View.VISIBLE, view(main, R.id.noplaylist).getVisibility());
        click(view(main, R.id.addtop));
        submitName("Favourites");
        RecyclerView rows = (RecyclerView) view(main, R.id.rv);
        // Polls until exactly one row is attached instead of asserting on the list at once.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Favourites", texts(rows, R.id.title).get(0));
        // A count of zero is worded in the singular; RulesTest pins the same rule on
        // Helper.ParseTotalsongs.
        assertEquals("0 Song", texts(rows, R.id.totalsongs).get(0));
        assertEquals(View.GONE, view(main, R.id.noplaylist).getVisibility());

        // the empty playlist shows its empty state and plays nothing
        click(rows.getChildAt(0));
        assertTrue(screen(main) instanceof PlaylistDetailsFragment);
        assertEquals(View.VISIBLE, view(main, R.id.noplaylist).getVisibility());
        click(view(main, R.id.playbutton));
        assertEquals("No Song Found", ShadowToast.getTextOfLatestToast());
        // The play attempt on an empty playlist leaves the player status unchanged.
        assertEquals("STOPPED", MusicService.PLAYERSTATUS);

        // "more" on a song: into the playlist from the bottom sheet, or into a new one
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.home_menu);
        idle(Duration.ofMillis(50));
        click(main.findViewById(R.id.topchartbutton));
        RecyclerView chart = (RecyclerView) view(main, R.id.rv);
        // The option button on the first chart row opens a bottom sheet listing the existing
        // playlists.
        click(chart.getChildAt(0).findViewById(R.id.option));
        RecyclerView sheetRows = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // Idles before clicking so the sheet's RecyclerView has laid out its rows; row 0 is
        // Favourites, the only playlist so far.
        idle(Duration.ofMillis(50));
        click(sheetRows.getChildAt(0));
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        click(chart.getChildAt(1).findViewById(R.id.option));
        // The sheet's create button opens the same name dialog, so the second chart song lands in
        // the new playlist "Summer".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.create));
        submitName("Summer");

        library(main);
        RecyclerView mine = (RecyclerView) view(main, R.id.rv);
        AppHost.waitFor(() -> mine.getChildCount() == 2);
        assertEquals(Arrays.asList("1 Song", "1 Song"), texts(mine, R.id.totalsongs));
        click(mine.getChildAt(0));
        // Row 0 is Favourites, which holds the first chart song, City Pulse.
        assertEquals(Collections.singletonList("City Pulse"), texts((RecyclerView) view(main, R.id.rv), R.id.title));
        click(view(main, R.id.playbutton));
        // runServices is called before MusicService.currentSongModel is read.
        AppHost.runServices();
        assertEquals("City Pulse", MusicService.currentSongModel.getTitle());

        click(view(main, R.id.opsi));
        // Rename reuses the name dialog, and the detail title shows the new name without leaving
        // the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rename));
        submitName("Evening");
        assertEquals("Evening", ((TextView) view(main, R.id.title)).getText().toString());

        idle(Duration.ofSeconds(1)); // a second tap right after the first is ignored
        click(view(main, R.id.opsi));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text names the playlist under its current name, "Evening".
        assertTrue(((TextView) confirm.findViewById(R.id.textdialog)).getText().toString().contains("Evening"));
        click(confirm.findViewById(R.id.delete));
        assertTrue(screen(main) instanceof PlaylistsFragment);
        RecyclerView left = (RecyclerView) view(main, R.id.rv);
        AppHost.waitFor(() -> left.getChildCount() == 1);
        // Only Summer remains, because the deleted playlist was the renamed Favourites.
        assertEquals(Collections.singletonList("Summer"), texts(left, R.id.title));
    }

    @Test
    public void storedListsFollowTheWritesAndListenersHearThem() throws Exception {
        // The launched activity is not used; launching only sets up the app before RealmHelper is
        // built.
        AppHost.launch();
        RealmHelper realm = new RealmHelper(RuntimeEnvironment.getApplication());
        // A one-element array, so the listener lambda can increment the count.
        int[] changes = {0};
        realm.check();
        realm.setMyChangelistener(r -> changes[0]++);
        // Both lists are fetched before any write; the later assertions expect them to reflect
        // each write.
        List<SongModel> recent = realm.getAllSongsrecent();
        List<PlaylistModel> playlists = realm.getallPlaylist();
        SongModel first = Static.listallsong.get(0);
        SongModel second = Static.listallsong.get(1);

        realm.addrecent(first);
        realm.addrecent(second);
        // Re-adding the first song adds no entry and does not reorder: three calls with first,
        // second, first leave [first, second].
        realm.addrecent(first);
        assertEquals(2, recent.size());
        assertEquals(first.getId(), recent.get(0).getId());
        assertEquals(second.getId(), recent.get(1).getId());

        PlaylistModel one = realm.createplaylist("One");
        PlaylistModel two = realm.createplaylist("Two");
        // Playlist ids are consecutive, so Two's id is One's plus one.
        assertEquals(one.getId() + 1, two.getId());
        assertTrue(realm.addsongtoplaylist(one, first));
        // A song already in the playlist is refused with false.
        assertFalse(realm.addsongtoplaylist(one, first));
        assertTrue(realm.addsongtoplaylist(two, second));
        List<SongModel> inOne = realm.getSongsbyPlaylistid(String.valueOf(one.getId()));
        assertEquals(1, inOne.size());
        assertEquals(1, playlists.get(0).getTotalsong());

        realm.deleteplaylist(one);
        assertEquals(1, playlists.size());
        assertEquals("Two", playlists.get(0).getName());
        // inOne, fetched before the delete, empties once its playlist is gone.
        assertEquals(0, inOne.size());
        assertEquals(1, realm.getSongsbyPlaylistid(String.valueOf(two.getId())).size());
        // recently played stays apart from the playlists
        assertEquals(2, recent.size());
        // Eight notifications are expected over the nine write calls made after the listener was
        // registered, so notifications are not one per call.
        assertEquals(8, changes[0]);
    }
}
