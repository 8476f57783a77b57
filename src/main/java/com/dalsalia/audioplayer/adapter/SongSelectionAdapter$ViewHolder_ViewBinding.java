/*
 * Binds SongSelectionAdapter.ViewHolder's menu icon, title and artist views by id from the row
 * view, and fails if any is missing or of the wrong type. unbind nulls the same three fields and
 * may run once. Once target is cleared, a further call throws IllegalStateException.
 */
package com.dalsalia.audioplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class SongSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SongSelectionAdapter.ViewHolder target;

    public SongSelectionAdapter$ViewHolder_ViewBinding(SongSelectionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.popup_menu = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'popup_menu'", ImageView.class);
        target.song_title = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'song_title'", TextView.class);
        target.song_artist = Utils.findRequiredViewAsType(source, R.id.song_artist, "field 'song_artist'", TextView.class);
    }

    @Override
    public void unbind() {
        SongSelectionAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what marks this binding as spent for later unbind calls.
        this.target = null;

        target.popup_menu = null;
        target.song_title = null;
        target.song_artist = null;
    }
}
