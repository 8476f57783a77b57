/*
 * Shows the device's songs in a fast-scroll list through a selection adapter, ordered by the sort
 * order saved in settings, and filters them by search text. initViews builds the adapter, loads
 * the songs and applies an empty filter, so it must run before the other methods that touch the
 * adapter. The static instance points to this fragment from initViews until onDestroyView. Player
 * and palette callbacks send payload strings to the adapter so rows refresh without a reload,
 * while a changed sort option is saved and triggers a fresh load.
 */
package com.dalsalia.audioplayer.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.DriveModeActivty;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.bottomsheet.SortOrderBottomSheet;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.base.BaseFragment2;
import app.audio.player.loader.SongLoader;
import app.menu.SongMenuActions;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.util.SettingsManager;
import app.util.UiUtils;

import java.util.ArrayList;

public class SongsSearchFragment extends BaseFragment2 implements SongMenuActions.SelectionCallback {

    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;

    /**
     * Set in initViews and cleared in onDestroyView, so other screens can reach the fragment only
     * while its view exists.
     */
    public static SongsSearchFragment instance;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_songs;
    }

    /**
     * Index into SortOrderBottomSheet.sortOrders, e.g. 0 picks the first entry; initViews replaces
     * it with the saved setting.
     */
    public int sortOrder = 0;

    public SongSelectionAdapter2 songsAdapter;

    @Override
    public void onPlayingMetaChanged() {
        try {
            if (this.songsAdapter != null) {
                this.songsAdapter.handlePayload("play_state_changed");
            }
            if (DriveModeActivty.instance != null) {
                DriveModeActivty.instance.refreshPlayerUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStateChanged() {
        try {
            if (this.songsAdapter != null) {
                this.songsAdapter.handlePayload("play_state_changed");
                // MainActivity is refreshed only when the adapter exists.
                if (MainActivity.instance != null) {
                    MainActivity.instance.updatePlayerState(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadSongs() {
        try {
            // The song count goes to MainActivity's songs tab label as text, e.g. 42 songs give
            // "42".
            ArrayList<Song> songs = SongLoader.getSongs(getActivity(), SortOrderBottomSheet.sortOrders[sortOrder]);
            if (!(MainActivity.instance==null)) {
                MainActivity.instance.updateTabCount(getResources().getString(R.string.songs), "" + songs.size());
            }
            this.songsAdapter.setItems(songs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOptionChosen(int option, String value) {
        try {
            // Choosing the option already in use does nothing, so no query runs.
            if (this.sortOrder != option) {
                this.sortOrder = option;
                if (App.getInstance() == null) {
                    // throw null raises a NullPointerException that the catch below prints, so the
                    // new sortOrder stays in memory but is neither saved nor loaded.
                    throw null;
                }
                SettingsManager.getInstance().setSongSortOrder(this.sortOrder);
                loadSongs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaStoreChanged() {
        // Unlike loadSongs, this reload has no try block and leaves the tab count unchanged.
        ArrayList<Song> songs = SongLoader.getSongs(getActivity(), SortOrderBottomSheet.sortOrders[sortOrder]);
        songsAdapter.setItems(songs);
    }

    @Override
    public void onPaletteChanged() {
        try {
            // The instanceof test is also false when the field is null, so the scrollbar colours
            // are skipped in that case.
            if (mRecyclerView instanceof FastScrollRecyclerView) {
                FastScrollRecyclerView fastScrollRecyclerView = (FastScrollRecyclerView) mRecyclerView;
                int color = UiUtils.getPrimaryColor();
                fastScrollRecyclerView.setPopupBgColor(color);
                fastScrollRecyclerView.setThumbColor(color);
            }
            this.songsAdapter.handlePayload("palette_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            this.songsAdapter.clearItems();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super runs outside the try, so the base cleanup still happens if the adapter was never
        // created.
        super.onDestroyView();
    }

    @Override
    public int getSelectedIndex() {
        return this.sortOrder;
    }

    @Override
    public View initViews(View root){
        try {
            instance = this;
            if (App.getInstance() == null) {
                throw null;
            }
            this.sortOrder = SettingsManager.getInstance().getSongSortOrder();
            this.songsAdapter = new SongSelectionAdapter2(getActivity(), false);
            this.songsAdapter.selectionListener = this;
            // The adapter must be attached before loadSongs, which hands it the loaded list; the
            // empty filter then shows every song.
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(this.songsAdapter);
            loadSongs();
            filterSongs("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
    public void filterSongs(String str) {
        try {
            if (songsAdapter != null) {
                // A null str throws here, and the exception is only printed.
                songsAdapter.getFilter().filter(str.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
