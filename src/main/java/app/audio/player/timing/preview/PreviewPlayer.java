/*
 * Queues songs and plays a fixed window of each on a private MediaPlayer. playList replaces the
 * queue, and playNextInQueue skips songs that fail to prepare. progressRunnable runs on the main
 * looper every 100 ms, reports progress and moves on when the window ends. current is non-null
 * exactly while a preview plays; finishCurrent is the one place that clears it, resets the player
 * and notifies listeners.
 */
package app.audio.player.timing.preview;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalsalia.audioplayer.model.Song;

import app.playback.PlaybackController;
import app.player.PlayerListener;
import app.timing.preview.SongPreview;
import app.timing.preview.SongPreviewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays short previews of songs with its own MediaPlayer, one after another, apart from the main
 * player. The main player is paused while a preview plays, and starting it stops the preview.
 */
public class PreviewPlayer implements PlayerListener {
    /**
     * Length of one preview in ms.
     */
    public static final int PREVIEW_LENGTH = 15000;
    /**
     * Where a preview starts when the song is long enough.
     */
    public static final int PREVIEW_START = 30000;

    /**
     * Bound to the main looper, so progress ticks and listener callbacks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<SongPreviewListener> listeners = new ArrayList<>();
    public final List<Song> queue = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public SongPreview current;

    /**
     * Reports progress every 100 ms and moves on when the preview span is over.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (current == null) {
                return;
            }
            if (current.getElapsedTime() >= current.endTime - current.startTime) {
                finishCurrent();
                playNextInQueue();
                return;
            }
            // Iterates a copy, so a listener can remove itself during the callback.
            for (SongPreviewListener listener : new ArrayList<>(listeners)) {
                listener.onPreviewProgress(current);
            }
            handler.postDelayed(this, 100);
        }
    };

    public boolean isPlaying() {
        return current != null;
    }

    public void play(Song song) {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        playList(songs);
    }

    public void playList(List<Song> songs) {
        // stop clears the old queue first, so the new list replaces it rather than being appended.
        stop();
        queue.addAll(songs);
        playNextInQueue();
    }

    public void stop() {
        queue.clear();
        finishCurrent();
    }

    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void addListener(SongPreviewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SongPreviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the first song of the queue that can be played.
     */
    public final void playNextInQueue() {
        while (!queue.isEmpty()) {
            // A song that fails to start is dropped, and the next one is tried. An empty queue
            // ends silently, with current left null.
            Song song = queue.remove(0);
            if (startPreview(song)) {
                return;
            }
        }
    }

    public final boolean startPreview(Song song) {
        // The main player is paused before the preview is even tried, so it stays paused even if
        // every song fails.
        PlaybackController.pause();
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset lets one player be reused for each new data source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.data);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            // Example: 200000 ms gives start 30000, end 45000. 20000 ms gives min(30000, 5000) =
            // 5000, end 20000. 10000 ms gives -5000, clamped to 0, end 10000.
            int start = Math.max(0, Math.min(PREVIEW_START, duration - PREVIEW_LENGTH));
            current = new SongPreview(song, start, Math.min(start + PREVIEW_LENGTH, duration));
            mediaPlayer.seekTo(start);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            current = null;
            return false;
        }
        // Set only after start succeeds, so elapsed time counts from real playback.
        current.startedAt = SystemClock.elapsedRealtime();
        handler.post(progressRunnable);
        return true;
    }

    public final void finishCurrent() {
        // Removed before the null check, so no tick queued earlier can run after a stop.
        handler.removeCallbacks(progressRunnable);
        if (current == null) {
            return;
        }
        SongPreview finished = current;
        current = null;
        // -1 marks the preview as no longer running before listeners see it.
        finished.startedAt = -1;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        for (SongPreviewListener listener : new ArrayList<>(listeners)) {
            listener.onPreviewStopped(finished);
        }
    }

    // Main playback starting ends the preview, so the two never play together.
    @Override
    public void onPlayStateChanged() {
        // Only a change into playing stops the preview; a pause of the main player does not.
        if (PlaybackController.isPlaying()) {
            stop();
        }
    }
}
