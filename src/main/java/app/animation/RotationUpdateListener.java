/*
 * Turns each frame's float value from a ValueAnimator into the start angle of the
 * RotatingIndicator it holds.
 */
package app.animation;

import android.animation.ValueAnimator;

public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RotatingIndicator indicator;

    public RotationUpdateListener(RotatingIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = (Float)animator.getAnimatedValue();
        // Scales the value to degrees and adds a 285 offset: a value of 0 gives 285 and 0.5 gives
        // 465.
        RotatingIndicator.setStartAngle(this.indicator, animatedValue * 360.0F + 285.0F);
    }
}
