/*
 * Wires FoldersListActivity's views: the constructor finds five views by id, stores them in the
 * activity's fields and routes taps on the back icon and the header button to onViewClicked.
 * unbind nulls those fields and detaches both listeners.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class FoldersListActivity_ViewBinding implements Unbinder {
  public FoldersListActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been cleared.
   */
  public View viewIvBack;

  public View viewTvCancel;

  public FoldersListActivity_ViewBinding(final FoldersListActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener filters near-simultaneous repeat clicks, in addition to the
    // activity's own one-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FoldersListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.toolbar = null;
    target.recyclerView = null;

    // Removing the listeners drops their captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
