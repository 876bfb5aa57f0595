/*
 * Fetches JSON from the catalogue server with Volley and turns it into song, album or server
 * playlist models. Each public getter passes a parser lambda to get, which queues a GET request on
 * one static queue. When the answer arrives, the lambda reads the named array, builds the models
 * through songs, and hands them to the matching listener if one is set. Errors go only to the log,
 * so a listener hears nothing when a request or its parsing fails.
 */
package com.valvorio.msdhkllv.modul;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the catalogue server's lists and hands them, parsed into models, to the listener set for
 * that kind of list. Answers come on the main thread after the call returns, so callers set the
 * listener after starting the request.
 */
public class VolleyHelper {
    /**
     * Shared by every instance; rebuilt only when a call comes with a different application
     * context.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    private MySonglistener mySonglistener;
    private MyAlbumlistener myAlbumlistener;
    private MyPlaylistlistener myPlaylistlistener;

    public interface MySonglistener {
        void onsuccess(List<SongModel> items);
    }

    public interface MyAlbumlistener {
        void onsuccess(List<AlbumModel> items);
    }

    public interface MyPlaylistlistener {
        void onsuccess(List<SPlaylistModel> items);
    }

    public void setMySonglistener(MySonglistener listener) {
        this.mySonglistener = listener;
    }

    public void setMyAlbumlistener(MyAlbumlistener listener) {
        this.myAlbumlistener = listener;
    }

    public void setMyPlaylistlistener(MyPlaylistlistener listener) {
        this.myPlaylistlistener = listener;
    }

    /**
     * getsong and getSearch differ only in name: each reads the answer's "songs" array.
     */
    public void getsong(Context context, String url) {
        getSongPopular(context, url, "songs");
    }

    public void getSearch(Context context, String url) {
        getSongPopular(context, url, "songs");
    }

    /** Songs from the array named json in the answer. */
    public void getSongPopular(Context context, String url, final String json) {
        get(context, url, response -> {
            // A missing array or field throws JSONException, which get logs; the listener then
            // gets no list at all, not a partial one.
            List<SongModel> items = songs(response.getJSONArray(json));
            if (mySonglistener != null) {
                mySonglistener.onsuccess(items);
            }
        });
    }

    public void getAlbum(Context context, String url) {
        get(context, url, response -> {
            // Each album carries its song list inline; totalsong is read as given, not counted
            // from that list.
            JSONArray array = response.getJSONArray("albums");
            List<AlbumModel> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AlbumModel album = new AlbumModel();
                album.setAlbumName(o.getString("name"));
                album.setYears(o.getString("years"));
                album.setImageUrl(o.getString("image"));
                album.setTotalsong(o.getInt("totalsong"));
                album.setListsong(songs(o.getJSONArray("songs")));
                items.add(album);
            }
            if (myAlbumlistener != null) {
                myAlbumlistener.onsuccess(items);
            }
        });
    }

    public void getAllPlaylist(Context context, String url) {
        get(context, url, response -> {
            // Playlists follow the album layout, with an artist field in place of years.
            JSONArray array = response.getJSONArray("playlists");
            List<SPlaylistModel> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SPlaylistModel playlist = new SPlaylistModel();
                playlist.setPlaylstName(o.getString("name"));
                playlist.setArtistName(o.getString("artist"));
                playlist.setImageUrl(o.getString("image"));
                playlist.setTotalsong(o.getInt("totalsong"));
                playlist.setListsong(songs(o.getJSONArray("songs")));
                items.add(playlist);
            }
            if (myPlaylistlistener != null) {
                myPlaylistlistener.onsuccess(items);
            }
        });
    }

    /**
     * Every field is required: one song lacking, say, "lyric" fails the whole array, and with it
     * the enclosing album or playlist.
     */
    private static List<SongModel> songs(JSONArray array) throws JSONException {
        List<SongModel> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SongModel song = new SongModel();
            song.setId(o.getInt("id"));
            song.setTitle(o.getString("title"));
            song.setArtist(o.getString("artist"));
            song.setDuration(o.getString("duration"));
            song.setImageurl(o.getString("image"));
            song.setAudiourl(o.getString("audio"));
            song.setLirikurl(o.getString("lyric"));
            items.add(song);
        }
        return items;
    }

    private interface Parser {
        void parse(JSONObject response) throws JSONException;
    }

    private static void get(Context context, final String url, final Parser parser) {
        // The application context keeps the queue from holding on to an Activity.
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        // Volley delivers both callbacks on the main thread. JSON errors from the parser and
        // network errors are logged with the URL and otherwise dropped.
        queue.add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                parser.parse(response);
            } catch (JSONException e) {
                Log.e("VolleyHelper", url + ": " + e.getMessage());
            }
        }, error -> Log.e("VolleyHelper", url + ": " + error)));
    }
}
