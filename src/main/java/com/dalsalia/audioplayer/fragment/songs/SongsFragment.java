/*
 * Shows the device's songs in a fast-scroll list, loading them through SongLoader in the sort
 * order saved in SettingsManager and switching between the list and an empty-state panel.
 * initViews stores the fragment in a static field, builds the adapter with this fragment as its
 * selection listener, and runs the first load. Pull-to-refresh, a new sort choice and media-store
 * changes each run loadSongs again. The favorites, playlist, delete and share actions read the
 * adapter's selected songs and return early when none are selected. Playback and palette events go
 * to the adapter as payload strings, and to other screens through their static instances when
 * those exist.
 */
package com.dalsalia.audioplayer.fragment.songs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseFragment2;
import app.dialog.DeleteSongDialog;
import app.audio.player.loader.SongLoader;
import app.menu.SongMenuActions;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.util.AppUtils;
import app.util.SettingsManager;
import app.util.UiUtils;

import common.util.MusicUtils;

import butterknife.BindView;

import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.activity.CurrentPlayListsActivity;
import com.dalsalia.audioplayer.activity.DriveModeActivty;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.refresh.RecyclerRefreshLayout;
import com.dalsalia.audioplayer.ui.bottomsheet.SortOrderBottomSheet;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class SongsFragment extends BaseFragment2 implements SongMenuActions.SelectionCallback {
    /**
     * Set in initViews to the fragment whose views were initialised most recently.
     */
    public static SongsFragment instance;
    public SongSelectionAdapter2 adapter;

    /**
     * Index into SortOrderBottomSheet.sortOrders, used by loadSongs and reloadSongs. It is read
     * from SettingsManager in initViews, changed only by onOptionChosen, and returned by
     * getSelectedIndex.
     */
    public int sortOrder = 0;
    /**
     * These view fields are assigned by SongsFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    public TextView tvNoData;
    @BindView(R.id.lnr_noData)
    public LinearLayout lnrNoData;
    @BindView(R.id.refresh_layout)
    public RecyclerRefreshLayout mRecyclerRefreshLayout;
    @BindView(R.id.tv_refreshCount)
    public TextView tvRefreshCount;

    /**
     * Nothing is written to the bundle; initViews reads sortOrder from SettingsManager instead of
     * from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_songs;
    }

    /**
     * The adapter must exist before loadSongs runs, because loadSongs hands its result to
     * adapter.setItems. If any step throws, the later steps are skipped, the error is printed, and
     * the view is still returned.
     */
    @Override
    public View initViews(View view) {
        try {
            instance = this;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setPopupBgColor(AppUtils.getThemeColor(getContext()));
            mRecyclerView.setThumbColor(AppUtils.getThemeColor(getContext()));
            // This must be read before loadSongs, which uses it to choose the sort order.
            sortOrder = SettingsManager.getInstance().getSongSortOrder();
            adapter = new SongSelectionAdapter2(getActivity(), false);
            // The fragment itself receives the adapter's SelectionCallback calls.
            adapter.selectionListener = this;
            mRecyclerView.setAdapter(adapter);
            loadSongs();
            try {
                if (mRecyclerRefreshLayout != null) {
                    mRecyclerRefreshLayout.setNestedScrollingEnabled(true);
                    mRecyclerRefreshLayout.setOnRefreshListener(refreshListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * On the first attach the adapter is still null because initViews has not run yet. On a later
     * attach the existing adapter is given the new context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (adapter != null)
            adapter.context = context;
    }

    /**
     * One listener instance, registered with the refresh layout in initViews.
     */
    public final RefreshListener refreshListener = new RefreshListener();

    public class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        /**
         * The list reloads at once. One second later, if the spinner is still showing, it is
         * stopped and the count label is hidden. The no-argument Handler posts to the looper of
         * the thread that calls onRefresh.
         */
        @Override
        public void onRefresh() {
            loadSongs();
            new Handler().postDelayed(() -> {
                if (mRecyclerRefreshLayout != null && mRecyclerRefreshLayout.isRefreshing()) {
                    mRecyclerRefreshLayout.setRefreshing(false);
                    setRefreshCountVisible(false);
                }

            }, 1000);
        }

    }

    /**
     * The count label gets the size followed by the localized word, for example 42 songs gives "42
     * " plus R.string.songs. MainActivity's tab count is updated only when its instance exists.
     * Any exception, such as a sortOrder outside the sortOrders array or views already unbound, is
     * printed and leaves the remaining steps undone.
     */
    public void loadSongs() {
        try {
            ArrayList<Song> mList = SongLoader.getSongs(getActivity(), SortOrderBottomSheet.sortOrders[sortOrder]);
            tvRefreshCount.setText(mList.size() + " " + getResources().getString(R.string.songs));
            if (MainActivity.instance != null)
                MainActivity.instance.updateTabCount(getResources().getString(R.string.songs), "" + mList.size());
            adapter.setItems(mList);
            // With an empty result the list is hidden and the no-data panel is shown with the
            // songs_not_found text.
            if (mList.isEmpty()) {
                lnrNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                tvNoData.setText(getResources().getString(R.string.songs_not_found));
            } else {
                lnrNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOptionChosen(int option, String value) {
        try {
            // Choosing the order that is already active does nothing. Otherwise the new order is
            // saved before the list reloads; for example, going from 0 to 2 saves 2 and reloads
            // with sortOrders[2].
            if (sortOrder != option) {
                sortOrder = option;
                SettingsManager.getInstance().setSongSortOrder(sortOrder);
                loadSongs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSelectedIndex() {
        return this.sortOrder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The list is reloaded first, then the adapter and the current-playlists screen are told to
     * refresh their play-state display.
     */
    @Override
    public void onMediaStoreChanged() {
        AppUtils.noOp();
        try {
            loadSongs();
            if (adapter != null) {
                adapter.handlePayload("play_state_changed");
            }
            if (CurrentPlayListsActivity.instance != null)
                CurrentPlayListsActivity.instance.onPlayerStateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A play-state change is handled exactly like a change of the playing song's metadata.
     */
    @Override
    public void onPlayStateChanged() {
        onPlayingMetaChanged();
    }

    /**
     * The adapter receives the "play_state_changed" payload. The current-playlists and drive-mode
     * screens are refreshed only when their static instances exist.
     */
    @Override
    public void onPlayingMetaChanged() {
        try {
            AppUtils.noOp();
            if (adapter != null)
                adapter.handlePayload("play_state_changed");

            if (CurrentPlayListsActivity.instance != null)
                CurrentPlayListsActivity.instance.onPlayerStateChanged();

            if (DriveModeActivty.instance != null)
                DriveModeActivty.instance.refreshPlayerUi();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected songs are added to the playlist whose id comes from
     * MusicUtils.getFavoritesPlaylist.
     */
    public void addToFavorites() {
        try {
            ArrayList<Song> selectedSongs = adapter.getSelectedSongs();
            AppUtils.noOp();
            if (selectedSongs.isEmpty()) return;
            MusicUtils.addToPlaylist(getContext(), selectedSongs, MusicUtils.getFavoritesPlaylist(getContext()).id, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selection is passed to AddToPlayListActivity as a parcelable list under the "songs"
     * extra.
     */
    public void openAddToPlaylist() {
        try {
            ArrayList<Song> selectedSongs = adapter.getSelectedSongs();
            AppUtils.noOp();
            if (selectedSongs.isEmpty()) return;
            startActivity(new Intent(getContext(), AddToPlayListActivity.class).
                    putParcelableArrayListExtra("songs", selectedSongs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete dialog opens on the child fragment manager under the tag "DELETE_SONGS".
     */
    public void deleteSongs() {
        try {
            ArrayList<Song> selectedSongs = adapter.getSelectedSongs();
            AppUtils.noOp();
            if (selectedSongs.isEmpty()) return;
            DeleteSongDialog.newInstanceFromList(selectedSongs, null).show(getChildFragmentManager(), "DELETE_SONGS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike loadSongs, this only replaces the adapter's items. The count label, the tab count and
     * the empty-state panel are not updated.
     */
    @Override
    public void reloadSongs() {
        try {
            ArrayList<Song> mList = SongLoader.getSongs(getActivity(), SortOrderBottomSheet.sortOrders[sortOrder]);
            adapter.setItems(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null query is ignored. The adapter's Filter does the work, and android.widget.Filter
     * filters off the calling thread and publishes results back later.
     */
    public void filterSongs(String s) {
        try {
            if (adapter != null) {
                if (s != null)
                    adapter.getFilter().filter(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share intent built by MusicUtils is wrapped in the system chooser with no title.
     */
    public void shareSongs() {
        try {
            if (adapter != null) {
                ArrayList<Song> selectedSongs = adapter.getSelectedSongs();
                AppUtils.noOp();
                if (selectedSongs.isEmpty()) return;
                startActivity(Intent.createChooser(MusicUtils.createShareSongFileIntent(selectedSongs, getContext()), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE hides the count label and also removes it from the layout.
     */
    public void setRefreshCountVisible(boolean isRefresh) {
        try {
            if (isRefresh)
                tvRefreshCount.setVisibility(View.VISIBLE);
            else
                tvRefreshCount.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scroller is recoloured with UiUtils.getPrimaryColor, whereas initViews used
     * AppUtils.getThemeColor. The instanceof test is false when mRecyclerView is null, so
     * recolouring is then skipped.
     */
    @Override
    public void onPaletteChanged() {
        try {
            if (mRecyclerView instanceof FastScrollRecyclerView) {
                int color = UiUtils.getPrimaryColor();
                mRecyclerView.setPopupBgColor(color);
                mRecyclerView.setThumbColor(color);
            }
            adapter.handlePayload("palette_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
