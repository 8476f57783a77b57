/*
 * Reached through PlaybackController.getPlayer, which returns null while no service is bound.
 */
package app.playback;

/**
 * The playback service's player as the equalizer and volume screens see it: the audio session the
 * effects attach to, and the left/right volume.
 */
public interface AudioSessionProvider {
    int getAudioSessionId();

    void setVolume(float leftVolume, float rightVolume);
}
