package com.valvorio.msdhkllv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;


import catalogue.CatalogueServer;

import com.valvorio.msdhkllv.modul.MusicService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The host's part, for the start and the tests: the catalogue stand-in server on a loopback port
 * with Config's "catalogue.url" setting pointed at it, the songs' durations for MediaPlayer's
 * shadow, the app launched from SplashActivity, the main looper run while the network answers,
 * and started services run as the system would.
 */
public final class AppHost {
    private static CatalogueServer server;
    private static ServiceController<MusicService> service;
    private static Application serviceApp;

    private AppHost() {
    }

    public static CatalogueServer server() throws Exception {
        if (server == null) {
            server = CatalogueServer.start(Integer.getInteger("catalogue.port", 0));
            System.setProperty("catalogue.url", server.url());
        }
        String json;
        try (InputStream in = new URL(server.url() + "api/songs").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray songs = new JSONObject(json).getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            String[] duration = songs.getJSONObject(i).getString("duration").split(":");
            int ms = (Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1])) * 1000;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.getJSONObject(i).getString("audio")),
                    new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return server;
    }

    /**
     * Launches the app from SplashActivity, as a new process would start, and gives back the
     * MainActivity it opens.
     */
    public static MainActivity launch() throws Exception {
        server();
        service = null;
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MusicService.PLAYERSTATUS = "STOPPED";
        MusicService.currentSongModel = null;
        MusicService.SHUFFLE = false;
        MusicService.REPEAT = false;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(() -> shadowOf(splash.get()).getNextStartedActivity());
        if (!splash.get().isFinishing()) {
            throw new AssertionError("the splash did not finish");
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 20 s. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T got = value.get();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Hands the services the app started to MusicService, as the system would; null if none. */
    public static MusicService runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (serviceApp != app) {
            service = null;
            serviceApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MusicService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
        idle(Duration.ZERO);
        return service == null ? null : service.get();
    }

    public static void click(View view) {
        view.performClick();
        idle(Duration.ofMillis(50));
    }

    /** The screen in MainActivity's main frame. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    /** The view with this id in the screen in the main frame. */
    public static View view(MainActivity main, int id) {
        return screen(main).getView().findViewById(id);
    }

    /** The texts of the views with this id in the list's rows, in row order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lets the given time pass on the main looper. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
