/*
 * Three plain states with no data, compared by identity.
 */
package app.state;

/**
 * The state of the main player as a screen last saw it.
 */
public enum PlayerState {
    STOPPED,
    PLAYING,
    PAUSED
}
