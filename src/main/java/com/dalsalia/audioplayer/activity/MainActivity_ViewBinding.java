/*
 * Wires MainActivity's views. The constructor looks up the toolbar, drawer, selection bar, search
 * bar, song, album and artist counters and the drawer list by id, and stores each in the matching
 * activity field. It attaches one debouncing click listener per clickable view, each forwarding to
 * onViewClicked, which tells the source apart by view id. unbind reverses this, nulling every
 * field and detaching all nine listeners, and it can run only once per binding.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a non-null value means the bindings are live.
   */
  public MainActivity target;

  /**
   * These nine fields keep the clickable views so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  public View viewTvSelectAll;

  public View viewTvCancelSearch;

  public View viewTvCancel;

  public View viewLnrSend;

  public View viewLnrFav;

  public View viewLnrAdd;

  public View viewLnrDelete;

  public View viewLnrRename;

  public View viewViewSearch;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view between its lookup and attaching its listener.
    View view;
    // Plain fields use findRequiredViewAsType, which throws when the id is absent or the view is
    // not of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLayerContainer = Utils.findRequiredViewAsType(source, R.id.layer_container, "field 'mLayerContainer'", FrameLayout.class);
    // Clickable views are found first and then cast, so the error message names both the field and
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    // Every listener calls the same onViewClicked and passes the tapped view, so its id picks the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'tv_cancel_search' and method 'onViewClicked'");
    target.tv_cancel_search = Utils.castView(view, R.id.tv_cancel_search, "field 'tv_cancel_search'", TextView.class);
    viewTvCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_cancel and tv_cancel_search are separate ids with separate listeners, and both land in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The selection bar container takes no click itself; only its send, favourite, add, delete and
    // rename children do.
    target.lnrManageSelection = Utils.findRequiredViewAsType(source, R.id.lnr_manageSelection, "field 'lnrManageSelection'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_send, "field 'lnrSend' and method 'onViewClicked'");
    target.lnrSend = Utils.castView(view, R.id.lnr_send, "field 'lnrSend'", LinearLayout.class);
    viewLnrSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvFav is only bound; taps reach onViewClicked through its parent lnrFav.
    target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_fav, "field 'lnrFav' and method 'onViewClicked'");
    target.lnrFav = Utils.castView(view, R.id.lnr_fav, "field 'lnrFav'", LinearLayout.class);
    viewLnrFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_add, "field 'lnrAdd' and method 'onViewClicked'");
    target.lnrAdd = Utils.castView(view, R.id.lnr_add, "field 'lnrAdd'", LinearLayout.class);
    viewLnrAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_delete, "field 'lnrDelete' and method 'onViewClicked'");
    target.lnrDelete = Utils.castView(view, R.id.lnr_delete, "field 'lnrDelete'", LinearLayout.class);
    viewLnrDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_rename, "field 'lnrRename' and method 'onViewClicked'");
    target.lnrRename = Utils.castView(view, R.id.lnr_rename, "field 'lnrRename'", LinearLayout.class);
    viewLnrRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
    target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbarSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewSearch, "field 'viewSearch' and method 'onViewClicked'");
    // Stored without a cast, so any view type with this id is accepted.
    target.viewSearch = view;
    viewViewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The counter and label views from here on are display only and get no listeners.
    target.tv_currentSong = Utils.findRequiredViewAsType(source, R.id.tv_currentSong, "field 'tv_currentSong'", TextView.class);
    target.tv_totalSongs = Utils.findRequiredViewAsType(source, R.id.tv_totalSongs, "field 'tv_totalSongs'", TextView.class);
    target.tv_totalAlbums = Utils.findRequiredViewAsType(source, R.id.tv_totalAlbums, "field 'tv_totalAlbums'", TextView.class);
    target.tv_totalArtist = Utils.findRequiredViewAsType(source, R.id.tv_totalArtist, "field 'tv_totalArtist'", TextView.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerList'", ListView.class);
    target.lnrMain = Utils.findRequiredViewAsType(source, R.id.lnr_main, "field 'lnrMain'", LinearLayout.class);
    target.tvLbltotalSongs = Utils.findRequiredViewAsType(source, R.id.tv_lbltotalSongs, "field 'tvLbltotalSongs'", TextView.class);
    target.tvLbltotalAlbums = Utils.findRequiredViewAsType(source, R.id.tv_lbltotalAlbums, "field 'tvLbltotalAlbums'", TextView.class);
    target.tvLbltotalArtist = Utils.findRequiredViewAsType(source, R.id.tv_lbltotalArtist, "field 'tvLbltotalArtist'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.toolbar = null;
    target.mDrawerLayout = null;
    target.mLayerContainer = null;
    target.tvSelectAll = null;
    target.tvTitle = null;
    target.tv_cancel_search = null;
    target.tvCancel = null;
    target.lnrManageSelection = null;
    target.lnrSend = null;
    target.tvFav = null;
    target.lnrFav = null;
    target.lnrAdd = null;
    target.lnrDelete = null;
    target.lnrRename = null;
    target.lnrBottom = null;
    target.searchView = null;
    target.toolbarSearch = null;
    target.viewSearch = null;
    target.tv_currentSong = null;
    target.tv_totalSongs = null;
    target.tv_totalAlbums = null;
    target.tv_totalArtist = null;
    target.mDrawerList = null;
    target.lnrMain = null;
    target.tvLbltotalSongs = null;
    target.tvLbltotalAlbums = null;
    target.tvLbltotalArtist = null;

    // Detaching the listeners removes their reference to the activity, and each stored view
    // reference is then dropped.
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTvCancelSearch.setOnClickListener(null);
    viewTvCancelSearch = null;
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
    viewLnrRename.setOnClickListener(null);
    viewLnrRename = null;
    viewViewSearch.setOnClickListener(null);
    viewViewSearch = null;
  }
}
