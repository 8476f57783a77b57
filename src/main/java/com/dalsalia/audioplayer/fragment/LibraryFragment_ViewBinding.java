/*
 * Connects the three LibraryFragment view fields to views found by id in the inflated layout,
 * failing if any is missing or of the wrong type. unbind sets them back to null.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalsalia.audioplayer.ui.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.musical.mpthree.musicplayer.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  public LibraryFragment target;

  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.frameBannerAds = Utils.findRequiredViewAsType(source, R.id.frame_bannerAds, "field 'frameBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind throws, because the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.frameBannerAds = null;
  }
}
