/*
 * Every method has an empty default, so a listener or activity overrides only the events it cares
 * about. Adding a new default method here never breaks existing implementors.
 */
package app.player;

/**
 * Player events that BaseActivity fans out to its registered listeners, plus the hooks its
 * activities override. Every method does nothing unless an implementor overrides it.
 */
public interface PlayerListener {

    // The nine player events dispatched by BaseActivity
    default void onServiceConnected() {}

    default void onServiceDisconnected() {}

    default void onQueueChanged() {}

    default void onPlayingMetaChanged() {}

    default void onPlayStateChanged() {}

    default void onRepeatModeChanged() {}

    default void onShuffleModeChanged() {}

    default void onMediaStoreChanged() {}

    default void onPaletteChanged() {}

    // Activity hooks that BaseActivity calls on itself from the events above.
    default void loadSongs() {}

    default void reloadSongs() {}

    default void onLibraryLoaded() {}

    default void onTrackChanged() {}

    default void onPlayerStateChanged() {}

    default void refreshPlayState() {}
}
