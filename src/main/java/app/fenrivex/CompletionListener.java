/*
 * Runs when the saved-audio MediaPlayer finishes. It stops playback through the activity, puts the
 * play icon back and returns the progress bar to the start.
 */
package app.fenrivex;

import android.media.MediaPlayer;

import com.dalsalia.audioplayer.ringdroidcutter.AudioSavedActivity;
import com.musical.mpthree.musicplayer.R;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioSavedActivity activity;

    public CompletionListener(AudioSavedActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        AudioSavedActivity.stopPlayback(this.activity);
        this.activity.ivPlayPause.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.play_round));
        // Sets the bar to zero so that the next playback starts from an empty bar.
        this.activity.seekbar_progress.setProgress(0);
    }
}
