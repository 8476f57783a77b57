/*
 * Reacts to the AudioTrack reaching its notification marker. It stops the owning player and, if a
 * completion callback is set, asks the edit activity to stop playback asynchronously.
 */
package app.fenrivex;

import android.media.AudioTrack;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;
import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity.PlayerCompletionCallback;

public class MarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final FenrivexEditPlayer owner;

    public MarkerListener(FenrivexEditPlayer owner) {
        this.owner = owner;
    }

    public void onMarkerReached(AudioTrack audioTrack) {
        this.owner.stop();
        FenrivexEditPlayer.CompletionCallback playCallBack = this.owner.completionCallback;
        if (playCallBack != null) {
            // The cast requires the registered callback to be a PlayerCompletionCallback, because
            // only that type exposes the activity used below.
            PlayerCompletionCallback callback = (PlayerCompletionCallback) playCallBack;
            FenrivexEditActivity.stopPlaybackAsync(callback.activity);
        }
    }

    /**
     * Periodic notifications are ignored, so only the marker ends playback.
     */
    public void onPeriodicNotification(AudioTrack audioTrack) {

    }
}
