/*
 * A bounce easing curve: at time 0 the exponential is 1 and the cosine is 1, giving 0. As time
 * grows the exponential shrinks, so the value settles at 1.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * A damped oscillation around 1: the value overshoots and swings back frequency times per unit of
 * time, with the swing shrinking as amplitude decays it.
 */
public class BounceInterpolator implements Interpolator {
    public final double amplitude;
    public final double frequency;

    public BounceInterpolator(double amplitude, int frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // A larger amplitude makes the swing die out more slowly.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
