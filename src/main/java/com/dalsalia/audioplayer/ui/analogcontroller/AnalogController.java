/*
 * Maps touches to one of 19 steps on a dial and draws the dial from that step. onTouchEvent turns
 * each down or move into a step through stepAt, which inverts the angle mapping of angleOf, and
 * onDraw uses angleOf for the ticks and the pointer. Drawing and touch share centerX, centerY and
 * radius, so both agree on where the dial is.
 */
package com.dalsalia.audioplayer.ui.analogcontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary dial with MAX_PROGRESS steps spread over a 270-degree arc that starts at the lower
 * left. Dragging around the centre turns it; each step change is reported to the listener. While
 * disabled is set the dial is drawn greyed and ignores touches.
 */
public class AnalogController extends View {
    public static final int MIN_PROGRESS = 1;
    public static final int MAX_PROGRESS = 19;
    public static final float START_ANGLE = 135f;
    public static final float SWEEP_ANGLE = 270f;

    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint activeTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnProgressChangedListener listener;
    public String label = "";
    public int progress = MIN_PROGRESS;
    public boolean disabled;

    public AnalogController(Context context) {
        this(context, null);
    }

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        knobPaint.setColor(0xff3a3a3a);
        tickPaint.setColor(0xff777777);
        tickPaint.setStrokeWidth(2 * density);
        activeTickPaint.setColor(0xffffffff);
        activeTickPaint.setStrokeWidth(2 * density);
        labelPaint.setColor(0xffffffff);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Values outside 1..19 are kept to that range. The listener is not called.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(MIN_PROGRESS, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public float centerX() {
        return getWidth() / 2f;
    }

    public float centerY() {
        // The dial is centred in the area above the label strip, which is 1.5 text sizes tall at
        // the bottom.
        return (getHeight() - labelPaint.getTextSize() * 1.5f) / 2f;
    }

    public float radius() {
        // 90% of half the smaller side of that area, leaving a margin for the tick strokes.
        return Math.min(getWidth(), getHeight() - labelPaint.getTextSize() * 1.5f) / 2f * 0.9f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = centerX(), cy = centerY(), radius = radius();
        float knob = radius * 0.7f;
        canvas.drawCircle(cx, cy, knob, knobPaint);
        for (int i = MIN_PROGRESS; i <= MAX_PROGRESS; i++) {
            double angle = Math.toRadians(angleOf(i));
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            // Ticks up to and including the current step are lit; none are lit while disabled.
            Paint paint = !disabled && i <= progress ? activeTickPaint : tickPaint;
            canvas.drawLine(cx + cos * radius * 0.8f, cy + sin * radius * 0.8f, cx + cos * radius, cy + sin * radius, paint);
        }
        // The pointer on the knob marks the current step.
        double angle = Math.toRadians(angleOf(progress));
        Paint pointer = disabled ? tickPaint : activeTickPaint;
        canvas.drawLine(cx + (float) Math.cos(angle) * knob * 0.3f, cy + (float) Math.sin(angle) * knob * 0.3f,
                cx + (float) Math.cos(angle) * knob * 0.85f, cy + (float) Math.sin(angle) * knob * 0.85f, pointer);
        if (label != null) {
            canvas.drawText(label, cx, getHeight() - labelPaint.getTextSize() * 0.4f, labelPaint);
        }
    }

    public static float angleOf(int step) {
        // Linear over the arc, in screen coordinates with y pointing down: step 1 gives 135
        // degrees (lower left), step 10 gives 270 (straight up) and step 19 gives 405, the same as
        // 45 (lower right).
        return START_ANGLE + SWEEP_ANGLE * (step - MIN_PROGRESS) / (MAX_PROGRESS - MIN_PROGRESS);
    }

    /**
     * The step nearest to the touch angle; touches in the gap at the bottom go to the nearer end.
     */
    public int stepAt(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
        // atan2 yields -180..180 degrees; the double modulo brings the offset from the start angle
        // into 0..360, so a touch straight up at -90 gives 135.
        float fromStart = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        if (fromStart > SWEEP_ANGLE) {
            // The 90-degree gap is split in half: straight below the centre (offset 315) is 45
            // past the end, not under 45, so it goes to step 1, while offset 305 goes to step 19.
            fromStart = fromStart - SWEEP_ANGLE < (360f - SWEEP_ANGLE) / 2f ? SWEEP_ANGLE : 0f;
        }
        // Rounds to the nearest step: offset 135 gives 135 / 270 * 18 = 9, so step 10.
        return MIN_PROGRESS + Math.round(fromStart / SWEEP_ANGLE * (MAX_PROGRESS - MIN_PROGRESS));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views such as a pager from taking over the drag; falling through to
                // the move case makes the first touch set the step too.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                int step = stepAt(event.getX(), event.getY());
                // The listener fires only when the step really changes, not on every move event.
                if (step != progress) {
                    progress = step;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives touch interception back to the parent once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
