/*
 * Declares no methods; it serves only as a type to implement.
 */
package app.timing;

public interface Marker {
}
