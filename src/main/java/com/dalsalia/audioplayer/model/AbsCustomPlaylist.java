/*
 * Base class for playlists whose songs come from a subclass's getSongs rather than from stored
 * counts.
 */
package com.dalsalia.audioplayer.model;

import android.content.Context;
import android.os.Parcel;

import common.util.MusicUtils;

import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;

public abstract class AbsCustomPlaylist extends Playlist {
    @Override
    public String getInfoString(Context context) {
        return MusicUtils.buildInfoString(getSongs(context).size() + " " + context.getResources().getString(R.string.songs),
                super.getInfoString(context));
    }
    public abstract ArrayList<Song> getSongs(Context context);
    public AbsCustomPlaylist(int id, String name, int songCount) {
        super(id, name, songCount);
    }

    public AbsCustomPlaylist(Parcel in) {
        super(in);
    }

    public AbsCustomPlaylist() {
        super();
    }
}
