/*
 * Drive-mode screen that shows the current song's title, artist and album with large play, skip,
 * favourite and play-mode controls, all driven through PlaybackController. refreshPlayerUi is the
 * common entry point: resume, library callbacks and the skip buttons call it, and it runs
 * updateSongInfo and updatePlayPauseIcon. updateSongInfo fills the texts, sets the progress bar's
 * range and posts progressRunnable, which reposts itself on the bar while music plays and redraws
 * the screen when the song ends. The static instance field holds the live activity from initViews
 * until onDestroy, which also removes pending progress updates.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.audio.player.loader.SongLoader;
import app.playback.PlaybackController;
import app.util.AppUtils;

import java.util.ArrayList;

public class DriveModeActivty extends BaseActivity {


    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_playlist)
    public ImageView ivPlaylist;
    @BindView(R.id.big_title)
    public TextView bigTitle;
    @BindView(R.id.big_artist)
    public TextView bigArtist;
    @BindView(R.id.iv_previous)
    public ImageView ivPrevious;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_fav)
    public ImageView ivFav;
    @BindView(R.id.iv_playMode)
    public ImageView ivPlayMode;
    /**
     * Set in initViews and cleared in onDestroy, so it is non-null only while this screen exists;
     * being public and static, it can be read without a reference to the activity.
     */
    public static DriveModeActivty instance;
    /**
     * Theme text colour read in initViews; tints the icons and both song texts.
     */
    public int tintColor;
    /**
     * Decremented on every run of progressRunnable and incremented back only when that run reposts
     * itself, so it is unchanged after a reposting run and one lower after a run that stops.
     */
    public int delayCounter = 0;
    /**
     * Checked before each repost; while true, the progress chain stops after its current run.
     */
    public boolean isPaused = false;
    /**
     * Moves the bar to the playback position and, while playing, schedules itself again on the
     * bar's message queue.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long position = PlaybackController.getSongProgressMillis();
                if (progressbar != null) {
                    progressbar.setProgress((int) position);
                }
                delayCounter--;
                // Continue updating while playing
                if (PlaybackController.isPlaying()) {
                    // For a non-negative position the delay lies between 51 and 150 ms and shrinks
                    // as the position nears the next 100 ms step: at 12,345 ms the remainder is
                    // 45, so the next run comes 105 ms later.
                    int delay = (int) (150 - (position % 100));
                    if (delayCounter < 0 && !isPaused) {
                        delayCounter++;
                        progressbar.postDelayed(this, delay);
                    }
                }
                // When the song finishes, reset the progress and refresh the UI
                if (PlaybackController.getSongProgressMillis() >= PlaybackController.getSongDurationMillis()) {
                    progressbar.removeCallbacks(this);
                    progressbar.setProgress(0);
                    updatePlayPauseIcon();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlayerUi();
                        }
                    }, 300);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps the play-mode string from PlaybackController to an icon; both "none" modes share the
     * normal icon, and a string matching no case keeps the current icon but still reapplies the
     * tint. A null mode throws in the switch and is caught.
     */
    public final void updateShuffleIcon() {
        try {
            String mode = PlaybackController.getPlayMode();
            AppUtils.noOp();
            switch (mode) {
                case "SHUFFLE_MODE_NONE":
                case "REPEAT_MODE_NONE":
                    ivPlayMode.setImageResource(R.drawable.ic_normal);
                    break;
                case "REPEAT_MODE_THIS":
                    ivPlayMode.setImageResource(R.drawable.ic_repeat_one);
                    break;
                case "REPEAT_MODE_ALL":
                    ivPlayMode.setImageResource(R.drawable.ic_repeat);
                    break;
                case "SHUFFLE_MODE_SHUFFLE":
                    ivPlayMode.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle));
                    break;
            }
            ivPlayMode.setColorFilter(tintColor);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The info screen opens on every visit until its OK button stores isDriveInfoShow as true. The
     * colour read here has to be set before updateSongInfo and updateShuffleIcon tint with it.
     */
    @Override
    public void initViews() {
        try {
            instance = this;

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle newbundle = new Bundle();
            newbundle.putString(FirebaseAnalytics.Param.ITEM_ID, "DriveModeActivty");
            mFirebaseAnalytics.logEvent("DriveModeActivty", newbundle);
            if(!prefs.preferences.getBoolean("isDriveInfoShow",false)) {
                startActivity(new Intent(DriveModeActivty.this, DriveModeInfoActivty.class));
            }
            tintColor = getResources().getColor(R.color.colorText);
            ivBack.setColorFilter(tintColor);
            ivPlaylist.setColorFilter(tintColor);
            ivPrevious.setColorFilter(tintColor);
            ivNext.setColorFilter(tintColor);
            ivFav.setColorFilter(tintColor);
            ivPlayMode.setColorFilter(tintColor);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One handler for all seven buttons, told apart by view id; each action runs in its own try,
     * so a failure is only logged.
     */
    @OnClick({R.id.iv_back, R.id.iv_playlist, R.id.iv_previous, R.id.iv_play, R.id.iv_next, R.id.iv_fav, R.id.iv_playMode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_playlist:
                startActivity(new Intent(DriveModeActivty.this, CurrentPlayListsActivity.class));
                break;
            case R.id.iv_previous:
                try {
                    // Previous is called on the service directly and skipped when
                    // PlaybackController holds no service.
                    MusicService service = PlaybackController.musicService;
                    if (service != null) {
                        service.playPrevious(true);
                    }
                    // Pending progress runs are removed before refreshPlayerUi posts a new one, so
                    // a skip does not leave an extra update chain running.
                    progressbar.removeCallbacks(progressRunnable);
                    refreshPlayerUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_play:
                try {
                    PlaybackController.togglePlayPause();
                    // The icon is set from isPlaying after the toggle rather than from an assumed
                    // new state.
                    updatePlayPauseIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_next:
                try {
                    PlaybackController.playNext();
                    progressbar.removeCallbacks(progressRunnable);
                    refreshPlayerUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_fav:
                try {
                    Song currentSong = PlaybackController.getCurrentSong();
                    // Nothing to mark without a song; an id of -1 counts as no song, as in
                    // updateSongInfo.
                    if (currentSong == null || currentSong.id == -1) {
                        return;
                    }
                    MusicUtils.toggleFavorite(DriveModeActivty.this, currentSong);
                    // The icon is read back from isFavorite after the call instead of being flipped
                    // locally.
                    if (MusicUtils.isFavorite(this, currentSong)) {
                        ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_fill));
                    } else {
                        ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.iv_playMode:
                try {
                    // The mode changes in PlaybackController first, then the icon is redrawn from
                    // the new mode.
                    PlaybackController.cyclePlayMode();
                    updateShuffleIcon();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drive_mode;
    }

    public void refreshPlayerUi() {
        try {

            bigTitle.setSelected(true);
            updateSongInfo();
            updatePlayPauseIcon();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void updatePlayPauseIcon() {
        try {
            if (PlaybackController.isPlaying()) {
                ivPlay.setImageResource(R.drawable.ic_pause_color);
            } else {
                ivPlay.setImageResource(R.drawable.ic_play_color);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Two paths: with no current song it queues the whole library, newest first, from index 0 and
     * returns without touching the views; otherwise it fills the texts, progress range, favourite
     * and play-mode icons and starts the progress chain.
     */
    public final void updateSongInfo() {
        try {
            Song currentSong = PlaybackController.getCurrentSong();

            if (currentSong == null || currentSong.id == -1) {
                // No current song: load the library and start from the first song.
                ArrayList<Song> songList = SongLoader.getSongs(this, "date_added DESC");
                // An empty library leaves the queue untouched.
                if (songList.isEmpty()) return;
                PlaybackController.openQueue(songList, 0, false);
                return;
            }
            String artistName = "Unknown artist";
            // Null, blank or "<unknown>" in any letter case fall back to the default text, so "  "
            // or "<UNKNOWN>" shows "Unknown artist"; the album follows the same rule.
            if (currentSong.artistName != null && !currentSong.artistName.trim().isEmpty() && !currentSong.artistName.equalsIgnoreCase("<unknown>")) {
                artistName = currentSong.artistName;
            }
            String albumName = "Unknown album";
            if (currentSong.albumName != null && !currentSong.albumName.trim().isEmpty() && !currentSong.albumName.equalsIgnoreCase("<unknown>")) {
                albumName = currentSong.albumName;
            }
            bigTitle.setText(String.format("%s %s %s", currentSong.title, getString(R.string.middle_dot), artistName));
            bigArtist.setText(String.format("%s", albumName));
            bigTitle.setTextColor(tintColor);
            bigArtist.setTextColor(tintColor);
            String path = currentSong.data;

            // The range is reset only for a song with a positive duration and a file path;
            // otherwise the bar keeps the previous song's maximum.
            if (currentSong.duration > 0 && path != null && !path.isEmpty()) {
                progressbar.setMax((int) currentSong.duration);
                progressbar.setProgress(PlaybackController.getSongProgressMillis());
            }

            // Posted whether or not the range was set; while music plays, this first run starts
            // the self-repeating updates.
            progressbar.postDelayed(progressRunnable, 10);
            if (MusicUtils.isFavorite(this, currentSong)) {
                ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_fill));
            } else {
                ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
            }
            updateShuffleIcon();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A player change redraws the song details but not the play icon; refreshPlayState covers
     * that.
     */
    @Override
    public void onPlayerStateChanged() {
        try {
            updateSongInfo();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Also reposts the progress runnable, so updates resume when playback restarts.
     */
    @Override
    public void refreshPlayState() {
        try {
            updatePlayPauseIcon();
            progressbar.postDelayed(progressRunnable, 10);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the static reference and drops pending progress runs, so none fire against a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            instance = null;
            progressbar.removeCallbacks(progressRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            refreshPlayerUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void loadSongs() {
        AppUtils.noOp();
        try {
            refreshPlayerUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLibraryLoaded() {
        try {
            refreshPlayerUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
