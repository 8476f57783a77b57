/*
 * Keeps the now-playing screen in step with the music service. Every player event and the service
 * connection end in one of the update methods, which read PlaybackController and redraw texts,
 * icons and the progress bar. A main-thread Runnable re-posts itself every 500 ms while playing to
 * advance the progress, and updatePlayPauseState starts and stops it. User actions go out through
 * PlaybackController or the service, and the seek bar sends a seek only when the drag is released.
 * The listener registered in onViewCreated is removed again in onDestroyView.
 */
package com.dalsalia.audioplayer.ui.nowplaying;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.dalsalia.audioplayer.ui.playingqueue.PlayingQueueController;
import com.dalsalia.audioplayer.ui.widget.LayerController;
import com.dalsalia.audioplayer.widget.IndicatorSeekBar;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;

import app.base.BaseActivity;
import app.playback.PlaybackController;
import app.player.PlayerListener;

import java.util.Locale;

/**
 * The now-playing layer: the minimize bar with the current title and quick controls, and, when
 * expanded, the big title and artist, the progress bar with seeking, and the play mode,
 * favourite, queue, song menu, equalizer and apps-store buttons. Its views and click handlers are
 * bound by NowPlayingController_ViewBinding. It follows the service through the player events of
 * the hosting BaseActivity.
 */
public class NowPlayingController extends Fragment implements PlayerListener {
    public CardView mRoot;
    public View mDimView;
    public RelativeLayout rlSeelbar;
    public IndicatorSeekBar indicatorSeekbar;
    public View mMinimizeBar;
    public RecyclerView mRecyclerView;
    public View mMenuButton;
    public TextView mTitle;
    public TextView mPlaylistTitle;
    public ImageView button_previous;
    public ImageView button_playlist;
    public ImageView button_next;
    public ImageView mButtonRight;
    public ImageView mPrevButton;
    public ImageView mNextButton;
    public ImageView iv_back;
    public ImageView iv_playMode;
    public ImageView iv_fav;
    public ImageView iv_equilizer;
    public ImageView iv_ad;
    public LinearLayout lnr_right;
    public ImageView mPlayPauseButton;
    public TextView tv_songDuration;
    public TextView mTimeTextView;
    public TextView mBigTitle;
    public TextView mBigArtist;
    public RecyclerView mColorPickerRecyclerView;
    public FrameLayout frameBannerAds;
    public MotionLayout mConstraintRoot;

    /**
     * Time of the last accepted click of the throttled buttons (back, play mode, favourite,
     * equalizer, queue).
     */
    public long lastClickTime = 0;
    public boolean expanded = false;
    /**
     * Set by LayerController.init; it sizes the layer when it is expanded or collapsed.
     */
    public LayerController panelController;
    public Unbinder unbinder;
    /**
     * True while the user drags the progress bar, so the ticker does not move the thumb away.
     */
    public boolean seeking = false;
    /**
     * Bound to the main looper, so the ticker always runs on the UI thread, where it may touch
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Moves the progress bar and the elapsed time along with the song, every half second while
     * it plays.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Removing first keeps only one pending copy, even when updatePlayPauseState has also
            // posted the ticker.
            handler.removeCallbacks(this);
            // Once playback stops the chain ends; updatePlayPauseState starts it again on the next
            // play.
            if (PlaybackController.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_playing, container, false);
        unbinder = new NowPlayingController_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Registers for player events only when hosted by a BaseActivity; otherwise only updateAll
        // below and the buttons refresh the views.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addListener(this);
        }
        // Tapping the minimize bar opens the layer over the screen.
        mMinimizeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        indicatorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time texts here; the seek itself waits for the
                // release, so dragging does not send a stream of seeks.
                if (fromUser) {
                    mTimeTextView.setText(formatTime(progress));
                    indicatorSeekbar.setIndicatorText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops updateProgress from moving the thumb under the finger.
                seeking = true;
                indicatorSeekbar.setShowIndicator(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                indicatorSeekbar.setShowIndicator(false);
                seekTo(seekBar.getProgress());
            }
        });
        loadBannerAd();
        // Fills the views once from the current state, since no player event may arrive until
        // something changes.
        updateAll();
    }

    @Override
    public void onDestroyView() {
        // The ticker is removed before the views are unbound, so a pending run does not reach
        // them.
        handler.removeCallbacks(progressUpdater);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeListener(this);
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The banner is left out, and its frame hidden, once ads were removed.
     */
    public void loadBannerAd() {
        try {
            Context context = getContext();
            // The preferences file is named after the package; removeAds defaults to false, so the
            // banner shows unless the flag was set.
            SharedPreferences sh = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (sh.getBoolean("removeAds", false)) {
                frameBannerAds.removeAllViews();
                frameBannerAds.setVisibility(View.GONE);
            } else {
                AdManager.showBanner(context, frameBannerAds, getResources().getString(R.string.banner_id), getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
            }
        } catch (Exception e) {
            // Any failure, such as a fragment with no context, is printed and leaves the frame as
            // it is.
            e.printStackTrace();
        }
    }

    /**
     * Opens the layer; the drawer stays locked while it is open. onBackClick in the binding undoes
     * this.
     */
    public void expand() {
        // Without a panel controller only the flag, the drawer and the buttons change; the layer
        // itself is not resized.
        if (panelController != null) {
            panelController.getPanel(this).expand();
        }
        expanded = true;
        // The drawer is locked only when the static MainActivity instance exists.
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            mainActivity.setDrawerLocked(true);
        }
        // The back button and the right-hand button group appear only in the expanded layer.
        iv_back.setVisibility(View.VISIBLE);
        lnr_right.setVisibility(View.VISIBLE);
    }

    public void goToPrevSongs() {
        MusicService service = PlaybackController.musicService;
        // Previous always moves back, even in repeat-one mode.
        if (service != null) {
            service.playPrevious(true);
        }
    }

    public void goToNextSong() {
        PlaybackController.playNext();
    }

    public void playOrPause() {
        PlaybackController.togglePlayPause();
        // Refreshes the icons right away rather than waiting for the play-state event.
        updatePlayPauseState();
    }

    /**
     * Opens the playing queue over the layer. While it is already shown this does nothing.
     */
    public void popUpPlayingList() {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // One queue fragment is kept in a static field of BaseActivity and reused each time
            // the queue opens.
            if (BaseActivity.playingQueueController == null) {
                BaseActivity.playingQueueController = new PlayingQueueController();
            }
            PlayingQueueController queue = BaseActivity.playingQueueController;
            // showNow on a fragment that is already added would fail, so a second tap while the
            // queue is shown is ignored.
            if (!queue.isAdded()) {
                queue.showNow(activity.getSupportFragmentManager(), PlayingQueueController.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int millis) {
        MusicService service = PlaybackController.musicService;
        if (service != null) {
            service.seek(millis);
        }
        // Refreshes the thumb and the time from the player straight after seeking; seeking is
        // already false by then.
        updateProgress();
    }

    public void updateAll() {
        updateSongInfo();
        updatePlayPauseState();
        updatePlayMode();
    }

    /**
     * Titles, artist, duration and favourite icon of the current song; empty texts when nothing
     * is loaded.
     */
    public void updateSongInfo() {
        try {
            // A null mTitle stands for views that are not there, so events arriving without them
            // change nothing.
            if (mTitle == null) {
                return;
            }
            Song song = PlaybackController.getCurrentSong();
            // An id of -1 is treated the same as no song: every text is cleared and the bar gets a
            // max of 0.
            if (song == null || song.id == -1) {
                mTitle.setText("");
                mBigTitle.setText("");
                mBigArtist.setText("");
                mPlaylistTitle.setText("");
                tv_songDuration.setText(formatTime(0));
                indicatorSeekbar.setMax(0);
                updateProgress();
                return;
            }
            mTitle.setText(song.title);
            mBigTitle.setText(song.title);
            mBigArtist.setText(song.artistName);
            mPlaylistTitle.setText(song.albumName);
            int duration = PlaybackController.getSongDurationMillis();
            // Prefers the player's duration and falls back to the song's stored length when it is
            // 0 or negative.
            if (duration <= 0) {
                duration = (int) song.duration;
            }
            // A negative stored length is clamped to 0 before it becomes the bar's max.
            indicatorSeekbar.setMax(Math.max(duration, 0));
            tv_songDuration.setText(formatTime(duration));
            // Progress is set after the new max, so the thumb is placed against the right range.
            updateProgress();
            if (MusicUtils.isFavorite(getContext(), song)) {
                iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_fill));
            } else {
                iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
            }
        } catch (Exception e) {
            // Failures are printed and may leave the views partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Both play/pause buttons show pause while playing; the progress ticker runs only then.
     */
    public void updatePlayPauseState() {
        if (mPlayPauseButton == null) {
            return;
        }
        boolean playing = PlaybackController.isPlaying();
        int icon = playing ? R.drawable.ic_pause_color : R.drawable.ic_play_color;
        mPlayPauseButton.setImageResource(icon);
        mButtonRight.setImageResource(icon);
        // Clearing first means that quick play toggles never leave two ticker chains running.
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.post(progressUpdater);
        } else {
            // When paused, the position is shown once, since no ticker will run.
            updateProgress();
        }
    }

    public void updatePlayMode() {
        if (iv_playMode == null) {
            return;
        }
        String mode = PlaybackController.getPlayMode();
        // The constants are compared against mode, so a null or unknown mode shows the normal
        // icon.
        if (MusicService.SHUFFLE_MODE_SHUFFLE.equals(mode)) {
            iv_playMode.setImageResource(R.drawable.ic_shuffle);
        } else if (MusicService.REPEAT_MODE_THIS.equals(mode)) {
            iv_playMode.setImageResource(R.drawable.ic_repeat_one);
        } else if (MusicService.REPEAT_MODE_ALL.equals(mode)) {
            iv_playMode.setImageResource(R.drawable.ic_repeat);
        } else {
            iv_playMode.setImageResource(R.drawable.ic_normal);
        }
    }

    public void updateProgress() {
        // Returns without change when the views are not there or while a drag is in progress.
        if (indicatorSeekbar == null || seeking) {
            return;
        }
        // A negative position from the player is shown as 0.
        int position = Math.max(PlaybackController.getSongProgressMillis(), 0);
        indicatorSeekbar.setProgress(position);
        mTimeTextView.setText(formatTime(position));
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatTime(long millis) {
        // Negative input becomes 0:00, and fractions of a second are dropped.
        long seconds = Math.max(millis, 0) / 1000;
        // For example, 3725000 ms is 3725 s, giving 1:02:05, while 65000 ms gives 1:05.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onServiceConnected() {
        // A new service connection can change everything, so all parts are refreshed.
        updateAll();
    }

    @Override
    public void onPlayingMetaChanged() {
        updateSongInfo();
    }

    @Override
    public void onPlayStateChanged() {
        updatePlayPauseState();
    }

    @Override
    public void onRepeatModeChanged() {
        // Repeat and shuffle share one icon, so both events redraw it the same way.
        updatePlayMode();
    }

    @Override
    public void onShuffleModeChanged() {
        updatePlayMode();
    }

    @Override
    public void onMediaStoreChanged() {
        // A media store change may alter the current song's details or favourite state, so the
        // texts and icons are read again.
        updateSongInfo();
    }
}
