/*
 * Holds lyric text; this plain kind always parses as valid and is never synchronized.
 */
package com.dalsalia.audioplayer.model.lyrics;

/**
 * Plain lyrics text. Synchronized kinds override parse and getText.
 */
public class Lyrics {
    public String text;
    public boolean parsed = false;
    public boolean valid = false;

    public Lyrics parse(boolean check) {
        this.valid = true;
        this.parsed = true;
        return this;
    }

    public String getText() {
        // For example "a\n\n\n\nb" becomes "a\r\n\r\nb"; runs of one or two line breaks are kept
        // as written.
        return this.text.trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    public boolean isSynchronized() {
        return false;
    }

    public boolean isValid() {
        parse(true);
        return this.valid;
    }
}
