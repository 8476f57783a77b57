/*
 * Callbacks for a new rotation angle and for resetting the rotation.
 */
package app.orientation;

public interface RotationListener {
    void onReset();

    void onRotation(float rotation);
}
