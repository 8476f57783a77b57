/*
 * Mutable holder of seven playback settings: two int progress values, the whichReverB int, two
 * on/off flags, and left and right sound values kept as strings. Because it is Serializable, an
 * instance can be passed whole through Java serialization, for example as an Intent or Bundle
 * extra. Nothing here checks ranges or links the fields to one another, so callers must keep them
 * consistent.
 */
package com.dalsalia.audioplayer.model;

import java.io.Serializable;

public class VolumeSettings implements Serializable {
    public int ampliProgress;
    /**
     * The explicit false matches the defaults the other fields get: zero for the ints, false for
     * the other flag and null for the strings.
     */
    public boolean isAmplifireON = false;
    public boolean isSoundBalanceON;
    public String soundLeft;
    public String soundRight;
    public int volumeProgress;
    public int whichReverB;

    public int getAmpliProgress() {
        return this.ampliProgress;
    }

    public String getSoundLeft() {
        return this.soundLeft;
    }

    public String getSoundRight() {
        return this.soundRight;
    }

    public int getVolumeProgress() {
        return this.volumeProgress;
    }

    public int getWhichReverB() {
        return this.whichReverB;
    }

    public boolean isAmplifireON() {
        return this.isAmplifireON;
    }

    public boolean isSoundBalanceON() {
        return this.isSoundBalanceON;
    }

    public void setAmpliProgress(int ampliProgress) {
        this.ampliProgress = ampliProgress;
    }

    public void setAmplifireON(boolean isAmplifireON) {
        this.isAmplifireON = isAmplifireON;
    }

    public void setSoundBalanceON(boolean isSoundBalanceON) {
        this.isSoundBalanceON = isSoundBalanceON;
    }

    public void setSoundLeft(String soundLeft) {
        this.soundLeft = soundLeft;
    }

    public void setSoundRight(String soundRight) {
        this.soundRight = soundRight;
    }

    public void setVolumeProgress(int volumeProgress) {
        this.volumeProgress = volumeProgress;
    }

    public void setWhichReverB(int whichReverB) {
        this.whichReverB = whichReverB;
    }
}
