/*
 * Base for lyrics whose lines are keyed by time: subclasses fill lines, and getLine returns the
 * line in effect at a given playback time. getText and isValid each call the parent's parse first,
 * with false and true respectively. getText falls back to the parent's text when parsing leaves
 * the lyrics invalid.
 */
package com.dalsalia.audioplayer.model.lyrics;

import android.util.SparseArray;

public abstract class AbsSynchronizedLyrics extends Lyrics {
    public static final int TIME_OFFSET_MS = 500;
    /**
     * Per-instance shift added on top of TIME_OFFSET_MS; a positive offset makes each line show
     * earlier.
     */
    public int offset = 0;
    /**
     * SparseArray keeps its keys in ascending order, and the scan in getLine relies on that order
     * to stop at the first later key.
     */
    public final SparseArray<String> lines = new SparseArray<>();

    public String getLine(int time) {
        // Adds TIME_OFFSET_MS: time 10000 with keys 0, 10200, 11000 gives 10500
        // and the 10200 line.
        int shiftedTime = time + TIME_OFFSET_MS + this.offset;
        // The search starts from the first key, so a time before every line still returns the
        // first line.
        int lineTime = this.lines.keyAt(0);
        for (int index = 0; index < this.lines.size(); index++) {
            int key = this.lines.keyAt(index);
            if (shiftedTime < key) {
                break;
            }
            lineTime = key;
        }
        return this.lines.get(lineTime);
    }

    @Override // com.dalsalia.audioplayer.model.lyrics.Lyrics
    public String getText() {
        parse(false);
        if (!this.valid) {
            return super.getText();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            sb.append(this.lines.valueAt(i)).append("\r\n");
        }
        // Trailing line breaks are trimmed, and any run of three or more breaks shrinks to a
        // single blank line.
        return sb.toString().trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    @Override // com.dalsalia.audioplayer.model.lyrics.Lyrics
    public boolean isSynchronized() {
        return true;
    }

    @Override // com.dalsalia.audioplayer.model.lyrics.Lyrics
    public boolean isValid() {
        parse(true);
        return this.valid;
    }
}
