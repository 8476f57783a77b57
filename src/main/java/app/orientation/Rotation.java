/*
 * Pairs four rotation names with fixed degree values.
 */
package app.orientation;

public enum Rotation {
    DEFAULT(-90),
    LEFT(180),
    RIGHT(0),
    BOTTOM(90);

    public int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }
}
