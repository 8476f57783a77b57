/*
 * Connects StopTimerActivity's annotated fields and click handler to views under the given root:
 * each required view is looked up by id and cast to the field's type, and ButterKnife throws with
 * the quoted field description if one is missing or of another type. The back icon and the
 * after-timer-end row get debouncing click listeners that forward to onViewClicked. unbind clears
 * the fields and listeners and may run only once.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class StopTimerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  public StopTimerActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  public View ivBackView;

  public View afterTimerEndView;

  public StopTimerActivity_ViewBinding(final StopTimerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap does not call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view_0) {
        target.onViewClicked(view_0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.rbCloseSleepMode = Utils.findRequiredViewAsType(source, R.id.rb_closeSleepMode, "field 'rbCloseSleepMode'", RadioButton.class);
    target.rbMin10 = Utils.findRequiredViewAsType(source, R.id.rb_min_10, "field 'rbMin10'", RadioButton.class);
    target.rbMin20 = Utils.findRequiredViewAsType(source, R.id.rb_min_20, "field 'rbMin20'", RadioButton.class);
    target.rbMin30 = Utils.findRequiredViewAsType(source, R.id.rb_min_30, "field 'rbMin30'", RadioButton.class);
    target.rbMin60 = Utils.findRequiredViewAsType(source, R.id.rb_min_60, "field 'rbMin60'", RadioButton.class);
    target.rbMin90 = Utils.findRequiredViewAsType(source, R.id.rb_min_90, "field 'rbMin90'", RadioButton.class);
    target.rbMinCustom = Utils.findRequiredViewAsType(source, R.id.rb_min_custom, "field 'rbMinCustom'", RadioButton.class);
    target.tvAfterTimerEnd = Utils.findRequiredViewAsType(source, R.id.tv_afterTimerEnd, "field 'tvAfterTimerEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_afterTimerEnd, "field 'lnrAfterTimerEnd' and method 'onViewClicked'");
    target.lnrAfterTimerEnd = Utils.castView(view, R.id.lnr_afterTimerEnd, "field 'lnrAfterTimerEnd'", LinearLayout.class);
    afterTimerEndView = view;
    // Same forwarding as the back icon; debouncing stops a double tap from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view_0) {
        target.onViewClicked(view_0);
      }
    });
    target.switchEndless = Utils.findRequiredViewAsType(source, R.id.switch_endless, "field 'switchEndless'", SwitchCompat.class);
    target.rgModes = Utils.findRequiredViewAsType(source, R.id.rg_modes, "field 'rgModes'", RadioGroup.class);
    target.edtCustom = Utils.findRequiredViewAsType(source, R.id.edt_custom, "field 'edtCustom'", EditText.class);
  }

  @Override
  public void unbind() {
    StopTimerActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.toolbar = null;
    target.rbCloseSleepMode = null;
    target.rbMin10 = null;
    target.rbMin20 = null;
    target.rbMin30 = null;
    target.rbMin60 = null;
    target.rbMin90 = null;
    target.rbMinCustom = null;
    target.tvAfterTimerEnd = null;
    target.lnrAfterTimerEnd = null;
    target.switchEndless = null;
    target.rgModes = null;
    target.edtCustom = null;

    // The listeners are removed through the stored views, since the target's fields were set to
    // null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    afterTimerEndView.setOnClickListener(null);
    afterTimerEndView = null;
  }
}
