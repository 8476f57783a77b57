/*
 * Shows the player's current playing queue in a fast-scroll list, or a "not found" panel when the
 * queue is empty. initViews sets the static instance, builds the adapter and calls
 * loadPlaylistsOnce, which onLibraryLoaded also calls. The initialized flag lets only the first of
 * those calls load the queue and refresh the play state. Player callbacks pass payload strings to
 * the adapter, while reloadSongs reads the queue again. instance points at the live screen from
 * initViews until onDestroy.
 */
package com.dalsalia.audioplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Song;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.base.BaseActivity;
import app.playback.PlaybackController;
import app.ui.songs.adapter.SongSelectionAdapter2;

import java.util.List;

public class CurrentPlayListsActivity
        extends BaseActivity {
    /**
     * Static handle to the open screen, null after onDestroy, so callers must check for null.
     */
    public static CurrentPlayListsActivity instance;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    public TextView tvNoData;
    @BindView(R.id.lnr_noData)
    public LinearLayout lnrNoData;
    public SongSelectionAdapter2 playlistAdapter;
    /**
     * Guards loadPlaylistsOnce so the queue is loaded once per activity instance.
     */
    public boolean initialized = false;

    @Override
    public void initViews() {
        // Any exception during setup is printed and setup stops at that step.
        try {
            instance = this;
            tvTitle.setText(getString(R.string.current_playlist_title));
            tvCancel.setText(getString(R.string.done));

            FirebaseAnalytics Analytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CurrentPlayListsActivity");
            Analytics.logEvent("CurrentPlayListsActivity", bundle);

            // The adapter must exist before loadPlaylistsOnce, since showSongs and
            // refreshPlayState use it.
            playlistAdapter = new SongSelectionAdapter2(this, false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(playlistAdapter);

            loadPlaylistsOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_playlist;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here through CurrentPlayListsActivity_ViewBinding, which routes back and
        // cancel clicks to onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Both ids fall through to finish; the default branch then just returns.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
            default:
                return;
        }
    }

    @Override
    public void loadSongs() {
        try {
            // Reads the playback controller's queue on each call, so a reload reflects queue
            // changes.
            showSongs(PlaybackController.getPlayingQueue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null or empty list shows the "not found" panel and hides the list. The adapter keeps its
     * previous songs in that case, since setItems is not called.
     */
    public void showSongs(List<Song> songs) {
        try {
            if (songs != null && songs.size() > 0) {
                playlistAdapter.setItems(songs);
                lnrNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                lnrNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                tvNoData.setText(getResources().getString(R.string.playlist_not_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike loadPlaylistsOnce, this reloads on every call.
     */
    @Override
    public void reloadSongs() {
        try {
            loadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPlaylistsOnce() {
        try {
            if (!this.initialized) {
                this.initialized = true;
                loadSongs();
                // Sends the play-state payload after the songs have been set.
                refreshPlayState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the library finishes loading; does nothing if initViews already loaded the queue.
     */
    @Override
    public void onLibraryLoaded() {
        try {
            loadPlaylistsOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTrackChanged() {

    }

    /**
     * This and refreshPlayState send the same "play_state_changed" payload to the adapter.
     */
    @Override
    public void onPlayerStateChanged() {
        try {
            this.playlistAdapter.handlePayload("play_state_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRepeatModeChanged() {

    }


    @Override
    public void refreshPlayState() {
        try {
            this.playlistAdapter.handlePayload("play_state_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPaletteChanged() {
        // Palette changes use their own payload string.
        try {
            this.playlistAdapter.handlePayload("palette_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
