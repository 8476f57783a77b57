/*
 * Receives SaveDialog's message and turns the waveform's pixel selection into seconds and then
 * frame indices. It then shows a non-cancelable spinner dialog with a black or white background
 * depending on night mode, and starts a SaveAudioThread for that range.
 */
package app.fenrivex;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;
import com.musical.mpthree.musicplayer.R;

public class SaveHandler extends Handler {
    public final FenrivexEditActivity activity;

    public SaveHandler(FenrivexEditActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message response) {
        // obj is the filename text from SaveDialog, and arg1 is the chosen format position.
        CharSequence title = (CharSequence) response.obj;
        this.activity.saveFormatPosition = response.arg1;
        try {
            // startPos and endPos are pixel positions, converted first to seconds and then to
            // frames.
            double startTime = this.activity.waveformView.pixelsToSeconds(this.activity.startPos);
            double endTime = this.activity.waveformView.pixelsToSeconds(this.activity.endPos);
            int startFrame = this.activity.waveformView.secondsToFrames(startTime);
            int endFrame = this.activity.waveformView.secondsToFrames(endTime);
            // Adds 0.5 before truncating to round to the nearest second: 12.6 s becomes 13 and
            // 12.4 s becomes 12.
            int durationSecs = ((int) (endTime - startTime + 0.5));
            this.activity.loadingDialog = new ProgressDialog(this.activity);
            this.activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Window window;
            ColorDrawable drawable;
            if (App.getInstance().nightMode) {
                window = this.activity.loadingDialog.getWindow();
                drawable = new ColorDrawable(this.activity.getResources().getColor(R.color.black));
            } else {
                window = this.activity.loadingDialog.getWindow();
                drawable = new ColorDrawable(this.activity.getResources().getColor(R.color.white));
            }
            window.setBackgroundDrawable(drawable);
            this.activity.loadingDialog.setTitle(R.string.progress_dialog_saving);
            this.activity.loadingDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so it is closed only through a dismiss call.
            this.activity.loadingDialog.setCancelable(false);
            this.activity.loadingDialog.show();
            this.activity.saveThread = new SaveAudioThread(this.activity, title, startFrame, endFrame, durationSecs);
            this.activity.saveThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
