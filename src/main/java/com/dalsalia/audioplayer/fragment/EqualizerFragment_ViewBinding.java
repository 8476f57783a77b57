/*
 * Binds EqualizerFragment's views: the constructor looks each id up in the fragment's inflated
 * view, casts it to the field's type and assigns it, and gives the clickable ones a debouncing
 * listener that forwards the clicked view to target.onViewClicked. Views without a listener are
 * only assigned. Every listener captures target, and the clickable views are also held here, so
 * unbind can null the fragment's fields and still detach each listener.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.analogcontroller.AnalogController;
import com.dalsalia.audioplayer.ui.verticalseekbar.VerticalSeekBar;
import com.musical.mpthree.musicplayer.R;

/**
 * Binds the equalizer's fields by id and routes the save, edit and preset-name views to
 * onViewClicked. unbind clears all of it again.
 */
public class EqualizerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so the binding stops referring to the fragment before any view is
   * released.
   */
  public EqualizerFragment target;
  /**
   * The five clickable views, kept so unbind can detach their listeners after the fragment's own
   * fields are nulled; two of them exist only here.
   */
  public View viewSave;
  public View viewEquilizerName;
  public View viewEdit;
  public View viewEqName;
  public View viewEquilizerNameIcon;

  /**
   * findRequiredView throws when the layout lacks an id, so every field below must exist in the
   * layout.
   */
  public EqualizerFragment_ViewBinding(final EqualizerFragment target, final View source) {
    this.target = target;
    // The description text only appears in the exception message; castView also throws if iv_save
    // is not an ImageView.
    View view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    this.viewSave = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before its posted
    // re-enable runs, so a rapid double tap on save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the required lookup and the cast; no listener is attached to
    // the switch here.
    target.switchEditEquilizer = Utils.findRequiredViewAsType(source, R.id.switch_edit_equilizer, "field 'switchEditEquilizer'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_equilizerName, "field 'tvEquilizerName' and method 'onViewClicked'");
    target.tvEquilizerName = Utils.castView(view, R.id.tv_equilizerName, "field 'tvEquilizerName'", TextView.class);
    this.viewEquilizerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    this.viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onViewClicked(v);
      }
    });
    // seekBar1 to seekBar5 are VerticalSeekBar views from the app's own ui package, bound without
    // listeners.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", VerticalSeekBar.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekBar3, "field 'seekBar3'", VerticalSeekBar.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekBar4, "field 'seekBar4'", VerticalSeekBar.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekBar5, "field 'seekBar5'", VerticalSeekBar.class);
    target.lnrMain = Utils.findRequiredViewAsType(source, R.id.lnr_main, "field 'lnrMain'", LinearLayout.class);
    target.tv60Hz = Utils.findRequiredViewAsType(source, R.id.tv_60Hz, "field 'tv60Hz'", TextView.class);
    target.tvLbl230Hz = Utils.findRequiredViewAsType(source, R.id.tv_lbl_230Hz, "field 'tvLbl230Hz'", TextView.class);
    target.tvLbl910Hz = Utils.findRequiredViewAsType(source, R.id.tv_lbl_910Hz, "field 'tvLbl910Hz'", TextView.class);
    target.tvLbl14kHz = Utils.findRequiredViewAsType(source, R.id.tv_lbl_14kHz, "field 'tvLbl14kHz'", TextView.class);
    target.tvLbl36kHz = Utils.findRequiredViewAsType(source, R.id.tv_lbl_36kHz, "field 'tvLbl36kHz'", TextView.class);
    target.tvLbl60Hz = Utils.findRequiredViewAsType(source, R.id.tv_lbl_60Hz, "field 'tvLbl60Hz'", TextView.class);
    target.tv15 = Utils.findRequiredViewAsType(source, R.id.tv_15, "field 'tv15'", TextView.class);
    // The two AnalogController views are likewise only assigned; this binding wires none of their
    // behaviour.
    target.reverbController = Utils.findRequiredViewAsType(source, R.id.reverbController, "field 'reverbController'", AnalogController.class);
    target.bassController = Utils.findRequiredViewAsType(source, R.id.bassController, "field 'bassController'", AnalogController.class);
    target.lnrController = Utils.findRequiredViewAsType(source, R.id.lnr_controller, "field 'lnrController'", LinearLayout.class);
    // These two have no field on target; they are kept only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.lnr_eqName, "method 'onViewClicked'");
    this.viewEqName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onViewClicked(v);
      }
    });
    // iv_equilizerName and tv_equilizerName are separate ids, each with its own listener
    // reference.
    view = Utils.findRequiredView(source, R.id.iv_equilizerName, "method 'onViewClicked'");
    this.viewEquilizerNameIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    final EqualizerFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a retry after a failure further down is refused by the check
    // above.
    this.target = null;
    // Nulling the fields lets the view hierarchy be collected while the fragment instance itself
    // lives on.
    target.ivSave = null;
    target.switchEditEquilizer = null;
    target.tvEquilizerName = null;
    target.ivEdit = null;
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.seekBar3 = null;
    target.seekBar4 = null;
    target.seekBar5 = null;
    target.lnrMain = null;
    target.tv60Hz = null;
    target.tvLbl230Hz = null;
    target.tvLbl910Hz = null;
    target.tvLbl14kHz = null;
    target.tvLbl36kHz = null;
    target.tvLbl60Hz = null;
    target.tv15 = null;
    target.reverbController = null;
    target.bassController = null;
    target.lnrController = null;
    // Each listener holds target, so detaching it keeps the views from retaining the fragment.
    this.viewSave.setOnClickListener(null);
    this.viewSave = null;
    this.viewEquilizerName.setOnClickListener(null);
    this.viewEquilizerName = null;
    this.viewEdit.setOnClickListener(null);
    this.viewEdit = null;
    this.viewEqName.setOnClickListener(null);
    this.viewEqName = null;
    this.viewEquilizerNameIcon.setOnClickListener(null);
    this.viewEquilizerNameIcon = null;
  }
}
