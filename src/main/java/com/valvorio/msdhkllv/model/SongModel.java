/*
 * Holds one song's details and moves them between screens as a Parcelable. writeToParcel writes
 * all nine fields: id, the six text fields, playlistid, then lastplayed. The Parcel constructor
 * reads them back in the same order, so the two methods must change together.
 */
package com.valvorio.msdhkllv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the catalogue. RealmHelper stores copies of it: playlistid says which playlist a
 * stored copy belongs to (RealmHelper.RECENT for the recently played list), and lastplayed orders
 * the recent list.
 */
public class SongModel implements Parcelable {
    private int id;
    private String title;
    private String artist;
    private String imageurl;
    /**
     * Text, not a number: nothing here converts or parses it.
     */
    private String duration;
    private String audiourl;
    private String lirikurl;
    /**
     * Null in a freshly built song until setPlaylistid is called; it is parcelled as a string like
     * the other text fields.
     */
    private String playlistid;
    /**
     * 0 until setLastplayed is called; it is written and read with writeLong and readLong, so the
     * full 64-bit value survives parcelling.
     */
    private long lastplayed;

    public SongModel() {
    }

    /**
     * Reads in write order: an int, seven strings, then a long. Reading a string where the int was
     * written would shift every later field.
     */
    protected SongModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        artist = in.readString();
        imageurl = in.readString();
        duration = in.readString();
        audiourl = in.readString();
        lirikurl = in.readString();
        playlistid = in.readString();
        lastplayed = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(imageurl);
        dest.writeString(duration);
        dest.writeString(audiourl);
        dest.writeString(lirikurl);
        dest.writeString(playlistid);
        dest.writeLong(lastplayed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling; AlbumModel and SPlaylistModel pass it
     * to createTypedArrayList for their song lists.
     */
    public static final Creator<SongModel> CREATOR = new Creator<SongModel>() {
        @Override
        public SongModel createFromParcel(Parcel in) {
            return new SongModel(in);
        }

        @Override
        public SongModel[] newArray(int size) {
            return new SongModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getLirikurl() {
        return lirikurl;
    }

    public void setLirikurl(String lirikurl) {
        this.lirikurl = lirikurl;
    }

    public void setPlaylistid(String playlistid) {
        this.playlistid = playlistid;
    }

    public void setLastplayed(long lastplayed) {
        this.lastplayed = lastplayed;
    }
}
