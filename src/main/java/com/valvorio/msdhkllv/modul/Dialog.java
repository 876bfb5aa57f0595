/*
 * Static helpers that build and show the app's dialogs from an Activity or Context. Nothing is
 * returned; results go to RealmHelper, to MusicService through a local broadcast, or to another
 * app through an intent. The playlist helpers chain into each other: the add-to-playlist sheet can
 * open createplaylist, the playlist menu opens rename or delete, and all naming passes through
 * askname, which calls back only with a trimmed name that is not empty. The only state kept
 * between calls is the last Equalizer.
 */
package com.valvorio.msdhkllv.modul;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.MyPlaylistAdapter;
import com.valvorio.msdhkllv.databinding.DialogConfirmDeleteBinding;
import com.valvorio.msdhkllv.databinding.DialogCreatePlaylistBinding;
import com.valvorio.msdhkllv.databinding.DialogDisclaimerBinding;
import com.valvorio.msdhkllv.databinding.DialogPlaylistBinding;
import com.valvorio.msdhkllv.databinding.DialogPlaylistMenuBinding;
import com.valvorio.msdhkllv.databinding.DialogPrivacyBinding;
import com.valvorio.msdhkllv.databinding.DialogRateBinding;
import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;

/** The app's dialogs and bottom sheets. */
public class Dialog {
    /**
     * The sleep timer's choices; the dialog's item index picks the entry, so index 2 means 30
     * minutes.
     */
    static final int[] SLEEP_MINUTES = {5, 15, 30, 60};
    /** The equalizer last set up, kept so that its preset stays applied. */
    private static Equalizer equalizer;

    /** The user's playlists: a tap adds the song to one; "New playlist" creates one with it. */
    public static void Showplaylistbottomsheet(final SongModel song, final Activity activity) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        DialogPlaylistBinding binding = DialogPlaylistBinding.inflate(activity.getLayoutInflater());
        sheet.setContentView(binding.getRoot());
        final RealmHelper realmHelper = new RealmHelper(activity);
        // The list is read from RealmHelper once, when the sheet opens.
        MyPlaylistAdapter adapter = new MyPlaylistAdapter(activity, realmHelper.getallPlaylist(), false);
        adapter.setOnItemClickListener(new MyPlaylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlaylistModel obj, int position) {
                // addsongtoplaylist reports whether the song went in; false gives the "Already in"
                // toast instead of "Added to".
                boolean added = realmHelper.addsongtoplaylist(obj, song);
                Toast.makeText(activity, (added ? "Added to " : "Already in ") + obj.getName(), Toast.LENGTH_SHORT).show();
                sheet.dismiss();
            }

            // The sheet only picks a playlist, so the row menu does nothing here.
            @Override
            public void onMenuClick(PlaylistModel obj, int position) {
            }
        });
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(adapter);
        binding.create.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The sheet closes before the name dialog opens, and the song goes into the new
                // playlist once a name is given.
                sheet.dismiss();
                createplaylist(activity, true, song);
            }
        });
        sheet.show();
    }

    /** Asks for a name and creates the playlist, with the song in it when withSong. */
    public static void createplaylist(final Activity activity, final boolean withSong, final SongModel song) {
        askname(activity, "New playlist", "", name -> {
            RealmHelper realmHelper = new RealmHelper(activity);
            // createplaylist returns the new playlist, which is what addsongtoplaylist needs. The
            // song is added only when withSong is true, so song is not used otherwise.
            PlaylistModel playlist = realmHelper.createplaylist(name);
            if (withSong) {
                realmHelper.addsongtoplaylist(playlist, song);
            }
        });
    }

    private interface NameListener {
        void onName(String name);
    }

    /** A dialog that asks for a playlist name and hands on a name that is not empty. */
    private static void askname(final Activity activity, String title, String name, final NameListener listener) {
        final DialogCreatePlaylistBinding binding = DialogCreatePlaylistBinding.inflate(activity.getLayoutInflater());
        // A dialog built fresh on each call; the cancel button just closes it and hands nothing
        // on.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.titledialog.setText(title);
        binding.inputplaylist.setText(name);
        binding.cancel.setOnClickListener(v -> dialog.dismiss());
        binding.submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Spaces around the name are dropped, so "  Road  " becomes "Road" and a name of
                // only spaces counts as empty.
                String typed = binding.inputplaylist.getText().toString().trim();
                if (typed.isEmpty()) {
                    Toast.makeText(activity, "Enter a playlist name", Toast.LENGTH_SHORT).show();
                    // The dialog stays open so the user can type a name.
                    return;
                }
                // The listener runs before the dialog closes, with the trimmed text.
                listener.onName(typed);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Rename or delete (after confirmation) one of the user's playlists. */
    public static void ShowPlaylistMenu(final PlaylistModel playlist, final Activity activity) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        DialogPlaylistMenuBinding binding = DialogPlaylistMenuBinding.inflate(activity.getLayoutInflater());
        sheet.setContentView(binding.getRoot());
        binding.playlistname.setText(playlist.getName());
        binding.rename.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each action closes the sheet first and then opens its own dialog.
                sheet.dismiss();
                renameplaylist(playlist, activity);
            }
        });
        binding.delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sheet.dismiss();
                deleteplaylist(playlist, activity);
            }
        });
        sheet.show();
    }

    private static void renameplaylist(final PlaylistModel playlist, final Activity activity) {
        // The dialog starts with the current name, and the listener does the renaming in
        // RealmHelper.
        askname(activity, "Rename playlist", playlist.getName(), name -> new RealmHelper(activity).renameplaylist(playlist, name));
    }

    /** After the user confirms, deletes the playlist and leaves its details screen if it shows. */
    private static void deleteplaylist(final PlaylistModel playlist, final Activity activity) {
        DialogConfirmDeleteBinding binding = DialogConfirmDeleteBinding.inflate(activity.getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.textdialog.setText("Delete the playlist \"" + playlist.getName() + "\"?");
        binding.cancel.setOnClickListener(v -> dialog.dismiss());
        binding.delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The delete happens before the check below, so the playlist is gone even if no
                // details screen is open.
                new RealmHelper(activity).deleteplaylist(playlist);
                dialog.dismiss();
                // The cast means the activity passed in must be a FragmentActivity, or this throws
                // ClassCastException.
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                Fragment details = fragmentManager.findFragmentByTag("pdetail");
                // Only a details screen that is found by the "pdetail" tag and is showing gets
                // left, by popping the back stack once.
                if (details != null && details.isVisible()) {
                    fragmentManager.popBackStack();
                }
            }
        });
        dialog.show();
    }

    public static void DialogDisclaimer(Activity activity) {
        DialogDisclaimerBinding binding = DialogDisclaimerBinding.inflate(activity.getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.x.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void Dialogprivacy(Activity activity) {
        DialogPrivacyBinding binding = DialogPrivacyBinding.inflate(activity.getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.x.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void sharedialog(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The text is the app name plus a store link built from the package name, sent to
        // whichever app the user picks in the chooser.
        send.putExtra(Intent.EXTRA_TEXT, "Listen to music with " + activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, "Share App"));
    }

    /** Asks for stars, then opens the app's page in the store to rate it there. */
    public static void ratedialog(final Activity activity) {
        DialogRateBinding binding = DialogRateBinding.inflate(activity.getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.cancel.setOnClickListener(v -> dialog.dismiss());
        binding.submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                String id = activity.getPackageName();
                try {
                    // The market scheme opens a store app. When none can handle it, startActivity
                    // throws ActivityNotFoundException and the store's web page opens instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
            }
        });
        dialog.show();
    }

    /** Playback stops after the chosen number of minutes. */
    public static void settimerdialog(final Context context, FragmentManager fragmentManager) {
        // Labels come from SLEEP_MINUTES, so item 1 reads "15 minutes".
        String[] items = new String[SLEEP_MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = SLEEP_MINUTES[i] + " minutes";
        }
        new AlertDialog.Builder(context).setTitle("Sleep timer").setItems(items, (dialog, which) -> {
            // The dialog times nothing itself: it sends a "sleeptimer" action with the minutes on
            // Static.MUSICCONTROLL for the player's side to handle.
            Intent intent = new Intent(Static.MUSICCONTROLL);
            intent.putExtra(Static.ACTIONNAME, "sleeptimer");
            intent.putExtra("minutes", SLEEP_MINUTES[which]);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Toast.makeText(context, "Music stops in " + items[which], Toast.LENGTH_SHORT).show();
        }).show();
    }

    /** The presets of the player's equalizer; the chosen one is applied to the playing audio. */
    public static void showEqialog(FragmentManager fragmentManager, final Context context) {
        // Releasing the previous equalizer before making a new one frees its audio effect, so at
        // most one is held at a time.
        if (equalizer != null) {
            equalizer.release();
        }
        try {
            // Priority 0 on MusicService.audioSessionId ties the effect to the player's current
            // audio session. The constructor throws a RuntimeException when the effect is not
            // available, and that path ends with a toast instead of a dialog.
            equalizer = new Equalizer(0, MusicService.audioSessionId);
        } catch (RuntimeException e) {
            equalizer = null;
            Toast.makeText(context, "No equalizer on this device", Toast.LENGTH_SHORT).show();
            return;
        }
        // A final copy for the lambda, so a later call that replaces the static field does not
        // change which equalizer this dialog drives.
        final Equalizer eq = equalizer;
        String[] presets = new String[eq.getNumberOfPresets()];
        // The index is a short because getPresetName takes a short.
        for (short i = 0; i < presets.length; i++) {
            presets[i] = eq.getPresetName(i);
        }
        new AlertDialog.Builder(context).setTitle("Equalizer").setItems(presets, (dialog, which) -> {
            // Each choice turns the effect on, then applies the preset whose index matches its
            // place in the list.
            eq.setEnabled(true);
            eq.usePreset((short) which);
        }).show();
    }
}
