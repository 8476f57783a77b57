/*
 * Fills the search fragment's recycler view field from the inflated root, failing with an
 * exception if the view is missing or is not a FastScrollRecyclerView. unbind clears the field
 * again, and a second unbind throws because the fragment reference is already null.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class SongsSearchFragment_ViewBinding implements Unbinder {
  public SongsSearchFragment fragment;

  public SongsSearchFragment_ViewBinding(SongsSearchFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  public void unbind() {
    SongsSearchFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}
