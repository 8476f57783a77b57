/*
 * Represents a playlist as id, name and count, parcelled in that field order and compared by id
 * and name only.
 */
package com.dalsalia.audioplayer.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.musical.mpthree.musicplayer.R;

/**
 * A media store playlist: its id, its name and the song count stored when it was read.
 */
public class Playlist extends Media implements Parcelable {
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        public Playlist createFromParcel(Parcel parcel) {
            return new Playlist(parcel);
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
    public int id;
    public String name;
    public int count;

    /**
     * The empty playlist has id -1 and an empty name; count stays 0.
     */
    public Playlist() {
        this.id = -1;
        this.name = "";
    }

    public Playlist(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.count = songCount;
    }

    /**
     * The order must match writeToParcel: id, name, count.
     */
    public Playlist(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
    }

    /**
     * The stored songCount with the word for songs.
     */
    public String getInfoString(Context context) {
        // With count 12 the result is "12 " followed by the R.string.songs text; no plural form is
        // chosen, so a count of 1 also gets that word.
        return this.count + " " + context.getResources().getString(R.string.songs);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.count);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Playlist other = (Playlist) obj;
        // count is left out, so two reads of the same playlist with different counts still match;
        // a null name equals only a null name.
        return this.id == other.id && (this.name != null ? this.name.equals(other.name) : other.name == null);
    }

    public int hashCode() {
        // Uses the same fields as equals, so equal playlists hash alike; id 3 with a null name
        // hashes to 93.
        return 31 * this.id + (this.name != null ? this.name.hashCode() : 0);
    }

    public String toString() {
        return "Playlist{id=" + this.id + ", name='" + this.name + "'}";
    }
}
