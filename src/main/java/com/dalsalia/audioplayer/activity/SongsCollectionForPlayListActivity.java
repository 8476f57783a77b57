/*
 * Shows the device's songs minus those already in one playlist, lets the user select some, and
 * adds the selection to that playlist. initViews reads the playlist id from the launching intent,
 * wires an adapter with this activity as its selection listener and runs reloadSongs, which also
 * reruns on sort or media store changes. updateSelectionTitle keeps the title and the add button
 * in step with the selected count. Tapping add goes through the interstitial ad, and adListener's
 * callbacks do the adding and close the screen.
 */
package com.dalsalia.audioplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.bottomsheet.SortOrderBottomSheet;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import ads.manager.AdManager;

import app.base.BaseActivity;
import app.audio.player.loader.SongLoader;
import app.menu.SongMenuActions;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.util.AppUtils;
import app.util.SettingsManager;
import app.util.UiUtils;

import java.util.ArrayList;

public class SongsCollectionForPlayListActivity extends BaseActivity implements SongMenuActions
      .SelectionCallback {
    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;

    @BindView(R.id.tv_select)
    public TextView tvSelect;

    @BindView(R.id.toolbar)
    public LinearLayout toolbar;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_selectAll)
    public TextView tvSelectAll;

    @BindView(R.id.lnr_add)
    public LinearLayout lnrAdd;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.lnr_manageSelection)
    public LinearLayout lnrManageSelection;

   @BindView(R.id.lnr_main_toolbar)
   public LinearLayout lnrMainToolbar;

    @BindView(R.id.tv_add_title)
    public TextView title;

    @BindView(R.id.lnr_send)
    public LinearLayout lnrSend;

    @BindView(R.id.lnr_remove)
    public LinearLayout lnrRemove;

    @BindView(R.id.lnr_delete)
    public LinearLayout lnrDelete;

    @BindView(R.id.lnr_bottom)
    public LinearLayout lnrBottom;

    @BindView(R.id.lnr_fav)
    public LinearLayout lnrFav;

    @BindView(R.id.tv_no_data)
    public TextView tvNoData;

    /**
     * Set in initViews and cleared in onDestroy, so between those calls it points at the current
     * screen.
     */
    public static SongsCollectionForPlayListActivity instance = null;
    public SongSelectionAdapter2 adapter;
    /**
     * Index into SortOrderBottomSheet.sortOrders, loaded from SettingsManager at start and saved
     * back when the user picks another order.
     */
    public int sortOrderIndex = 0;
    /**
     * Stays 0 when the launching intent has no "id" extra.
     */
    public int playlistId = 0;

    @OnClick({R.id.tv_selectAll, R.id.tv_cancel, R.id.lnr_add, R.id.tv_no_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_selectAll:
                try {
                    // The label text doubles as the toggle state: while it reads the select_all
                    // string (trimmed, case ignored) a tap selects every row and relabels to undo;
                    // any other text deselects all and restores select_all.
                    if (tvSelectAll.getText().toString().trim().equalsIgnoreCase(getString(R.string
                          .select_all))) {
                        tvSelectAll.setText(getString(R.string.undo));
                        try {
                            if (adapter != null) {
                                adapter.selectAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        tvSelectAll.setText(getString(R.string.select_all));

                        try {
                            if (adapter != null) {
                                adapter.deselectAll();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.lnr_add:
                // No songs are added here; adding happens in adListener's onAdClosed or
                // onAdFailed, so the add only runs once the interstitial path reports back.
                AdManager.showInterstitial(SongsCollectionForPlayListActivity.this, adListener, "",
                      getResources().getString(R.string.font_medium), getResources().getString(R.string
                            .font_reg));
                break;
            case R.id.tv_no_data:
                AppUtils.noOp();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_playlist_songs;
    }

    @Override
    public void initViews() {
        try {
            instance = this;
            AppUtils.noOp();

            // Loaded at start with the same listener that the add click later passes to
            // showInterstitial.
            AdManager.loadInterstitial(this, getResources().getString(R.string.interstitial_id), adListener);

            if (getIntent() != null && getIntent().hasExtra("id")) {
                playlistId = getIntent().getIntExtra("id", -1);
            }

            sortOrderIndex = SettingsManager.getInstance().getSongSortOrder();
            adapter = new SongSelectionAdapter2(this, true);
            adapter.selectionListener = this;
            // Starts with nothing selected, matching the dimmed bottom bar set below.
            adapter.deselectAll();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);

            lnrBottom.setVisibility(View.VISIBLE);
            // Of the bottom bar's actions only add stays visible on this screen.
            lnrDelete.setVisibility(View.GONE);
            lnrSend.setVisibility(View.GONE);
            lnrFav.setVisibility(View.GONE);

            try {
                // Half alpha and an unclickable add until updateSelectionTitle sees at least one
                // selected song.
                lnrBottom.setAlpha(0.5f);
                lnrAdd.setClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            reloadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {

        try {
            AppUtils.noOp();
            // Adapter is released and the static reference dropped before the base class tears
            // down.
            adapter.release();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
        try {
            if (adapter != null) {
                // Sends the same payload string as onPlayStateChanged, leaving it to the adapter
                // to decide what to redraw.
                adapter.handlePayload("play_state_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        try {
            if (adapter != null) {
                adapter.handlePayload("play_state_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onMediaStoreChanged() {
        try {
            // Reruns the filtered load, so songs added to or removed from the device show up
            // without reopening the screen.
            reloadSongs();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPaletteChanged() {

        try {
            if (mRecyclerView instanceof FastScrollRecyclerView) {
                FastScrollRecyclerView recyclerView = mRecyclerView;

                // The same color value goes to the scroll popup background and the thumb.
                recyclerView.setPopupBgColor(0xFF00218B);
                recyclerView.setThumbColor(0xFF00218B);
            }

            // The adapter gets the palette payload before the base class handles the change.
            adapter.handlePayload("palette_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPaletteChanged();
    }

    @Override
    public int getSelectedIndex() {
        return sortOrderIndex;
    }

    @Override
    public void onOptionChosen(int position, String value) {

        try {
            // Choosing the order already in use neither saves nor reloads.
            if (sortOrderIndex != position) {
                sortOrderIndex = position;
                SettingsManager.getInstance().setSongSortOrder(sortOrderIndex);
                reloadSongs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addSelectedToPlaylistAndFinish() {

        try {
            ArrayList<Song> songs = adapter.getSelectedSongs();
            String message = "==" + songs;
            AppUtils.noOp();
            // With no selection the method returns without finishing, so the screen stays open.
            if (songs.isEmpty())
                return;

            // Adds the selection to playlistId, then closes the screen.
            MusicUtils.addToPlaylist(SongsCollectionForPlayListActivity.this, songs, playlistId, true);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reloadSongs() {
        try {
            // A sortOrderIndex outside the sortOrders array throws here; the catch below then
            // leaves the adapter's items as they were.
            ArrayList<Song> list = SongLoader.getSongs(this, SortOrderBottomSheet.sortOrders[sortOrderIndex]);

            // The playlist's songs are copied into a new list before the filter walks them.
            ArrayList<Song> playToSongs = new ArrayList<>(MusicUtils.getPlaylistSongs(this, playlistId));

            // Hide songs that are already in the playlist
            if (playToSongs.size() > 0) {
                // For each playlist song, the first device song with the same id and equal title
                // is removed. Example: device [A(1), B(2), C(3)] and playlist [B(2)] give [A, C];
                // a device song matching by id with a different title stays.
                for (int i = 0; i < playToSongs.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if ((list.get(j).id == playToSongs.get(i).id && list.get(j).title.equals(playToSongs.get(i).title))) {
                            list.remove(j);
                            // Breaking right after the removal keeps index j from skipping the
                            // element that shifted into its slot, and removes at most one device
                            // song per playlist entry.
                            break;
                        }
                    }
                }
            }

            adapter.setItems(list);
            // An empty result hides the list, the select-all label and the bottom bar and shows
            // the no-data text; a non-empty one reverses all four.
            if (list.isEmpty()) {

                tvNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                lnrBottom.setVisibility(View.GONE);

            } else {

                tvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.VISIBLE);
                lnrBottom.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Example: selectedSize 3 gives "3 " + songs + " " + selected, restores full alpha and makes
     * add clickable; 0 shows the select_all string, dims the bar to 0.5 and blocks add.
     */
    public void updateSelectionTitle(int selectedSize) {

        try {
            String string1 = getString(R.string.select_all);
            if (selectedSize > 0) {
                try {
                    lnrBottom.setAlpha(1f);
                    lnrAdd.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String string = selectedSize + " ";
                // Only a count of exactly 1 uses the singular string.
                if (selectedSize == 1) {
                    string = string + getString(R.string.song);
                } else {
                    string = string + getString(R.string.songs);
                }

                string1 = string + " " + getString(R.string.selected);
            } else {
                try {
                    lnrBottom.setAlpha(0.5f);
                    lnrAdd.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            tvTitle.setText(string1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Both a closed ad and a failed ad lead to the same add-and-finish, so the add happens whether
     * or not an ad is shown.
     */
    public AdManager.AdListener adListener = new AdManager.AdListener() {
        @Override
        public void onAdClosed(String adType) {

            addSelectedToPlaylistAndFinish();
        }

        @Override
        public void onAdFailed(String adType) {
            addSelectedToPlaylistAndFinish();
        }
    };
}
