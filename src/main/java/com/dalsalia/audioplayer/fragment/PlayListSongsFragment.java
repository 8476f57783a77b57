/*
 * Shows the songs of one playlist, passed in the fragment arguments, and lets the user select
 * songs to favorite, remove from the playlist, share or delete. onViewCreated binds views, reads
 * the playlist, restores its saved sort order, attaches a SongSelectionAdapter2 and calls
 * reloadSongs. reloadSongs starts a SongsLoadTask: its background step picks the song source by
 * playlist name, and its onPostExecute fills the adapter and switches between list and empty-state
 * views. Resume, visibility, media-store, play-state and service-connection callbacks all call
 * reloadSongs. Selection mode lives in the selectionMode field and is mirrored to MainActivity and
 * the adapter by setSelectionMode.
 */
package com.dalsalia.audioplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SongsCollectionForPlayListActivity;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.bottomsheet.SortOrderBottomSheet;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import ads.manager.AdManager;
import app.audio.player.loader.SongLoader;
import app.base.BaseActivity;
import app.base.BaseSheetFragment;
import app.dialog.DeleteSongDialog;
import app.ringtone.sheet.RecentOptionsSheet;
import app.menu.SongMenuActions;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.util.AppUtils;
import app.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * getSelectedIndex and onOptionChosen from SelectionCallback read and update sortOrder. sortOrder
 * is an index into SortOrderBottomSheet.sortOrders, as doInBackground uses it.
 */
public class PlayListSongsFragment extends BaseSheetFragment implements SongMenuActions.SelectionCallback {
    /**
     * Set in onViewCreated and cleared in onDestroy. Because it is static, it holds at most one
     * fragment: whichever most recently created its view.
     */
    public static PlayListSongsFragment sInstance;
    @BindView(com.musical.mpthree.musicplayer.R.id.frame_bannerAds)
    public FrameLayout frameBannerAds;
    @BindView(com.musical.mpthree.musicplayer.R.id.iv_back)
    public ImageView ivBack;
    /**
     * Copied into the adapter's static SongSelectionAdapter2.selectionMode on every load, so rows
     * bind in the fragment's current mode.
     */
    public boolean selectionMode = false;
    /**
     * updateSelectionTitle sets this true whenever at least one song is selected. The favorite,
     * remove, send and delete cases in onViewClicked do nothing while it is false.
     */
    public boolean allSelected = false;
    /**
     * The default is 0, except for the last-added playlist, where loadSortOrder uses 2 when
     * nothing is stored.
     */
    public int sortOrder = 0;
    /**
     * reloadSongs replaces this with a new task on every call. Earlier tasks are not cancelled and
     * still deliver their results.
     */
    public SongsLoadTask songsLoadTask;
    /**
     * Becomes true once any SongsLoadTask has handed its songs to the adapter.
     */
    public boolean loaded;
    @BindView(com.musical.mpthree.musicplayer.R.id.layer_container)
    public FrameLayout mLayerContainer;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_layer_container)
    public LinearLayout lnrLayerContainer;
    @BindView(com.musical.mpthree.musicplayer.R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_toolbar_title)
    public TextView tv_toolbar_title;
    @BindView(com.musical.mpthree.musicplayer.R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_no_data)
    public TextView tvNoData;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_title)
    public TextView tvTitle;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_selectAll)
    public TextView tvSelectAll;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_select)
    public TextView tvSelect;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_manageSelection)
    public LinearLayout lnrManageSelection;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_add_song)
    public LinearLayout lnrAddSong;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_bottom)
    public LinearLayout lnrBottom;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_fav)
    public LinearLayout lnrFav;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_fav)
    public TextView tvFav;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_add)
    public LinearLayout lnrAdd;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_add_title)
    public TextView tvAddTitle;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_send)
    public LinearLayout lnrSend;
    @BindView(com.musical.mpthree.musicplayer.R.id.lnr_delete)
    public LinearLayout lnrDelete;
    @BindView(com.musical.mpthree.musicplayer.R.id.iv_add_image)
    public ImageView ivAddImage;
    @BindView(com.musical.mpthree.musicplayer.R.id.iv_addRemove)
    public ImageView ivAddRemove;
    @BindView(com.musical.mpthree.musicplayer.R.id.tv_addRemove)
    public TextView tvAddRemove;

    /**
     * Undoes what onViewCreated and setSelectionMode did to MainActivity: it unlocks the drawer
     * and leaves selection mode. super.onDestroy sits outside the try, so it runs even if this
     * cleanup throws.
     */
    @Override
    public void onDestroy() {
        try {
            sInstance = null;
            if(MainActivity.instance!=null)
            {
                MainActivity.instance.setDrawerLocked(false);
                MainActivity.instance.setSelectionMode(false,3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers with the hosting BaseActivity so the activity can call back into this
        // fragment. A host of any other type gets no registration.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).addListener(this);
        }
        // Must run before the try block, because every statement after it uses the bound view
        // fields.
        ButterKnife.bind(this, view);
        try {
            this.sInstance=this;
            AppUtils.noOp();

            //  Code for load banner on fragment
            AdManager.showBanner(getContext(),frameBannerAds,getResources().getString(com.musical.mpthree.musicplayer.R.string.banner_id),getResources().getString(com.musical.mpthree.musicplayer.R.string.font_medium),getResources().getString(com.musical.mpthree.musicplayer.R.string.font_reg));

            Bundle arguments;
            // With no arguments, playlist stays null. The name check below then throws, the catch
            // swallows it, and the view is left partly set up with no songs loaded.
            if (((arguments = getArguments()) != null)) {
                playlist = arguments.getParcelable("playlist");
            }

            ivAddImage.setColorFilter(AppUtils.getThemeColor(getContext()));
            tvAddTitle.setTextColor(AppUtils.getThemeColor(getContext()));
            tvNoData.setTextColor(AppUtils.getThemeColor(getContext()));


            // The lnr_add button is relabelled as remove, because its click case removes the
            // selected songs from this playlist.
            ivAddRemove.setImageDrawable(getResources().getDrawable(com.musical.mpthree.musicplayer.R.drawable.ic_remove_playlist));
            tvAddRemove.setText(getResources().getString(com.musical.mpthree.musicplayer.R.string.remove));



            // Sort order
            loadSortOrder();

            songsAdapter = new SongSelectionAdapter2(getContext(),false);
            mRecyclerView.setAdapter(songsAdapter);
            // Lets the adapter report selection changes back to this fragment.
            songsAdapter.selectionListener = this;

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The favorites playlist is matched against an untranslated stored name, ignoring
            // case, and the localized label is shown in its place.
            if (playlist.name.equalsIgnoreCase(getString(com.musical.mpthree.musicplayer.R.string.favorites_do_not_translate)))
                tv_toolbar_title.setText(getString(com.musical.mpthree.musicplayer.R.string.favorites));
            else
                tv_toolbar_title.setText(playlist.name);


            // Stays hidden until onPostExecute finds at least one song.
            tvSelect.setVisibility(View.GONE);

            // For Recently played, tvSelect shows the clear label and opens RecentOptionsSheet
            // instead of selection mode. Recently played and the favorites playlist, matched here
            // by localized name, both hide the add-song row.
            if(playlist.name.equals(getContext().getString(com.musical.mpthree.musicplayer.R.string.playlist_recently_played)))
            {
                tvSelect.setText(getContext().getString(com.musical.mpthree.musicplayer.R.string.clear));
                lnrAddSong.setVisibility(View.GONE);
            }
            else if(playlist.name.equals(getContext().getString(com.musical.mpthree.musicplayer.R.string.favorites)))
            {
                lnrAddSong.setVisibility(View.GONE);
            }
            else
            {
                lnrAddSong.setVisibility(View.VISIBLE);
            }

            // Sets up the normal, non-selection layout and tells MainActivity and the adapter to
            // match it.
            setSelectionMode(false);

            // The drawer stays locked while this fragment is shown. onDestroy unlocks it.
            if(MainActivity.instance!=null) {
                MainActivity.instance.setDrawerLocked(true);
            }

            reloadSongs();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly while playlist is null, so callbacks arriving before the arguments are read
     * do nothing. AsyncTask.execute uses a serial executor, so overlapping reloads run one after
     * another and the last one to finish sets the list.
     */
    public void reloadSongs() {
        try {
            if(playlist == null)
                return;

            if (playlist.name.equalsIgnoreCase(getString(com.musical.mpthree.musicplayer.R.string.favorites_do_not_translate)))
                tv_toolbar_title.setText(getString(com.musical.mpthree.musicplayer.R.string.favorites));
            else
                tv_toolbar_title.setText(playlist.name);

            songsLoadTask = new SongsLoadTask(this);
            songsLoadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three special playlists are matched by their localized names: last added, recently played
     * and top tracks. For these, the id is ignored. For example, a playlist whose name equals the
     * top-tracks string gets MusicUtils.getTopTracks. Any other playlist loads its stored songs by
     * id, copied into a new ArrayList. The raw List is later cast to List<Song> in onPostExecute.
     */
    public static List getPlaylistSongs(Context context, Playlist playlist) {
        if (playlist.name.equals(context.getString(com.musical.mpthree.musicplayer.R.string.playlist_last_added))) {
            return MusicUtils.getLastAddedSongs(context);
        } else if (playlist.name.equals(context.getString(com.musical.mpthree.musicplayer.R.string.playlist_recently_played))) {
            return MusicUtils.getRecentlyPlayedSongs(context);
        } else if (playlist.name.equals(context.getString(com.musical.mpthree.musicplayer.R.string.playlist_top_tracks))) {
            return MusicUtils.getTopTracks(context);
        } else {
            return new ArrayList<>(MusicUtils.getPlaylistSongs(context, playlist.id));
        }
    }

    @Override
    public int getSelectedIndex() {
        return sortOrder;
    }

    /**
     * For example, 3 selected songs gives "3 songs selected", built from localized words, and 1
     * uses the singular word. At 0, the title falls back to the select-all label and the bottom
     * bar dims to half opacity.
     */
    public void updateSelectionTitle(int selectionCount) {
        try {

            String title = getString(com.musical.mpthree.musicplayer.R.string.select_all);
            if (selectionCount > 0) {
                try {
                    lnrBottom.setAlpha(1f);
                    allSelected = true;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                title = selectionCount + " " + (selectionCount == 1 ? getString(com.musical.mpthree.musicplayer.R.string.song) : getString(com.musical.mpthree.musicplayer.R.string.songs)) + " " + getString(com.musical.mpthree.musicplayer.R.string.selected);
            }
            else {
                try {
                    lnrBottom.setAlpha(.5f);
                    allSelected = false;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            tvTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key combines name and id. For example, a playlist named Road with id 7 uses
     * "sort_order_playlist_Road_7". A null or empty-named playlist leaves sortOrder unchanged.
     * Renaming a playlist changes its key, so the old stored order is no longer found.
     */
    public final void loadSortOrder() {
        try {
            if (playlist != null && !playlist.name.isEmpty()) {
                int defaultSortOrder = playlist.name.equals(getResources().getString(com.musical.mpthree.musicplayer.R.string.playlist_last_added)) ? 2 : 0;
                sortOrder = SettingsManager.getInstance().preferences.getInt("sort_order_playlist_" + playlist.name + "_" + playlist.id, defaultSortOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a different position writes and reloads, so picking the current option does nothing.
     * After the write, the key exists, which makes SongsLoadTask switch from playlist order to the
     * library's order for that option.
     */
    @Override
    public void onOptionChosen(int position, String optionName) {
        try {
            if (sortOrder != position) {
                sortOrder = position;

                // set sort order
                SettingsManager.getInstance().preferences.edit().putInt("sort_order_playlist_" + playlist.name + "_" + playlist.id, sortOrder).commit();
                reloadSongs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only refreshes the rows' play-state display, without reloading the list.
     */
    @Override
    public void onPlayingMetaChanged() {
        AppUtils.noOp();
        try {
            if(songsAdapter!=null)
            {
                songsAdapter.handlePayload("play_state_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetached() {
    }

    /**
     * A media-store change can add or remove song files, so the list is rebuilt.
     */
    @Override
    public void onMediaStoreChanged() {
        AppUtils.noOp();
        try {
            reloadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.musical.mpthree.musicplayer.R.layout.activity_playlist_songs, container, false);
    }
    public SongSelectionAdapter2 songsAdapter;
    public Playlist playlist;
    /**
     * A static nested class, so it holds only this explicit fragment reference. It reads the
     * fragment's sortOrder and playlist on the background thread.
     */
    public static class SongsLoadTask extends AsyncTask<Void, Void, List> {

        public PlayListSongsFragment fragment;

        public SongsLoadTask(PlayListSongsFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public List doInBackground(Void... voids) {
            List songs = null;
            // Returns null when the fragment or getContext() is missing. onPostExecute handles null like an
            // empty list and shows the no-data text.
            if (fragment != null && fragment.getContext() != null) {
                Context context = fragment.getContext();
                String sortOrderName = SortOrderBottomSheet.sortOrders[fragment.sortOrder];
                songs = getPlaylistSongs(context, fragment.playlist);
                // Once a sort option is picked for this playlist, its songs follow the library's
                // order for that option; until then they keep the playlist's own order.
                if (SettingsManager.getInstance().preferences.contains("sort_order_playlist_" + fragment.playlist.name + "_" + fragment.playlist.id)) {
                    List<Song> sorted = SongLoader.getSongs(context, sortOrderName);
                    // retainAll keeps the library-sorted songs that also appear in the playlist
                    // list, using Song equality. For example, library order [C, A, B] with
                    // playlist [B, A] becomes [A, B]. A song listed twice in the playlist appears
                    // once. Songs that are missing from the library list are dropped.
                    sorted.retainAll(songs);
                    songs = sorted;
                }
            }
            return songs;
        }

        @Override
        public void onPostExecute(List   songs) {
            try {
                if(fragment!=null) {
                    // Set before setItems, so the new rows bind in the fragment's current
                    // selection mode.
                    SongSelectionAdapter2.selectionMode = fragment.selectionMode;
                    // A null result from doInBackground is passed straight to setItems.
                    fragment.songsAdapter.setItems((List<Song>) songs);
                    fragment.loaded=true;

                    // A null or empty list hides the select button and the list, and shows the
                    // not-found text instead.
                    if (songs != null && songs.size() > 0) {
                        fragment.tvSelect.setVisibility(View.VISIBLE);
                        fragment.mRecyclerView.setVisibility(View.VISIBLE);
                        fragment.tvNoData.setVisibility(View.GONE);
                    } else {
                        fragment.tvSelect.setVisibility(View.GONE);
                        fragment.mRecyclerView.setVisibility(View.GONE);
                        fragment.tvNoData.setVisibility(View.VISIBLE);
                        fragment.tvNoData.setText(fragment.getContext().getString(com.musical.mpthree.musicplayer.R.string.songs_not_found));
                    }
                    // Clears whatever task the field holds at this point, which may be a newer
                    // task than this one.
                    fragment.songsLoadTask = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A null playlist leaves the bundle empty, so the new fragment's playlist stays null and
     * reloadSongs returns without loading.
     */
    public static PlayListSongsFragment newInstance(Playlist playlist) {
        Bundle args = new Bundle();
        if (playlist != null) {
            args.putParcelable("playlist", playlist);
        }
        PlayListSongsFragment fragment = new PlayListSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * May be called before onViewCreated. playlist is still null then, so reloadSongs returns at
     * once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadSongs();
        }
    }
    /**
     * onViewCreated already reloads, so the first display starts two loads, one from each method.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            reloadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Refreshes only the play-state display of the rows.
     */
    @Override
    public void onPlayStateChanged() {
        try {
            if (songsAdapter != null) {
                songsAdapter.handlePayload("play_state_changed");
            }
            // Refreshes the play-state first, then reloads, since playing a song changes lists
            // such as Recently played.
            reloadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaused() {
    }

    /**
     * Reloads once the playback service connects.
     */
    @Override
    public void onServiceConnected() {
        AppUtils.noOp();
        try {
            reloadSongs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * true hides the toolbar and header, shows the selection bar and a dimmed bottom bar, and
     * resets the select-all label, title and allSelected. false restores the toolbar and header
     * and has the adapter leave selection mode. The inner try blocks keep an adapter failure from
     * skipping the view updates.
     */
    public void setSelectionMode(boolean m) {
        try {
            this.selectionMode=m;

            if(MainActivity.instance!=null)
                MainActivity.instance.setSelectionMode(m,3);

            if (m) {

                toolbar.setVisibility(View.GONE);
                lnrLayerContainer.setVisibility(View.GONE);
                lnrManageSelection.setVisibility(View.VISIBLE);
                lnrBottom.setVisibility(View.VISIBLE);
                tvSelectAll.setText(getString(com.musical.mpthree.musicplayer.R.string.select_all));
                tvTitle.setText(getString(com.musical.mpthree.musicplayer.R.string.select_songs));

                try {
                    lnrBottom.setAlpha(.5f);
                    allSelected=false;
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (songsAdapter != null)
                        songsAdapter.setSelectionMode(m,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {

                toolbar.setVisibility(View.VISIBLE);
                lnrLayerContainer.setVisibility(View.VISIBLE);
                lnrManageSelection.setVisibility(View.GONE);
                lnrBottom.setVisibility(View.GONE);

                try {
                    if (songsAdapter != null)
                        songsAdapter.exitSelectionMode();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks by view id. Several bottom-bar cases end with return when nothing is
     * selected, which skips the rest of the method.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.musical.mpthree.musicplayer.R.id.iv_back: {
                if(MainActivity.instance!=null)
                    MainActivity.instance.onBackPressed();
            }
            break;

            case com.musical.mpthree.musicplayer.R.id.tv_selectAll:
                try {
                    // The toggle is keyed on the current label text. The select-all label selects
                    // every row and changes the label to undo. Any other text deselects every row
                    // and restores the select-all label.
                    if (tvSelectAll.getText().toString().trim().equalsIgnoreCase(getString(com.musical.mpthree.musicplayer.R.string.select_all))) {
                        tvSelectAll.setText(getString(com.musical.mpthree.musicplayer.R.string.undo));
                        try {
                            if (songsAdapter != null) {
                                songsAdapter.selectAll();
                            }
                        } catch (Exception t) {
                            t.printStackTrace();
                        }
                    } else {
                        tvSelectAll.setText(getString(com.musical.mpthree.musicplayer.R.string.select_all));
                        try {
                            if (songsAdapter != null) {
                               songsAdapter.deselectAll();
                            }
                        } catch (Exception t) {
                            t.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.musical.mpthree.musicplayer.R.id.tv_cancel:
                try {
                    if (songsAdapter != null)
                        songsAdapter.exitSelectionMode();
                } catch (Exception t) {
                    t.printStackTrace();
                }
                setSelectionMode(false);
                break;
            case com.musical.mpthree.musicplayer.R.id.tv_select:
                try {

                    // Recently played opens an options sheet that carries this playlist as its
                    // payload. Every other playlist enters selection mode instead.
                    if(playlist.name.equals(getContext().getString(com.musical.mpthree.musicplayer.R.string.playlist_recently_played))) {
                        RecentOptionsSheet sheet = new RecentOptionsSheet();
                        sheet.itemIds = RecentOptionsSheet.DEFAULT_ITEMS;
                        sheet.payload = playlist;
                        sheet.show(getChildFragmentManager(), "ringtone_popup_menu");
                    }
                    else
                        setSelectionMode(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.musical.mpthree.musicplayer.R.id.lnr_fav:
                // Adds the selected songs to the favorites playlist, looked up through
                // MusicUtils.getFavoritesPlaylist.
                if(allSelected) {
                    try {
                        ArrayList<Song> s = (this.songsAdapter.getSelectedSongs());
                        AppUtils.noOp();
                        if(s.isEmpty())
                            return;
                        MusicUtils.addToPlaylist(getActivity(),s,MusicUtils.getFavoritesPlaylist(getActivity()).id,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Removes each selected song from this playlist one call at a time, then leaves
            // selection mode.
            case com.musical.mpthree.musicplayer.R.id.lnr_add:
                if(allSelected) {
                    try {
                        ArrayList<Song> s = (this.songsAdapter.getSelectedSongs());
                        AppUtils.noOp();
                        if(s.isEmpty())
                            return;
                        for (int i=0;i<s.size();i++) {
                            MusicUtils.removeFromPlaylist(getContext(),s.get(i),playlist.id);
                        }

                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.musical.mpthree.musicplayer.R.id.lnr_send:
                if(allSelected) {
                    try {
                        if (songsAdapter != null) {
                            ArrayList<Song> s = (this.songsAdapter.getSelectedSongs());
                            AppUtils.noOp();
                            if(s.isEmpty())
                                return;
                            // Wraps the share intent for the selected songs in a system chooser
                            // with no title.
                            startActivity(Intent.createChooser(MusicUtils.createShareSongFileIntent(s, getContext()), null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.musical.mpthree.musicplayer.R.id.lnr_delete:
                if(allSelected) {
                    try {
                        ArrayList<Song> s = (this.songsAdapter.getSelectedSongs());
                        AppUtils.noOp();
                        if(s.isEmpty())
                            return;
                        // Confirmation and the actual deletion are left to DeleteSongDialog, built
                        // from the selected list.
                        DeleteSongDialog.newInstanceFromList(s,null).show(getChildFragmentManager(), "DELETE_SONGS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.musical.mpthree.musicplayer.R.id.tv_no_data: {
                AppUtils.noOp();
            }
            break;
            // Opens the song picker and passes this playlist's id under the "id" extra.
            case com.musical.mpthree.musicplayer.R.id.lnr_add_song:
                AppUtils.noOp();
                startActivity(new Intent(getContext(), SongsCollectionForPlayListActivity.class).putExtra("id", playlist.id));

                break;
        }
    }
}
