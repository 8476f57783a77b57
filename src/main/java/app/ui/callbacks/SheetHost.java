/*
 * Declares an empty Marker interface nested inside the SheetHost interface.
 */
package app.ui.callbacks;

public interface SheetHost {
  public static interface Marker {}
}
