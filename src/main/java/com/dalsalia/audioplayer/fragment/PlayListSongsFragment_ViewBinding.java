/*
 * Looks up every view the playlist-songs screen needs inside the given root and casts each to its
 * declared type. It stores each one in the matching field of the target fragment, and wires ten of
 * them to the fragment's shared onViewClicked handler through debouncing click listeners. The
 * constructor must run after the layout is inflated, because every lookup is required. A lookup
 * fails with an exception naming the field when the id is absent or the view has the wrong type.
 * The clickable views are also kept here so unbind can detach their listeners and drop every
 * reference, which may happen only once.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class PlayListSongsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  public PlayListSongsFragment target;

  /**
   * Each view* field keeps the raw view that received a click listener, so unbind can still remove
   * that listener after the fragment's own field has been cleared.
   */
  public View viewIvBack;

  public View viewTvCancel;

  public View viewLnrSend;

  public View viewLnrFav;

  public View viewLnrAdd;

  public View viewLnrDelete;

  public View viewTvSelect;

  public View viewTvSelectAll;

  public View viewLnrAddSong;

  public View viewTvNoData;

  /**
   * Both arguments are expected to be non-null: source is the inflated root searched by id, and
   * target receives the results. A failing lookup stops the rest of the constructor, so fields
   * assigned before it stay set and later ones stay untouched.
   */
  public PlayListSongsFragment_ViewBinding(final PlayListSongsFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView and then castView because the uncast View is needed
    // both for the typed field and for attaching the listener; the description string only appears
    // in the exception message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, then calls doClick; every clickable view routes to the same onViewClicked,
    // which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lnr_send, "field 'lnrSend' and method 'onViewClicked'");
    target.lnrSend = Utils.castView(view, R.id.lnr_send, "field 'lnrSend'", LinearLayout.class);
    viewLnrSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_fav, "field 'lnrFav' and method 'onViewClicked'");
    target.lnrFav = Utils.castView(view, R.id.lnr_fav, "field 'lnrFav'", LinearLayout.class);
    viewLnrFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_add, "field 'lnrAdd' and method 'onViewClicked'");
    target.lnrAdd = Utils.castView(view, R.id.lnr_add, "field 'lnrAdd'", LinearLayout.class);
    viewLnrAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_delete, "field 'lnrDelete' and method 'onViewClicked'");
    target.lnrDelete = Utils.castView(view, R.id.lnr_delete, "field 'lnrDelete'", LinearLayout.class);
    viewLnrDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
    target.mLayerContainer = Utils.findRequiredViewAsType(source, R.id.layer_container, "field 'mLayerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    viewTvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrManageSelection = Utils.findRequiredViewAsType(source, R.id.lnr_manageSelection, "field 'lnrManageSelection'", LinearLayout.class);
    target.lnrLayerContainer = Utils.findRequiredViewAsType(source, R.id.lnr_layer_container, "field 'lnrLayerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_add_song, "field 'lnrAddSong' and method 'onViewClicked'");
    target.lnrAddSong = Utils.castView(view, R.id.lnr_add_song, "field 'lnrAddSong'", LinearLayout.class);
    viewLnrAddSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty-list message is clickable too, so tapping it also reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData' and method 'onViewClicked'");
    target.tvNoData = Utils.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    viewTvNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
    target.ivAddRemove = Utils.findRequiredViewAsType(source, R.id.iv_addRemove, "field 'ivAddRemove'", ImageView.class);
    target.tvAddRemove = Utils.findRequiredViewAsType(source, R.id.tv_addRemove, "field 'tvAddRemove'", TextView.class);
    target.frameBannerAds = Utils.findRequiredViewAsType(source, R.id.frame_bannerAds, "field 'frameBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlayListSongsFragment target = this.target;
    // Reading target into a local and clearing the field first makes a repeated unbind fail here
    // instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be released; the fragment must not
    // use these fields after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tv_toolbar_title = null;
    target.tvCancel = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.lnrSend = null;
    target.lnrFav = null;
    target.tvFav = null;
    target.lnrAdd = null;
    target.lnrDelete = null;
    target.mLayerContainer = null;
    target.lnrBottom = null;
    target.tvSelect = null;
    target.tvSelectAll = null;
    target.lnrManageSelection = null;
    target.lnrLayerContainer = null;
    target.lnrAddSong = null;
    target.tvNoData = null;
    target.ivAddImage = null;
    target.tvAddTitle = null;
    target.ivAddRemove = null;
    target.tvAddRemove = null;
    target.frameBannerAds = null;

    // Listeners are removed through the stored views because the fragment fields are already null;
    // otherwise the views would keep the anonymous listeners, and through them the fragment,
    // reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewLnrSend.setOnClickListener(null);
    viewLnrSend = null;
    viewLnrFav.setOnClickListener(null);
    viewLnrFav = null;
    viewLnrAdd.setOnClickListener(null);
    viewLnrAdd = null;
    viewLnrDelete.setOnClickListener(null);
    viewLnrDelete = null;
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewLnrAddSong.setOnClickListener(null);
    viewLnrAddSong = null;
    viewTvNoData.setOnClickListener(null);
    viewTvNoData = null;
  }
}
