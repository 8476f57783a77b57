/*
 * Once the MediaPlayer is prepared, this starts playback and runs the AudioSavedActivity, which is
 * itself the Runnable, on a new thread.
 */
package app.fenrivex;

import android.media.MediaPlayer;

import app.util.AppUtils;
import com.dalsalia.audioplayer.ringdroidcutter.AudioSavedActivity;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioSavedActivity activity;

    public PreparedListener(AudioSavedActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mp.getDuration();
        AppUtils.noOp();
        // A new thread is started on every prepare callback.
        Thread thread = new Thread(this.activity);
        thread.start();
    }
}
