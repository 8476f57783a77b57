/*
 * Static helpers for colours and haptics, plus shared mutable values for playback scales, unset
 * markers and the active and inactive colours.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class UiUtils {

    /**
     * Both scales start at 1, meaning unchanged volume and speed.
     */
    public static float volumeScale = 1;
    public static float speedScale = 1;

    public static int unsetIndex = -1;
    public static float unsetValue = -1;

    /**
     * Mixes each RGB channel toward 255 and keeps alpha, e.g. red 200 at ratioWhite 0.5 gives (0.5
     * + 200 × 0.5 / 255) × 255 = 227; ratio 0 returns the colour, 1 returns white.
     */
    public static int blendWithWhite(int color, float ratioWhite) {
        float ratioColored = 1 - ratioWhite;
        float colorRed = Color.red(color);
        float colorGreen = Color.green(color);
        float colorBlue = Color.blue(color);
        int red = (int) ((ratioWhite + (colorRed * ratioColored / 255)) * 255);
        int green = (int) ((ratioWhite + (colorGreen * ratioColored / 255)) * 255);
        int blue = (int) ((ratioWhite + (colorBlue * ratioColored / 255)) * 255);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    public static int getPrimaryColor() {
        return 0xFF00218B;
    }

    /**
     * Primary text colour over a dark (white) or light (87 % black) background.
     */
    public static int getPrimaryTextColor(Context context, boolean dark) {
        return dark ? 0xFFFFFFFF : 0xDE000000;
    }

    /**
     * Secondary text colour over a dark (70 % white) or light (54 % black) background.
     */
    public static int getSecondaryTextColor(Context context, boolean dark) {
        return dark ? 0xB3FFFFFF : 0x8A000000;
    }

    public static void vibrate(Context context) {

        // A null context returns without vibrating.
        if (context == null)
            return;

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later take a VibrationEffect for the 50 ms pulse; older versions use the
        // deprecated millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    public static int redColor = 0xFFFF4081;
    public static int blueColor = 0xFF007AFF;
    // Declared after redColor and blueColor, so they start out red and blue.
    public static int activeColor = UiUtils.redColor;
    public static int inactiveColor = UiUtils.blueColor;

}
