/*
 * Carries one server playlist with its songs between screens as a Parcelable, laid out like
 * AlbumModel with artistName where the album has its years. writeToParcel writes name, artist,
 * count, cover address and song list. The Parcel constructor reads them in that same order, and
 * both must keep it.
 */
package com.valvorio.msdhkllv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A playlist of the catalogue server with its songs. */
public class SPlaylistModel implements Parcelable {
    private String playlstName;
    private String artistName;
    /**
     * Set apart from listsong by setTotalsong; nothing here keeps the two equal.
     */
    private int totalsong;
    private String imageUrl;
    /**
     * Empty rather than null for a new object; after setListsong(null), or a parcel round trip of
     * a null list, it is null.
     */
    private List<SongModel> listsong = new ArrayList<>();

    public SPlaylistModel() {
    }

    protected SPlaylistModel(Parcel in) {
        playlstName = in.readString();
        artistName = in.readString();
        totalsong = in.readInt();
        imageUrl = in.readString();
        // The songs come back as an ArrayList of SongModel built by its CREATOR.
        listsong = in.createTypedArrayList(SongModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playlstName);
        dest.writeString(artistName);
        dest.writeInt(totalsong);
        dest.writeString(imageUrl);
        dest.writeTypedList(listsong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the object; newArray makes the typed arrays it
     * needs.
     */
    public static final Creator<SPlaylistModel> CREATOR = new Creator<SPlaylistModel>() {
        @Override
        public SPlaylistModel createFromParcel(Parcel in) {
            return new SPlaylistModel(in);
        }

        @Override
        public SPlaylistModel[] newArray(int size) {
            return new SPlaylistModel[size];
        }
    };

    public String getPlaylstName() {
        return playlstName;
    }

    public void setPlaylstName(String playlstName) {
        this.playlstName = playlstName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getTotalsong() {
        return totalsong;
    }

    public void setTotalsong(int totalsong) {
        this.totalsong = totalsong;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SongModel> getListsong() {
        return listsong;
    }

    public void setListsong(List<SongModel> listsong) {
        this.listsong = listsong;
    }
}
