/*
 * Each callback receives the preview concerned, so one listener can follow several previews.
 */
package app.timing.preview;

/**
 * Receives the progress of the short song previews that PreviewPlayer plays.
 */
public interface SongPreviewListener {
    void onPreviewProgress(SongPreview preview);

    void onPreviewStopped(SongPreview preview);
}
