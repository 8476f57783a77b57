/*
 * An album is just a list of songs. Its id, title, artist, year and date are all read from the
 * first song, or from Song.EMPTY_SONG when the list is empty. Parcelling writes and reads only
 * that typed song list, and equals and hashCode depend only on it. equals and hashCode accept a
 * null list, but the getters need a non-null one.
 */
package com.dalsalia.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album extends Media implements Parcelable {
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        public Album createFromParcel(Parcel parcel) {
            return new Album(parcel);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    /**
     * This may be null only when null is passed to the list constructor. safeGetFirstSong and
     * getSongCount would then throw.
     */
    public ArrayList<Song> songs;

    public Album() {
        this.songs = new ArrayList();
    }

    public Album(Parcel parcel) {
        this.songs = parcel.createTypedArrayList(Song.CREATOR);
    }

    public Album(ArrayList<Song> songs) {
        this.songs = songs;
    }

    /**
     * When the list is empty, every getter returns Song.EMPTY_SONG's field values instead of
     * throwing.
     */
    public Song safeGetFirstSong() {
        return this.songs.isEmpty() ? Song.EMPTY_SONG : this.songs.get(0);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two albums are equal when they are of exactly the Album class and their song lists are equal
     * in order and content.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Album.class != obj.getClass()) {
            return false;
        }
        ArrayList<Song> otherSongs = ((Album) obj).songs;
        return this.songs != null ? this.songs.equals(otherSongs) : otherSongs == null;
    }

    public int getArtistId() {
        return safeGetFirstSong().artistId;
    }

    public String getArtistName() {
        return safeGetFirstSong().artistName;
    }

    public long getDateModified() {
        return safeGetFirstSong().dateModified;
    }

    public int getId() {
        return safeGetFirstSong().albumId;
    }

    public int getSongCount() {
        return this.songs.size();
    }

    public String getTitle() {
        return safeGetFirstSong().albumName;
    }

    public int getYear() {
        return safeGetFirstSong().year;
    }

    public int hashCode() {
        if (this.songs != null) {
            return this.songs.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "Album{songs=" + this.songs + '}';
    }

    /**
     * Must match the Parcel constructor, which reads the same typed list with Song.CREATOR.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.songs);
    }
}
