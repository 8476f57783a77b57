/*
 * Builds Song objects from media store rows. makeCursor queries external audio with
 * BASE_PROJECTION and BASE_SELECTION plus any extra filter, getSongs walks the cursor, and
 * getSongFromCursor reads each column by position. updateSong goes the other way: it writes edited
 * fields to the media store row and lyrics into the file through jaudiotagger.
 */
package app.audio.player.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalsalia.audioplayer.model.Song;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads songs from MediaStore.Audio.Media. Only rows marked as music with a non-empty title are
 * listed; sort orders are the SQL ORDER BY strings of SortOrderBottomSheet.
 */
public class SongLoader {
    public static final String BASE_SELECTION = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND "
            + MediaStore.Audio.AudioColumns.TITLE + " != ''";

    /**
     * The order matters: getSongFromCursor reads these columns by index, so a change here must be
     * matched there.
     */
    public static final String[] BASE_PROJECTION = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.YEAR,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.GENRE};

    /**
     * The whole library in the given order.
     */
    public static ArrayList<Song> getSongs(Context context, String sortOrder) {
        // A null selection keeps only BASE_SELECTION; the cursor is closed after reading.
        return getSongs(makeCursor(context, null, null, sortOrder), context, true);
    }

    /**
     * Songs of the cursor's rows from its current start. With close set the cursor is closed
     * afterwards. A null cursor gives an empty list.
     */
    public static ArrayList<Song> getSongs(Cursor cursor, Context context, boolean close) {
        ArrayList<Song> songs = new ArrayList<>();
        // moveToFirst is false on an empty cursor, so the loop never runs and the list stays
        // empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                songs.add(getSongFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null && close) {
            cursor.close();
        }
        return songs;
    }

    /**
     * The song at the cursor's current row; the cursor must hold BASE_PROJECTION.
     */
    public static Song getSongFromCursor(Cursor cursor) {
        // Reads indexes 0, 1, 9, 10, 7, 8, 5, 4, 3, 2, 6, which are id, title, artist id, artist,
        // album id, album, path, duration, year, track and date modified.
        Song song = new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(9), cursor.getString(10),
                cursor.getInt(7), cursor.getString(8), cursor.getString(5), cursor.getLong(4),
                cursor.getInt(3), cursor.getInt(2), cursor.getLong(6));
        // Genre is not a constructor argument, so it is set on the field afterwards.
        song.genre = cursor.getString(11);
        return song;
    }

    public static Cursor makeCursor(Context context, String selection, String[] selectionArgs) {
        return makeCursor(context, selection, selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
    }

    /**
     * The given selection is added to BASE_SELECTION. Returns null when the media store refuses
     * the query.
     */
    public static Cursor makeCursor(Context context, String selection, String[] selectionArgs, String sortOrder) {
        String where = BASE_SELECTION;
        // Example: "album_id=?" becomes BASE_SELECTION + " AND album_id=?". A null or blank
        // selection is ignored.
        if (selection != null && !selection.trim().isEmpty()) {
            where = BASE_SELECTION + " AND " + selection;
        }
        try {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    BASE_PROJECTION, where, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Writes the edited title, artist, album, genre, year and track of the song back to its media
     * store row, and its lyrics into the file's own tag. Returns false when no row was changed.
     */
    public static boolean updateSong(Context context, Song song) {
        try {
            // Lyrics go into the file first. Any failure there is only logged, and the media store
            // update still runs.
            AudioFile audioFile = AudioFileIO.read(new File(song.data));
            // Creates a default tag when the file has none.
            audioFile.getTagOrCreateAndSetDefault().setField(FieldKey.LYRICS, song.lyrics);
            audioFile.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.TITLE, song.title);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, song.artistName);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, song.albumName);
        values.put(MediaStore.Audio.AudioColumns.GENRE, song.genre);
        values.put(MediaStore.Audio.AudioColumns.YEAR, song.year);
        values.put(MediaStore.Audio.AudioColumns.TRACK, song.trackNumber);
        try {
            // Only the row whose id matches is updated; the id is bound as an argument.
            int rows = context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Audio.AudioColumns._ID + "=?", new String[]{String.valueOf(song.id)});
            if (rows > 0) {
                // Tells observers of media URIs that the data changed, so lists can reload.
                context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            }
            return rows > 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
