/*
 * Lists the songs of an Artist passed in the "artist" extra and lets the user act on a selection
 * of them: add to a playlist, delete, add to favourites or share. initViews sets the static
 * instance, builds the adapter, fills it through refreshTitleAndSongs and attaches the now-playing
 * layer. Queue changes and service connection call refreshTitleAndSongs again. Incoming intents
 * are handled on the toolbar's message queue, and a handled one is replaced with an empty Intent
 * so it is not acted on twice.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.playback.PlaybackController;
import app.removeads.artist.ArtistSongAdapter;
import app.dialog.DeleteSongDialog;
import app.util.AppUtils;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.ui.nowplaying.NowPlayingController;
import com.dalsalia.audioplayer.ui.playingqueue.PlayingQueueController;
import com.dalsalia.audioplayer.ui.widget.LayerController;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class PlayListSongsActivity extends BaseActivity {

  @BindView(R.id.iv_back) public ImageView ivBack;
  @BindView(R.id.tv_toolbar_title) public TextView tv_toolbar_title;
  @BindView(R.id.tv_title) public TextView tvTitle;
  @BindView(R.id.recycler_view) public FastScrollRecyclerView mRecyclerView;
  @BindView(R.id.layer_container) public FrameLayout mLayerContainer;

  @BindView(R.id.lnr_add) public LinearLayout lnrAdd;
  @BindView(R.id.lnr_send) public LinearLayout lnrSend;
  @BindView(R.id.lnr_fav) public LinearLayout lnrFav;
  @BindView(R.id.lnr_delete) public LinearLayout lnrDelete;
  @BindView(R.id.lnr_manageSelection) public LinearLayout lnrManageSelection;
  @BindView(R.id.toolbar) public LinearLayout toolbar;
  @BindView(R.id.lnr_bottom) public LinearLayout lnrBottom;
  @BindView(R.id.lnr_layer_container) public LinearLayout lnrLayerContainer;
  @BindView(R.id.tv_cancel) public TextView tvCancel;
  @BindView(R.id.tv_selectAll) public TextView tvSelectAll;
  @BindView(R.id.tv_fav) public TextView tvFav;

    public static PlayListSongsActivity instance;

    public LayerController layerController2;
    public NowPlayingController nowPlayingController2;
    public PlayingQueueController playingQueueController2;

    /**
     * Stays null when the launching intent has no "artist" extra; refreshTitleAndSongs then leaves
     * the title empty and the list unfilled.
     */
    public Artist artist;
    public ArtistSongAdapter songsAdapter;

    /**
     * Each selection action reads the adapter's selected songs and, when none are selected,
     * returns from the whole method, not just from the case.
     */
    @OnClick({R.id.iv_back, R.id.tv_select, R.id.lnr_send, R.id.tv_selectAll, R.id.tv_cancel, R.id.lnr_add, R.id.lnr_delete, R.id.lnr_fav})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  finish();    break;


            case R.id.tv_select:
                setSelectionMode(true);
                break;


            case R.id.lnr_add: {
                try {
                    ArrayList mSong = songsAdapter.getSelectedSongs();
                    String selectedText = "==" + mSong;
                    AppUtils.noOp();
                    if (mSong.isEmpty()) {
                        return;
                    }
                    // The selection is sent as a parcelable list extra under "mSong", so its
                    // elements must be Parcelable.
                    Intent in = new Intent(PlayListSongsActivity.this, AddToPlayListActivity.class).putParcelableArrayListExtra("mSong", mSong);
                    startActivity(in);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case R.id.lnr_delete:

                try {
                    ArrayList mSong = songsAdapter.getSelectedSongs();
                    String selectedText = "==" + mSong;
                    AppUtils.noOp();
                    if (mSong.isEmpty()) {
                        return;
                    }
                    DeleteSongDialog.newInstanceFromList(mSong, null).show(getSupportFragmentManager(), "DELETE_SONGS");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case R.id.lnr_fav:
                try {
                    ArrayList mSong = songsAdapter.getSelectedSongs();
                    String selectedText = "==" + mSong;
                    AppUtils.noOp();
                    if (mSong.isEmpty()) {
                        return;
                    }
                        // Favourites is treated as an ordinary playlist here: its id comes from
                        // MusicUtils.getFavoritesPlaylist, and the songs are added to it like any
                        // other playlist.
                        MusicUtils.addToPlaylist(this, mSong, MusicUtils.getFavoritesPlaylist(this).id,true);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.lnr_send:

                try {
                    if (songsAdapter != null) {
                        ArrayList mSong = songsAdapter.getSelectedSongs();
                        String selectedText = "==" + mSong;
                        AppUtils.noOp();
                        if (mSong.isEmpty()) {
                            return;
                        }
                        // A null chooser title lets the system use its default heading.
                        Intent inShare = Intent.createChooser(MusicUtils.createShareSongFileIntent(mSong, this), null);
                        startActivity(inShare);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                break;

            case R.id.tv_cancel:
                // The two steps sit in separate try blocks, so a failure in exitSelectionMode
                // still lets the bars switch back.
                try {
                    if (songsAdapter != null) {
                        songsAdapter.exitSelectionMode();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    setSelectionMode(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.tv_selectAll:

                try {
                    // The button's own label holds the toggle state. While it reads select_all, a
                    // tap selects every song and relabels the button undo; otherwise the tap
                    // deselects all and restores select_all. The comparison trims the text and
                    // ignores case.
                    if (tvSelectAll.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                        tvSelectAll.setText(getString(R.string.undo));
                        try {
                            if (songsAdapter != null) {
                                (songsAdapter).selectAll();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        tvSelectAll.setText(getString(R.string.select_all));
                        try {
                            if (songsAdapter != null) {
                                (songsAdapter).deselectAll();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
            // Cleared first, so a missing artist leaves an empty title rather than the layout's
            // text.
            tv_toolbar_title.setText("");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle2 = new Bundle();
            bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, "PlayListSongsActivity");
            mFirebaseAnalytics.logEvent("PlayListSongsActivity", bundle2);


            // Runs before the adapter exists, so only the views switch to normal mode; the null
            // check in setSelectionMode skips the adapter call.
            setSelectionMode(false);
            if(getIntent().hasExtra("artist"))
                artist = getIntent().getParcelableExtra("artist");

            // Created before refreshTitleAndSongs, which hands it the artist's songs.
            songsAdapter = new ArtistSongAdapter(this);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(this.songsAdapter);


            refreshTitleAndSongs();

            initLayers();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshTitleAndSongs(){
        try{
            if(artist == null)
                return;

            this.tv_toolbar_title.setText(artist.getName());
            try {
                if (artist != null) {
                    // The songs come from the artist object this screen holds, so each refresh
                    // re-reads that same object's list.
                    this.songsAdapter.setItems(artist.getSongs());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setSelectionMode(boolean value) {
        try {
            // Entering selection mode hides the normal toolbar and the player layer and shows the
            // selection bar and bottom actions, with both labels reset to select_all.
            if (value) {
                toolbar.setVisibility(View.GONE);
                lnrLayerContainer.setVisibility(View.GONE);
                lnrManageSelection.setVisibility(View.VISIBLE);
                lnrBottom.setVisibility(View.VISIBLE);
                tvSelectAll.setText(getString(R.string.select_all));
                tvTitle.setText(getString(R.string.select_all));


                try{
                    // The bottom actions start at half opacity and are not clickable.
                    lnrBottom.setAlpha(0.5f);
                    lnrAdd.setClickable(false);
                    lnrSend.setClickable(false);
                    lnrFav.setClickable(false);
                    lnrDelete.setClickable(false);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try {
                    if (songsAdapter != null) {
                        (this.songsAdapter).setSelectionMode(value, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Leaving selection mode reverses the visibility switch and calls
                // exitSelectionMode on the adapter.
                toolbar.setVisibility(View.VISIBLE);
                lnrLayerContainer.setVisibility(View.VISIBLE);
                lnrManageSelection.setVisibility(View.GONE);
                lnrBottom.setVisibility(View.GONE);
                try {
                    if (songsAdapter != null) {
                        (songsAdapter).exitSelectionMode();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (layerController2 != null) {
                if (layerController2.isVisible()) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The layer controller is given the container and the now-playing controller; handleIntent
     * later calls expand on that controller.
     */
    public final void initLayers() {
        try {
            layerController2 = new LayerController(this);
            nowPlayingController2 = new NowPlayingController();
            playingQueueController2 = new PlayingQueueController();
            layerController2.init(mLayerContainer, nowPlayingController2);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks run in a fixed order: a non-empty data URI first, then the browse content types, then
     * the notification-click action, and last a search action.
     */
    public final void handleIntent(Intent intent) {
        try {
            String intentText = "intent==" + intent;
            AppUtils.noOp();
            if (intent == null) {
                return;
            }
            Uri uri = intent.getData();
            String uriText = "intent==uri==" + uri;
            final String mimeType = intent.getType();
            if (uri != null) {
                uri.getPath();
            }

            intent.getAction();
            String intentAction = intent.getAction();
            boolean handled = true;

            boolean fromSearch = intentAction != null && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);

            // Example: for an intent whose data is a content URI, the song is played through
            // PlaybackController and the now-playing panel is expanded. Because handled stays
            // true, the intent is then replaced.
            if (uri != null && uri.toString().length() > 0) {

                PlaybackController.playFromUri(uri);
                nowPlayingController2.expand();
            } else if ((MediaStore.Audio.Playlists.CONTENT_TYPE.equals(mimeType))
                    || (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType))
                    || (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType))
                    || (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType))
                    || (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType))) {

            } else if (!fromSearch
                    && ("com.dalsalia.audioplayer.on_click_notification".equals(intent.getAction()))) {

                // A notification tap only expands the now-playing panel; nothing starts playing
                // here.
                nowPlayingController2.expand();
            } else {
                if (!fromSearch) {
                    intent.getAction();
                }
                // Any other intent counts as handled only when it is a play-from-search. The empty
                // replacement intent lands here with a null action, so it is left in place and
                // never replaced again.
                handled = fromSearch;
            }

            // Replace a handled intent so it is not processed again
            if (handled) {
                setIntent(new Intent());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        // Forwards the change to the adapter as the payload string "play_state_changed".
        songsAdapter.handlePayload("play_state_changed");
    }

    public void onMetaChanged() {

    }

    public void recreateActivity() {
        try {
            Intent intent = getIntent();
            // Transitions are turned off both before and after finish, and the intent gets
            // FLAG_ACTIVITY_NO_ANIMATION, so the restart shows no exit or enter animation.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            // Restarting with the same intent keeps its extras, so the new screen loads the same
            // artist.
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so the static field never outlives this activity. A
        // recreated screen may already have set it, and keeps it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            AppUtils.noOp();
            // The new intent goes straight to handleIntent. setIntent is not called, so getIntent
            // still returns the original. Posting to the toolbar defers the handling until the
            // main thread's queue reaches it, after this callback returns.
            toolbar.post(() -> handleIntent(intent));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }  @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        try{
            AppUtils.noOp();
            // The artist's songs are applied again whenever the playing queue changes.
            refreshTitleAndSongs();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        try{
            AppUtils.noOp();
            refreshTitleAndSongs();
            String connectedText = "connetcted==toolbar==" + toolbar;
            if(toolbar != null) {
                // The launch intent is handled after the service connects, and only when the
                // toolbar is bound. Because a handled intent is replaced with an empty one, a
                // later reconnection does not act on it again.
                toolbar.post(() -> handleIntent(getIntent()));


            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
