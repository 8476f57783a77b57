/*
 * Shows the songs of one artist, passed in through newInstance as a parcelable argument, with a
 * selection mode for adding, favouriting, sharing or deleting chosen songs. onViewCreated binds
 * the views, reads the artist, builds the adapter, locks MainActivity's drawer and fills the list
 * through refreshSongs; onDestroy unlocks the drawer. The playback callbacks push a play-state
 * payload to the adapter, and the media-store and service callbacks refresh the list. Selection
 * mode swaps the toolbar for a selection header and a bottom action bar, whose buttons stay dimmed
 * and unclickable until updateSelectionTitle gets a count above zero.
 */
package com.dalsalia.audioplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.base.BaseSheetFragment;
import app.dialog.DeleteSongDialog;
import app.removeads.artist.ArtistSongAdapter;
import app.util.AppUtils;

import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class ArtistSongsFragment extends BaseSheetFragment {

    /**
     * Static and replaced on every onViewCreated. The anonymous listener adds no methods of its own.
     */
    public static DeleteSongDialog.OnSongsDeletedListener deleteListener;


    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_toolbar_title)
    public TextView tv_toolbar_title;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.lnr_send)
    public LinearLayout lnrSend;
    @BindView(R.id.tv_fav)
    public TextView tvFav;
    @BindView(R.id.lnr_fav)
    public LinearLayout lnrFav;
    @BindView(R.id.lnr_add)
    public LinearLayout lnrAdd;
    @BindView(R.id.lnr_delete)
    public LinearLayout lnrDelete;
    @BindView(R.id.lnr_bottom)
    public LinearLayout lnrBottom;
    @BindView(R.id.layer_container)
    public FrameLayout mLayerContainer;

    @BindView(R.id.tv_selectAll)
    public TextView tvSelectAll;
    @BindView(R.id.lnr_manageSelection)
    public LinearLayout lnrManageSelection;
    @BindView(R.id.lnr_layer_container)
    public LinearLayout lnrLayerContainer;

    public Artist artist;
    /**
     * Starts empty but is replaced, not filled, by whatever list artist.getSongs() returns.
     * Removals made by the delete listener act on that returned list.
     */
    public ArrayList<Song> songList = new ArrayList<>();
    public ArtistSongAdapter adapter;
    /**
     * One-shot flag: when set, the next onMediaStoreChanged skips refreshSongs and resets it to
     * false.
     */
    public boolean suppressRefresh = false;

    /**
     * Set in onViewCreated and cleared in onDestroy.
     */
    public static ArtistSongsFragment instance = null;

    public ArtistSongsFragment() {
    }

    /**
     * A null artist is left out of the arguments. onViewCreated then reads null, artist.getSongs()
     * throws, and the exception is printed, so the rest of setup, including the adapter, is
     * skipped.
     */
    public static ArtistSongsFragment newInstance(Artist artist) {
        Bundle args = new Bundle();
        if (artist != null) {
            args.putParcelable("artist", artist);
        }
        ArtistSongsFragment fragment = new ArtistSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to container; the ids bound in onViewCreated must all exist
        // in this layout.
        return inflater.inflate(R.layout.activity_playlist_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity parent = getActivity();
        if (parent instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) parent;
            baseActivity.addListener(this);
        }

        // Binding comes first because every later step reads the bound view fields. It sits
        // outside the try, so a binding failure is not caught here.
        ButterKnife.bind(this, view);

        try {
            instance = this;

            if (getArguments() != null) {
                artist = getArguments().getParcelable("artist");
                songList.clear();
                songList = artist.getSongs();
            }
            // adapter stays null until here. If onPlayingMetaChanged or onPlayStateChanged runs
            // earlier, its handlePayload call throws and the exception is only printed.
            adapter = new ArtistSongAdapter(getContext());

            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Blanked here; refreshSongs below sets it to the artist name once the artist is known
            // to be non-null.
            tv_toolbar_title.setText("");
            // Starts outside selection mode: toolbar shown, selection header and bottom bar
            // hidden, and any adapter selection cleared.
            setSelectionMode(false);

            if (MainActivity.instance != null) {
                // Paired with setDrawerLocked(false) in onDestroy.
                MainActivity.instance.setDrawerLocked(true);
            }

            refreshSongs();

            // The listener captures this fragment, so confirmed deletions update the list of the
            // fragment whose view was created last.
            deleteListener = new DeleteSongDialog.OnSongsDeletedListener() {
                @Override
                public void onSongsDeleted(ArrayList<Song> songs) {
                    // Deleted songs leave the artist's list, which is then shown again.
                    songList.removeAll(songs);
                    refreshSongs();
                }
            };


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayingMetaChanged() {
        try {
            AppUtils.noOp();
            // Both playback callbacks send the same payload key, so the adapter refreshes play
            // state the same way for a track change and a play/pause change.
            adapter.handlePayload("play_state_changed");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStateChanged() {
        try {
            adapter.handlePayload("play_state_changed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the static instance and the child-screen flag set in onViewCreated.
            instance = null;
            if (MainActivity.instance != null) {
                MainActivity.instance.setDrawerLocked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleanup errors are only printed, so super.onDestroy always runs after them.
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.lnr_send, R.id.lnr_fav, R.id.lnr_add, R.id.lnr_delete, R.id.tv_selectAll,R.id.tv_select})
    public void onViewClicked(View view) {
        // Each case matches one id from the annotation above. The add, favourite and share cases
        // return early when adapter.getSelectedSongs() is empty.
        switch (view.getId()) {
            case R.id.iv_back:
                // Back goes through MainActivity's back handling rather than closing this fragment
                // directly.
                if (MainActivity.instance != null) MainActivity.instance.onBackPressed();
                break;
            case R.id.lnr_add:
                try {
                    ArrayList<Song> selected = adapter.getSelectedSongs();
                    AppUtils.noOp();
                    if (selected.isEmpty())
                        return;

                    // The selection goes to AddToPlayListActivity as a parcelable list under the
                    // key "songs".
                    startActivity(new Intent(getContext(), AddToPlayListActivity.class)
                            .putParcelableArrayListExtra("songs", selected)
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lnr_fav:
                try {
                    ArrayList<Song> selected = adapter.getSelectedSongs();
                    AppUtils.noOp();
                    if (selected.isEmpty())
                        return;
                    // Adds the selection to the playlist returned by getFavoritesPlaylist,
                    // identified by its id.
                    MusicUtils.addToPlaylist(getActivity(), selected, MusicUtils.getFavoritesPlaylist(getActivity()).id, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lnr_send:
                try {
                    // Only the share case checks adapter for null; in the other cases a null
                    // adapter throws and the exception is printed.
                    if (adapter != null) {
                        ArrayList<Song> selected = adapter.getSelectedSongs();
                        AppUtils.noOp();
                        if (selected.isEmpty())
                            return;
                        Intent intent = MusicUtils.createShareSongFileIntent(selected, getContext());
                        // A null chooser title leaves the system chooser with its default heading.
                        startActivity(Intent.createChooser(intent, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lnr_delete:
                try {
                    ArrayList<Song> selected = adapter.getSelectedSongs();
                    AppUtils.noOp();
                    if (!selected.isEmpty())
                        DeleteSongDialog.newInstanceFromList(selected, deleteListener).show(getChildFragmentManager(), "DELETE_SONGS");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not a dialog was shown or the lookup threw, so pressing delete
                // always triggers the back action.
                ivBack.performClick();

                break;
            case R.id.tv_cancel:
                // Clears the adapter's selection, then leaves selection mode;
                // setSelectionMode(false) clears it once more.
                clearSelection();
                setSelectionMode(false);

                break;
            case R.id.tv_select:
                setSelectionMode(true);

                break;
            case R.id.tv_selectAll:
                try {
                    // The label doubles as the toggle state. While it reads select_all, a tap
                    // selects every song and relabels it undo; otherwise it deselects all and
                    // restores select_all. The match is trimmed and case-insensitive against the
                    // current localized string.
                    if (tvSelectAll.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                        tvSelectAll.setText(getString(R.string.undo));
                        try {
                            if (adapter != null)
                                adapter.selectAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tvSelectAll.setText(getString(R.string.select_all));
                        try {
                            if (adapter != null)
                                adapter.deselectAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;



        }
    }

    @Override
    public void onMediaStoreChanged() {
        AppUtils.noOp();
        if (!suppressRefresh) {
            refreshSongs();
        } else {
            suppressRefresh = false;
        }
    }

    @Override
    public void onServiceConnected() {
        AppUtils.noOp();
        try {
            // Same refresh as a media-store change, but it ignores suppressRefresh and does not
            // reset it.
            refreshSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Delegates to the adapter's exitSelectionMode and does nothing before the adapter exists.
     */
    public void clearSelection() {
        try {
            if (adapter != null)
                adapter.exitSelectionMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectionMode(boolean selection) {
        try {
            if (MainActivity.instance != null) {
                MainActivity.instance.setSelectionMode(selection,3);
            }
            if (selection) {
                toolbar.setVisibility(View.GONE);
                lnrLayerContainer.setVisibility(View.GONE);
                lnrManageSelection.setVisibility(View.VISIBLE);
                lnrBottom.setVisibility(View.VISIBLE);
                // Entering selection mode resets the select-all label and the title, and dims the
                // actions, since no song is selected yet.
                tvSelectAll.setText(getString(R.string.select_all));
                tvTitle.setText(getString(R.string.select_songs));
                disableBottomActions();
                try {
                    if (adapter != null)
                        adapter.setSelectionMode(selection, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toolbar.setVisibility(View.VISIBLE);
                lnrLayerContainer.setVisibility(View.VISIBLE);
                lnrManageSelection.setVisibility(View.GONE);
                lnrBottom.setVisibility(View.GONE);
                // Leaving selection mode also clears the adapter's selection, so re-entering
                // starts with nothing selected.
                clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends songList to the adapter. A null artist returns before any view is touched. songList
     * is only assigned in onViewCreated, so this re-shows that list.
     */
    public void refreshSongs() {
        try {

            if (artist == null)
                return;
            tv_toolbar_title.setText(artist.getName());
            try {
                if (artist != null) {
                    adapter.setItems(songList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the action bar to half opacity and blocks its clicks; updateSelectionTitle reverses
     * this when the count is above zero.
     */
    public final void disableBottomActions() {
        try {
            lnrBottom.setAlpha(0.5f);
            lnrAdd.setClickable(false);
            lnrSend.setClickable(false);
            lnrFav.setClickable(false);
            lnrDelete.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header from the selected count using localized strings: 1 gives "1 " + song + " "
     * + selected, and 3 gives "3 " + songs + " " + selected. Zero or a negative count shows the
     * select_all text and disables the actions.
     */
    public void updateSelectionTitle(int size) {
        try {
            String selectionStr = getString(R.string.select_all);
            if (size > 0) {
                try {
                    lnrBottom.setAlpha(1);
                    lnrAdd.setClickable(true);
                    lnrSend.setClickable(true);
                    lnrFav.setClickable(true);
                    lnrDelete.setClickable(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = "";
                if (size == 1) {
                    param = size + " " + getString(R.string.song);
                } else {
                    param = size + " " + getString(R.string.songs);
                }
                selectionStr = param + " " + getString(R.string.selected);
            } else {
                disableBottomActions();
            }

            tvTitle.setText(selectionStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
