/*
 * Connects the drive-mode layout to DriveModeActivty: the constructor looks up each view by id,
 * casts it to its widget type and stores it in the activity's public fields. unbind later nulls
 * those fields and detaches the click listeners. The constructor needs a source view that already
 * holds the layout, and unbind can run only once per binding.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

/**
 * Binds DriveModeActivty's views and sends clicks on its seven buttons to onViewClicked. Each
 * clickable view is kept in a field so unbind() can detach its listener.
 */
public class DriveModeActivty_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  public DriveModeActivty target;

  /**
   * These views are kept only so unbind can remove their listeners; the three display-only views
   * need no such field.
   */
  public View ivBackView;

  public View ivPlaylistView;

  public View ivPreviousView;

  public View ivPlayView;

  public View ivNextView;

  public View ivFavView;

  public View ivPlayModeView;

  public DriveModeActivty_ViewBinding(final DriveModeActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so a
    // renamed view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butterknife's debouncing listener drops taps that arrive in quick succession, then passes
    // the tapped view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playlist, "field 'ivPlaylist' and method 'onViewClicked'");
    target.ivPlaylist = Utils.castView(view, R.id.iv_playlist, "field 'ivPlaylist'", ImageView.class);
    ivPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step.
    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.bigArtist = Utils.findRequiredViewAsType(source, R.id.big_artist, "field 'bigArtist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onViewClicked'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    ivFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playMode, "field 'ivPlayMode' and method 'onViewClicked'");
    target.ivPlayMode = Utils.castView(view, R.id.iv_playMode, "field 'ivPlayMode'", ImageView.class);
    ivPlayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriveModeActivty target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivPlaylist = null;
    target.bigTitle = null;
    target.bigArtist = null;
    target.ivPrevious = null;
    target.progressbar = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivFav = null;
    target.ivPlayMode = null;

    // Removing the listeners also drops the anonymous listener objects, which hold the activity as
    // their captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlaylistView.setOnClickListener(null);
    ivPlaylistView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivFavView.setOnClickListener(null);
    ivFavView = null;
    ivPlayModeView.setOnClickListener(null);
    ivPlayModeView = null;
  }
}
