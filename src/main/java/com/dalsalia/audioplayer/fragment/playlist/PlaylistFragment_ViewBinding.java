/*
 * Connects PlaylistFragment to its recycler view and native ad container by id, and clears both
 * fields on unbind. A second unbind is an error.
 */
package com.dalsalia.audioplayer.fragment.playlist;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
    public PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.frame_nativeAds, "field 'nativeAdContainer'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.nativeAdContainer = null;

    }
}
