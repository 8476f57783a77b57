package app.dialog;

/**
 * No members of its own; all behaviour is inherited from b.n.d.c_2.
 */
public class PlaceholderDialog extends b.n.d.c_2 {
}
