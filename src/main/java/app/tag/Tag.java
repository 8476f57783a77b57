/*
 * Holds no state; the constructor accepts a name and discards it.
 */
package app.tag;

public class Tag {
    public Tag(String name) {
    }
}
