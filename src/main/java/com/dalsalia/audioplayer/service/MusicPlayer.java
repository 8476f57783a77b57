/*
 * Wraps one MediaPlayer for MusicService. setDataSource resets it and prepares it synchronously,
 * and initialized records whether that worked; the query methods return 0 or false instead of
 * throwing while it has not. The end of a song goes to MusicService.onSongEnded, and onError swaps
 * in a new MediaPlayer.
 */
package com.dalsalia.audioplayer.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import app.playback.AudioSessionProvider;

/**
 * The MediaPlayer of MusicService. One song is loaded at a time; the end of a song is handed back
 * to the service.
 */
public class MusicPlayer implements AudioSessionProvider, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public final MusicService service;
    public MediaPlayer mediaPlayer;
    /**
     * True once a song is prepared. Position and duration read 0 until then.
     */
    public boolean initialized;

    public MusicPlayer(MusicService service) {
        this.service = service;
        mediaPlayer = createMediaPlayer();
    }

    /**
     * The partial wake lock keeps the CPU running while the screen is off; it needs the WAKE_LOCK
     * permission.
     */
    public final MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
        return player;
    }

    /**
     * Loads and prepares a file path or content uri. Returns false when it cannot be played.
     */
    public boolean setDataSource(String path) {
        // Cleared first so that a failed load leaves isPlaying, position and duration in the
        // stopped state.
        initialized = false;
        try {
            mediaPlayer.reset();
            // A content uri needs the Context overload to be resolved; a plain path goes to the
            // string overload.
            if (path.startsWith("content://")) {
                mediaPlayer.setDataSource(service, Uri.parse(path));
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The listeners are attached only after a successful prepare.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        initialized = true;
        return true;
    }

    public boolean start() {
        // Returns false instead of throwing when the player is not in a state that can start.
        try {
            mediaPlayer.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean pause() {
        try {
            mediaPlayer.pause();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        mediaPlayer.reset();
        initialized = false;
    }

    public void release() {
        // Resetting first also clears initialized; the MediaPlayer cannot be used after release.
        stop();
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return initialized && mediaPlayer.isPlaying();
    }

    public int position() {
        if (!initialized) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int duration() {
        if (!initialized) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void seek(int millis) {
        if (initialized) {
            mediaPlayer.seekTo(millis);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // onSongEnded may load and start the next song on this same player.
        service.onSongEnded();
    }

    // A failed player is replaced, so the next song loads into a fresh one.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        initialized = false;
        mediaPlayer.release();
        mediaPlayer = createMediaPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
