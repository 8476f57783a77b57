/*
 * Turns an AudioWriter's frame gains into a height array once, in setSoundFile, and draws the
 * slice that starts at offset, mapping each pixel column back to a frame through the zoom factor.
 * selectionStart, selectionEnd, offset and playbackPos are pixel positions at the current zoom, so
 * setZoom rescales them together, and the conversion methods translate between pixels, frames,
 * seconds and milliseconds. setSoundFile must come before any conversion, because sampleRate and
 * samplesPerFrame are 0 until then.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import appcore.audio.player.cutter.soundfile.AudioWriter;
import app.util.AppUtils;

/**
 * Draws the frame gains of the cutter's sound file, one vertical line per pixel, with the
 * selection in the theme colour and a line at the playback position. Positions are pixels at the
 * current zoom level; the zoom levels give 0.5, 1, 2 and 4 pixels per frame.
 */
public class WaveformView extends View {
    /**
     * Indexed by zoomLevel; at level 0 one pixel covers two frames, and at level 3 one frame
     * covers four pixels.
     */
    public static final double[] ZOOM_FACTORS = {0.5, 1.0, 2.0, 4.0};

    public WaveformListener listener;
    public AudioWriter soundFile;
    /**
     * Frame gains scaled to 0..1.
     */
    public double[] heights;
    public int sampleRate;
    public int samplesPerFrame;
    public int zoomLevel;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    /**
     * -1 means no playback line; setZoom skips rescaling negative values.
     */
    public int playbackPos;
    public float density;
    public boolean isInitialized;
    public Paint selectedPaint;
    public Paint unselectedPaint;
    public Paint playbackPaint;

    /**
     * The touches and draws the activity follows.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformDraw();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint = new Paint();
        selectedPaint.setColor(AppUtils.getThemeColor(context));
        unselectedPaint = new Paint();
        unselectedPaint.setColor(Color.GRAY);
        playbackPaint = new Paint();
        playbackPaint.setColor(Color.RED);
        density = 1.0f;
        playbackPos = -1;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the gains of a newly loaded file, scaled so the loudest frame fills the height, and
     * starts at the widest zoom level.
     */
    public void setSoundFile(AudioWriter soundFile) {
        this.soundFile = soundFile;
        this.sampleRate = soundFile.sampleRate;
        this.samplesPerFrame = soundFile.getSamplesPerFrame();
        int[] gains = soundFile.frameGains;
        // Starting at 1 avoids dividing by zero when all gains are 0; gains {0, 50, 100} give
        // heights {0, 0.5, 1}.
        int maxGain = 1;
        for (int gain : gains) {
            maxGain = Math.max(maxGain, gain);
        }
        heights = new double[gains.length];
        for (int i = 0; i < gains.length; i++) {
            heights[i] = (double) gains[i] / maxGain;
        }
        zoomLevel = 0;
        isInitialized = true;
        invalidate();
    }

    /**
     * Only stores density and widens the playback line; the heights stay as they are.
     */
    public void recomputeHeights(float density) {
        this.density = density;
        playbackPaint.setStrokeWidth(density);
        invalidate();
    }

    public double zoomFactor() {
        return ZOOM_FACTORS[zoomLevel];
    }

    public int maxPos() {
        // For example, 1000 frames at level 2 (factor 2) give 2000 pixels.
        return heights == null ? 0 : (int) (heights.length * zoomFactor());
    }

    public int secondsToFrames(double seconds) {
        // Rounds to the nearest frame: 1 s at 44100 Hz and 1024 samples per frame is 43.07, so 43.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoomFactor() * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactor());
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * 1.0 * sampleRate * zoomFactor() / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        // Rounded to the nearest millisecond: at factor 2, 44100 Hz and 1024 samples per frame,
        // 100 pixels give 1161 ms.
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactor()) + 0.5);
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public int getPlaybackInMillis() {
        return playbackPos < 0 ? -1 : pixelsToMillisecs(playbackPos);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int level) {
        // Moves one level per call so each step applies its own ratio; targets outside 0 to 3 stop
        // at the nearest end.
        while (zoomLevel > level && zoomLevel > 0) {
            zoomOut();
        }
        while (zoomLevel < level && zoomLevel < ZOOM_FACTORS.length - 1) {
            zoomIn();
        }
    }

    public void zoomIn() {
        if (zoomLevel < ZOOM_FACTORS.length - 1) {
            setZoom(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (zoomLevel > 0) {
            setZoom(zoomLevel - 1);
        }
    }

    /**
     * Rescales the selection, playback position and offset to the new level, keeping the centre
     * of the view on the same time.
     */
    public void setZoom(int level) {
        // For example, going from level 1 to level 2 gives ratio 2, so every pixel position
        // doubles.
        double ratio = ZOOM_FACTORS[level] / ZOOM_FACTORS[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * ratio);
        selectionEnd = (int) (selectionEnd * ratio);
        if (playbackPos >= 0) {
            playbackPos = (int) (playbackPos * ratio);
        }
        // The centre is scaled, then offset is set to put it mid-view again: offset 100, width 400
        // and ratio 2 turn centre 300 into 600 and offset into 400. setZoom clamps offset at 0.
        int center = (int) ((offset + getMeasuredWidth() / 2) * ratio);
        offset = Math.max(0, center - getMeasuredWidth() / 2);
        invalidate();
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights != null) {
            int width = getMeasuredWidth();
            int center = getMeasuredHeight() / 2;
            // Half the height less one keeps the line from center - h to center + 1 + h inside the
            // view.
            int maxHalf = center - 1;
            double factor = zoomFactor();
            int maxPos = maxPos();
            // Stops at the view width or at the waveform's end, so a short file leaves the rest of
            // the view blank.
            for (int i = 0; i < width && offset + i < maxPos; i++) {
                int x = offset + i;
                // Dividing by the factor maps a pixel to its frame, so at factor 0.5 pixel 10
                // reads frame 20; the min keeps the last pixels inside the array.
                int h = (int) (heights[Math.min((int) (x / factor), heights.length - 1)] * maxHalf);
                // Half-open: the pixel at selectionStart is drawn selected, the one at
                // selectionEnd is not.
                Paint paint = x >= selectionStart && x < selectionEnd ? selectedPaint : unselectedPaint;
                canvas.drawLine(i, center - h, i, center + 1 + h, paint);
                if (x == playbackPos) {
                    canvas.drawLine(i, 0, i, getMeasuredHeight(), playbackPaint);
                }
            }
        }
        if (listener != null) {
            listener.waveformDraw();
        }
    }
}
