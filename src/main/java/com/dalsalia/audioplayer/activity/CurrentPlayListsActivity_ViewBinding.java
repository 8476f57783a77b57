package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Wires CurrentPlayListsActivity's views. Both the back arrow and the cancel text call
 * onViewClicked with the clicked view, which switches on its id.
 */
public class CurrentPlayListsActivity_ViewBinding implements Unbinder {
    public CurrentPlayListsActivity target;
    public View cancelView;
    public View backView;

    public CurrentPlayListsActivity_ViewBinding(CurrentPlayListsActivity target, View source) {
        this.target = target;

        View view;
        view = c_2.d(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = c_2.c(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Each clickable view is kept so unbind can remove its listener.
        backView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = c_2.e(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        view = c_2.d(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = c_2.c(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = c_2.e(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.mRecyclerView = c_2.e(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
        target.tvNoData = c_2.e(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.lnrNoData = c_2.e(source, R.id.lnr_noData, "field 'lnrNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CurrentPlayListsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.tvCancel = null;
        target.mRecyclerView = null;
        target.tvNoData = null;
        target.lnrNoData = null;

        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
