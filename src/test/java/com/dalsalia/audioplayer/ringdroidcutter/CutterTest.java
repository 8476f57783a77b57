/*
 * Robolectric tests that drive the audio cutter editor from start to finish on the host. open()
 * builds the edit activity on a file URI, waits for its load thread and drains the main looper.
 * save() clicks done, fills in the save dialog, waits for the save thread and returns the file
 * expected under AudioPlayer/cutter. All codec work goes through the TestUtilCodecs shadows
 * installed in setUp, so each generated WAV tone is decoded and "encoded" as plain PCM. The tests
 * check the selection in waveform pixels, the samples written, the media-store rows, the ringtone
 * setting, volume fades, time-field stepping and the editor's state after rotation and destroy.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import com.musical.mpthree.musicplayer.R;

import app.fenrivex.SaveDialog;
import appcore.audio.player.cutter.soundfile.AudioWriter;
import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The extractor and muxer shadows let file reads and writes find tracks on the host, and
 * HostAudioManager sends volume steps to the music stream that the fade test reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestUtilCodecs.HostMediaExtractor.class, TestUtilCodecs.HostMediaMuxer.class, CutterTest.HostAudioManager.class})
public class CutterTest {
    // Kept as a field so the rotation test can change the configuration of the same activity
    // open() built and then destroy it.
    private ActivityController<FenrivexEditActivity> controller;
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");

    @Before
    public void setUp() {
        // install() clears muxedPaths and encoderFormat, so a path muxed in an earlier test cannot
        // make a new file look like AAC; tests that register their own encoder do it after this
        // call so theirs is the one used.
        TestUtilCodecs.install();
        // The tests query MediaStore.Audio.Media.EXTERNAL_CONTENT_URI after saving, which needs a
        // provider registered for that URI.
        MediaStoreProvider.register();
    }

    // The edit intent carries the file URI and was_get_content_intent=false, so this is a normal
    // edit rather than a pick for another app.
    private FenrivexEditActivity open(File file) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(file)).putExtra("was_get_content_intent", false);
        controller = Robolectric.buildActivity(FenrivexEditActivity.class, intent).setup();
        FenrivexEditActivity activity = controller.get();
        // The join comes before the idle: idling first would drain the looper before the loader
        // posts its results, and the waveform asserts would run on an empty view.
        activity.loadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The caller passes the expected file name because the typed title and the file name differ,
    // for example "my clip" is saved as myclip.mp3.
    private File save(FenrivexEditActivity activity, String name, String fileName) throws InterruptedException {
        activity.findViewById(R.id.iv_done).performClick();
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        dialog.filenameEdit.setText(name);
        dialog.findViewById(R.id.save).performClick();
        // The first idle runs the work posted by the save click so that saveThread exists, the
        // join waits for the write, and the second idle runs the callbacks the thread posts back,
        // such as the media-store row and the dialog shown after saving.
        shadowOf(Looper.getMainLooper()).idle();
        activity.saveThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return new File(Environment.getExternalStorageDirectory(), "AudioPlayer/cutter/" + fileName);
    }

    @Test
    public void cutSaveAndSetAsRingtone() throws Exception {
        // 16000 Hz for 5.0 s gives 80000 samples, and the full width maxPos must match 5 s in
        // pixels to within one pixel of rounding.
        FenrivexEditActivity activity = open(TestUtilCodecs.writeWav(new File(music, "tone.wav"), 16000, 5.0));
        assertTrue(activity.waveformView.isInitialized);
        assertEquals(activity.waveformView.secondsToPixels(5.0), activity.maxPos, 1);

        // Each field is focused before its text is set, as when a user types in it, and the
        // asserts check that the typed times move the waveform selection.
        activity.startText.requestFocus();
        activity.startText.setText("00:01.00");
        activity.endText.requestFocus();
        activity.endText.setText("00:03.00");
        assertEquals(activity.waveformView.secondsToPixels(1.0), activity.waveformView.selectionStart);
        assertEquals(activity.waveformView.secondsToPixels(3.0), activity.waveformView.selectionEnd);

        // Selecting 1 s to 3 s must give a 2.0 s clip, which is checked within 0.1 s by reading
        // the file back through the host extractor, which finds a track because the muxer shadow
        // recorded this path.
        File clip = save(activity, "my clip", "myclip.mp3");
        AudioWriter written = AudioWriter.create(clip.getPath(), null);
        assertEquals(2.0, (double) written.numSamples / written.sampleRate, 0.1);
        // The row is looked up by its _data path and must carry the typed title, a 2000 ms
        // duration and the audio/mpeg type of the .mp3 name.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "duration", "mime_type"}, "_data=?", new String[]{clip.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("my clip", row.getString(0));
            assertEquals(2000, row.getInt(1));
            assertEquals("audio/mpeg", row.getString(2));
        }
        // Saving leaves no process policy behind that kills the app on a later leak.
        int mask = ReflectionHelpers.getField(StrictMode.getVmPolicy(), "mask");
        assertEquals(0, mask & (int) ReflectionHelpers.getStaticField(StrictMode.class, "PENALTY_DEATH"));

        // The house ad shown in place of the interstitial opens the saved-clip screen when closed.
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the dismiss handling that starts the saved-clip screen, and
        // getNextStartedActivity then hands back that intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(clip.getPath(), saved.getStringExtra("outPath"));
        AudioSavedActivity savedActivity = Robolectric.buildActivity(AudioSavedActivity.class, saved).setup().get();
        savedActivity.findViewById(R.id.lnr_ringtone).performClick();
        // Tapping the ringtone row must make the clip's file URI the default ringtone.
        assertEquals(Uri.fromFile(clip), RingtoneManager.getActualDefaultRingtoneUri(savedActivity, RingtoneManager.TYPE_RINGTONE));

        // Its seek bar counts seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Playback is started before seeking so that the seek reaches the media player whose
        // pending seek is read below.
        savedActivity.findViewById(R.id.iv_playPause).performClick();
        SeekBar.OnSeekBarChangeListener seek = shadowOf(savedActivity.seekbar_progress).getOnSeekBarChangeListener();
        // The touch callbacks are called by hand around setProgress, as a drag would call them,
        // because setting the progress from code does not call them.
        seek.onStartTrackingTouch(savedActivity.seekbar_progress);
        savedActivity.seekbar_progress.setProgress(1);
        seek.onStopTrackingTouch(savedActivity.seekbar_progress);
        // Progress 1 means one second, so the seek goes to 1000 ms of the 2000 ms clip.
        assertEquals(1000, shadowOf(savedActivity.mediaPlayer).getPendingSeek());
    }

    @Test
    public void unreadableFileShowsTheError() throws Exception {
        File broken = new File(music, "broken.mp3");
        music.mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // These bytes have no RIFF/WAVE header and the path was never muxed, so the host
            // extractor gives the file no track and reading it fails.
            out.write("not audio".getBytes());
        }
        FenrivexEditActivity activity = open(broken);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getText(R.string.read_error), shadowOf(error).getMessage());
        // After the read error no player is created, so there is nothing to play.
        assertNull(activity.player);
    }

    @Test
    public void failedAacWriteFallsBackToWav() throws Exception {
        // This encoder throws on every buffer. It is registered after setUp's install(), so it
        // replaces the pass-through AAC encoder and forces the WAV fallback.
        ShadowMediaCodec.addEncoder(TestUtilCodecs.AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            throw new IllegalStateException("no AAC encoder");
        }));
        FenrivexEditActivity activity = open(TestUtilCodecs.writeWav(new File(music, "tone.wav"), 16000, 12.0));
        File clip = save(activity, "clip", "clip.wav");
        // A failed AAC write must leave no .mp3 file next to the WAV.
        assertFalse(new File(clip.getParentFile(), "clip.mp3").exists());
        double selected = activity.waveformView.pixelsToSeconds(activity.endPos - activity.startPos);
        // The selection is whatever the editor chose by default for a 12 s file, so it is read
        // back from startPos and endPos. 16000 is the sample rate writeWav was given, and 0.07 s
        // allows for rounding between pixels and samples.
        assertEquals(selected, AudioWriter.create(clip.getPath(), null).numSamples / 16000.0, 0.07);
        try (Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"mime_type"}, "_data=?", new String[]{clip.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("audio/wav", row.getString(0));
        }
    }

    @Test
    public void timeFieldsReadAndStepHundredths() throws Exception {
        FenrivexEditActivity activity = open(TestUtilCodecs.writeWav(new File(music, "tone.wav"), 16000, 5.0));
        activity.startText.requestFocus();
        activity.startText.setText("00:03.05");
        assertEquals(activity.waveformView.secondsToPixels(3.05), activity.waveformView.selectionStart);

        // Each row holds a starting text, the button to press and the text expected. A press moves
        // the time by 0.10 s, including the carry across a whole second: 00:01.95 + gives
        // 00:02.05, and 00:02.00 - gives 00:01.90.
        String[][] steps = {{"00:01.50", "+", "00:01.60"}, {"00:01.95", "+", "00:02.05"}, {"00:02.00", "-", "00:01.90"}};
        for (String[] step : steps) {
            activity.startText.setText(step[0]);
            activity.findViewById(step[1].equals("+") ? R.id.iv_start_increase : R.id.iv_start_decrease).performClick();
            // The failure message joins the start text and the button, for example "00:01.95+".
            assertEquals(step[0] + step[1], step[2], activity.startText.getText().toString());
        }
    }

    @Test
    public void fadesGiveTheDeviceVolumeBack() throws Exception {
        FenrivexEditActivity activity = open(TestUtilCodecs.writeWav(new File(music, "tone.wav"), 16000, 5.0));
        // Volume 5 is the baseline that both fades must return to.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // A two-second fade-in ends where it started.
        activity.fadeIn(2);
        // The loop waits at most 300 × 10 ms = 3 s for two fade ticks; the extra 100 ms lets the
        // last volume change land before the check.
        for (int i = 0; i < 300 && activity.fadeTicks < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals(5, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A two-second fade-out is raised back when playback stops.
        activity.fadeOutIndex = 1;
        activity.fadeOutRunnable.run();
        // The loop waits up to 3 s for two elapsed seconds of the fade-out before stopping, so the
        // volume has already been lowered when stopPlayback runs.
        for (int i = 0; i < 300 && activity.elapsedSeconds < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // Stopping playback must raise the lowered volume back to 5.
        activity.stopPlayback();
        assertEquals(5, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void rotatedEditorStillSavesAndClosedOneStopsUpdating() throws Exception {
        FenrivexEditActivity activity = open(TestUtilCodecs.writeWav(new File(music, "tone.wav"), 16000, 5.0));
        // The current configuration is copied so that only the orientation changes.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // After rotation the editor must still show its loaded state: the done button is enabled
        // and the loader is hidden.
        assertTrue(activity.doneButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_loader).getVisibility());

        controller.destroy();
        // Once the activity is destroyed, no updateTextRunnable may remain queued on its handler,
        // so it stops updating.
        assertFalse(activity.handler.hasCallbacks(activity.updateTextRunnable));
    }

    /**
     * On a device adjustVolume moves the stream in use; on the host it moves the music stream.
     */
    @Implements(AudioManager.class)
    public static class HostAudioManager extends ShadowAudioManager {
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // The fade test reads STREAM_MUSIC, so every adjustVolume step the editor makes is
            // applied to that stream.
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }
}
