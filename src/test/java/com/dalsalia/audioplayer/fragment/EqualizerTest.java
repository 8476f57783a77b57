package com.dalsalia.audioplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.activity.EquilizerActivity;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.EQEffect;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.playback.AudioSessionProvider;
import app.playback.PlaybackController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The equalizer and volume tabs of EquilizerActivity, with a song playing in the service.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    private EquilizerActivity activity;
    private EqualizerFragment fragment;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        new PlaybackController.ServiceBinder(null).onServiceConnected(null, service.onBind(new Intent()));
        Song song = new Song(1, "Song 1", 1, "Artist", 1, "Album", "/music/1.mp3", 10000, 2020, 1, 0);
        PlaybackController.openQueue(Collections.singletonList(song), 0, true);
        activity = Robolectric.buildActivity(EquilizerActivity.class).setup().get();
        idle();
        fragment = EqualizerFragment.instance;
    }

    @After
    public void tearDown() {
        PlaybackController.musicService = null;
        EqualizerFragment.equalizer = null;
    }

    private static void idle() {
        // Also past the fragment's one-second click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> effectNames() {
        List<String> names = new ArrayList<>();
        for (EQEffect effect : DatabaseHelper.getInstance(app).getEqEffects()) {
            names.add(effect.getEqName());
        }
        return names;
    }

    private void typeAndSave(DialogFragment dialog, String name) {
        ((EditText) dialog.getDialog().findViewById(R.id.edt_playListName)).setText(name);
        ((Button) dialog.getDialog().findViewById(R.id.btn_save)).performClick();
        idle();
    }

    @Test
    public void movingABandSetsItsLevelOnTheSessionEqualizer() {
        fragment.switchEditEquilizer.setChecked(true);
        assertTrue(EqualizerFragment.equalizer.getEnabled());
        int session = ((AudioSessionProvider) service.player).getAudioSessionId();
        // The effects are built on this session id (Robolectric's effect shadow does not keep it).
        assertEquals(session, fragment.audioSessionId);

        SeekBar band = fragment.seekBar2;
        short min = EqualizerFragment.equalizer.getBandLevelRange()[0];
        band.setProgress(band.getMax() / 4);
        shadowOf(band).getOnSeekBarChangeListener().onStopTrackingTouch(band);
        assertEquals(band.getMax() / 4 + min, EqualizerFragment.equalizer.getBandLevel((short) 1));
    }

    @Test
    public void choosingABuiltInPresetSetsItsBandLevels() {
        fragment.switchEditEquilizer.setChecked(true);
        fragment.onViewClicked(fragment.tvEquilizerName);
        idle();
        ListView list = dialog("").getDialog().findViewById(R.id.mList);
        EQEffect preset = (EQEffect) list.getAdapter().getItem(3);
        list.getAdapter().getView(3, null, list).findViewById(R.id.rl_main).performClick();
        idle();
        for (short band = 0; band < 5; band++) {
            assertEquals(preset.getFrequencyAt(band), EqualizerFragment.equalizer.getBandLevel(band));
        }
    }

    @Test
    public void savingAPresetAddsItUnlessTheNameIsEmptyOrTaken() {
        int before = effectNames().size();
        fragment.onViewClicked(fragment.ivSave);
        idle();
        typeAndSave(dialog("NEW_EQ_EFFECT"), "Mine");
        assertTrue(effectNames().contains("Mine"));

        fragment.onViewClicked(fragment.ivSave);
        idle();
        DialogFragment second = dialog("NEW_EQ_EFFECT");
        typeAndSave(second, "Mine");
        typeAndSave(second, "  ");
        assertTrue(second.getDialog().isShowing());
        assertEquals(before + 1, effectNames().size());
    }

    @Test
    public void renamingAPresetChangesItsName() {
        fragment.onViewClicked(fragment.ivSave);
        idle();
        typeAndSave(dialog("NEW_EQ_EFFECT"), "Mine");

        fragment.onViewClicked(fragment.ivEdit);
        idle();
        ListView list = dialog("Edit_effect").getDialog().findViewById(R.id.mList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Mine".equals(((EQEffect) list.getAdapter().getItem(i)).getEqName())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.rl_main).performClick();
            }
        }
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        idle();
        typeAndSave(dialog("RENAME_EQ_EFFECT"), "Ours");
        assertTrue(effectNames().contains("Ours"));
        assertFalse(effectNames().contains("Mine"));
    }

    @Test
    public void volumeTabSetsAmplifierGainAndBalance() {
        VolumeFragment volume = VolumeFragment.instance;
        volume.switchEditAmp.setChecked(true);
        SeekBar.OnSeekBarChangeListener amp = shadowOf(volume.seekBarAmplifier).getOnSeekBarChangeListener();
        amp.onStartTrackingTouch(volume.seekBarAmplifier);
        volume.seekBarAmplifier.setProgress(5000);
        amp.onStopTrackingTouch(volume.seekBarAmplifier);
        LoudnessEnhancer enhancer = volume.loudnessEnhancer;
        assertEquals(1000f, enhancer.getTargetGain(), 0.5f);

        volume.switchSoundBalance.setChecked(true);
        volume.leftSoundController.listener.onProgressChanged(10);
        volume.rightSoundController.listener.onProgressChanged(19);
        MediaPlayerVolumes volumes = new MediaPlayerVolumes(service);
        assertEquals(0.526f, volumes.left, 0.01f);
        assertEquals(1.0f, volumes.right, 0.01f);
    }

    /**
     * The left/right volumes Robolectric's MediaPlayer shadow recorded for the service's player.
     */
    private static class MediaPlayerVolumes {
        final float left;
        final float right;

        MediaPlayerVolumes(MusicService service) {
            android.media.MediaPlayer player = service.player.mediaPlayer;
            left = shadowOf(player).getLeftVolume();
            right = shadowOf(player).getRightVolume();
        }
    }
}
