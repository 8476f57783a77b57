/*
 * Groups songs under one artist and takes its id and name from the first song, falling back to
 * Song.EMPTY_SONG when the list is empty. Equality and hashing follow the song list, so two
 * artists built from equal lists match.
 */
package com.dalsalia.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Artist built from its songs, like Album: the name comes from the first song and only the list
 * is parcelled.
 */
public class Artist extends Media implements Parcelable {
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        public Artist createFromParcel(Parcel parcel) {
            return new Artist(parcel);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    public ArrayList<Song> songs;
    public boolean selected;

    public Artist() {
        this.songs = new ArrayList<>();
    }

    public Artist(Parcel parcel) {
        this.songs = parcel.createTypedArrayList(Song.CREATOR);
    }

    public Artist(ArrayList<Song> songs) {
        this.songs = songs;
    }

    /**
     * Both song-based accessors go through here, so an empty list yields the placeholder's id -1
     * and empty name instead of throwing.
     */
    public Song safeGetFirstSong() {
        return this.songs.isEmpty() ? Song.EMPTY_SONG : this.songs.get(0);
    }

    public int getId() {
        return safeGetFirstSong().artistId;
    }

    public String getName() {
        return safeGetFirstSong().artistName;
    }

    public int getSongCount() {
        return this.songs.size();
    }

    public ArrayList<Song> getSongs() {
        return this.songs;
    }

    /**
     * Selection flag of the row in the artist and album lists. The adapters clear it together
     * with their own selection.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * selected is left out, so an artist read back from a Parcel starts with selected false.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.songs);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Artist.class != obj.getClass()) {
            return false;
        }
        // Song.equals compares ids, so lists holding the same song ids in the same order are
        // equal; selected plays no part.
        return this.songs.equals(((Artist) obj).songs);
    }

    public int hashCode() {
        return this.songs.hashCode();
    }
}
