/*
 * Carries one user playlist (its id, name and song count) between screens as a Parcelable. The
 * Parcel constructor must read the fields in the order writeToParcel writes them: int, string,
 * int.
 */
package com.valvorio.msdhkllv.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One of the user's own playlists, stored by RealmHelper. */
public class PlaylistModel implements Parcelable {
    private int id;
    private String name;
    /**
     * A stored number set by whoever builds the object; this class does not count songs.
     */
    private int totalsong;

    public PlaylistModel() {
    }

    /**
     * Called only through CREATOR, which Android uses to rebuild the object from a Parcel.
     */
    protected PlaylistModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        totalsong = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(totalsong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistModel> CREATOR = new Creator<PlaylistModel>() {
        @Override
        public PlaylistModel createFromParcel(Parcel in) {
            return new PlaylistModel(in);
        }

        @Override
        public PlaylistModel[] newArray(int size) {
            return new PlaylistModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalsong() {
        return totalsong;
    }

    public void setTotalsong(int totalsong) {
        this.totalsong = totalsong;
    }
}
