/*
 * Connects a playlist row holder to the views in its row layout. The constructor looks up eight
 * views by id and stores each one in a field of the holder. unbind sets every one of those fields
 * back to null. A binding is meant to be cleared once, and a second unbind raises an error.
 */
package com.dalsalia.audioplayer.fragment.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.musical.mpthree.musicplayer.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class PlaylistAdapter$ItemHolder_ViewBinding implements Unbinder {
    public PlaylistAdapter.ItemHolder target;

    /**
     * The holder's fields are filled here, so they are usable as soon as this constructor returns.
     */
    public PlaylistAdapter$ItemHolder_ViewBinding(PlaylistAdapter.ItemHolder target, View source) {
        this.target = target;
        // Each lookup fails with an error that names the quoted field if the id is absent from
        // source or the view has another type. The row layout must therefore contain all eight
        // ids.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.description, "field 'description'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.image, "field 'mImage'", ImageView.class);
        target.view = Utils.findRequiredView(source, com.musical.mpthree.musicplayer.R.id.view, "field 'view'");
        target.view_over = Utils.findRequiredView(source, com.musical.mpthree.musicplayer.R.id.over, "field 'view_over'");
        target.lnr_main = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.lnr_main, "field 'lnr_main'", LinearLayout.class);
        target.chb_selected = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
        target.iv_more = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.iv_more, "field 'iv_more'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlaylistAdapter.ItemHolder target = this.target;
        // A null target means unbind has already run, so the call is rejected rather than clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.description = null;
        target.mImage = null;
        target.view = null;
        target.view_over = null;
        target.lnr_main = null;
        target.chb_selected = null;
        target.iv_more = null;
    }
}
