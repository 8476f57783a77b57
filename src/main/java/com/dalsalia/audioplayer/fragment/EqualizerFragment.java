/*
 * Shows and edits the sound effects on the player's audio session: a five-band Equalizer, a
 * BassBoost and a PresetReverb, driven by five vertical seek bars and two dials. initViews builds
 * everything in a fixed order. It loads the recent effect from preferences and reads the on/off
 * switch state, then initEqualizer creates the effect objects. setEditMode, setupControllers and
 * setupSeekBars need the static equalizer to exist. EqualizerState holds band levels, bass
 * strength, reverb preset and the preset index as static data that outlives the fragment, and the
 * recent effect is saved to preferences after each edit. The effect list is loaded from the
 * database in the background.
 */
package com.dalsalia.audioplayer.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.EQEffect;
import com.dalsalia.audioplayer.model.EqualizerModel;
import com.dalsalia.audioplayer.ui.analogcontroller.AnalogController;
import com.dalsalia.audioplayer.ui.verticalseekbar.VerticalSeekBar;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseFragment;
import app.playback.AudioSessionProvider;
import app.playback.PlaybackController;
import app.dialog.EqualizerPresetDialog;
import app.dialog.SaveEqualizerDialog;
import app.dialog.UserEqualizerDialog;
import app.util.AppUtils;
import app.util.EqualizerState;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Band levels are kept in millibels in the equalizer and in EqualizerState, and as progress (level
 * minus the lowest allowed level) on the seek bars and in bandLevels.
 */
public class EqualizerFragment extends BaseFragment {

    /**
     * Static, so it outlives the view; initEqualizer releases any earlier instance before it makes
     * a new one, so only one is held here at a time.
     */
    public static Equalizer equalizer;
    /**
     * Points to the latest fragment whose initViews ran.
     */
    public static EqualizerFragment instance;
    /**
     * Recreated empty in each initViews and filled by EffectLoader; the touch and drag handlers
     * write to element 0.
     */
    public static ArrayList<EQEffect> effects;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.switch_edit_equilizer)
    public SwitchCompat switchEditEquilizer;
    @BindView(R.id.tv_equilizerName)
    public TextView tvEquilizerName;
    @BindView(R.id.iv_edit)
    public ImageView ivEdit;
    @BindView(R.id.seekBar1)
    public VerticalSeekBar seekBar1;
    @BindView(R.id.seekBar2)
    public VerticalSeekBar seekBar2;
    @BindView(R.id.seekBar3)
    public VerticalSeekBar seekBar3;
    @BindView(R.id.seekBar4)
    public VerticalSeekBar seekBar4;
    @BindView(R.id.seekBar5)
    public VerticalSeekBar seekBar5;
    @BindView(R.id.lnr_main)
    public LinearLayout lnrMain;
    @BindView(R.id.tv_60Hz)
    public TextView tv60Hz;
    @BindView(R.id.tv_lbl_230Hz)
    public TextView tvLbl230Hz;
    @BindView(R.id.tv_lbl_910Hz)
    public TextView tvLbl910Hz;
    @BindView(R.id.tv_lbl_14kHz)
    public TextView tvLbl14kHz;
    @BindView(R.id.tv_lbl_36kHz)
    public TextView tvLbl36kHz;
    @BindView(R.id.tv_lbl_60Hz)
    public TextView tvLbl60Hz;
    @BindView(R.id.tv_15)
    public TextView tv15;
    @BindView(R.id.reverbController)
    public AnalogController reverbController;
    @BindView(R.id.bassController)
    public AnalogController bassController;
    @BindView(R.id.lnr_controller)
    public LinearLayout lnrController;
    public DatabaseHelper effectDatabase;
    /**
     * Mirrors the "isEQSettings" preference and is read by initEqualizer to enable or disable each
     * new effect.
     */
    public boolean eqEnabled = false;
    public View rootView = null;
    /**
     * Band index of the last moved seek bar, taken from its view id; updateBandLabel uses it to
     * choose which frequency label to align with.
     */
    public int selectedBand = 0;
    /**
     * Set to 5 in initViews to match the five seek bars and frequency labels.
     */
    public short bands;
    /**
     * Per-band levels in seek bar units (millibels minus the range minimum), so 0 is the lowest
     * allowed level.
     */
    public float[] bandLevels;

    public int audioSessionId;
    public BassBoost bassBoost;
    public PresetReverb presetReverb;
    /**
     * Reverb dial position on the 19-step scale, updated after each dial change.
     */
    public int reverbProgress = 0;
    public EQEffect currentEffect;
    public String currentEffectName;
    public int[] locationInWindow = new int[2];
    /**
     * Filled by setupSeekBars with index equal to band number; applyPreset animates these.
     */
    public SeekBar[] seekBars = new SeekBar[5];
    /**
     * Time of the last accepted click on the elapsedRealtime clock, for the one-second guard in
     * onViewClicked.
     */
    public long mLastClickTime = 0;
    /**
     * Set by RenameEqualizerDialog when the recent preset was renamed; the next resume shows the
     * new name.
     */
    public boolean recentEqRenamed = false;

    /**
     * Walks the view tree under vg depth-first: groups recurse, leaves get enabled and clickable
     * set, and disabled children are dimmed to alpha 0.9. The two dials are updated on every call,
     * including each recursive one, so they follow the flag whether or not they sit inside vg. Any
     * exception is printed and the walk stops where it was.
     */
    public final void setControlsEnabled(boolean enabled, ViewGroup vg) {
        try {
            vg.setEnabled(enabled);
            vg.setClickable(enabled);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (enabled) {
                    child.setAlpha(1f);
                } else {
                    child.setAlpha(0.9f);
                }
                if (child instanceof ViewGroup) {
                    setControlsEnabled(enabled, (ViewGroup) child);
                } else {
                    child.setEnabled(enabled);
                    child.setClickable(enabled);
                }
            }
            reverbController.setEnabled(enabled);
            reverbController.setClickable(enabled);
            // The dial reads this flag when it draws, so invalidate is needed to show the change.
            reverbController.disabled = !enabled;
            reverbController.invalidate();
            bassController.setEnabled(enabled);
            bassController.setClickable(enabled);
            bassController.disabled = !enabled;
            bassController.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge used by the switch listener to reach setEditMode on a given fragment.
     */
    public static void applyEnabled(EqualizerFragment fragment, boolean enabled) {
        fragment.setEditMode(enabled);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_equilizer;
    }

    @Override
    public View initViews(View view) {
        try {
            this.rootView = view;
            instance = this;
            effects = new ArrayList<EQEffect>();

            // Uses the running player's audio session so the effects act on its output; falls back
            // to -1 when no music service exists.
            if (PlaybackController.musicService != null)
                audioSessionId = ((AudioSessionProvider) PlaybackController.musicService.player).getAudioSessionId();
            else
                audioSessionId = -1;
            AppUtils.noOp();
            bands = 5;
            bandLevels = new float[bands];

            currentEffect = preferences.loadRecentEQ();
            // With no string resource name stored, the localized "user defined" label is shown;
            // otherwise str_id is looked up as a string resource name in the app's own package, so
            // str_id "abc" resolves to R.string.abc.
            if (currentEffect == null || currentEffect.getStr_id() == null || currentEffect.getStr_id().trim().isEmpty()) {
                currentEffectName = getResources().getString(R.string.equalizer_effect_user_defined);
            } else {
                int stringID =

                        getResources().getIdentifier(currentEffect.getStr_id(), "string",
                                getContext().getPackageName());
                currentEffectName = getResources().getString(stringID);
            }
            currentEffect.setName(currentEffectName);

            effectDatabase = DatabaseHelper.getInstance(getContext());
            // Same key that the switch listener writes; it defaults to false, so effects start
            // disabled on first run.
            eqEnabled = this.preferences.preferences.getBoolean("isEQSettings", false);
            switchEditEquilizer.setChecked(eqEnabled);

            initEqualizer();
            setEditMode(eqEnabled);

            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);

            // On each toggle the flag is saved with a synchronous commit, controls are enabled or
            // greyed out, the equalizer is rebuilt if it was null, all three effects follow the
            // flag, and the model records it.
            switchEditEquilizer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    try {
                        preferences.editor.putBoolean("isEQSettings", b);
                        preferences.editor.commit();
                        applyEnabled(EqualizerFragment.this, b);

                        if (equalizer == null) {
                            initEqualizer();
                        }

                        bassBoost.setEnabled(b);
                        equalizer.setEnabled(b);
                        presetReverb.setEnabled(b);

                        EqualizerState.model.setEqualizerEnabled(b);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            setupControllers();
            setupSeekBars();
            // The database read runs off the main thread; effects stays empty until doInBackground
            // has filled it.
            new EffectLoader().execute(new Boolean[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Labels both dials and sets their positions from stored values on a 19-step scale, then
     * installs listeners that write dial moves back to the effects, EqualizerState and the model.
     */
    public final void setupControllers() {
        try {
            bassController.setLabel(getResources().getString(R.string.bass));
            reverbController.setLabel(getResources().getString(R.string.virtualizer));

            bassController.invalidate();
            reverbController.invalidate();

            int bassStrength, strength;
            // EqualizerState.enabled turns true the first time setupSeekBars runs, so later
            // fragments restore dials from static state instead of querying the effect objects.
            if (EqualizerState.enabled) {
                // Bass strength 0–1000 maps to a dial position by ×19/1000 with truncation: 527
                // gives 10013/1000 = 10. Reverb preset 0–6 maps by ×19/6: preset 3 gives 57/6 = 9.
                strength = (EqualizerState.bassStrength * 19) / 1000;
                reverbProgress = (EqualizerState.reverbPreset * 19) / 6;

                // A computed position of 0 is shown as 1, so the dial is never set to 0.
                if (strength == 0)
                    bassController.setProgress(1);
                else
                    bassController.setProgress(strength);

                if (reverbProgress == 0) {
                    reverbController.setProgress(1);
                } else {
                    reverbController.setProgress(reverbProgress);
                }
            } else {
                // Starts at 0 so a missing or failing BassBoost leaves the dial at position 1.
                bassStrength = 0;
                if (bassBoost != null) {
                    try {
                        bassStrength = (bassBoost.getRoundedStrength() * 19) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (presetReverb != null) {
                    try {
                        // PresetReverb presets run from 0 (none) to 6, so this gives positions 0
                        // to 19.
                        reverbProgress = (presetReverb.getPreset() * 19) / 6;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                if (bassStrength == 0)
                    bassController.setProgress(1);
                else
                    bassController.setProgress(bassStrength);
                if (reverbProgress == 0) {
                    reverbController.setProgress(1);
                } else {
                    reverbController.setProgress(reverbProgress);
                }
            }

            bassController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    try {
                        // Maps dial position to BassBoost strength (0–1000), rounded up so that
                        // × 19 / 1000 gives the position back: progress 1 gives 53, progress 10
                        // gives 527, progress 19 gives 1000.
                        EqualizerState.bassStrength = (short) Math.ceil(progress * 1000 / 19.0);

                        AppUtils.noOp();
                        if (bassBoost != null) {
                            bassBoost.setStrength(EqualizerState.bassStrength);
                        }
                        EqualizerState.model.setBassStrength(EqualizerState.bassStrength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            reverbController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    try {
                        // The inverse mapping truncates: progress 19 gives 6, progress 10 gives
                        // 60/19 = 3, progress 1 gives 0.
                        EqualizerState.reverbPreset = (short) ((progress * 6) / 19);
                        EqualizerState.model.setReverbPreset(EqualizerState.reverbPreset);

                        AppUtils.noOp();

                        if (presetReverb != null) {
                            presetReverb.setPreset(EqualizerState.reverbPreset);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept outside the try, so the position is recorded even when setting the
                    // preset throws.
                    reverbProgress = progress;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the recent effect, shows its name, pushes its five stored levels into the equalizer,
     * then binds each layout seek bar to its band with a range, a starting position and listeners.
     * Does nothing when there is no recent effect.
     */
    public final void setupSeekBars() {
        try {
            currentEffect = preferences.loadRecentEQ();
            if (currentEffect != null) {
                try {
                    String str;
                    // Without a resource name the stored name is used as is; with one, a stored
                    // name equal (after trim) to the resource string is replaced by that string,
                    // and any other stored name, such as one the user set, is kept.
                    if (currentEffect.getStr_id() == null || currentEffect.getStr_id().trim().isEmpty()) {
                        str = currentEffect.getEqName();
                    } else {
                        int stringID = getResources().getIdentifier(currentEffect.getStr_id(), "string", getContext().getPackageName());
                        if (currentEffect.getEqName() == null || currentEffect.getEqName().trim().isEmpty()) {
                            str = currentEffect.getEqName();
                        } else if (currentEffect.getEqName().trim().equals(getResources().getString(stringID))) {
                            str = "" + getResources().getString(stringID);
                        } else {
                            str = currentEffect.getEqName();
                        }
                    }
                    currentEffectName = str;
                    currentEffect.setEqName(currentEffectName);

                    tvEquilizerName.setText(currentEffectName);

                    // Applies the effect's stored millibel values to bands 0–4 before the range is
                    // read and the bars are bound.
                    for (int i = 0; i < bands; i = (short) (i + 1)) {
                        equalizer.setBandLevel((short) i, (short) currentEffect.getFrequencyAt(i));
                    }
                    // range is the lowest allowed band level and max the highest, both in
                    // millibels; a bar spans max − range. With a range of −1500 to 1500 the bar
                    // runs 0–3000, and level 0 sits at progress 1500.
                    final short range = equalizer.getBandLevelRange()[0];
                    short max = equalizer.getBandLevelRange()[1];

                    // Only before EqualizerState has been filled: copies the equalizer's actual
                    // levels into the static bands and the model positions.
                    if (!EqualizerState.enabled) {
                        for (short i2 = 0; i2 < bands; i2 = (short) (i2 + 1)) {

                            AppUtils.noOp();

                            bandLevels[i2] = equalizer.getBandLevel(i2) - range;
                            EqualizerState.bands[i2] = equalizer.getBandLevel(i2);
                            EqualizerState.model.getSeekbarpos()[i2] = equalizer.getBandLevel(i2);
                        }
                    }
                    for (int n = 0; n < bands; n = (short) (n + 1)) {
                        SeekBar sb = new SeekBar(getContext());

                        // Each band is matched to its own seek bar in the layout, replacing the
                        // placeholder created above.
                        switch (n) {
                            case 0:
                                sb = rootView.findViewById(R.id.seekBar1);
                                break;
                            case 1:
                                sb = rootView.findViewById(R.id.seekBar2);
                                break;
                            case 2:
                                sb = rootView.findViewById(R.id.seekBar3);
                                break;
                            case 3:
                                sb = rootView.findViewById(R.id.seekBar4);
                                break;
                            case 4:
                                sb = rootView.findViewById(R.id.seekBar5);
                                break;
                        }

                        if (sb != null) {
                            seekBars[n] = sb;

                            // The view id is replaced by the band index, so every listener gets
                            // the band from getId().
                            sb.setId(n);

                            sb.setMax(max - range);

                            sb.setProgress((currentEffect.getFrequencyAt(n) / 100) + 15);
                            // Once state exists, bars restore from EqualizerState; otherwise they
                            // read from the equalizer, seed the state and set enabled so later
                            // setups take the first branch.
                            if (EqualizerState.enabled) {
                                bandLevels[n] = EqualizerState.bands[n] - range;
                                sb.setProgress(EqualizerState.bands[n] - range);
                            } else {
                                bandLevels[n] = equalizer.getBandLevel((short) n) - range;
                                sb.setProgress(equalizer.getBandLevel((short) n) - range);
                                EqualizerState.bands[n] = equalizer.getBandLevel((short) n);
                                EqualizerState.enabled = true;
                            }
                            // Touching any bar while a named preset is selected switches to the
                            // custom entry: index 0, effects element 0 saved as recent, and
                            // applyPreset moves all bars to its levels. Returning false lets the
                            // seek bar still handle the drag.
                            sb.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    try {
                                        if (currentEffect != null && currentEffect.getEqName() != null) {
                                            if (!currentEffect.getEqName().toLowerCase().equalsIgnoreCase(getResources().getString(R.string.custom))) {
                                                EqualizerState.currentIndex = 0;
                                                preferences.saveRecentEQ(effects.get(0));
                                                applyPreset();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            });
                            final int index = n;
                            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    try {
                                        // Fires on every progress change, from the user or from
                                        // code.
                                        selectedBand = seekBar.getId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                    try {
                                        tv60Hz.setVisibility(View.VISIBLE);
                                        // Only a custom effect is updated while dragging; both the
                                        // first loaded effect and the current one take the new
                                        // value, and the current one is saved as the recent
                                        // effect, again with the new level when the drag ends.
                                        if (currentEffect != null && currentEffect.getEqName() != null && currentEffect.getEqName().toLowerCase().equalsIgnoreCase(getResources().getString(R.string.custom))) {
                                            if (effects != null && effects.size() > 0) {
                                                AppUtils.noOp();
                                                // Stores the band level in millibels, progress +
                                                // range minimum, as the built-in presets hold it.
                                                effects.get(0).setArr_frequencyAt(seekBar.getId(), seekBar.getProgress() + range);
                                                currentEffect.setArr_frequencyAt(seekBar.getId(), seekBar.getProgress() + range);
                                                preferences.saveRecentEQ(currentEffect);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    try {
                                        // Hides the floating level label shown when the drag
                                        // began.
                                        tv60Hz.setVisibility(View.GONE);
                                        AppUtils.noOp();
                                        // Turns the bar position back into millibels for the
                                        // equalizer: progress 2000 with a −1500 minimum gives 500.
                                        equalizer.setBandLevel((short) index, (short) (seekBar.getProgress() + range));
                                        // bandLevels reads the level back from the equalizer,
                                        // while EqualizerState, the model and the effect store
                                        // progress + range as computed.
                                        bandLevels[seekBar.getId()] = equalizer.getBandLevel((short) index) - range;
                                        EqualizerState.bands[seekBar.getId()] = seekBar.getProgress() + range;
                                        EqualizerState.model.getSeekbarpos()[seekBar.getId()] = seekBar.getProgress() + range;
                                        currentEffect.setArr_frequencyAt(seekBar.getId(), seekBar.getProgress() + range);
                                        preferences.saveRecentEQ(currentEffect);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or greys out everything under lnrMain, then forces the switch back to enabled,
     * clickable and opaque so it stays usable even if it lies inside lnrMain.
     */
    public final void setEditMode(boolean flag) {
        try {
            setControlsEnabled(flag, this.lnrMain);
            switchEditEquilizer.setEnabled(true);
            switchEditEquilizer.setClickable(true);
            switchEditEquilizer.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the preset selected by EqualizerState.currentIndex, then overlays the recent
     * effect's stored levels and animates each bar to its new position over 700 ms. The equalizer
     * is rebuilt first if null, and enabled per the switch.
     */
    public void applyPreset() {
        short i;
        AppUtils.noOp();
        try {
            if (equalizer == null)
                initEqualizer();
            equalizer.setEnabled(switchEditEquilizer.isChecked());
            // Indexes above 10 wrap by modulo 10: 13 becomes 3 and 20 becomes 0, while 10 itself
            // is kept.
            if (EqualizerState.currentIndex > 10) {
                EqualizerState.currentIndex %= 10;
            }
            // Index 0 means custom and skips usePreset; any other index n uses platform preset n −
            // 1, so 3 selects preset 2.
            if (EqualizerState.currentIndex != 0) {
                equalizer.usePreset((short) (EqualizerState.currentIndex - 1));
            }
            currentEffect = preferences.loadRecentEQ();
            if (currentEffect != null) {
                String str;
                // Same name resolution as in setupSeekBars.
                if (currentEffect.getStr_id() == null || currentEffect.getStr_id().trim().isEmpty()) {
                    str = currentEffect.getEqName();
                } else {
                    int stringID = getResources().getIdentifier(currentEffect.getStr_id(), "string", getContext().getPackageName());
                    currentEffectName = getResources().getString(stringID);
                    if (currentEffect.getEqName() == null || currentEffect.getEqName().trim().isEmpty()) {
                        str = currentEffect.getEqName();
                    } else if (currentEffect.getEqName().trim().equals(getResources().getString(stringID))) {
                        str = "" + getResources().getString(stringID);
                    } else {
                        str = currentEffect.getEqName();
                    }
                }
                currentEffectName = str;
                currentEffect.setEqName(currentEffectName);
                tvEquilizerName.setText(currentEffectName);
            }
            // Runs after usePreset, so the recent effect's stored levels decide the final band
            // levels.
            for (i = 0; i < bands; i = (short) (i + 1)) {
                equalizer.setBandLevel(i, (short) currentEffect.getFrequencyAt(i));
            }
            // Bar progress is level minus this minimum, as set in setupSeekBars.
            short range = equalizer.getBandLevelRange()[0];
            for (i = 0; i < bands; i = (short) (i + 1)) {

                // ObjectAnimator drives setProgress through the "progress" property, so the bar
                // slides with slowing speed instead of jumping.
                ObjectAnimator animation = ObjectAnimator.ofInt(seekBars[i], "progress", equalizer.getBandLevel(i) - range);
                animation.setDuration(700);

                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();

                // bandLevels, EqualizerState and the model take the equalizer's read-back levels,
                // not the animated bar values.
                bandLevels[i] = equalizer.getBandLevel(i) - range;
                EqualizerState.bands[i] = equalizer.getBandLevel(i);
                EqualizerState.model.getSeekbarpos()[i] = equalizer.getBandLevel(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three effects at priority 0 on audioSessionId, restores bass strength and reverb
     * preset from the model, and sets each effect's enabled state from eqEnabled. Band levels then
     * come from static state for the custom effect or index 0; for any other index they come from
     * that platform preset.
     */
    public final void initEqualizer() {
        try {
            int n;
            // Creates the shared model on first use with reverb preset 0 and bass strength 52; by
            // ×19/1000, 52 gives 988/1000, which truncates to 0, so the bass dial shows position
            // 1.
            if (EqualizerState.model == null) {
                EqualizerState.model = new EqualizerModel();
                EqualizerState.model.setReverbPreset((short) 0);
                EqualizerState.model.setBassStrength((short) 52);
            }
            // Releases the previous static equalizer so its native resources are freed before a
            // new one is attached to the session.
            if (equalizer != null) {
                equalizer.release();
            }
            equalizer = new Equalizer(0, this.audioSessionId);
            bassBoost = new BassBoost(0, this.audioSessionId);
            bassBoost.setEnabled(eqEnabled);
            android.media.audiofx.BassBoost.Settings bassBoostSettings = bassBoost.getProperties();

            // Settings(String) parses the toString form of the current properties into a new
            // Settings object; only its strength is changed before it is applied.
            android.media.audiofx.BassBoost.Settings mStringBassBoostSettings = new android.media.audiofx.BassBoost.Settings(bassBoostSettings.toString());
            // The model holds the strength the bass dial last set (0–1000).
            mStringBassBoostSettings.strength = EqualizerState.model.getBassStrength();
            bassBoost.setProperties(mStringBassBoostSettings);

            presetReverb = new PresetReverb(0, this.audioSessionId);
            presetReverb.setPreset(EqualizerState.model.getReverbPreset());
            presetReverb.setEnabled(eqEnabled);
            equalizer.setEnabled(this.eqEnabled);
            if (currentEffect != null) {
                currentEffect.getEqName();
                AppUtils.noOp();
            }
            // The name is compared case-insensitively with the localized "custom" string; a match
            // sets index 1 and reloads levels from EqualizerState.bands.
            if (currentEffect != null && currentEffect.getEqName() != null && currentEffect.getEqName().toLowerCase().equalsIgnoreCase(getResources().getString(R.string.custom))) {

                AppUtils.noOp();
                EqualizerState.currentIndex = 1;
                for (n = 0; n < equalizer.getNumberOfBands(); n = (short) (n + 1)) {
                    equalizer.setBandLevel((short) n, (short) EqualizerState.bands[n]);
                }
            } else {

                AppUtils.noOp();
                try {
                    if (EqualizerState.currentIndex == 0) {
                        for (n = 0; n < equalizer.getNumberOfBands(); n = (short) (n + 1)) {
                            equalizer.setBandLevel((short) n, (short) EqualizerState.bands[n]);
                        }
                    } else if (EqualizerState.currentIndex != 0) {
                        // Unlike applyPreset, the index is passed to usePreset without subtracting
                        // 1; the effect's stored levels then become EqualizerState.bands and the
                        // model positions.
                        equalizer.usePreset((short) EqualizerState.currentIndex);
                        EqualizerState.bands = currentEffect.getArr_frequency();
                        EqualizerState.model.setSeekbarpos(EqualizerState.bands);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EqualizerState.model.setSeekbarpos(EqualizerState.bands);
            this.preferences.editor.putString("reverbPreset", EqualizerState.reverbPreset + "");
            this.preferences.editor.commit();
            this.preferences.editor.putString("bassStrength", EqualizerState.bassStrength + "");
            this.preferences.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (presetReverb != null) {
            presetReverb.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recentEqRenamed) {
            recentEqRenamed = false;
            try {
                tvEquilizerName.setText(preferences.loadRecentEQ().getEqName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Positions and fills the floating level label: str is parsed as an integer, divided by 100
     * and offset by −15, so "1800" shows "+3", "1500" shows "0" and "600" shows "-9". The label
     * sits 30 px above fY and is aligned with the selected band's frequency label.
     */
    public void updateBandLabel(String str, float fY) {
        try {
            tv15.getLocationInWindow(locationInWindow);
            tv60Hz.setY(fY - 30);
            int fbandFreq = Integer.parseInt(str) / 100 - 15;
            // Only positive values get a sign added; negative numbers carry their own minus sign
            // and zero has none.
            String strLabel = (fbandFreq > 0 ? "+" : "") + fbandFreq + "";
            tv60Hz.setText(strLabel);

            int[] location = new int[2];
            // A band outside 0–4 leaves location at 0, placing the label at the window's left
            // edge.
            switch (selectedBand) {
                case 0:

                    tvLbl60Hz.getLocationInWindow(location);
                    break;
                case 1:
                    tvLbl230Hz.getLocationInWindow(location);
                    break;
                case 2:
                    tvLbl910Hz.getLocationInWindow(location);
                    break;
                case 3:
                    tvLbl14kHz.getLocationInWindow(location);
                    break;
                case 4:
                    tvLbl36kHz.getLocationInWindow(location);
                    break;
            }
            // Short labels are pushed right by 30 − 10 × length pixels: "0" moves 20 px and "+3"
            // moves 10 px, while three-character labels like "+12" align with the band label's
            // left edge.
            if (strLabel.length() < 3) {
                tv60Hz.setX((30 - (strLabel.length() * 10)) + location[0]);
            } else {
                tv60Hz.setX(location[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_save, R.id.lnr_eqName, R.id.tv_equilizerName, R.id.iv_equilizerName, R.id.iv_edit})
    public void onViewClicked(View view) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.iv_save:
                    // Captures the current bar positions as millibels, progress + range minimum,
                    // the form that the seek bar listeners store.
                    short min = equalizer.getBandLevelRange()[0];
                    // Captures the current bar positions as millibels, progress + range minimum,
                    // the form the seek bar listeners store.
                    int[] savedEqualizer = new int[]{seekBar1.getProgress() + min, seekBar2.getProgress() + min, seekBar3.getProgress() + min, seekBar4.getProgress() + min, seekBar5.getProgress() + min};

                    // The new effect has empty name fields and carries only the five levels;
                    // SaveEqualizerDialog receives it under the key "effect".
                    EQEffect effect = new EQEffect( "", "", savedEqualizer);

                    SaveEqualizerDialog editDialog = new SaveEqualizerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("effect", effect);
                    editDialog.setArguments(bundle);
                    // Assumes the fragment's context is a FragmentActivity in order to reach its
                    // support fragment manager.
                    editDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "NEW_EQ_EFFECT");
                    break;
                case R.id.iv_edit:
                    // The edit and preset dialogs both get the stored recent effect under "EQ" and
                    // the name TextView through a static field, so they can update the shown name.
                    EQEffect saved = preferences.loadRecentEQ();
                    UserEqualizerDialog editDialog1 = new UserEqualizerDialog();
                    UserEqualizerDialog.titleView = tvEquilizerName;

                    Bundle arrayListEQ = new Bundle();
                    arrayListEQ.putParcelable("EQ", saved);
                    editDialog1.setArguments(arrayListEQ);
                    editDialog1.show(getActivity().getSupportFragmentManager(), "Edit_effect");
                    break;
                // The row, its text and its icon all open the preset picker.
                case R.id.lnr_eqName:
                case R.id.tv_equilizerName:
                case R.id.iv_equilizerName:
                    EQEffect saved1 = preferences.loadRecentEQ();
                    EqualizerPresetDialog editDialog2 = new EqualizerPresetDialog();
                    EqualizerPresetDialog.titleView = tvEquilizerName;

                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("EQ", saved1);
                    editDialog2.setArguments(bundle1);
                    editDialog2.show(getActivity().getSupportFragmentManager(), "");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the static effects list from the database on a worker thread; the list is cleared
     * first, so items are never duplicated across reloads.
     */
    public class EffectLoader extends AsyncTask<Boolean, Boolean, Boolean> {

        @Override
        public Boolean doInBackground(Boolean... params) {
            try {
                effects.clear();
                effects.addAll(effectDatabase.getEqEffects());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null and onPostExecute only calls super, so there is no
            // callback when loading finishes.
            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
