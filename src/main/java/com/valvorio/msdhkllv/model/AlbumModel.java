/*
 * Carries one album between screens as a Parcelable. writeToParcel writes name, years, song count,
 * cover address and the song list, and the Parcel constructor reads them back in exactly that
 * order, so any new field must be added at the same position in both.
 */
package com.valvorio.msdhkllv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** An album of the catalogue with its songs. */
public class AlbumModel implements Parcelable {
    private String albumName;
    private String years;
    /**
     * A stored count that setTotalsong sets on its own; nothing here derives it from listsong.
     */
    private int totalsong;
    private String imageUrl;
    /**
     * Starts empty so a new album returns a list rather than null; setListsong(null), or
     * parcelling a null list, leaves it null.
     */
    private List<SongModel> listsong = new ArrayList<>();

    public AlbumModel() {
    }

    protected AlbumModel(Parcel in) {
        albumName = in.readString();
        years = in.readString();
        totalsong = in.readInt();
        imageUrl = in.readString();
        // Each song is rebuilt through SongModel.CREATOR, matching the writeTypedList call below.
        listsong = in.createTypedArrayList(SongModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(years);
        dest.writeInt(totalsong);
        dest.writeString(imageUrl);
        dest.writeTypedList(listsong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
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
