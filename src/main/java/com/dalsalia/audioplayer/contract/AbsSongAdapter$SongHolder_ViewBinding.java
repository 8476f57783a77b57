/*
 * Connects a SongHolder to its row layout. The constructor looks up each required view by id,
 * stores it in the holder's fields, and attaches debounced click listeners that call clickMenu and
 * clickPresent. unbind reverses this once: it clears the holder's fields and detaches both
 * listeners, and the two saved views are kept only so unbind can reach them.
 */
package com.dalsalia.audioplayer.contract;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.EqualizerView;
import com.dalsalia.audioplayer.ui.widget.CircularPlayPauseProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

public class AbsSongAdapter$SongHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as spent.
   */
  public AbsSongAdapter.SongHolder holder;

  public View menuButtonView;

  public View previewButtonView;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is absent from source,
   * so a layout missing one of these views fails here rather than on first use.
   */
  public AbsSongAdapter$SongHolder_ViewBinding(final AbsSongAdapter.SongHolder target, View source) {
    holder = target;

    target.chb_selected = Utils.findRequiredViewAsType(source, R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.menu_button, "field 'mMenuButton' and method 'clickMenu'");
    target.mMenuButton = view;
    menuButtonView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until its posted re-enable runs
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
    target.mPanel = Utils.findRequiredView(source, R.id.panel, "field 'mPanel'");
    view = Utils.findRequiredView(source, R.id.preview_button, "field 'mPreviewButton' and method 'clickPresent'");
    // The view is fetched untyped first so it can serve both as the click target and, after the
    // checked cast, as the typed field.
    target.mPreviewButton = Utils.castView(view, R.id.preview_button, "field 'mPreviewButton'", CircularPlayPauseProgressBar.class);
    previewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPresent();
      }
    });
    target.equalizer = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'equalizer'", EqualizerView.class);
  }

  @Override
  public void unbind() {
    AbsSongAdapter.SongHolder target = holder;
    // A second unbind throws, since the first one cleared holder.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.chb_selected = null;
    target.mTitle = null;
    target.mDescription = null;
    target.album = null;
    target.duration = null;
    target.mMenuButton = null;
    target.mImage = null;
    target.mPanel = null;
    target.mPreviewButton = null;
    target.equalizer = null;

    // Removing the listeners stops the views from holding the holder through the anonymous
    // classes.
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    previewButtonView.setOnClickListener(null);
    previewButtonView = null;
  }
}
