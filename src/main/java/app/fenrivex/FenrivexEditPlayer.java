/*
 * Streams a decoded short buffer to an AudioTrack in stream mode. start spawns a thread that
 * copies samples from playbackStart into the track; stop halts the track and joins that thread.
 * seekTo stops, sets a new start sample and restarts. The position is playbackStart plus the
 * track's head, so playbackStart changes only while stopped, which seekTo ensures. The end marker
 * is kept relative to the head so it fires at the last sample whatever the start.
 */
package app.fenrivex;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import appcore.audio.player.cutter.soundfile.AudioWriter;

import java.nio.ShortBuffer;

/**
 * Plays the decoded samples of the cutter's sound file through an AudioTrack, from any position.
 * A MarkerListener on the track stops it at the end of the audio and tells the completion
 * callback.
 */
public class FenrivexEditPlayer {
    public ShortBuffer samples;
    public int sampleRate;
    public int channels;
    public int numSamples;
    public AudioTrack audioTrack;
    public short[] buffer;
    /**
     * Sample (per channel) the current playback started from; the track's head position counts
     * from there.
     */
    public int playbackStart;
    public Thread playThread;
    public boolean keepPlaying;
    public CompletionCallback completionCallback;

    /**
     * Told when playback reaches the end of the audio.
     */
    public interface CompletionCallback {
        void onCompletion();
    }

    public FenrivexEditPlayer(AudioWriter soundFile) {
        this.samples = soundFile.samples;
        this.sampleRate = soundFile.sampleRate;
        this.channels = soundFile.channels;
        this.numSamples = soundFile.numSamples;
        this.playbackStart = 0;

        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        // At least one second of audio is buffered, so writes are not too frequent.
        if (bufferSize < channels * sampleRate * 2) {
            bufferSize = channels * sampleRate * 2;
        }
        // Sizes are in bytes and samples are 16-bit. Example: 44100 Hz stereo gives 176400 bytes,
        // so 88200 shorts.
        buffer = new short[bufferSize / 2];
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, buffer.length * 2, AudioTrack.MODE_STREAM);
        // The marker is at the last sample, so the listener hears when the audio ends.
        audioTrack.setNotificationMarkerPosition(numSamples - 1);
        audioTrack.setPlaybackPositionUpdateListener(new MarkerListener(this));
        playThread = null;
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isPaused() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    /**
     * Starts playing from the current position on a writer thread.
     */
    public void start() {
        // A paused track passes this check, so start after a pause begins a new thread from
        // playbackStart.
        if (isPlaying()) {
            return;
        }
        keepPlaying = true;
        // flush drops data left from an earlier run, so old audio does not play first.
        audioTrack.flush();
        audioTrack.play();
        playThread = new Thread() {
            public void run() {
                // Samples are interleaved, so the first short for sample n is at n times channels.
                int position = playbackStart * channels;
                // duplicate shares the data but has its own position, so the shared buffer's
                // position never moves and each start can begin anywhere.
                ShortBuffer source = samples.duplicate();
                source.position(position);
                while (keepPlaying && source.hasRemaining()) {
                    int count = Math.min(buffer.length, source.remaining());
                    source.get(buffer, 0, count);
                    // In stream mode write blocks until the track has room, which paces the loop
                    // to playback speed.
                    audioTrack.write(buffer, 0, count);
                }
            }
        };
        playThread.start();
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            // Cleared first, so the writer loop exits after its current write once pause and stop
            // release it.
            keepPlaying = false;
            audioTrack.pause();
            audioTrack.stop();
            // A thread cannot join itself, so the join is skipped when stop runs on the writer
            // thread.
            if (playThread != null && playThread != Thread.currentThread()) {
                try {
                    playThread.join();
                } catch (InterruptedException e) {
                }
                playThread = null;
            }
            audioTrack.flush();
        }
    }

    /**
     * Moves to the position in milliseconds and keeps playing if it was playing.
     */
    public void seekTo(int ms) {
        boolean wasPlaying = isPlaying();
        stop();
        // Example: 1500 ms at 44100 Hz gives 66150, clamped to numSamples.
        playbackStart = (int) (ms * (double) sampleRate / 1000);
        if (playbackStart > numSamples) {
            playbackStart = numSamples;
        }
        // The head position starts at 0 after each start, so the marker is the remaining sample
        // count minus one.
        audioTrack.setNotificationMarkerPosition(numSamples - 1 - playbackStart);
        if (wasPlaying) {
            start();
        }
    }

    /**
     * Position in milliseconds.
     */
    public int getCurrentPosition() {
        // Example: start 44100 plus head 22050 at 44100 Hz gives 66150 × 1000 / 44100 = 1500 ms.
        return (int) ((playbackStart + audioTrack.getPlaybackHeadPosition()) * (1000.0 / sampleRate));
    }
}
