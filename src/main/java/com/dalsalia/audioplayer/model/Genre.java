/*
 * Carries a genre's id, name and song count and moves them through a Parcel.
 */
package com.dalsalia.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media store genre with its song count.
 */
public class Genre extends Media implements Parcelable {
    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        public Genre createFromParcel(Parcel parcel) {
            return new Genre(parcel);
        }

        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
    public int id;
    public String name;
    /**
     * The value passed to the constructor; nothing here recounts it.
     */
    public int songCount;

    public Genre(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, songCount. Changing one side without the
     * other shifts every later value.
     */
    public Genre(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.songCount = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.songCount);
    }
}
