/*
 * Hosts the playlist list screen. initViews sets up a vertical RecyclerView with a PlaylistAdapter
 * and fills it. reloadPlaylists re-reads every playlist into the adapter's own list. Reloads also
 * happen on resume once the view is ready, on a media store change, and on a reload request while
 * pendingReload is set. A native ad fills its container only while the list is short, and the
 * static instance lets the adapter end selection mode here.
 */
package com.dalsalia.audioplayer.fragment.playlist;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;

import com.dalsalia.audioplayer.model.Playlist;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseFragment2;
import app.ui.adapter.AdapterListener;
import ads.manager.AdManager;

import java.util.ArrayList;

public class PlaylistFragment extends BaseFragment2 implements AdapterListener {
    /**
     * Set in initViews. PlaylistAdapter reaches this fragment through it when a rename ends
     * selection mode.
     */
    public static PlaylistFragment instance;
    public PlaylistAdapter adapter;
    @BindView(R.id.frame_nativeAds)
    public FrameLayout nativeAdContainer;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public boolean viewReady = false;
    public boolean pendingReload = false;

    @Override
    public View initViews(View view) {
        try {
            instance=this;
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Passing true makes LoadThumbTask pick each row's songs through the MediaStore
            // branch.
            this.adapter = new PlaylistAdapter(getActivity(), true);
            // Registers this fragment for the adapter's callbacks.
            this.adapter.listener = this;
            this.mRecyclerView.setAdapter(this.adapter);
            reloadPlaylists();
            // Set only after the first reload, so onResume does not reload before the adapter exists.
            this.viewReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearSelectionMode() {
        try {
            if (this.adapter != null) {
                // Selection mode is switched off before deselectAll runs, so rows bound
                // afterwards use the normal layout.
                this.adapter.selectionMode = false;
                this.adapter.deselectAll();
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadPlaylists() {
        try {
            if (getActivity() != null) {
                try {
                    ArrayList<Playlist> playlists = MusicUtils.getAllPlaylists(getActivity());
                    try {
                        // The list is refilled in place because the adapter holds this same list
                        // object.
                        this.adapter.playlists.clear();
                        this.adapter.playlists.addAll(playlists);
                        this.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.adapter.notifyDataSetChanged();
                    // Show a native ad only while the list is short
                    if (adapter.getItemCount() <= 4) {
                        AdManager.loadNativeAd(getContext(),nativeAdContainer,
                                getResources().getString(R.string.native_id),
                                getResources().getString(R.string.font_medium),getResources().getString(R.string.font_reg));
                    } else {
                        nativeAdContainer.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.viewReady) {
                reloadPlaylists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void onReloadRequested() {
        // Reloads only while pendingReload is true.
        if (this.pendingReload) {
            reloadPlaylists();
        }
    }

    @Override
    public void onMediaStoreChanged() {
        try {
            reloadPlaylists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
