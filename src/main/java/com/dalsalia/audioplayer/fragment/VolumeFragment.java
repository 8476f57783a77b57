/*
 * Builds the sound settings sheet: a system music-volume slider, a loudness amplifier with an
 * on/off switch and a gain slider, six reverb preset buttons, and a pair of left/right balance
 * knobs with their own switch. onViewCreated binds the views, releases the effects held by the
 * previously created sheet, and creates a LoudnessEnhancer and a PresetReverb on the music
 * service's audio session. It then attaches the listeners and restores saved state through
 * loadSavedSettings, setBalanceEnabled and setAmplifierEnabled, in that order. Each control writes
 * its value to the preferences held by settings as it changes, and the stored channel levels set
 * the player's per-channel volume. The static instance field is shared across sheets so each new
 * one can free the effects of the last.
 */
package com.dalsalia.audioplayer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.service.MusicService;
import com.dalsalia.audioplayer.ui.analogcontroller.AnalogController;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.base.BaseSheetFragment;
import app.util.AppUtils;
import app.util.AppSettings;
import app.util.SettingsManager;

import ads.manager.AdManager;

import app.playback.AudioSessionProvider;
import app.playback.PlaybackController;

public class VolumeFragment extends BaseSheetFragment {
  /**
   * Sheet whose view was created most recently; the next onViewCreated releases its two effects
   * before taking its place.
   */
  public static VolumeFragment instance;
  public AppSettings settings;
  @BindView(R.id.seekBar_volume) public AppCompatSeekBar seekBarVolume;
  @BindView(R.id.switch_editAmp) public SwitchCompat switchEditAmp;
  @BindView(R.id.seekBar_amplifier) public AppCompatSeekBar seekBarAmplifier;
  @BindView(R.id.btn_smallRoom) public Button btnSmallRoom;
  @BindView(R.id.btn_middleRoom) public Button btnMiddleRoom;
  @BindView(R.id.btn_largeRoom) public Button btnLargeRoom;
  @BindView(R.id.btn_mediumHAll) public Button btnMediumHAll;
  @BindView(R.id.btn_largeHall) public Button btnLargeHall;
  @BindView(R.id.btn_Plate) public Button btnPlate;
  @BindView(R.id.switch_soundBalance) public SwitchCompat switchSoundBalance;
  @BindView(R.id.lnr_controller) public LinearLayout lnrController;
  /**
   * Set by the knob listeners to (int)(progress * 2.631579) minus 50 for left and plus 50 for
   * right, then passed to applyVolume; progress 10 gives -24 and 76.
   */
  public int leftVolumeDb = 0, rightVolumeDb = 0;
  /**
   * Stereo position from 0 (left) to 1 (right); it is clamped to that range when loaded and
   * recentred to 0.5 when balance is switched off.
   */
  public float balance = 0.5f;
  @BindView(R.id.left_soundController) public AnalogController leftSoundController;
  @BindView(R.id.right_soundController) public AnalogController rightSoundController;
  /**
   * Channel volumes scaled by 1000, so 1000 is full volume; they are stored under leftSound and
   * rightSound and sent to the player as level * 0.001.
   */
  public int leftSoundLevel = 0, rightSoundLevel = 0;
  public AudioManager audioManager;
  /**
   * Session the effects attach to, or -1 when there was no music service when the view was
   * created.
   */
  public int audioSessionId;
  public LoudnessEnhancer loudnessEnhancer;
  public PresetReverb presetReverb;
  /**
   * True only between onStartTrackingTouch and onStopTrackingTouch on the amplifier slider, so
   * programmatic setProgress calls leave the gain and the saved value alone.
   */
  public boolean isAmpTracking;
  @BindView(R.id.frame_bannerAds) public FrameLayout frameBannerAds;

  public VolumeFragment() {
    this.isAmpTracking = false;
  }

  /**
   * Derives balance from which stored level is larger and sends both levels to the player as 0..1
   * volumes; left 526 and right 1000 give balance 1.0 and volumes 0.526 and 1.0. A null fragment
   * raises a NullPointerException out of the method because the check sits outside the try, while
   * a later failure, such as no player, is only printed.
   */
  public static void applyVolume(VolumeFragment volumeFragment, final float defaultValue) {
    if (volumeFragment == null) {
      throw null;
    }
    try {
      // 0 when the left side is louder, 1 when the right side is, 0.5 when both are equal
      float balance = defaultValue;
      if (volumeFragment.rightSoundLevel < volumeFragment.leftSoundLevel) {
        balance = 0.0f;
      }
      else if (volumeFragment.rightSoundLevel > volumeFragment.leftSoundLevel) {
        balance = 1.0f;
      }
      if (volumeFragment.leftSoundLevel == volumeFragment.rightSoundLevel) {
        balance = 0.5f;
      }
      volumeFragment.balance = balance;
      // Scales the 0..1000 levels to the player's 0..1 volume range.
      final double d = volumeFragment.leftSoundLevel * 0.001;
      final double d2 = volumeFragment.rightSoundLevel * 0.001;
      PlaybackController.getPlayer().setVolume(Float.parseFloat("" + d), Float.parseFloat("" + d2));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates the LoudnessEnhancer here if onViewCreated could not. The effect's on/off state
   * follows the saved isAMPSettings flag, not the argument; the argument only decides whether the
   * slider can be used and whether the saved gain is applied. The saved progress defaults to 4000,
   * which is a gain of 0 mB.
   */
  public final void setAmplifierEnabled(final boolean enabled) {
    try {
      if (this.loudnessEnhancer == null) {
        this.loudnessEnhancer = new LoudnessEnhancer(this.audioSessionId);
      }
      this.loudnessEnhancer.setEnabled(this.settings.preferences.getBoolean("isAMPSettings", false));
      this.seekBarAmplifier.setEnabled(enabled);
      this.seekBarAmplifier.setClickable(enabled);
      this.seekBarAmplifier.setMax(8000);
      final int amp = this.settings.preferences.getInt("ampProgress", 4000);
      if (enabled) {
        // Progress 0..8000 stands for a gain of -4000..4000 mB
        this.loudnessEnhancer.setTargetGain(amp - 4000);
        this.loudnessEnhancer.getTargetGain();
        AppUtils.noOp();
      }
      // Runs while isAmpTracking is false, so the slider listener neither changes the gain nor
      // rewrites ampProgress.
      this.seekBarAmplifier.setProgress(amp);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Turning balance off fades the controls, recentres balance to 0.5, saves it and plays both
   * channels at full volume. Either way the two controllers are marked disabled or enabled and
   * redrawn.
   */
  public final void setBalanceEnabled(final boolean b) {
    try {
      if (b) {
        this.lnrController.setAlpha(1.0f);
      }
      else {
        this.lnrController.setAlpha(0.9f);
        this.balance = 0.5f;
        // throw null raises a NullPointerException that the catch below swallows, which also skips
        // marking and redrawing the two controllers.
        if (App.getInstance() == null) {
          throw null;
        }
        final SettingsManager settingsManager = SettingsManager.getInstance();
        final float balance = this.balance;
        // Clamps to 0..1 before saving; balance was just set to 0.5, so 0.5 is written.
        float min;
        if (balance < 0.0f) {
          min = 0.0f;
        }
        else {
          min = balance;
          if (balance > 1.0f) {
            min = 1.0f;
          }
        }
        SharedPreferences.Editor editor = settingsManager.preferences.edit();
        editor.putFloat("balance_value", min);
        editor.apply();
        // Full volume on both channels replaces any per-channel levels set by applyVolume, while
        // the stored leftSound and rightSound values are kept.
        PlaybackController.getPlayer().setVolume(1.0f, 1.0f);
      }
      this.leftSoundController.disabled = !b;
      this.leftSoundController.invalidate();
      this.rightSoundController.disabled = !b;
      this.rightSoundController.invalidate();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Restores the switches, reverb preset, channel levels and balance from preferences. The switch
   * listeners are already attached when onViewCreated calls this, so a setChecked that changes a
   * switch's state also rewrites its flag and runs setAmplifierEnabled or setBalanceEnabled. The
   * steps before the balance share one try, so the first failure skips the rest of them.
   */
  public final void loadSavedSettings() {
    try {
      this.switchEditAmp.setChecked(this.settings.preferences.getBoolean("isAMPSettings", false));
      this.switchSoundBalance.setChecked(this.settings.preferences.getBoolean("isSOUNDSettings", false));
      // With no saved preset, -1 leaves every button gray; this call also writes the reverb key
      // again.
      this.setReverbPreset(this.settings.preferences.getInt("reverb", -1));
      // A missing level is 1000, full volume.
      this.leftSoundLevel = this.settings.preferences.getInt("leftSound", 1000);
      this.rightSoundLevel = this.settings.preferences.getInt("rightSound", 1000);
      // Maps a 0..1000 level back to controller progress 0..19 with truncating division: 526 * 19
      // / 1000 = 9.
      final int n = this.leftSoundLevel * 19 / 1000;
      final int n2 = this.rightSoundLevel * 19 / 1000;
      // A level below about 53 maps to 0, and the knob is shown at 1 instead; for example, 40 * 19
      // / 1000 = 0.
      if (n == 0) {
        this.leftSoundController.setProgress(1);
      }
      else {
        this.leftSoundController.setProgress(n);
      }
      if (n2 == 0) {
        this.rightSoundController.setProgress(1);
      }
      else {
        this.rightSoundController.setProgress(n2);
      }
      // Volumes are pushed only when the playback controller reports a connection.
      if (PlaybackController.isConnected()) {
        final double d = this.leftSoundLevel * 0.001;
        final double d2 = this.rightSoundLevel * 0.001;
        PlaybackController.getPlayer().setVolume(Float.parseFloat("" + d), Float.parseFloat("" + d2));
      }
      try {
        if (App.getInstance() == null) {
          throw null;
        }
        this.balance = SettingsManager.getInstance().getBalance();
        if (this.balance < 0.0f) {
          this.balance = 0.0f;
        }
        else if (this.balance > 1.0f) {
          this.balance = 1.0f;
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    catch (Exception ex2) {
      ex2.printStackTrace();
    }
  }

  /**
   * Commits the preset, updates button backgrounds and sets it on the reverb, where 1..6 are
   * PRESET_SMALLROOM..PRESET_PLATE. All six buttons are reset to gray first, then 1..6 highlights
   * one; any other value leaves all of them gray and is refused by the reverb.
   */
  public final void setReverbPreset(final int n) {
    try {
      // commit writes synchronously, so the preset is saved before the buttons and the reverb are
      // updated.
      this.settings.editor.putInt("reverb", n);
      this.settings.editor.commit();
      this.btnSmallRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      this.btnMiddleRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      this.btnLargeRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      this.btnMediumHAll.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      this.btnLargeHall.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      this.btnPlate.setBackground(this.getContext().getResources().getDrawable(R.drawable.btn_gray_rounded));
      switch (n) {
        case 1: {
          this.btnSmallRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
        case 2: {
          this.btnMiddleRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
        case 3: {
          this.btnLargeRoom.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
        case 4: {
          this.btnMediumHAll.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
        case 5: {
          this.btnLargeHall.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
        case 6: {
          this.btnPlate.setBackground(this.getContext().getResources().getDrawable(R.drawable.orange_rounded));
          break;
        }
      }
      // If the reverb was never created, this throws and the catch below prints it, after the
      // preference and the buttons have already been updated.
      this.presetReverb.setPreset((short) n);
      this.presetReverb.setEnabled(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Order matters: views must be bound before use, settings must exist before any listener or
   * loader reads it, and listeners are attached before loadSavedSettings so that restored switch
   * states run their handlers. A failure anywhere prints and stops the rest of the setup, except
   * effect creation, which has its own try.
   */
  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle bundle) {
    final FragmentActivity activity = this.getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity)activity).addListener(this);
    }
    ButterKnife.bind(this, view);
    try {
      // The last sheet's effects are released before new ones are made on the session, so they do
      // not pile up on it.
      if (VolumeFragment.instance != null && VolumeFragment.instance.loudnessEnhancer != null) {
        VolumeFragment.instance.loudnessEnhancer.release();
      }
      if (VolumeFragment.instance != null && VolumeFragment.instance.presetReverb != null) {
        VolumeFragment.instance.presetReverb.release();
      }
      VolumeFragment.instance = this;
      this.settings = new AppSettings(this.getContext());
      this.leftSoundController.setLabel(this.getResources().getString(R.string.left));
      this.rightSoundController.setLabel(this.getResources().getString(R.string.right));
      AdManager.showBanner(this.getContext(), this.frameBannerAds, this.getResources().getString(R.string.banner_id),
                             this.getResources().getString(R.string.font_medium), this.getResources().getString(R.string.font_reg));
      this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
      // Progress is the raw stream index, so the slider's max is set to the stream maximum.
      final int streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      final int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      final MusicService musicService = PlaybackController.musicService;
      // -1 when no music service exists yet; effects on it are refused, and the controls and
      // saved settings below are set up without them.
      this.audioSessionId = ((musicService != null) ? ((AudioSessionProvider)musicService.player).getAudioSessionId() : -1);
      try {
        (this.loudnessEnhancer = new LoudnessEnhancer(this.audioSessionId)).setEnabled(this.settings.preferences.getBoolean("isAMPSettings", false));
        this.presetReverb = new PresetReverb(0, this.audioSessionId);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      this.seekBarVolume.setMax(streamMaxVolume);
      // Set before the listener is attached, so opening the sheet does not call setStreamVolume.
      this.seekBarVolume.setProgress(streamVolume);
      this.seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int streamVolume, final boolean b) {
          try {
            // Flags 0 change the stream without showing the system volume panel or playing a
            // sound.
            VolumeFragment.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
      });
      this.seekBarAmplifier.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
          try {
            // Only user drags change the gain
            if (VolumeFragment.this.isAmpTracking) {
              // Uses the same 0..8000 to -4000..4000 mB mapping as setAmplifierEnabled; progress
              // 6000 gives 2000 mB.
              VolumeFragment.this.loudnessEnhancer.setTargetGain(n - 4000);
              AppUtils.noOp();
              VolumeFragment.this.settings.editor.putInt("ampProgress", n);
              VolumeFragment.this.settings.editor.commit();
            }
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
          VolumeFragment.this.isAmpTracking = true;
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
          VolumeFragment.this.isAmpTracking = false;
        }
      });
      this.leftSoundController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(final int n) {
          try {
            final float progress = n;
            // 52.63158 is about 1000 / 19, so knob progress 0..19 becomes a level of 0..1000;
            // progress 10 gives 526, which is sent as volume 0.526.
            VolumeFragment.this.leftSoundLevel = (short)(int)(52.63158f * progress);
            // Left offset is -50: progress 10 gives 26 - 50 = -24.
            VolumeFragment.this.leftVolumeDb = (short)(int)(progress * 2.631579f) - 50;
            try {
              VolumeFragment.this.settings.editor.putInt("leftSound", VolumeFragment.this.leftSoundLevel);
              VolumeFragment.this.settings.editor.commit();
              // applyVolume reads both stored levels, so the right channel keeps its last value.
              VolumeFragment.applyVolume(VolumeFragment.this, VolumeFragment.this.leftVolumeDb);
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          catch (Exception ex2) {
            ex2.printStackTrace();
          }
        }
      });
      this.rightSoundController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(final int n) {
          try {
            final float progress = n;
            // Same mapping as the left knob, written to the right level and the rightSound key.
            VolumeFragment.this.rightSoundLevel = (short)(int)(52.63158f * progress);
            // Right offset is +50: progress 10 gives 26 + 50 = 76.
            VolumeFragment.this.rightVolumeDb = (short)(int)(progress * 2.631579f) + 50;
            try {
              VolumeFragment.this.settings.editor.putInt("rightSound", VolumeFragment.this.rightSoundLevel);
              VolumeFragment.this.settings.editor.commit();
              VolumeFragment.applyVolume(VolumeFragment.this, VolumeFragment.this.rightVolumeDb);
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          catch (Exception ex2) {
            ex2.printStackTrace();
          }
        }
      });
      this.switchEditAmp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
          try {
            // The flag is committed before setAmplifierEnabled runs, because that method reads
            // isAMPSettings to turn the effect on or off.
            VolumeFragment.this.settings.editor.putBoolean("isAMPSettings", b);
            VolumeFragment.this.settings.editor.commit();
            VolumeFragment.this.setAmplifierEnabled(b);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      this.switchSoundBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
          try {
            // Saved before setBalanceEnabled, which recentres and stores balance when the switch
            // is off.
            VolumeFragment.this.settings.editor.putBoolean("isSOUNDSettings", b);
            VolumeFragment.this.settings.editor.commit();
            VolumeFragment.this.setBalanceEnabled(b);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      // After loading, these two calls apply the switch states even when setChecked changed
      // nothing and so fired no listener.
      this.loadSavedSettings();
      this.setBalanceEnabled(this.switchSoundBalance.isChecked());
      this.setAmplifierEnabled(this.switchEditAmp.isChecked());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup) {
    // attachToRoot is false because the fragment framework adds the returned view itself.
    return inflater.inflate(R.layout.fragment_volume, viewGroup, false);
  }

  /**
   * Maps each reverb button to preset 1..6; any other id returns without touching the saved
   * preset.
   */
  @OnClick({ R.id.btn_smallRoom, R.id.btn_middleRoom, R.id.btn_largeRoom, R.id.btn_mediumHAll, R.id.btn_largeHall, R.id.btn_Plate })
  public void onViewClicked(final View view) {
    int n2 = 0;
    switch (view.getId()) {
      case R.id.btn_smallRoom: {
        n2 = 1;
        break;
      }
      case R.id.btn_middleRoom: {
        n2 = 2;
        break;
      }
      case R.id.btn_largeRoom: {
        n2 = 3;
        break;
      }
      case R.id.btn_mediumHAll: {
        n2 = 4;
        break;
      }
      case R.id.btn_largeHall: {
        n2 = 5;
        break;
      }
      case R.id.btn_Plate: {
        n2 = 6;
        break;
      }
      default: {
        return;
      }
    }
    this.setReverbPreset(n2);
  }
}
