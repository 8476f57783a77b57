/*
 * Binds the OK text of the drive-mode info screen and sends its taps, debounced, to onViewClicked;
 * unbind nulls the field and detaches the listener so the binding no longer reaches the activity.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class DriveModeInfoActivty_ViewBinding implements Unbinder {
  public DriveModeInfoActivty target;

  public View tvOkView;

  public DriveModeInfoActivty_ViewBinding(final DriveModeInfoActivty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DriveModeInfoActivty target = this.target;
    // Calling unbind twice throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
