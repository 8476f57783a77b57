/*
 * Connects SettingActivity to its layout. The constructor looks up each required view by id, casts
 * it into the matching activity field, and attaches debounced click listeners that forward to
 * onViewClicked or onLnrViewClicked. Every clickable view is also kept in a field of this object
 * so that unbind can later remove its listener. unbind works once: it clears the target reference
 * first, then nulls the activity's view fields and the stored views, and it throws if it is called
 * again.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public SettingActivity target;

  /**
   * Kept only so unbind can detach the back arrow's listener; each view* field below does the same
   * for one clickable row.
   */
  public View viewIvBack;

  public View viewLnrClearSearchHistory;

  public View viewLnrMusicTabs;

  public View viewLnrAutoPlayAfterCall;

  public View viewLnrChngSongAftrShake;

  public View viewLnrVolumeFade;

  public View viewLnrPauseOnUnplug;

  public View viewLnrDarkMode;

  public View viewLnrLanguage;

  public View viewLnrFeedback;

  public View viewLnrRateUs;

  public View viewLnrInviteUs;

  public View viewLnrAboutUs;

  public View viewLnrPrivacyPolicy;

  /**
   * source is the view tree to search. Every lookup is required, so a layout missing any of these
   * ids makes construction fail instead of leaving a field null.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a lookup failure message says what
    // needed this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the view really is an ImageView; a view of another type under this id
    // fails here with the same description.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one, so a quick double tap on
    // back does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.chb_darkTheme = Utils.findRequiredViewAsType(source, R.id.chb_darkTheme, "field 'chb_darkTheme'", CheckBox.class);
    target.chbAutoPlayAfterCall = Utils.findRequiredViewAsType(source, R.id.chb_autoPlayAfterCall, "field 'chbAutoPlayAfterCall'", CheckBox.class);
    target.chbSongChangeByShake = Utils.findRequiredViewAsType(source, R.id.chb_songChangeByShake, "field 'chbSongChangeByShake'", CheckBox.class);
    target.chbVolume = Utils.findRequiredViewAsType(source, R.id.chb_volume, "field 'chbVolume'", CheckBox.class);
    target.chbPauseOnUnplugged = Utils.findRequiredViewAsType(source, R.id.chb_pauseOnUnplugged, "field 'chbPauseOnUnplugged'", CheckBox.class);
    // This row is both stored in the activity's lnrClearSearchHistory field and routed to
    // onLnrViewClicked, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.lnr_clearSearchHistory, "field 'lnrClearSearchHistory' and method 'onLnrViewClicked'");
    target.lnrClearSearchHistory = Utils.castView(view, R.id.lnr_clearSearchHistory, "field 'lnrClearSearchHistory'", LinearLayout.class);
    viewLnrClearSearchHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_appVersion, "field 'tvAppVersion'", TextView.class);
    // The remaining rows have no field in the activity, only a click binding, so each view is
    // stored only here for unbind.
    view = Utils.findRequiredView(source, R.id.lnr_musicTabs, "method 'onLnrViewClicked'");
    viewLnrMusicTabs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_autoPlayAfterCall, "method 'onLnrViewClicked'");
    viewLnrAutoPlayAfterCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_chngSongAftrShake, "method 'onLnrViewClicked'");
    viewLnrChngSongAftrShake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_volumeFade, "method 'onLnrViewClicked'");
    viewLnrVolumeFade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_pauseOnUnplug, "method 'onLnrViewClicked'");
    viewLnrPauseOnUnplug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_darkMode, "method 'onLnrViewClicked'");
    viewLnrDarkMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_language, "method 'onLnrViewClicked'");
    viewLnrLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_feedback, "method 'onLnrViewClicked'");
    viewLnrFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_rateUs, "method 'onLnrViewClicked'");
    viewLnrRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_inviteUs, "method 'onLnrViewClicked'");
    viewLnrInviteUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_aboutUs, "method 'onLnrViewClicked'");
    viewLnrAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_privacyPolicy, "method 'onLnrViewClicked'");
    viewLnrPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLnrViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before anything else, so a repeated call hits the check above even
    // if a later step throws.
    this.target = null;

    // These nine activity fields are reset to null so the activity no longer keeps those views.
    target.tvTitle = null;
    target.tvCancel = null;
    target.chb_darkTheme = null;
    target.chbAutoPlayAfterCall = null;
    target.chbSongChangeByShake = null;
    target.chbVolume = null;
    target.chbPauseOnUnplugged = null;
    target.tvLanguage = null;
    target.tvAppVersion = null;

    // Each listener is detached before its view reference is dropped; after this, taps on these
    // views no longer reach the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLnrClearSearchHistory.setOnClickListener(null);
    viewLnrClearSearchHistory = null;
    viewLnrMusicTabs.setOnClickListener(null);
    viewLnrMusicTabs = null;
    viewLnrAutoPlayAfterCall.setOnClickListener(null);
    viewLnrAutoPlayAfterCall = null;
    viewLnrChngSongAftrShake.setOnClickListener(null);
    viewLnrChngSongAftrShake = null;
    viewLnrVolumeFade.setOnClickListener(null);
    viewLnrVolumeFade = null;
    viewLnrPauseOnUnplug.setOnClickListener(null);
    viewLnrPauseOnUnplug = null;
    viewLnrDarkMode.setOnClickListener(null);
    viewLnrDarkMode = null;
    viewLnrLanguage.setOnClickListener(null);
    viewLnrLanguage = null;
    viewLnrFeedback.setOnClickListener(null);
    viewLnrFeedback = null;
    viewLnrRateUs.setOnClickListener(null);
    viewLnrRateUs = null;
    viewLnrInviteUs.setOnClickListener(null);
    viewLnrInviteUs = null;
    viewLnrAboutUs.setOnClickListener(null);
    viewLnrAboutUs = null;
    viewLnrPrivacyPolicy.setOnClickListener(null);
    viewLnrPrivacyPolicy = null;
  }
}
