/*
 * Connects AbsPlaylistSongAdapter.SongHolder's fields to the views of one row. Each required view
 * is found by id and cast to its field's type, and findRequiredView throws if an id is missing.
 * The menu button is the only view given a listener here; its debounced clicks call
 * SongHolder.clickMenu. unbind nulls every bound field and removes that listener. It may run once;
 * a second call throws IllegalStateException.
 */
package com.dalsalia.audioplayer.contract;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.EqualizerView;
import com.dalsalia.audioplayer.ui.widget.CircularPlayPauseProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

public class AbsPlaylistSongAdapter$SongHolder_ViewBinding implements Unbinder {
    public AbsPlaylistSongAdapter.SongHolder target;

    public View menuButtonView;

    public AbsPlaylistSongAdapter$SongHolder_ViewBinding(final AbsPlaylistSongAdapter.SongHolder target, View source) {
        this.target = target;

        View view;
        target.chb_selected = Utils.findRequiredViewAsType(source, R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", TextView.class);
        target.mQuickPlayPause = Utils.findRequiredViewAsType(source, R.id.quick_play_pause, "field 'mQuickPlayPause'", ImageView.class);
        // The error text names both the field and clickMenu because this view is stored and also
        // given a listener; mMenuButton is a plain View, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.menu_button, "field 'mMenuButton' and method 'clickMenu'");
        target.mMenuButton = view;
        menuButtonView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks, on top of clickMenu's own
        // one-second check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu();
            }
        });
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
        // mPanel stays a plain View; SongHolder.applyRippleColor casts its background to
        // RippleDrawable.
        target.mPanel = Utils.findRequiredView(source, R.id.panel, "field 'mPanel'");
        target.mPreviewButton = Utils.findRequiredViewAsType(source, R.id.preview_button, "field 'mPreviewButton'", CircularPlayPauseProgressBar.class);
        target.equalizer = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'equalizer'", EqualizerView.class);
    }

    @Override
    public void unbind() {
        AbsPlaylistSongAdapter.SongHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chb_selected = null;
        target.mTitle = null;
        target.mDescription = null;
        target.album = null;
        target.mQuickPlayPause = null;
        target.mMenuButton = null;
        target.mImage = null;
        target.mPanel = null;
        target.mPreviewButton = null;
        target.equalizer = null;

        // menuButtonView keeps its own reference, so the listener can still be removed after the
        // target fields are nulled above.
        menuButtonView.setOnClickListener(null);
        menuButtonView = null;
    }
}
