/*
 * Background worker that writes the chosen frame range of the activity's sound file to a new,
 * uniquely named file and then registers that file. The extension, .m4a or .mp3, comes from
 * SaveDialog.outputFormat. If the compressed write throws, a .wav write is tried instead, and
 * AudioWriter.create is then called on whichever path remains. Because run executes off the main
 * thread, all UI work is posted to the activity's handler or sent through runOnUiThread. The
 * loading dialog that SaveHandler shows before starting this thread is dismissed when the WAV
 * write fails, when AudioWriter fails, or when the save succeeds.
 */
package app.fenrivex;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;
import com.musical.mpthree.musicplayer.R;

import appcore.audio.player.cutter.soundfile.AudioWriter;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SaveAudioThread extends Thread {
    public final FenrivexEditActivity activity;
    public final CharSequence title;
    /**
     * The two frame bounds set the write length as endFrame minus startFrame, so frames 100 to 350
     * write 250 frames.
     */
    public final int startFrame;
    public final int endFrame;
    /**
     * Length in whole seconds, rounded by SaveHandler and passed unchanged to registerAudioFile.
     */
    public final int durationSecs;

    public SaveAudioThread(FenrivexEditActivity activity, CharSequence title, int startFrame, int endFrame, int durationSecs) {
        this.activity = activity;
        this.title = title;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.durationSecs = durationSecs;
    }

    public void run() {
        String outputPath;
        // Any format name other than AAC, compared without case, leads to the .mp3 extension.
        if (SaveDialog.outputFormat.equalsIgnoreCase("AAC")) {
            outputPath = activity.buildUniqueOutputPath(activity, title, ".m4a");
        }
        else {
            outputPath = activity.buildUniqueOutputPath(activity, title, ".mp3");
        }

        // A null path means no unique name could be built, so the error is shown on the handler's
        // thread and nothing is written.
        if (outputPath == null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    FenrivexEditActivity.showErrorResource(activity, new Exception(), R.string.no_unique_filename);
                }
            };
            this.activity.handler.post(runnable);
        } else {
            File outFile = new File(outputPath);
            // Records whether the compressed write threw, which decides whether the WAV fallback
            // below runs.
            boolean writeFailed = false;
            try {
                this.activity.soundFile.writeFile(outFile, startFrame, this.endFrame - this.startFrame);
            } catch (Exception e) {
                // Deletes any partial output so that a failed compressed write leaves no file
                // behind.
                if (outFile.exists()) {
                    outFile.delete();
                }
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                writeFailed = true;

            }

            Exception exception = null;
            CharSequence errorMessage = null;
            // Fall back to a WAV file when the compressed write failed
            if (writeFailed) {
                // The fallback gets its own unique name; outputPath now names the .wav file.
                outputPath = FenrivexEditActivity.buildUniqueOutputPath(this.activity, this.title, ".wav");
                // If no unique .wav name can be built either, the error is posted and the thread
                // ends.
                if (outputPath == null) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            FenrivexEditActivity.showErrorResource(activity, new Exception(), R.string.no_unique_filename);
                        }
                    };
                    this.activity.handler.post(runnable);
                    return;
                }

                outFile = new File(outputPath);

                try {
                    this.activity.soundFile.writeWavFile(outFile, startFrame, this.endFrame - this.startFrame);
                } catch (Exception e) {
                    // The loading dialog is closed before reporting, because no later step will
                    // run.
                    this.activity.loadingDialog.dismiss();
                    if (outFile.exists()) {
                        outFile.delete();
                    }

                    // The error text is stored on the activity so that the UI-thread runnable can
                    // read it and show it in infoText.
                    this.activity.errorText = e.toString();
                    this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.infoText.setText(activity.errorText);
                        }
                    });
                    // A disk-full failure gets its own message and no exception is passed on. Any
                    // other failure passes the exception along with the general write-error text.
                    if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                        errorMessage = this.activity.getResources().getText(R.string.no_space_error);
                        exception = null;
                    } else {
                        errorMessage = this.activity.getResources().getText(R.string.write_error);
                        exception = e;
                    }

                    // Copies the values into final locals so the anonymous Runnable can capture
                    // them.
                    final Exception finalException = exception;
                    final CharSequence finalError = errorMessage;
                    Runnable runnableError = new Runnable() {
                        public void run() {
                            FenrivexEditActivity.showErrorMessage(activity, finalException, finalError);
                        }
                    };
                    this.activity.handler.post(runnableError);
                    return;
                }
            }

            // The callback returns true every time and keeps no progress state.
            AudioWriter.ProgressCallback progCallback = new AudioWriter.ProgressCallback() {
                public boolean reportProgress(double fractionComplete) {
                    return true;
                }
            };

            try {
                // Uses the surviving path, which is the compressed file, or the WAV file if the
                // fallback ran.
                AudioWriter.create(outputPath, progCallback);
            } catch (Exception e) {
                this.activity.loadingDialog.dismiss();
                e.printStackTrace();
                this.activity.errorText = e.toString();
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.infoText.setText(activity.errorText);
                    }
                });
                Runnable runnableWriteError = new Runnable() {
                    public void run() {
                        FenrivexEditActivity.showErrorMessage(activity, e, activity.getResources().getText(R.string.write_error));
                    }
                };
                this.activity.handler.post(runnableWriteError);
                return;
            }

            // On success the dialog closes and registerAudioFile runs on the handler's thread with
            // the rounded duration.
            this.activity.loadingDialog.dismiss();
            final String finalOutputPath = outputPath;
            Runnable runnable = new Runnable() {
                public void run() {
                    FenrivexEditActivity.registerAudioFile(activity, title, finalOutputPath, durationSecs);
                }
            };
            this.activity.handler.post(runnable);
        }
    }
}
