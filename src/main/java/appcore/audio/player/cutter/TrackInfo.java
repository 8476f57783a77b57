/*
 * Everything is read once, in the constructor. A media-store query matches the exact path, and a
 * file-name fallback applies when the title is missing or blank. A failed query is logged and
 * treated as no row.
 */
package appcore.audio.player.cutter;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of an audio file, read from its media-store row. A file the media store does
 * not know gets its file name, without extension, as title and no artist.
 */
public class TrackInfo {
    public String title;
    public String artist;

    public TrackInfo(Activity activity, String path) {
        try {
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
            // Only the first matching row is used.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    title = cursor.getString(0);
                    artist = cursor.getString(1);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // artist stays null when no row was found.
        if (title == null || title.trim().isEmpty()) {
            String name = new File(path).getName();
            // Strips only the last extension and keeps names that start with a dot whole. For
            // example, "a.b.mp3" gives "a.b", and ".mp3" stays ".mp3" because its dot is at index
            // 0.
            title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
