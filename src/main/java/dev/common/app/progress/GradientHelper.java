/*
 * Sets a LinearGradient shader on a paint that runs from (left, top) to (right, bottom); the
 * colours are spread evenly because no positions are given, and the end colours are held beyond
 * the two ends.
 */
package dev.common.app.progress;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Puts a left-to-right linear gradient on a paint, over the given box.
 */
public class GradientHelper {
    public static int[] defaultColors = new int[]{0xff5b86e5, 0xff36d1dc};

    public void setLinearGradient(Paint paint, float left, float top, float right, float bottom, int[] colors) {
        paint.setShader(new LinearGradient(left, top, right, bottom, colors, null, Shader.TileMode.CLAMP));
    }
}
