package com.valvorio.msdhkllv.modul;

import com.valvorio.msdhkllv.model.AlbumModel;
import com.valvorio.msdhkllv.model.SPlaylistModel;
import com.valvorio.msdhkllv.model.SongModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue lists SplashActivity loads for every screen, and the broadcast actions between the
 * screens and MusicService (SplashActivity sets both to the package name).
 */
public class Static {
    public static List<SongModel> listallsong = new ArrayList<>();
    public static List<SongModel> listtopchart = new ArrayList<>();
    public static List<AlbumModel> listalbum = new ArrayList<>();
    public static List<SPlaylistModel> listallsplaylist = new ArrayList<>();

    /** Action of MusicService's state broadcasts, read by BroadcastRes. */
    public static String MUSICSTATE;
    /** Action of the control broadcasts to MusicService; the command is the ACTIONNAME extra. */
    public static String MUSICCONTROLL;
    public static final String ACTIONNAME = "actionname";
}
