/*
 * Holds a fixed song range plus a changeable start time. Setting startedAt from
 * SystemClock.elapsedRealtime starts the clock, and setting it back to -1 stops it.
 */
package app.timing.preview;

import android.os.SystemClock;

import com.dalsalia.audioplayer.model.Song;

/**
 * One preview: the part of `song` from startTime to endTime (ms into the song).
 */
public class SongPreview {
    public final Song song;
    public final int startTime;
    public final int endTime;
    /**
     * When the preview started playing, or -1 while it is not playing.
     */
    public long startedAt = -1;

    public SongPreview(Song song, int startTime, int endTime) {
        this.song = song;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Milliseconds played so far, or -1 when the preview is stopped.
     */
    public long getElapsedTime() {
        if (startedAt == -1) {
            return -1;
        }
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // elapsed value does not jump when the clock is set.
        return SystemClock.elapsedRealtime() - startedAt;
    }
}
