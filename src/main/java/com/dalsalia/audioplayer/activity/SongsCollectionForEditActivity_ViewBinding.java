/*
 * Binds the edit screen's views from a layout root into the activity's fields and routes clicks on
 * the back icon to the activity's back handling. Each view is found by id and checked against the
 * expected type when the binding is built. unbind must run at most once: it detaches the back
 * listener, drops the activity reference and nulls three of the view fields, and a second call
 * throws IllegalStateException.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class SongsCollectionForEditActivity_ViewBinding implements Unbinder {
  public SongsCollectionForEditActivity activity;

  public View backClickView;

  public SongsCollectionForEditActivity_ViewBinding(SongsCollectionForEditActivity activity,
      View source) {
    this.activity = activity;
    View view;
    // The description string is only used in the exception raised when the id is absent, so a
    // layout without iv_back fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    activity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept in a field so unbind can remove the click listener it is about to receive.
    backClickView = view;
    // The debouncing listener forwards a click straight to onBackPressed, not to a named click
    // handler on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onBackPressed();
      }
    });
    activity.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    activity.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // This id comes from the platform's android.R, not the app's R, so the layout must use that
    // framework id for the list.
    activity.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    SongsCollectionForEditActivity activity = this.activity;
    // Clearing this.activity below is what makes a repeated unbind land here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.tvToolbarTitle = null;
    activity.tvSelect = null;
    activity.mRecyclerView = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
