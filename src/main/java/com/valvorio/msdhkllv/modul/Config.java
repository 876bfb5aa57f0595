package com.valvorio.msdhkllv.modul;

/**
 * Addresses of the catalogue server, all under one base address that the "catalogue.url" setting
 * gives (a system property, ending in "/").
 */
public class Config {
    public static final String BASE = System.getProperty("catalogue.url", "");

    public static final String ALLSONG = BASE + "api/songs";
    public static final String TOPCHART = BASE + "api/topchart";
    public static final String MOSTLISTENING = BASE + "api/mostlistening";
    public static final String WEEKLY = BASE + "api/weekly";
    public static final String TOPDAILY = BASE + "api/topdaily";
    public static final String ALLALBUMWITHLISTS = BASE + "api/albums";
    public static final String ALLPLAYLISTWITHSONGS = BASE + "api/playlists";
    /** The search word is appended. */
    public static final String SEARCH = BASE + "api/search?q=";
}
