/*
 * Has a single method, so a screen can implement it with a lambda.
 */
package app.ui.adapter;

/**
 * Told by a list adapter that its screen should load its content again.
 */
public interface AdapterListener {
    void onReloadRequested();
}
