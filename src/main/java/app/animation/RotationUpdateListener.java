package app.animation;

import android.animation.ValueAnimator;

public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RotatingIndicator handler;

    public RotationUpdateListener(RotatingIndicator indicator) {
        this.handler = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = (Float)animator.getAnimatedValue();
        // An animated value of 0.5 gives a start angle of 465 degrees; nothing wraps it into
        // 0..360.
        RotatingIndicator.setStartAngle(this.handler, animatedValue * 360.0F + 285.0F);
    }
}
