/*
 * Wires ArtistSongsFragment to its inflated layout. The constructor looks up each required view in
 * source, casts it to the field's type and assigns it into the fragment. unbind() reverses this by
 * nulling those fields and detaching the click listeners. The constructor must run before any
 * fragment code reads a bound field, and after unbind those fields are null again. A required view
 * missing from the layout makes the lookup throw, naming the quoted field and method in its
 * message.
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

/**
 * Binds ArtistSongsFragment's views and routes every click on them to onViewClicked, which tells
 * them apart by view id. Clickable views are kept in fields so unbind() can remove their listeners.
 */
public class ArtistSongsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a second unbind() call is detected.
     */
    public ArtistSongsFragment target;
    public View ivBackView;
    public View cancelView;
    public View sendView;
    public View favView;
    public View addView;
    public View deleteView;
    public View selectAllView;
    public View selectView;

    public ArtistSongsFragment_ViewBinding(final ArtistSongsFragment target, View source) {
        this.target = target;

        // Each clickable view is looked up once and then cast into the fragment field, so the same
        // view object gets both the field and the listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The listener captures target, so the view keeps the fragment reachable until unbind()
        // detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that take no clicks are fetched and cast in a single call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run on
        // the main thread, so rapid taps on these views reach onViewClicked at most once per
        // cycle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.lnr_send, "field 'lnrSend' and method 'onViewClicked'");
        target.lnrSend = Utils.castView(view, R.id.lnr_send, "field 'lnrSend'", LinearLayout.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lnr_fav, "field 'lnrFav' and method 'onViewClicked'");
        target.lnrFav = Utils.castView(view, R.id.lnr_fav, "field 'lnrFav'", LinearLayout.class);
        favView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnr_add, "field 'lnrAdd' and method 'onViewClicked'");
        target.lnrAdd = Utils.castView(view, R.id.lnr_add, "field 'lnrAdd'", LinearLayout.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnr_delete, "field 'lnrDelete' and method 'onViewClicked'");
        target.lnrDelete = Utils.castView(view, R.id.lnr_delete, "field 'lnrDelete'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
        target.mLayerContainer = Utils.findRequiredViewAsType(source, R.id.layer_container, "field 'mLayerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lnrManageSelection = Utils.findRequiredViewAsType(source, R.id.lnr_manageSelection, "field 'lnrManageSelection'", LinearLayout.class);
        target.lnrLayerContainer = Utils.findRequiredViewAsType(source, R.id.lnr_layer_container, "field 'lnrLayerContainer'", LinearLayout.class);
        // tv_select is bound for clicks only; the fragment has no field for it, so selectView is
        // the only reference held to it here.
        view = Utils.findRequiredView(source, R.id.tv_select, "method 'onViewClicked'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ArtistSongsFragment target = this.target;
        // target is cleared before anything else, so a repeat call fails fast instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references into the view tree. Fragment methods that later touch
        // these fields meet null, and where they are wrapped in try they only print the exception.
        target.ivBack = null;
        target.tvTitle = null;
        target.tv_toolbar_title = null;
        target.tvCancel = null;
        target.toolbar = null;
        target.mRecyclerView = null;
        target.lnrSend = null;
        target.tvFav = null;
        target.lnrFav = null;
        target.lnrAdd = null;
        target.lnrDelete = null;
        target.lnrBottom = null;
        target.mLayerContainer = null;
        target.tvSelectAll = null;
        target.lnrManageSelection = null;
        target.lnrLayerContainer = null;

        // Detaching each listener removes the link from the views back to the fragment that the
        // constructor's listeners created.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        sendView.setOnClickListener(null);
        sendView = null;
        favView.setOnClickListener(null);
        favView = null;
        addView.setOnClickListener(null);
        addView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        selectView.setOnClickListener(null);
        selectView = null;
    }
}
