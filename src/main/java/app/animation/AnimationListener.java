/*
 * Lifecycle callbacks for an animation, including per-frame time and value updates.
 */
package app.animation;

public interface AnimationListener {
    void start();

    void update(float time, float value);

    void finish();

    void stop();

    void pause();

    void resume();
}
