/*
 * Holds the equalizer settings as plain public fields with getters and setters; being
 * Serializable, the object can be written whole, array and shorts included.
 */
package com.dalsalia.audioplayer.model;

import java.io.Serializable;

/**
 * The equalizer settings shared between screens through EqualizerState.model: the five band
 * levels, the bass strength, the reverb preset and whether the effects are on.
 */
public class EqualizerModel implements Serializable {
    public boolean isEqualizerEnabled;
    /**
     * One level per band, indexed 0 to 4; the length stays five only until setSeekbarpos swaps in
     * whatever array it is given.
     */
    public int[] seekbarpos = new int[5];
    public short reverbPreset = -1;
    public short bassStrength = -1;

    public boolean isEqualizerEnabled() {
        return isEqualizerEnabled;
    }

    public void setEqualizerEnabled(boolean equalizerEnabled) {
        isEqualizerEnabled = equalizerEnabled;
    }

    public int[] getSeekbarpos() {
        return seekbarpos;
    }

    public void setSeekbarpos(int[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }
}
