package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.musical.mpthree.musicplayer.R;

/**
 * Binds DriveModeActivty's views and sends clicks on its seven buttons to onViewClicked. Each
 * clickable view is kept in a field so a() can detach its listener.
 */
public class DriveModeActivty_ViewBinding implements Unbinder {
  public DriveModeActivty target;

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
    view = c_2.d(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = c_2.c(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every button shares one listener target; onViewClicked tells them apart by view id.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c_2.d(source, R.id.iv_playlist, "field 'ivPlaylist' and method 'onViewClicked'");
    target.ivPlaylist = c_2.c(view, R.id.iv_playlist, "field 'ivPlaylist'", ImageView.class);
    ivPlaylistView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title and artist only display text, so no view field or listener is kept for them.
    target.bigTitle = c_2.e(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.bigArtist = c_2.e(source, R.id.big_artist, "field 'bigArtist'", TextView.class);
    view = c_2.d(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = c_2.c(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar is bound without a listener.
    target.progressbar = c_2.e(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = c_2.d(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = c_2.c(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c_2.d(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = c_2.c(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c_2.d(source, R.id.iv_fav, "field 'ivFav' and method 'onViewClicked'");
    target.ivFav = c_2.c(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    ivFavView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c_2.d(source, R.id.iv_playMode, "field 'ivPlayMode' and method 'onViewClicked'");
    target.ivPlayMode = c_2.c(view, R.id.iv_playMode, "field 'ivPlayMode'", ImageView.class);
    ivPlayModeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Unbinds: nulls the activity's view fields and removes the click listeners. target is cleared
   * first, so a second call throws IllegalStateException.
   */
  @Override
  public void a() {
    DriveModeActivty target = this.target;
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
