/*
 * A single easing function, implemented elsewhere, with no shared state.
 */
package app.animation;

/**
 * An easing curve: maps a progress value to the offset to draw, for a given internal percentage.
 */
public interface EaseCallback {
    float easeOffset(float progress, float internalPct);
}
