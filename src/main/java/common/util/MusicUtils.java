/*
 * Gathers static helpers around the platform media store and the app's play history. Playlist
 * reads and writes go through the content resolver on MediaStore.Audio.Playlists; they catch
 * SecurityException and fall back to empty results, and writes send a change notification on the
 * media root. Favorites is a named playlist that createPlaylist creates on demand. The built-in
 * lists turn ids from the database helper, or a date filter, into songs through SongLoader, and
 * getSongsByIds restores the order of the ids. The rest covers album and artist art, sharing, tag
 * lyrics and small view utilities.
 */
package common.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.audio.player.loader.SongLoader;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.google.android.material.tabs.TabLayout;
import com.musical.mpthree.musicplayer.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Static helpers for songs and playlists. Playlists, Favorites among them, live in
 * MediaStore.Audio.Playlists; Last added, Recently played and Top tracks are built on each call.
 */
public class MusicUtils {
    /**
     * getAlbumArtUri appends an album id to this base URI.
     */
    public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * Songs added within the last four weeks count as last added.
     */
    public static final long LAST_ADDED_CUTOFF_SECONDS = 4L * 7 * 24 * 3600;
    /**
     * The most ids fetched from the history database for Recently played and Top tracks.
     */
    public static final int HISTORY_LIMIT = 100;

    // ------------------------------------------------------------------ playlists

    public static Cursor makePlaylistCursor(Context context, String selection, String[] selectionArgs) {
        // A SecurityException from the query, such as one for missing read permission, yields
        // null, so every caller checks for null.
        try {
            // Projects only id and name, so callers read column 0 as the id and column 1 as the
            // name.
            return context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.PlaylistsColumns.NAME},
                    selection, selectionArgs, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Playlists of the cursor with their song counts; the cursor is closed.
     */
    public static ArrayList<Playlist> getAllPlaylists(Context context, Cursor cursor) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        // A null cursor, as after a refused query, gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // Counting each playlist's songs costs one extra members query per playlist.
                playlists.add(new Playlist(id, cursor.getString(1), getPlaylistSongIds(context, id).size()));
            }
            // Closes the cursor it was given, so callers pass a fresh one and must not use it
            // afterwards.
            cursor.close();
        }
        return playlists;
    }

    /**
     * The rows of the Playlists tab, as its adapter and click listener place them: Recently played,
     * Favorites, the "new playlist" row, then the other stored playlists.
     */
    public static ArrayList<Playlist> getAllPlaylists(Context context) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        // Ids -2 and -1 mark rows that are not stored playlists; this row's count is found by
        // loading the recently played songs themselves.
        playlists.add(new Playlist(-2, context.getString(R.string.playlist_recently_played), getRecentlyPlayedSongs(context).size()));
        // Also creates Favorites if it does not exist yet.
        Playlist favorites = getFavoritesPlaylist(context);
        playlists.add(favorites);
        playlists.add(new Playlist(-1, context.getString(R.string.new_playlist_title), 0));
        // Favorites is excluded by id because it already sits second; if its creation failed, its
        // id is -1, which matches no stored playlist, so nothing is excluded.
        playlists.addAll(getAllPlaylists(context, makePlaylistCursor(context, MediaStore.Audio.Playlists._ID + "!=?", new String[]{String.valueOf(favorites.id)})));
        return playlists;
    }

    public static boolean doesPlaylistExist(Context context, String name) {
        Cursor cursor = makePlaylistCursor(context, MediaStore.Audio.PlaylistsColumns.NAME + "=?", new String[]{name});
        // True when at least one playlist has exactly this name; a refused query counts as not
        // existing.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * The name of the playlist, "" when there is none with that id.
     */
    public static String getPlaylistName(Context context, long playlistId) {
        Cursor cursor = makePlaylistCursor(context, MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
        String name = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(1);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Creates an empty playlist and returns its id; an existing name gives the existing id, and a
     * refused insert gives -1.
     */
    public static int createPlaylist(Context context, String name, boolean showToast) {
        // Looks the name up first, so repeated calls with the same name return the same playlist
        // instead of adding another.
        Cursor cursor = makePlaylistCursor(context, MediaStore.Audio.PlaylistsColumns.NAME + "=?", new String[]{name});
        int id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        // Still -1 when no playlist has the name or the lookup was refused.
        if (id == -1) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    // The new id is the last segment of the returned row URI.
                    id = (int) ContentUris.parseId(uri);
                    // Sends a change notification on the media root URI so content observers there
                    // can refresh.
                    context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                    if (showToast) {
                        Toast.makeText(context, context.getString(R.string.created_playlist_x, name), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * The Favorites playlist, created on first use.
     */
    public static Playlist getFavoritesPlaylist(Context context) {
        // The name comes from a resource, and Favorites is found by that name on every call.
        String name = context.getString(R.string.favorites_do_not_translate);
        // Returns the existing id, or creates the playlist without a toast the first time.
        int id = createPlaylist(context, name, false);
        return new Playlist(id, name, getPlaylistSongIds(context, id).size());
    }

    /**
     * Song ids of the playlist in play order.
     */
    public static List<Long> getPlaylistSongIds(Context context, long playlistId) {
        ArrayList<Long> ids = new ArrayList<>();
        // Negative ids, such as the -1 and -2 marker rows or a failed creation, have no members
        // and give an empty list.
        if (playlistId < 0) {
            return ids;
        }
        try {
            // Reads only the audio ids, each of which is a song's media store id.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                    MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Songs of a stored playlist in play order; members whose song is gone are left out.
     */
    public static List<Song> getPlaylistSongs(Context context, long playlistId) {
        return getSongsByIds(context, getPlaylistSongIds(context, playlistId));
    }

    /**
     * Appends the songs to the playlist after its last member; songs already in it are skipped.
     */
    public static void addToPlaylist(Context context, List<Song> songs, long playlistId, boolean showToast) {
        // Marker ids below 0 are not stored playlists, so nothing is written.
        if (playlistId < 0) {
            return;
        }
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        List<Long> present = getPlaylistSongIds(context, playlistId);
        // New rows are numbered after the current count; a playlist with 3 members gives the added
        // songs play orders 4, 5 and so on.
        int order = present.size();
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Song song : songs) {
            if (present.contains((long) song.id)) {
                continue;
            }
            // Adding to the working list also drops duplicates within the songs argument itself.
            present.add((long) song.id);
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.id);
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, ++order);
            rows.add(values);
        }
        try {
            // All rows go in one bulk insert; when every song was already present, the array is
            // empty.
            int inserted = context.getContentResolver().bulkInsert(uri, rows.toArray(new ContentValues[0]));
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            if (showToast) {
                // The toast reports the count the provider returned.
                Toast.makeText(context, context.getString(R.string.inserted_x_songs_into_playlist, inserted), Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void removeFromPlaylist(Context context, Song song, long playlistId) {
        try {
            // Deletes every member row with this audio id, so a song listed more than once loses
            // all its entries.
            context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(song.id)});
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the playlist as an extended M3U file into the Playlists folder of external storage
     * and returns the file's path.
     */
    public static String savePlaylist(Context context, Playlist playlist) throws IOException {
        // The folder is at the top of shared external storage, not in app storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Playlists");
        // Creates the folder if needed and throws IOException when that fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getPath());
        }
        // The playlist name is used as the file name as it stands, and an existing file with that
        // name is overwritten.
        File file = new File(dir, playlist.name + ".m3u");
        List<Song> songs = getPlaylistSongs(context, playlist.id);
        Writer writer = new FileWriter(file);
        try {
            writer.write("#EXTM3U");
            for (Song song : songs) {
                // Each entry is an EXTINF line with the duration divided by 1000 and then artist
                // and title, followed by a line with the song's data path.
                writer.write("\n#EXTINF:" + song.duration / 1000 + "," + song.artistName + " - " + song.title);
                writer.write("\n" + song.data);
            }
            writer.write("\n");
        } finally {
            // The writer is closed even when a write fails.
            writer.close();
        }
        return file.getPath();
    }

    // ------------------------------------------------------------------ favourites

    public static boolean isFavorite(Context context, Song song) {
        // Each call looks up or creates Favorites and reads its members, which costs several
        // queries.
        return getPlaylistSongIds(context, getFavoritesPlaylist(context).id).contains((long) song.id);
    }

    /**
     * Adds the song to Favorites, or removes it when it is already there.
     */
    public static void toggleFavorite(Context context, Song song) {
        Playlist favorites = getFavoritesPlaylist(context);
        // isFavorite looks Favorites up again on its own.
        if (isFavorite(context, song)) {
            removeFromPlaylist(context, song, favorites.id);
        } else {
            ArrayList<Song> songs = new ArrayList<>();
            songs.add(song);
            addToPlaylist(context, songs, favorites.id, false);
        }
    }

    // ------------------------------------------------------------------ built-in lists

    /**
     * Songs added within LAST_ADDED_CUTOFF_SECONDS, newest first.
     */
    public static ArrayList<Song> getLastAddedSongs(Context context) {
        // The cutoff is in epoch seconds, like DATE_ADDED; the 4-week constant is 2,419,200
        // seconds before now.
        long cutoff = System.currentTimeMillis() / 1000 - LAST_ADDED_CUTOFF_SECONDS;
        return SongLoader.getSongs(SongLoader.makeCursor(context, MediaStore.Audio.AudioColumns.DATE_ADDED + ">?",
                new String[]{String.valueOf(cutoff)}, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC"), context, true);
    }

    public static ArrayList<Song> getRecentlyPlayedSongs(Context context) {
        // Songs keep the order of the ids from the history database, and ids whose song is gone
        // are dropped.
        return getSongsByIds(context, DatabaseHelper.getInstance(context).getRecentlyPlayedIds(HISTORY_LIMIT));
    }

    public static ArrayList<Song> getTopTracks(Context context) {
        return getSongsByIds(context, DatabaseHelper.getInstance(context).getTopTrackIds(HISTORY_LIMIT));
    }

    /**
     * The songs with these ids in the order given; ids with no song are skipped.
     */
    public static ArrayList<Song> getSongsByIds(Context context, List<Long> ids) {
        ArrayList<Song> songs = new ArrayList<>();
        // Returns early because an empty "IN ()" is not valid SQL.
        if (ids.isEmpty()) {
            return songs;
        }
        StringBuilder selection = new StringBuilder(MediaStore.Audio.AudioColumns._ID + " IN (");
        String[] args = new String[ids.size()];
        // One placeholder per id; three ids give "_id IN (?,?,?)" with the ids as the arguments.
        for (int i = 0; i < ids.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        selection.append(")");
        // The query returns songs in the loader's own order, so they are indexed by id here and
        // then read back in the order of ids.
        LinkedHashMap<Long, Song> byId = new LinkedHashMap<>();
        for (Song song : SongLoader.getSongs(SongLoader.makeCursor(context, selection.toString(), args), context, true)) {
            byId.put((long) song.id, song);
        }
        // A duplicate id adds the same song twice; ids with no row are skipped.
        for (Long id : ids) {
            Song song = byId.get(id);
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    // ------------------------------------------------------------------ artists and art

    /**
     * One Artist per artist id, with its songs, ordered by artist name.
     */
    public static ArrayList<Artist> getAllArtists(Context context) {
        // Keeps artists in the order of their first song, which the query sorts by artist name,
        // then album, then track.
        LinkedHashMap<Integer, Artist> artists = new LinkedHashMap<>();
        for (Song song : SongLoader.getSongs(context, MediaStore.Audio.AudioColumns.ARTIST + " COLLATE NOCASE ASC, "
                + MediaStore.Audio.AudioColumns.ALBUM + " COLLATE NOCASE ASC, " + MediaStore.Audio.AudioColumns.TRACK)) {
            // Grouping is by artistId, so two ids that share a name stay separate artists.
            Artist artist = artists.get(song.artistId);
            if (artist == null) {
                artist = new Artist();
                artists.put(song.artistId, artist);
            }
            // Within each artist, songs stay in album and track order.
            artist.songs.add(song);
        }
        return new ArrayList<>(artists.values());
    }

    /**
     * The app's own image file for the artist; it may not exist.
     */
    public static File getArtistImageFile(Artist artist) {
        // A path under the app's files directory, with the artist's name used as the file name as
        // it stands.
        return new File(new File(App.getInstance().getFilesDir(), "custom_artist_images"), artist.getName() + ".jpeg");
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album's art file as the media store lists it, or null when it has none.
     */
    public static File getAlbumArtFile(long albumId) {
        File file = null;
        try {
            Cursor cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?",
                    new String[]{String.valueOf(albumId)}, null);
            if (cursor != null) {
                // Accepts the path only when the column is set and the file exists on disk.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    file = new File(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A square thumbnail from the art of up to four different albums of the songs, in a 2x2
     * grid when there are several; null when none has art.
     */
    public static Bitmap createPlaylistArt(Context context, List<Song> songs) {
        ArrayList<Bitmap> arts = new ArrayList<>();
        ArrayList<Integer> albums = new ArrayList<>();
        for (Song song : songs) {
            // Stops once four pictures have been decoded.
            if (arts.size() == 4) {
                break;
            }
            if (albums.contains(song.albumId)) {
                continue;
            }
            // The album is marked before decoding, so an album without art is not tried again for
            // a later song.
            albums.add(song.albumId);
            File file = getAlbumArtFile(song.albumId);
            // Art that fails to decode is skipped like missing art.
            Bitmap art = file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (art != null) {
                arts.add(art);
            }
        }
        if (arts.isEmpty()) {
            return null;
        }
        // The output is always a 300px square.
        int size = 300;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // With one to three pictures only the first fills the square; the grid needs exactly four.
        if (arts.size() < 4) {
            canvas.drawBitmap(arts.get(0), null, new Rect(0, 0, size, size), null);
        } else {
            int half = size / 2;
            for (int i = 0; i < 4; i++) {
                // Index to cell: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, each
                // 150px square.
                int left = (i % 2) * half;
                int top = (i / 2) * half;
                canvas.drawBitmap(arts.get(i), null, new Rect(left, top, left + half, top + half), null);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ songs

    public static Uri getSongFileUri(int songId) {
        // The content URI of the song's row in the media store.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
    }

    /**
     * ACTION_SEND for one song, ACTION_SEND_MULTIPLE for several, with FileProvider URIs (the
     * media store URI for a file outside the provider's paths).
     */
    public static Intent createShareSongFileIntent(List<Song> songs, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Song song : songs) {
            try {
                // The authority passed to FileProvider is the app's package name.
                uris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), new File(song.data)));
            } catch (IllegalArgumentException e) {
                // getUriForFile throws IllegalArgumentException for a path outside the provider's
                // configured roots; the song's media store URI is shared instead.
                uris.add(getSongFileUri(song.id));
            }
        }
        // Grants read access on the URIs so the receiving app can open them.
        Intent intent = new Intent().setType("audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An empty song list goes to the multiple branch with an empty URI list.
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        return intent;
    }

    /**
     * The lyrics in the song file's own tag, "" when it has none or cannot be read.
     */
    public static String getLyrics(Song song) {
        try {
            Tag tag = AudioFileIO.read(new File(song.data)).getTag();
            // A file without a tag gives "", and so does any failure to read the file.
            return tag != null ? tag.getFirst(FieldKey.LYRICS) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins two info parts with a middle dot, leaving out an empty part.
     */
    public static String buildInfoString(String string1, String string2) {
        // ("", "Album") gives "Album", ("Artist", null) gives "Artist", and both set gives "Artist
        // •  Album" with two spaces each side.
        if (string1 == null || string1.isEmpty()) {
            return string2 == null ? "" : string2;
        }
        if (string2 == null || string2.isEmpty()) {
            return string1;
        }
        return string1 + "  \u2022  " + string2;
    }

    // ------------------------------------------------------------------ views

    /**
     * Makes every tab but the current one clickable or not.
     */
    public static void setAllowClickingTabs(TabLayout tabLayout, Boolean allow, int currentTab) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The current tab is never changed.
            if (tab != null && i != currentTab) {
                // Sets both clickable and enabled, so the tab stops responding and also looks
                // disabled.
                tab.view.setClickable(allow);
                tab.view.setEnabled(allow);
            }
        }
    }

    public static Drawable getTintedVectorDrawable(Context context, int drawableRes, int color) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        // SRC_IN keeps the drawable's shape and replaces its colours with the given colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Bitmap createBitmap(Drawable drawable) {
        // Drawables with no intrinsic size report -1, so each side is at least 1px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
