/*
 * Binds the current playlist screen's views by id into CurrentPlayListsActivity fields. Clicks on
 * the back and cancel views go to onViewClicked through debounced listeners. Both clickable views
 * are kept in fields so unbind can remove their listeners. unbind also clears the target and the
 * listed fields, and throws if called twice.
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

public class CurrentPlayListsActivity_ViewBinding implements Unbinder {
    public CurrentPlayListsActivity target;
    public View cancelView;
    public View backView;

    public CurrentPlayListsActivity_ViewBinding(CurrentPlayListsActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, and appears in the error
        // raised when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.lnrNoData = Utils.findRequiredViewAsType(source, R.id.lnr_noData, "field 'lnrNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CurrentPlayListsActivity target = this.target;
        // target is nulled before the fields, so a repeat unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.tvCancel = null;
        target.mRecyclerView = null;
        target.tvNoData = null;
        target.lnrNoData = null;

        // Clearing the listeners removes their references to the activity held by the anonymous
        // classes.
        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
