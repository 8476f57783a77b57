/*
 * Holds the shared drawing state for circular progress views as public fields that a subclass
 * reads while drawing: stroke widths and text size scaled for the screen, colours, an optional
 * gradient, progress against a maximum and a centred label. The constructor sets the default sizes
 * before it calls initPaints, so a subclass's paints can use them, but fields a subclass
 * initialises itself are not yet set when initPaints runs. setProgress and setMax store the value
 * and call invalidate, so the next draw uses it.
 */
package dev.common.app.progress;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the circular progress views: the colours, strokes, progress and label a subclass draws
 * with. The view is square; size is the smaller of the measured width and height. Subclasses build
 * their paints in initPaints, which runs once from the constructor.
 */
public abstract class CircleProgressBase extends View {
    public Paint backgroundPaint, progressPaint;
    public int backgroundColor = 0x33ffffff, progressColor = 0xffffffff;
    public float backgroundStrokeWidth, progressStrokeWidth;
    public boolean roundCap;
    public int[] gradientColors;
    public GradientHelper gradientHelper = new GradientHelper();
    public float progress = 0, max = 100;
    public int progressStartPosition = -90;
    public int size;
    public TextInfo textInfo = new TextInfo();

    public CircleProgressBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The 4 dp stroke is converted to pixels by screen density, so at density 2.0 each stroke
        // is 8 px.
        backgroundStrokeWidth = 4 * density;
        progressStrokeWidth = 4 * density;
        // scaledDensity also follows the user's font size setting, so 14 sp at a scale of 2.0
        // gives a 28 px label.
        textInfo.textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        initPaints();
    }

    public abstract void initPaints();

    /**
     * Values outside 0..max are kept to that range.
     */
    public void setProgress(float progress) {
        // The value is clamped against the current max, so setProgress(150) with max 100 stores
        // 100 and setProgress(-5) stores 0; setMax does not clamp a value already stored.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
        // UNSPECIFIED, so a 300 by 200 px spec measures 200 by 200.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * The label drawn in the middle of the circle, shown only when showText is set.
     */
    public static class TextInfo {
        public boolean showText;
        public int textColor = 0xffffffff;
        public float textSize;
        public String text = "";
    }
}
