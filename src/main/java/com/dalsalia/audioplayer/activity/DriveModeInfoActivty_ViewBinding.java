package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.musical.mpthree.musicplayer.R;

/**
 * Binds the OK text and routes its click to onViewClicked, which takes no view argument.
 */
public class DriveModeInfoActivty_ViewBinding implements Unbinder {
  public DriveModeInfoActivty target;

  public View tvOkView;

  public DriveModeInfoActivty_ViewBinding(final DriveModeInfoActivty target, View source) {
    this.target = target;

    View view;
    view = c_2.d(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = c_2.c(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void a() {
    DriveModeInfoActivty target = this.target;
    // target is nulled right after this check, so unbinding twice throws instead of failing
    // silently on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
