/*
 * Looks up each view PlayListSongsActivity uses by id, casts it to the field's type and stores it
 * on the activity, and wires the clickable ones to the activity's single onViewClicked handler.
 * The constructor must run after the activity's layout is set, because every lookup is required
 * and throws when an id is missing or has another type. unbind reverses all of it once: it clears
 * the activity's fields and detaches each listener through the view references kept here.
 */
package com.dalsalia.audioplayer.activity;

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
 * Binds PlayListSongsActivity's views to its fields. Every clickable view, including tv_select,
 * which has no field, calls onViewClicked, which switches on the view id; each is kept here so
 * unbind can remove its listener.
 */
public class PlayListSongsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    public PlayListSongsActivity target;
    /**
     * Clickable views kept apart from the activity's fields so unbind can still reach them after
     * it has nulled those fields.
     */
    public View viewIvBack;
    public View viewLnrAdd;
    public View viewLnrSend;
    public View viewLnrFav;
    public View viewLnrDelete;
    public View viewTvCancel;
    public View viewTvSelectAll;
    public View viewTvSelect;

    public PlayListSongsActivity_ViewBinding(final PlayListSongsActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message when R.id.iv_back is missing;
        // castView then throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // Each listener captures target, so a bound view holds a reference to the activity until
        // unbind detaches it; ButterKnife's debouncing listener ignores a repeat click that
        // arrives before its posted re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; views bound this way
        // get no click listener.
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
        target.mLayerContainer = Utils.findRequiredViewAsType(source, R.id.layer_container, "field 'mLayerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.lnr_add, "field 'lnrAdd' and method 'onViewClicked'");
        target.lnrAdd = Utils.castView(view, R.id.lnr_add, "field 'lnrAdd'", LinearLayout.class);
        viewLnrAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnr_send, "field 'lnrSend' and method 'onViewClicked'");
        target.lnrSend = Utils.castView(view, R.id.lnr_send, "field 'lnrSend'", LinearLayout.class);
        viewLnrSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnr_fav, "field 'lnrFav' and method 'onViewClicked'");
        target.lnrFav = Utils.castView(view, R.id.lnr_fav, "field 'lnrFav'", LinearLayout.class);
        viewLnrFav = view;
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
        // lnrManageSelection, toolbar, lnrBottom and lnrLayerContainer are bound without a
        // listener, like the views above.
        target.lnrManageSelection = Utils.findRequiredViewAsType(source, R.id.lnr_manageSelection, "field 'lnrManageSelection'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
        target.lnrLayerContainer = Utils.findRequiredViewAsType(source, R.id.lnr_layer_container, "field 'lnrLayerContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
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
        target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
        // A plain View is enough here since nothing is stored on target; viewTvSelect is the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.tv_select, "method 'onViewClicked'");
        viewTvSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the rest of the method can still
        // null its views.
        PlayListSongsActivity target = this.target;
        // A second call finds target null and throws, rather than failing on the already-nulled
        // view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the activity's fields lets the view hierarchy be collected even while the
        // activity object is still referenced.
        target.ivBack = null;
        target.tv_toolbar_title = null;
        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mLayerContainer = null;
        target.lnrAdd = null;
        target.lnrSend = null;
        target.lnrFav = null;
        target.lnrDelete = null;
        target.lnrManageSelection = null;
        target.toolbar = null;
        target.lnrBottom = null;
        target.lnrLayerContainer = null;
        target.tvCancel = null;
        target.tvSelectAll = null;
        target.tvFav = null;

        // Listeners are removed before the references are dropped; otherwise each view would keep
        // its listener, and through it the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLnrAdd.setOnClickListener(null);
        viewLnrAdd = null;
        viewLnrSend.setOnClickListener(null);
        viewLnrSend = null;
        viewLnrFav.setOnClickListener(null);
        viewLnrFav = null;
        viewLnrDelete.setOnClickListener(null);
        viewLnrDelete = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
    }
}
