/*
 * Binds EquilizerActivity's back button, tab layout, toolbar and pager from the layout; the back
 * button is the only clickable view, so it alone keeps a View field that unbind uses to detach its
 * listener.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.musical.mpthree.musicplayer.R;

public class EquilizerActivity_ViewBinding implements Unbinder {
  public EquilizerActivity target;

  public View ivBackView;

  public EquilizerActivity_ViewBinding(final EquilizerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back tap calls onBackPressed, so it behaves like the system Back key.
        target.onBackPressed();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    EquilizerActivity target = this.target;
    // A second unbind throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;

    // Detaching the listener drops the anonymous listener, which holds the activity as its
    // captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
