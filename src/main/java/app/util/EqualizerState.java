/*
 * Static fields hold equalizer settings shared across the whole process, with no synchronization.
 */
package app.util;

import com.dalsalia.audioplayer.model.EqualizerModel;

// Shared equalizer state.
public class EqualizerState {

    public static int currentIndex;
    public static boolean enabled = true;
    public static short bassStrength = -1;
    public static short reverbPreset = -1;
    /**
     * Five slots, matching the five zero bands of the default effect in AppSettings.loadRecentEQ.
     */
    public static int[] bands = new int[5]; // The user defined band.
    public static EqualizerModel model;

}
