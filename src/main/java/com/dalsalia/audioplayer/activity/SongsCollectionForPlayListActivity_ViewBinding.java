/*
 * Binds every annotated view of the playlist-add screen into the activity's fields and connects
 * four clickable views to the activity's onViewClicked. Each lookup fails at construction if the
 * id is absent or the view has another type. The four click views are also kept here so unbind can
 * detach their listeners. unbind may run once: it nulls the activity reference and every bound
 * field and listener, and a second call throws IllegalStateException.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class SongsCollectionForPlayListActivity_ViewBinding implements Unbinder {
  public SongsCollectionForPlayListActivity activity;

  /**
   * Each of these four fields holds a view that got a click listener in the constructor, so unbind
   * can remove it.
   */
  public View selectAllClickView;

  public View cancelClickView;

  public View addClickView;

  public View noDataClickView;

  public SongsCollectionForPlayListActivity_ViewBinding(SongsCollectionForPlayListActivity activity,
      View source) {
    this.activity = activity;
    View view;
    // The description string only appears in the exception raised when the id is absent or the
    // view's type differs.
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
    activity.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    activity.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    activity.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Views that also have a click handler are looked up once, cast into the field's type, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
    activity.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    selectAllClickView = view;
    // All four listeners forward to the single onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    activity.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    activity.lnrManageSelection = Utils.findRequiredViewAsType(source, R.id.lnr_manageSelection, "field 'lnrManageSelection'", LinearLayout.class);
    activity.lnrMainToolbar = Utils.findRequiredViewAsType(source, R.id.lnr_main_toolbar, "field 'lnrMainToolbar'", LinearLayout.class);
    // The tv_add_title view goes into the field named title, not one named after its id.
    activity.title = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'title'", TextView.class);
    activity.lnrSend = Utils.findRequiredViewAsType(source, R.id.lnr_send, "field 'lnrSend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_add, "field 'lnrAdd' and method 'onViewClicked'");
    activity.lnrAdd = Utils.castView(view, R.id.lnr_add, "field 'lnrAdd'", LinearLayout.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    activity.lnrRemove = Utils.findRequiredViewAsType(source, R.id.lnr_remove, "field 'lnrRemove'", LinearLayout.class);
    activity.lnrDelete = Utils.findRequiredViewAsType(source, R.id.lnr_delete, "field 'lnrDelete'", LinearLayout.class);
    activity.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
    activity.lnrFav = Utils.findRequiredViewAsType(source, R.id.lnr_fav, "field 'lnrFav'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData' and method 'onViewClicked'");
    activity.tvNoData = Utils.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    noDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SongsCollectionForPlayListActivity activity = this.activity;
    // Clearing this.activity below is what makes a repeated unbind land here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mRecyclerView = null;
    activity.ivBack = null;
    activity.tvToolbarTitle = null;
    activity.tvSelect = null;
    activity.toolbar = null;
    activity.tvTitle = null;
    activity.tvSelectAll = null;
    activity.tvCancel = null;
    activity.lnrManageSelection = null;
    activity.lnrMainToolbar = null;
    activity.title = null;
    activity.lnrSend = null;
    activity.lnrAdd = null;
    activity.lnrRemove = null;
    activity.lnrDelete = null;
    activity.lnrBottom = null;
    activity.lnrFav = null;
    activity.tvNoData = null;

    // Removing the listeners drops the anonymous classes' hold on the activity along with the
    // stored views.
    selectAllClickView.setOnClickListener(null);
    selectAllClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    noDataClickView.setOnClickListener(null);
    noDataClickView = null;
  }
}
