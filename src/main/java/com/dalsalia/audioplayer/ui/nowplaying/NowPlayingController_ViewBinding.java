/*
 * Wires the now-playing screen's views into a NowPlayingController and attaches its click
 * handlers, then undoes that wiring in unbind. The constructor looks up each view by resource id
 * in the source tree and stores it on the target's fields. For every clickable view it also keeps
 * a reference here, so unbind can detach the listener without looking the view up again. Several
 * handlers share target.lastClickTime as a one-second throttle, and all handlers read target
 * fields at click time, so they rely on the constructor having finished. unbind may run only once;
 * a second call throws.
 */
package com.dalsalia.audioplayer.ui.nowplaying;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.dalsalia.audioplayer.activity.EquilizerActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.widget.IndicatorSeekBar;
import com.musical.mpthree.musicplayer.R;

import app.menu.MenuResources;
import app.ringtone.sheet.MediaOptionsSheet;
import app.playback.PlaybackController;

/**
 * Holds the bound controller plus one reference per view that received a click listener, so unbind
 * can clear exactly those listeners.
 */
public class NowPlayingController_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  public NowPlayingController target;

  public View menuButtonView;

  public View buttonPreviousView;

  public View buttonPlaylistView;

  public View buttonNextView;

  public View buttonRightView;

  public View prevButtonView;

  public View nextButtonView;

  public View backView;

  public View playModeView;

  public View favView;

  public View equilizerView;

  public View adView;

  public View playPauseButtonView;

  public View playlistView;

  /**
   * Utils.findRequiredView throws when the id is missing from source, using the quoted description
   * to name the field in the error, and castView throws when the view is not of the requested
   * type, so the layout must contain every id used here.
   */
  public NowPlayingController_ViewBinding(final NowPlayingController target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CardView.class);
    target.mDimView = Utils.findRequiredView(source, R.id.dim_view, "field 'mDimView'");
    target.rlSeelbar = Utils.findRequiredViewAsType(source, R.id.rl_seelbar, "field 'rlSeelbar'", RelativeLayout.class);
    target.indicatorSeekbar = Utils.findRequiredViewAsType(source, R.id.indicatorSeekbar, "field 'indicatorSeekbar'", IndicatorSeekBar.class);
    target.mMinimizeBar = Utils.findRequiredView(source, R.id.minimize_bar, "field 'mMinimizeBar'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The menu button is stored on the target as a plain View, with no cast, because only its
    // click listener is needed.
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'mMenuButton' and method 'more'");
    target.mMenuButton = view;
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The options sheet opens only when target.getActivity() is non-null. Otherwise the click does
        // nothing.
        if (target.getActivity() != null) {
          MediaOptionsSheet.newInstance(MenuResources.itemIds, PlaybackController.getCurrentSong())
              .show(target.getActivity().getSupportFragmentManager(), "song_popup_menu");
        }
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPlaylistTitle = Utils.findRequiredViewAsType(source, R.id.playlist_title, "field 'mPlaylistTitle'", TextView.class);
    // Two separate views trigger goToPrevSongs (this one and mPrevButton below), and the same
    // pairing exists for next and for play/pause, so both copies stay in sync without extra
    // wiring.
    view = Utils.findRequiredView(source, R.id.button_previous, "field 'button_previous' and method 'goToPrevSongs'");
    target.button_previous = Utils.castView(view, R.id.button_previous, "field 'button_previous'", ImageView.class);
    buttonPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPrevSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_playlist, "field 'button_playlist' and method 'popUpPlayingList'");
    target.button_playlist = Utils.castView(view, R.id.button_playlist, "field 'button_playlist'", ImageView.class);
    buttonPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.popUpPlayingList();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'button_next' and method 'goToNextSong'");
    target.button_next = Utils.castView(view, R.id.button_next, "field 'button_next'", ImageView.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToNextSong();
      }
    });
    // mButtonRight and mPlayPauseButton both call playOrPause, and neither is throttled by
    // lastClickTime, unlike most icon buttons further down.
    view = Utils.findRequiredView(source, R.id.button_right, "field 'mButtonRight' and method 'playOrPause'");
    target.mButtonRight = Utils.castView(view, R.id.button_right, "field 'mButtonRight'", ImageView.class);
    buttonRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_button, "field 'mPrevButton' and method 'goToPrevSongs'");
    target.mPrevButton = Utils.castView(view, R.id.prev_button, "field 'mPrevButton'", ImageView.class);
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPrevSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'goToNextSong'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", ImageView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToNextSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onBackClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Ignore clicks within a second of the previous one
        if (SystemClock.elapsedRealtime() - target.lastClickTime >= 1000L) {
          // lastClickTime is shared with the play-mode, favourite, equalizer and playlist
          // handlers, so one throttle covers all of them: a back tap at 5000 ms blocks a favourite
          // tap at 5600 ms (600 < 1000) but allows one at 6000 ms.
          target.lastClickTime = SystemClock.elapsedRealtime();
          // The panel is collapsed first and only then is the expanded flag cleared, so the flag
          // matches the panel state once the handler returns.
          target.panelController.getPanel(target).collapse();
          target.expanded = false;
          // MainActivity.instance can be null when that activity is not alive, and in that case
          // the drawer lock is simply left as it is.
          MainActivity mainActivity = MainActivity.instance;
          if (mainActivity != null) {
            mainActivity.setDrawerLocked(false);
          }
          // iv_back and lnr_right are read at click time; lnr_right is bound later in this
          // constructor, which finishes before any click can arrive.
          target.iv_back.setVisibility(View.GONE);
          target.lnr_right.setVisibility(View.GONE);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playMode, "field 'iv_playMode' and method 'playModeClick'");
    target.iv_playMode = Utils.castView(view, R.id.iv_playMode, "field 'iv_playMode'", ImageView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (SystemClock.elapsedRealtime() - target.lastClickTime >= 1000L) {
          target.lastClickTime = SystemClock.elapsedRealtime();
          // The mode is cycled before updatePlayMode runs, so the icon is redrawn for the new mode
          // rather than the old one.
          PlaybackController.cyclePlayMode();
          target.updatePlayMode();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'iv_fav' and method 'addToFavourite'");
    target.iv_fav = Utils.castView(view, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (SystemClock.elapsedRealtime() - target.lastClickTime >= 1000L) {
          target.lastClickTime = SystemClock.elapsedRealtime();
          try {
            Song song = PlaybackController.getCurrentSong();
            // Nothing happens when no song is current or its id is -1, so the icon is not changed
            // for such a song.
            if (song != null && song.id != -1) {
              // After toggling, the favourite state is queried again and the icon is chosen from
              // that answer rather than from assuming the toggle flipped it.
              MusicUtils.toggleFavorite(target.getContext(), song);
              if (MusicUtils.isFavorite(target.getContext(), song)) {
                target.iv_fav.setImageDrawable(target.getContext().getResources().getDrawable(R.drawable.ic_fav_fill));
              } else {
                target.iv_fav.setImageDrawable(target.getContext().getResources().getDrawable(R.drawable.ic_fav));
              }
            }
          } catch (Exception e) {
            // Any exception from the song lookup, the toggle or the drawable load is printed and
            // swallowed, leaving the icon as it was.
            e.printStackTrace();
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_equilizer, "field 'iv_equilizer' and method 'equilizerClick'");
    target.iv_equilizer = Utils.castView(view, R.id.iv_equilizer, "field 'iv_equilizer'", ImageView.class);
    equilizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (SystemClock.elapsedRealtime() - target.lastClickTime >= 1000L) {
          target.lastClickTime = SystemClock.elapsedRealtime();
          // Opening the equalizer shares the one-second throttle, so a quick double tap starts
          // only one activity.
          target.startActivity(new Intent(target.getContext(), EquilizerActivity.class));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'iv_ad' and method 'adsClick'");
    target.iv_ad = Utils.castView(view, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The store activity opens on every accepted click, with no lastClickTime check.
        target.startActivity(new Intent(target.getContext(), AppsStoreActivity.class));
      }
    });
    target.lnr_right = Utils.findRequiredViewAsType(source, R.id.lnr_right, "field 'lnr_right'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPauseButton' and method 'playOrPause'");
    target.mPlayPauseButton = Utils.castView(view, R.id.play_pause_button, "field 'mPlayPauseButton'", ImageView.class);
    playPauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playOrPause();
      }
    });
    target.tv_songDuration = Utils.findRequiredViewAsType(source, R.id.tv_songDuration, "field 'tv_songDuration'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mBigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'mBigTitle'", TextView.class);
    target.mBigArtist = Utils.findRequiredViewAsType(source, R.id.big_artist, "field 'mBigArtist'", TextView.class);
    target.mColorPickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.color_picker_recycler_view, "field 'mColorPickerRecyclerView'", RecyclerView.class);
    target.frameBannerAds = Utils.findRequiredViewAsType(source, R.id.frame_bannerAds, "field 'frameBannerAds'", FrameLayout.class);
    target.mConstraintRoot = Utils.findRequiredViewAsType(source, R.id.constraint_root, "field 'mConstraintRoot'", MotionLayout.class);
    // iv_playlist has no field on the target and gets only a listener; it opens the same list as
    // button_playlist but, unlike that button, is throttled through lastClickTime.
    view = Utils.findRequiredView(source, R.id.iv_playlist, "method 'popUpPlayingList' and method 'popUpPlayingLists'");
    playlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (SystemClock.elapsedRealtime() - target.lastClickTime >= 1000L) {
          target.lastClickTime = SystemClock.elapsedRealtime();
          target.popUpPlayingList();
        }
      }
    });
  }

  @Override
  public void unbind() {
    NowPlayingController target = this.target;
    // Because target is cleared just below, any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other steps, so later code sees the bindings as gone even
    // while the rest of this method is still running.
    this.target = null;

    // The target's view fields are set to null so the controller no longer keeps the view tree
    // reachable after unbinding.
    target.mRoot = null;
    target.indicatorSeekbar = null;
    target.mRecyclerView = null;
    target.mMenuButton = null;
    target.mTitle = null;
    target.mPlaylistTitle = null;
    target.button_previous = null;
    target.button_playlist = null;
    target.button_next = null;
    target.mButtonRight = null;
    target.mPrevButton = null;
    target.mNextButton = null;
    target.iv_back = null;
    target.iv_playMode = null;
    target.iv_fav = null;
    target.iv_ad = null;
    target.lnr_right = null;
    target.mPlayPauseButton = null;
    target.tv_songDuration = null;
    target.mTimeTextView = null;
    target.mBigTitle = null;
    target.mBigArtist = null;
    target.mColorPickerRecyclerView = null;
    target.frameBannerAds = null;
    target.mConstraintRoot = null;

    // Each listener captures target, so removing it stops these views from calling into the
    // controller after unbind; the reference is then dropped as well.
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    buttonPreviousView.setOnClickListener(null);
    buttonPreviousView = null;
    buttonPlaylistView.setOnClickListener(null);
    buttonPlaylistView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonRightView.setOnClickListener(null);
    buttonRightView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    favView.setOnClickListener(null);
    favView = null;
    equilizerView.setOnClickListener(null);
    equilizerView = null;
    adView.setOnClickListener(null);
    adView = null;
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    playlistView.setOnClickListener(null);
    playlistView = null;
  }
}
