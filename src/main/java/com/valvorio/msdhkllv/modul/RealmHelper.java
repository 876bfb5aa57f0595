package com.valvorio.msdhkllv.modul;

import android.content.Context;

import com.valvorio.msdhkllv.model.PlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.Sort;

/**
 * The user's data on this device: the recently played songs and the user's playlists with their
 * songs. The lists it gives follow later writes; a change listener hears of each write.
 */
public class RealmHelper {
    /** playlistid of the stored copies that make up the recently played list. */
    public static final String RECENT = "recent";

    private Realm realm;

    public interface MyChangelistener {
        void ondatachange(Realm realm);
    }

    public RealmHelper(Context context) {
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    /** Makes sure there is an open store to listen to. */
    public void check() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
    }

    public void setMyChangelistener(final MyChangelistener listener) {
        realm.addChangeListener(new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm changed) {
                listener.ondatachange(changed);
            }
        });
    }

    /** Most recently played first. */
    public List<SongModel> getAllSongsrecent() {
        return realm.where(SongModel.class).equalTo("playlistid", RECENT).sort("lastplayed", Sort.DESCENDING).findAll();
    }

    public List<PlaylistModel> getallPlaylist() {
        return realm.where(PlaylistModel.class).findAll();
    }

    public List<SongModel> getSongsbyPlaylistid(String id) {
        return realm.where(SongModel.class).equalTo("playlistid", id).findAll();
    }

    /** Puts the song at the top of the recently played list, once. */
    public void addrecent(final SongModel song) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(SongModel.class).equalTo("playlistid", RECENT).equalTo("id", song.getId()).findAll().deleteAllFromRealm();
                SongModel stored = realm.copyToRealm(song);
                stored.setPlaylistid(RECENT);
                stored.setLastplayed(System.nanoTime());
            }
        });
    }

    /** A new empty playlist, with the next free id. */
    public PlaylistModel createplaylist(final String name) {
        final PlaylistModel playlist = new PlaylistModel();
        int id = 0;
        for (PlaylistModel stored : getallPlaylist()) {
            id = Math.max(id, stored.getId());
        }
        playlist.setId(id + 1);
        playlist.setName(name);
        final PlaylistModel[] created = new PlaylistModel[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                created[0] = realm.copyToRealm(playlist);
            }
        });
        return created[0];
    }

    public void renameplaylist(final PlaylistModel playlist, final String name) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PlaylistModel stored = realm.where(PlaylistModel.class).equalTo("id", playlist.getId()).findFirst();
                if (stored != null) {
                    stored.setName(name);
                }
                playlist.setName(name);
            }
        });
    }

    /** Deletes the playlist and its songs. */
    public void deleteplaylist(final PlaylistModel playlist) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(SongModel.class).equalTo("playlistid", String.valueOf(playlist.getId())).findAll().deleteAllFromRealm();
                realm.where(PlaylistModel.class).equalTo("id", playlist.getId()).findAll().deleteAllFromRealm();
            }
        });
    }

    /** Adds the song to the playlist; false when it is there already. */
    public boolean addsongtoplaylist(final PlaylistModel playlist, final SongModel song) {
        final String playlistid = String.valueOf(playlist.getId());
        if (realm.where(SongModel.class).equalTo("playlistid", playlistid).equalTo("id", song.getId()).findFirst() != null) {
            return false;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(song).setPlaylistid(playlistid);
                int total = getSongsbyPlaylistid(playlistid).size();
                PlaylistModel stored = realm.where(PlaylistModel.class).equalTo("id", playlist.getId()).findFirst();
                if (stored != null) {
                    stored.setTotalsong(total);
                }
                playlist.setTotalsong(total);
            }
        });
        return true;
    }
}
