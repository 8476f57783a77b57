/*
 * Holds the media store columns of one track and moves them through a Parcel. Artist equality and
 * list lookups such as indexOf rely on the id-based equals here. Song.EMPTY_SONG is the shared
 * placeholder returned when a position or list has no song, and callers recognise it by id -1.
 */
package com.dalsalia.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio row of the media store. Two songs are equal when their ids are, so lists match rows
 * by id rather than by object.
 */
public class Song extends Media implements Parcelable {
    /**
     * Stands in for a song that could not be found; its id is -1.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, "", -1, "", "", 0, 0, 0, -1);

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        public Song createFromParcel(Parcel parcel) {
            return new Song(parcel);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public int id;
    public String title;
    public int artistId;
    public String artistName;
    public int albumId;
    public String albumName;
    /**
     * Path or content uri that MusicService hands to MusicPlayer.setDataSource.
     */
    public String data;
    public long duration;
    public int year;
    public int trackNumber;
    public long dateModified;
    /**
     * The value-taking constructor sets neither genre nor lyrics, so both start null; only the
     * Parcel constructor fills them.
     */
    public String genre;
    public String lyrics;

    public Song(int id, String title, int artistId, String artistName, int albumId, String albumName,
                String data, long duration, int year, int trackNumber, long dateModified) {
        this.id = id;
        this.title = title;
        this.artistId = artistId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.albumName = albumName;
        this.data = data;
        this.duration = duration;
        this.year = year;
        this.trackNumber = trackNumber;
        this.dateModified = dateModified;
    }

    /**
     * Reads in exactly the order writeToParcel writes, including the two trailing strings genre
     * and lyrics. A new field has to go in at the same place on both sides.
     */
    public Song(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.artistId = in.readInt();
        this.artistName = in.readString();
        this.albumId = in.readInt();
        this.albumName = in.readString();
        this.data = in.readString();
        this.duration = in.readLong();
        this.year = in.readInt();
        this.trackNumber = in.readInt();
        this.dateModified = in.readLong();
        this.genre = in.readString();
        this.lyrics = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.artistId);
        parcel.writeString(this.artistName);
        parcel.writeInt(this.albumId);
        parcel.writeString(this.albumName);
        parcel.writeString(this.data);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.year);
        parcel.writeInt(this.trackNumber);
        parcel.writeLong(this.dateModified);
        parcel.writeString(this.genre);
        parcel.writeString(this.lyrics);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Song.class != obj.getClass()) {
            return false;
        }
        // Every song with id -1 therefore equals EMPTY_SONG.
        return this.id == ((Song) obj).id;
    }

    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals; id 42 hashes to 42.
        return this.id;
    }

    public String toString() {
        return "Song{id=" + this.id + ", title='" + this.title + "', data='" + this.data + "'}";
    }
}
