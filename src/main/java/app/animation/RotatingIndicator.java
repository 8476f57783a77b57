/*
 * Draws a rotatable open arc. Changing startAngle and invalidating is the whole animation; drawing
 * computes bounds from the current size and padding every frame.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: an arc of sweepAngle degrees drawn from startAngle. RotationUpdateListener
 * moves the start angle while its animator runs, which turns the arc.
 */
public class RotatingIndicator extends View {
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public float startAngle = 285f;
    public float sweepAngle = 270f;

    public RotatingIndicator(Context context) {
        this(context, null);
    }

    public RotatingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke converted to pixels, drawn opaque white with round caps.
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(0xffffffff);
    }

    /**
     * Sets the angle the arc starts at and redraws. The angle is not wrapped into 0..360.
     */
    public static void setStartAngle(RotatingIndicator indicator, float angle) {
        // invalidate only schedules a redraw; onDraw picks up the new angle.
        indicator.startAngle = angle;
        indicator.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view, so it is not clipped at
        // the edges.
        float inset = arcPaint.getStrokeWidth() / 2f;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // useCenter false draws an open arc rather than a pie slice; angles are in degrees,
        // clockwise from three o'clock.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
    }
}
