/*
 * Connects SongsFragment's @BindView fields to views found in an inflated layout, and clears them
 * again. The constructor looks up each required id in source, checks it against the expected view
 * type, and assigns the fragment field. It also keeps the no-data panel so unbind can remove the
 * click listener it installs there. unbind works once; a second call throws IllegalStateException
 * because fragment is already null.
 */
package com.dalsalia.audioplayer.fragment.songs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.refresh.RecyclerRefreshLayout;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class SongsFragment_ViewBinding implements Unbinder {
    public SongsFragment fragment;

    public View lnrNoDataView;

    /**
     * The description string passed with each id is used in the error raised when that view is
     * missing or has the wrong type.
     */
    public SongsFragment_ViewBinding(final SongsFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
        fragment.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.lnr_noData, "field 'lnrNoData' and method 'onViewClicked'");
        fragment.lnrNoData = Utils.castView(view, R.id.lnr_noData, "field 'lnrNoData'", LinearLayout.class);
        lnrNoDataView = view;
        // The listener does nothing, but setting it makes the no-data panel clickable, so taps on
        // it are consumed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // no action is bound to this click
            }
        });
        fragment.mRecyclerRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRecyclerRefreshLayout'", RecyclerRefreshLayout.class);
        fragment.tvRefreshCount = Utils.findRequiredViewAsType(source, R.id.tv_refreshCount, "field 'tvRefreshCount'", TextView.class);
    }

    /**
     * Every bound field is set to null and the panel's listener is removed, so the views are not
     * held after the fragment's view is destroyed.
     */
    @Override
    public void unbind() {
        SongsFragment songsFragment = fragment;
        if (songsFragment != null) {
            fragment = null;
            songsFragment.mRecyclerView = null;
            songsFragment.tvNoData = null;
            songsFragment.lnrNoData = null;
            songsFragment.mRecyclerRefreshLayout = null;
            songsFragment.tvRefreshCount = null;
            lnrNoDataView.setOnClickListener(null);
            lnrNoDataView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
