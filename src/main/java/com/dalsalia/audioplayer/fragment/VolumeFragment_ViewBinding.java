/*
 * Binds the volume sheet's views. The constructor looks up each required view by id in the
 * inflated layout, casts it, stores it in the matching field of the target fragment, and routes
 * clicks on the six reverb buttons to onViewClicked. A lookup fails with an exception naming the
 * field when the view is absent or of the wrong type, using the description strings passed here.
 * unbind undoes all of this and may run only once per binding.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.analogcontroller.AnalogController;
import com.musical.mpthree.musicplayer.R;

public class VolumeFragment_ViewBinding implements Unbinder {
  public VolumeFragment target;
  /**
   * Button views kept only so unbind can detach their click listeners after the target's fields
   * are cleared.
   */
  public View viewSmallRoom;
  public View viewMiddleRoom;
  public View viewLargeRoom;
  public View viewMediumHall;
  public View viewLargeHall;
  public View viewPlate;

  /**
   * Expects the root of the fragment's inflated layout; it must contain every bound id, or
   * construction stops at the first one missing.
   */
  public VolumeFragment_ViewBinding(final VolumeFragment target, final View view) {
    this.target = target;
    target.seekBarVolume = Utils.findRequiredViewAsType(view, R.id.seekBar_volume, "field 'seekBarVolume'", AppCompatSeekBar.class);
    target.switchEditAmp = Utils.findRequiredViewAsType(view, R.id.switch_editAmp, "field 'switchEditAmp'", SwitchCompat.class);
    target.seekBarAmplifier = Utils.findRequiredViewAsType(view, R.id.seekBar_amplifier, "field 'seekBarAmplifier'", AppCompatSeekBar.class);
    View view2 = Utils.findRequiredView(view, R.id.btn_smallRoom, "field 'btnSmallRoom' and method 'onViewClicked'");
    target.btnSmallRoom = Utils.castView(view2, R.id.btn_smallRoom, "field 'btnSmallRoom'", Button.class);
    this.viewSmallRoom = view2;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the main
    // thread has run once more, so a quick double tap yields one onViewClicked call.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        // target is the constructor's final parameter, so this listener still reaches the fragment
        // after unbind clears this.target; unbind removes the listeners to stop that.
        target.onViewClicked(view);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.btn_middleRoom, "field 'btnMiddleRoom' and method 'onViewClicked'");
    target.btnMiddleRoom = Utils.castView(view2, R.id.btn_middleRoom, "field 'btnMiddleRoom'", Button.class);
    this.viewMiddleRoom = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.onViewClicked(view);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.btn_largeRoom, "field 'btnLargeRoom' and method 'onViewClicked'");
    target.btnLargeRoom = Utils.castView(view2, R.id.btn_largeRoom, "field 'btnLargeRoom'", Button.class);
    this.viewLargeRoom = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.onViewClicked(view);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.btn_mediumHAll, "field 'btnMediumHAll' and method 'onViewClicked'");
    target.btnMediumHAll = Utils.castView(view2, R.id.btn_mediumHAll, "field 'btnMediumHAll'", Button.class);
    this.viewMediumHall = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.onViewClicked(view);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.btn_largeHall, "field 'btnLargeHall' and method 'onViewClicked'");
    target.btnLargeHall = Utils.castView(view2, R.id.btn_largeHall, "field 'btnLargeHall'", Button.class);
    this.viewLargeHall = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.onViewClicked(view);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.btn_Plate, "field 'btnPlate' and method 'onViewClicked'");
    target.btnPlate = Utils.castView(view2, R.id.btn_Plate, "field 'btnPlate'", Button.class);
    this.viewPlate = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.onViewClicked(view);
      }
    });
    // The remaining views get no click handler and are only stored.
    target.switchSoundBalance = Utils.findRequiredViewAsType(view, R.id.switch_soundBalance, "field 'switchSoundBalance'", SwitchCompat.class);
    target.lnrController = Utils.findRequiredViewAsType(view, R.id.lnr_controller, "field 'lnrController'", LinearLayout.class);
    target.leftSoundController = Utils.findRequiredViewAsType(view, R.id.left_soundController, "field 'leftSoundController'", AnalogController.class);
    target.rightSoundController = Utils.findRequiredViewAsType(view, R.id.right_soundController, "field 'rightSoundController'", AnalogController.class);
    target.frameBannerAds = Utils.findRequiredViewAsType(view, R.id.frame_bannerAds, "field 'frameBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    final VolumeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.seekBarVolume = null;
    target.switchEditAmp = null;
    target.seekBarAmplifier = null;
    target.btnSmallRoom = null;
    target.btnMiddleRoom = null;
    target.btnLargeRoom = null;
    target.btnMediumHAll = null;
    target.btnLargeHall = null;
    target.btnPlate = null;
    target.switchSoundBalance = null;
    target.lnrController = null;
    target.leftSoundController = null;
    target.rightSoundController = null;
    target.frameBannerAds = null;
    // Uses the stored button views, not the target's fields, which are already null at this point.
    this.viewSmallRoom.setOnClickListener(null);
    this.viewSmallRoom = null;
    this.viewMiddleRoom.setOnClickListener(null);
    this.viewMiddleRoom = null;
    this.viewLargeRoom.setOnClickListener(null);
    this.viewLargeRoom = null;
    this.viewMediumHall.setOnClickListener(null);
    this.viewMediumHall = null;
    this.viewLargeHall.setOnClickListener(null);
    this.viewLargeHall = null;
    this.viewPlate.setOnClickListener(null);
    this.viewPlate = null;
  }
}
