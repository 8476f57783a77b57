/*
 * Exercises the equalizer and volume tabs of EquilizerActivity against a MusicService that is
 * bound through PlaybackController and already playing a one-song queue, so the screen's effects
 * are made on the player's session. Three shadows replace Robolectric's audio effects with ones
 * that behave like a device: an equalizer with a -1500..1500 mB band range, a bass boost whose
 * strength fits a short, and a loudness enhancer that cannot be built on session -1. Each test
 * drives the fragments through their views, listeners and dialogs, idling the main looper past the
 * click guard. It then checks effect parameters, saved settings or the EQ effect table in the
 * database. tearDown clears the static service and equalizer so no effect carries into the next
 * test.
 */
package com.dalsalia.audioplayer.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.view.KeyEvent;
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
import app.util.AppSettings;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The equalizer and volume tabs of EquilizerActivity, with a song playing in the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.DeviceEqualizer.class, EqualizerTest.DeviceBassBoost.class,
        EqualizerTest.DeviceLoudnessEnhancer.class})
public class EqualizerTest {
    // Field initialisers run for each test instance, so each test gets the application of its own
    // run.
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    private EquilizerActivity activity;
    private EqualizerFragment fragment;

    @Before
    public void setUp() {
        // Every source reports 10000 ms so the player can prepare the song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        service = Robolectric.buildService(MusicService.class).create().get();
        // Registered so that screens calling bindService get this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        // The binder goes straight to the controller's connection callback, so the queue below has
        // a service to play in.
        new PlaybackController.ServiceBinder(null).onServiceConnected(null, service.onBind(new Intent()));
        Song song = new Song(1, "Song 1", 1, "Artist", 1, "Album", "/music/1.mp3", 10000, 2020, 1, 0);
        // The queue must be open before the activity is built, because the effects are made on the
        // player's session.
        PlaybackController.openQueue(Collections.singletonList(song), 0, true);
        activity = Robolectric.buildActivity(EquilizerActivity.class).setup().get();
        idle();
        // Read from the static instance after idling, once the pager has created the fragment.
        fragment = EqualizerFragment.instance;
    }

    @After
    public void tearDown() {
        PlaybackController.musicService = null;
        EqualizerFragment.equalizer = null;
    }

    // Unlike a plain idle, this moves the looper clock forward two seconds, so delayed posts run
    // too.
    private static void idle() {
        // Also past the fragment's one-second click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // Dialogs are DialogFragments, found by the tag each is added with; the preset list uses an
    // empty tag.
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> effectNames() {
        List<String> names = new ArrayList<>();
        // Names are read straight from the database, so the count also shows duplicates that a
        // list might hide.
        for (EQEffect effect : DatabaseHelper.getInstance(app).getEqEffects()) {
            names.add(effect.getEqName());
        }
        return names;
    }

    // Serves both the save and rename dialogs, which share the name-field and save-button ids.
    private void typeAndSave(DialogFragment dialog, String name) {
        ((EditText) dialog.getDialog().findViewById(R.id.edt_playListName)).setText(name);
        ((Button) dialog.getDialog().findViewById(R.id.btn_save)).performClick();
        idle();
    }

    private void choosePreset(String name) {
        // The click handler is called directly with the name view, as its listener would call it.
        fragment.onViewClicked(fragment.tvEquilizerName);
        idle();
        ListView list = dialog("").getDialog().findViewById(R.id.mList);
        // Every row whose name matches is clicked; each row view is built from the adapter, not
        // taken from the laid-out list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((EQEffect) list.getAdapter().getItem(i)).getEqName())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.rl_main).performClick();
            }
        }
        idle();
    }

    private static short[] bandLevels() {
        // Reads bands 0 through 4 of the static equalizer, which must already exist.
        short[] levels = new short[5];
        for (short band = 0; band < 5; band++) {
            levels[band] = EqualizerFragment.equalizer.getBandLevel(band);
        }
        return levels;
    }

    private void drag(SeekBar bar, int progress) {
        // setProgress is wrapped in start and stop tracking calls, so both the change and the
        // release handlers run as in a real drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void movingABandSetsItsLevelOnTheSessionEqualizer() {
        // Turning the switch on enables the session equalizer before any band is moved.
        fragment.switchEditEquilizer.setChecked(true);
        assertTrue(EqualizerFragment.equalizer.getEnabled());
        int session = ((AudioSessionProvider) service.player).getAudioSessionId();
        // The effects are built on this session id (Robolectric's effect shadow does not keep it).
        assertEquals(session, fragment.audioSessionId);

        SeekBar band = fragment.seekBar2;
        // Worked number: with the device range -1500..1500 mB, a quarter of the bar lands at -1500
        // + 3000 × 1/4 = -750 mB on band 1, which is seekBar2.
        drag(band, band.getMax() / 4);
        assertEquals(-750, EqualizerFragment.equalizer.getBandLevel((short) 1));
    }

    @Test
    public void aCustomBandsLastDragIsOnTheEffectWhenTheScreenOpensAgain() {
        fragment.switchEditEquilizer.setChecked(true);
        // The drag below is made while Custom is the selected preset.
        choosePreset(app.getString(R.string.custom));
        // At 80 percent of the bar the same mapping gives about -1500 + 3000 × 0.8 = 900 mB; the
        // level is read back rather than assumed.
        drag(fragment.seekBar3, fragment.seekBar3.getMax() * 8 / 10);
        short level = EqualizerFragment.equalizer.getBandLevel((short) 2);

        // A second activity re-creates the fragment, which must load the stored custom levels;
        // only band 2 moved, so the other bands stay 0.
        Robolectric.buildActivity(EquilizerActivity.class).setup();
        idle();
        assertArrayEquals(new short[]{0, 0, level, 0, 0}, bandLevels());
        // The same level is kept as the recent EQ in the settings.
        assertEquals(level, new AppSettings(app).loadRecentEQ().getArr_frequency()[2]);
    }

    @Test
    public void choosingABuiltInPresetSetsItsBandLevels() {
        fragment.switchEditEquilizer.setChecked(true);
        choosePreset(app.getString(R.string.jazz));
        assertArrayEquals(new short[]{400, 200, -200, 200, 500}, bandLevels());
        assertTrue(EqualizerFragment.equalizer.getEnabled());
    }

    @Test
    public void aSavedPresetKeepsItsBandLevelsAndItsNameIsSavedOnce() {
        fragment.switchEditEquilizer.setChecked(true);
        choosePreset(app.getString(R.string.jazz));
        // Band 1 is moved off its jazz level, so the saved preset differs from the built-in one.
        drag(fragment.seekBar2, fragment.seekBar2.getMax() / 4);
        short[] mine = bandLevels();
        int before = effectNames().size();
        fragment.onViewClicked(fragment.ivSave);
        idle();
        // The first save under "Mine" adds one row.
        typeAndSave(dialog("NEW_EQ_EFFECT"), "Mine");
        fragment.onViewClicked(fragment.ivSave);
        idle();
        DialogFragment second = dialog("NEW_EQ_EFFECT");
        // A blank name and then a repeat of an existing name must both be refused: the count rises
        // by only one, and the second dialog stays open.
        typeAndSave(second, "  ");
        typeAndSave(second, "Mine");
        assertEquals(before + 1, effectNames().size());
        assertTrue(second.getDialog().isShowing());

        // Switching to Rock and back shows that the levels come from the stored preset, not from
        // the equalizer's current state.
        choosePreset(app.getString(R.string.rock));
        choosePreset("Mine");
        assertArrayEquals(mine, bandLevels());
    }

    @Test
    public void bassDialStepsGrowAndComeBackWhenTheScreenOpensAgain() {
        fragment.switchEditEquilizer.setChecked(true);
        // At step 19 the strength reads 1000, the top of BassBoost's 0..1000 range.
        fragment.bassController.listener.onProgressChanged(19);
        assertEquals(1000, fragment.bassBoost.getRoundedStrength());
        fragment.bassController.listener.onProgressChanged(10);
        // Step 10's strength is taken from the effect, not computed, and must be the same after
        // reopening.
        short strength = fragment.bassBoost.getRoundedStrength();

        Robolectric.buildActivity(EquilizerActivity.class).setup();
        idle();
        // The static instance now points at the re-created fragment.
        fragment = EqualizerFragment.instance;
        // Both the dial position and the effect strength must come back from the saved setting.
        assertEquals(10, fragment.bassController.getProgress());
        assertEquals(strength, fragment.bassBoost.getRoundedStrength());
    }

    @Test
    public void renamingAPresetChangesItsName() {
        // Saved from the default levels with the switch off; only the name matters here.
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
        // Clicking a row opens an options AlertDialog; item 0 leads to the dialog tagged
        // RENAME_EQ_EFFECT.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        idle();
        typeAndSave(dialog("RENAME_EQ_EFFECT"), "Ours");
        assertTrue(effectNames().contains("Ours"));
        assertFalse(effectNames().contains("Mine"));
    }

    @Test
    public void volumeTabSetsAmplifierGainBalanceAndReverb() {
        VolumeFragment volume = VolumeFragment.instance;
        // Opened with balance off: full volume on both sides.
        assertVolumes(1.0f, 1.0f);
        // With the amplifier switch on, the enhancer's target gain starts at 0 mB.
        volume.switchEditAmp.setChecked(true);
        LoudnessEnhancer enhancer = volume.loudnessEnhancer;
        assertEquals(0f, enhancer.getTargetGain(), 0.5f);
        SeekBar.OnSeekBarChangeListener amp = shadowOf(volume.seekBarAmplifier).getOnSeekBarChangeListener();
        amp.onStartTrackingTouch(volume.seekBarAmplifier);
        // Progress 5000 must give a target gain of 1000 mB; half a unit of tolerance allows for
        // float rounding.
        volume.seekBarAmplifier.setProgress(5000);
        amp.onStopTrackingTouch(volume.seekBarAmplifier);
        assertEquals(1000f, enhancer.getTargetGain(), 0.5f);

        volume.switchSoundBalance.setChecked(true);
        // Left step 10 gives a left volume of about 0.526 while the right stays 1.0; turning
        // balance off restores both to 1.0.
        volume.leftSoundController.listener.onProgressChanged(10);
        assertVolumes(0.526f, 1.0f);
        volume.switchSoundBalance.setChecked(false);
        assertVolumes(1.0f, 1.0f);

        // The small-room button must both enable the reverb and set its preset.
        volume.btnSmallRoom.performClick();
        assertTrue(volume.presetReverb.getEnabled());
        assertEquals(PresetReverb.PRESET_SMALLROOM, volume.presetReverb.getPreset());
    }

    @Test
    public void theEqualizerIsSetUpOnAFirstRunInFrench() {
        // The language is saved before the activity is built, as it would be on a start after the
        // choice; commit writes it at once.
        new AppSettings(app).editor.putString("languageToLoad", "fr").commit();
        Robolectric.buildActivity(EquilizerActivity.class).setup();
        idle();
        fragment = EqualizerFragment.instance;
        fragment.switchEditEquilizer.setChecked(true);
        assertTrue(EqualizerFragment.equalizer.getEnabled());
        // The custom preset's name in French shows that the screen loads its strings in the saved
        // language.
        assertEquals("Défini par l'utilisateur", fragment.tvEquilizerName.getText().toString());
    }

    @Test
    public void aVolumeKeyIsHandledOnceByTheVolumeTab() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The key must be consumed, and afterwards the volume bar must match the music stream's
        // volume.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), VolumeFragment.instance.seekBarVolume.getProgress());
    }

    @Test
    public void theVolumeTabOpenedAgainReleasesTheLastOnesEffects() {
        // Kept so its effects can be checked after a new volume tab replaces the static instance.
        VolumeFragment first = VolumeFragment.instance;
        Robolectric.buildActivity(EquilizerActivity.class).setup();
        idle();
        // A released AudioEffect throws IllegalStateException when used, so these show the old tab
        // released its enhancer and reverb.
        assertThrows(IllegalStateException.class, () -> first.loudnessEnhancer.getEnabled());
        assertThrows(IllegalStateException.class, () -> first.presetReverb.getEnabled());
        // The new tab's enhancer starts disabled.
        assertFalse(VolumeFragment.instance.loudnessEnhancer.getEnabled());
    }

    @Test
    public void theVolumeTabWithoutTheServiceLoadsItsSettingsAndItsVolumeBarWorks() {
        AppSettings settings = new AppSettings(app);
        // The sound settings are saved as on, so the tab must still load them without a service.
        settings.editor.putBoolean("isSOUNDSettings", true).commit();
        PlaybackController.musicService = null;
        // The controller is cleared and binding is refused, so the tab has no player session.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        Robolectric.buildActivity(EquilizerActivity.class).setup();
        VolumeFragment volume = VolumeFragment.instance;
        // -1 is the session without a player; the device loudness enhancer refuses it, so the tab
        // must get through that failure.
        assertEquals(-1, volume.audioSessionId);
        assertTrue(volume.switchSoundBalance.isChecked());
        // The volume bar sets the music stream directly, not through the service.
        volume.seekBarVolume.setProgress(3);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Checks the left/right volumes Robolectric's MediaPlayer shadow recorded for the service's
     * player.
     */
    private void assertVolumes(float left, float right) {
        // The MediaPlayer inside the service's player, where the balance volumes are set.
        android.media.MediaPlayer player = service.player.mediaPlayer;
        assertEquals(left, shadowOf(player).getLeftVolume(), 0.01f);
        assertEquals(right, shadowOf(player).getRightVolume(), 0.01f);
    }

    /**
     * A device's equalizer: bands range -1500..1500 mB, where Robolectric's reports [0, 0].
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Only the level-range query is answered here; every other parameter falls back to
            // Robolectric's default.
            if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))) {
                // The range is two shorts, minimum then maximum, packed into one buffer.
                return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    /**
     * A device's bass boost: strength 0 until one is set, where Robolectric's answers an int that
     * does not fit the short the strength is read into.
     */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The strength is answered as a short 0, sized to the short it is read into.
            if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH)))) {
                return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    /**
     * A device's loudness enhancer: refused on session -1, where Robolectric's is made on any
     * session.
     */
    @Implements(LoudnessEnhancer.class)
    public static class DeviceLoudnessEnhancer extends ShadowAudioEffect {
        @Implementation
        protected void __constructor__(int audioSession) {
            // Any other session builds as usual; the throw matches a device failing to create the
            // effect.
            if (audioSession == -1) {
                throw new RuntimeException("Cannot initialize effect engine for session -1");
            }
        }
    }
}
