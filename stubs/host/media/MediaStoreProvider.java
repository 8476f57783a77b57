package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Host stand-in for Android's media provider (the {@code media} authority behind
 * android.provider.MediaStore), which Robolectric does not have. It keeps audio rows, albums,
 * artists, playlists and playlist members in SQLite and answers query/insert/update/delete and
 * getType/openFile for the content URIs the app uses (MediaStore.Audio.Media, Albums, Artists,
 * Playlists, Playlists.Members; the "external" and "internal" volumes are one store). Only the
 * start command and tests use it: {@link #register()} installs it under Robolectric and
 * {@link #indexFolder(Context, File)} adds a folder of audio files to it.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".oga", ".flac",
            ".amr", ".3gp", ".mid", ".opus", ".wma"};
    public static final String UNKNOWN = "<unknown>";

    public static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ID = 6,
            PLAYLISTS = 7, PLAYLIST_ID = 8, MEMBERS = 9, MEMBER_ID = 10, ALBUM_ART = 11;

    public Store store;

    /**
     * Registers a new provider for the media authority with Robolectric (through
     * Robolectric.setupContentProvider, found at run time, since app sources do not see the test
     * libraries) and returns it.
     */
    public static MediaStoreProvider register() {
        try {
            Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
            return (MediaStoreProvider) robolectric.getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, MediaStoreProvider.class, AUTHORITY);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric is needed to register the media stand-in", e);
        }
    }

    /**
     * Adds every audio file under the folder (subfolders included) to MediaStore.Audio.Media and
     * returns how many rows were added. Title, artist, album, year, track, genre and duration come
     * from MediaMetadataRetriever when it can read them, else from the file's ID3 tags, else the
     * title is the file name without extension and the album the folder name.
     */
    public static int indexFolder(Context context, File folder) {
        ArrayList<File> files = new ArrayList<>();
        collect(folder, files);
        int count = 0;
        for (File file : files) {
            if (context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, readFile(context, file)) != null) {
                count++;
            }
        }
        return count;
    }

    public static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else if (isAudio(file.getName())) {
                out.add(file);
            }
        }
    }

    public static boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static ContentValues readFile(Context context, File file) {
        String name = file.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String[] tags = new String[6]; // title, artist, album, year, track, genre
        long duration = 0;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            tags[0] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            tags[1] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            tags[2] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            tags[3] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            tags[4] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
            tags[5] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception | LinkageError e) {
            // no retriever here: the tags below
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                // nothing held
            }
        }
        if (tags[0] == null && extension.equals("mp3")) {
            readId3(file, tags);
        }
        if (duration == 0) {
            duration = estimateDuration(file, extension);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DATA, file.getPath());
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.AudioColumns.TITLE, isEmpty(tags[0]) ? base : tags[0]);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, isEmpty(tags[1]) ? UNKNOWN : tags[1]);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, isEmpty(tags[2])
                ? (file.getParentFile() != null ? file.getParentFile().getName() : UNKNOWN) : tags[2]);
        values.put(MediaStore.Audio.AudioColumns.YEAR, (int) parseLong(tags[3]));
        values.put(MediaStore.Audio.AudioColumns.TRACK, (int) parseLong(tags[4] != null ? tags[4].split("/")[0] : null));
        values.put(MediaStore.Audio.AudioColumns.GENRE, tags[5]);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, extension.equals("mp3") ? "audio/mpeg"
                : extension.equals("wav") ? "audio/wav" : extension.equals("ogg") ? "audio/ogg" : "audio/" + extension);
        values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        return values;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * ID3v2.3/2.4 text frames, else an ID3v1 tag at the end of the file.
     */
    public static void readId3(File file, String[] tags) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[10];
            if (in.length() > 10 && in.read(header) == 10 && header[0] == 'I' && header[1] == 'D' && header[2] == '3'
                    && header[3] >= 3) {
                int size = syncsafe(header, 6);
                byte[] body = new byte[(int) Math.min(size, in.length() - 10)];
                in.readFully(body);
                int pos = 0;
                while (pos + 10 <= body.length && body[pos] != 0) {
                    String id = new String(body, pos, 4, StandardCharsets.ISO_8859_1);
                    int frameSize = header[3] == 4 ? syncsafe(body, pos + 4)
                            : ((body[pos + 4] & 0xff) << 24) | ((body[pos + 5] & 0xff) << 16) | ((body[pos + 6] & 0xff) << 8) | (body[pos + 7] & 0xff);
                    if (frameSize <= 0 || pos + 10 + frameSize > body.length) {
                        break;
                    }
                    int index = Arrays.asList("TIT2", "TPE1", "TALB", "TYER", "TRCK", "TCON").indexOf(id);
                    if (index == -1 && id.equals("TDRC")) {
                        index = 3;
                    }
                    if (index >= 0) {
                        tags[index] = text(body, pos + 10, frameSize);
                    }
                    pos += 10 + frameSize;
                }
            } else if (in.length() > 128) {
                byte[] tag = new byte[128];
                in.seek(in.length() - 128);
                in.readFully(tag);
                if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
                    tags[0] = new String(tag, 3, 30, StandardCharsets.ISO_8859_1).trim();
                    tags[1] = new String(tag, 33, 30, StandardCharsets.ISO_8859_1).trim();
                    tags[2] = new String(tag, 63, 30, StandardCharsets.ISO_8859_1).trim();
                    tags[3] = new String(tag, 93, 4, StandardCharsets.ISO_8859_1).trim();
                }
            }
        } catch (IOException e) {
            // unreadable tags: the file name stands in
        }
    }

    public static int syncsafe(byte[] b, int at) {
        return ((b[at] & 0x7f) << 21) | ((b[at + 1] & 0x7f) << 14) | ((b[at + 2] & 0x7f) << 7) | (b[at + 3] & 0x7f);
    }

    public static String text(byte[] b, int at, int length) {
        int encoding = b[at];
        String s;
        if (encoding == 1 || encoding == 2) {
            s = new String(b, at + 1, length - 1, encoding == 1 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_16BE);
        } else {
            s = new String(b, at + 1, length - 1, encoding == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        }
        return s.replace("\u0000", "").trim();
    }

    /**
     * Duration in ms of a WAV (from its header) or of a constant-bitrate MP3 (from the first frame);
     * 0 for other files.
     */
    public static long estimateDuration(File file, String extension) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (extension.equals("wav") && in.length() > 44) {
                byte[] h = new byte[44];
                in.readFully(h);
                long byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (long) (h[31] & 0xff) << 24;
                return byteRate > 0 ? (in.length() - 44) * 1000 / byteRate : 0;
            }
            if (extension.equals("mp3")) {
                byte[] h = new byte[10];
                long start = 0;
                in.readFully(h);
                if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                    start = 10 + syncsafe(h, 6);
                }
                in.seek(start);
                int[] bitrates = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
                for (long pos = start; pos < Math.min(in.length() - 4, start + 65536); pos++) {
                    in.seek(pos);
                    int b0 = in.read(), b1 = in.read(), b2 = in.read();
                    if (b0 == 0xff && (b1 & 0xe0) == 0xe0) {
                        int kbps = bitrates[(b2 >> 4) & 0xf];
                        return kbps > 0 ? (in.length() - pos) * 8 / kbps : 0;
                    }
                }
            }
        } catch (IOException e) {
            // unreadable header: no duration
        }
        return 0;
    }

    // ------------------------------------------------------------------ provider

    @Override
    public boolean onCreate() {
        this.store = new Store(getContext());
        return true;
    }

    public static int match(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || !s.get(1).equals("audio")) {
            return -1;
        }
        String table = s.get(2);
        int n = s.size();
        switch (table) {
            case "media":
                return n == 3 ? AUDIO : AUDIO_ID;
            case "albums":
                return n == 3 ? ALBUMS : ALBUM_ID;
            case "artists":
                return n == 3 ? ARTISTS : ARTIST_ID;
            case "albumart":
                return ALBUM_ART;
            case "playlists":
                if (n == 3) {
                    return PLAYLISTS;
                }
                if (n == 4) {
                    return PLAYLIST_ID;
                }
                return n == 5 ? MEMBERS : MEMBER_ID;
            default:
                return -1;
        }
    }

    /**
     * The table or view a URI reads, with the row condition its path adds.
     */
    public static String[] target(Uri uri) {
        List<String> s = uri.getPathSegments();
        switch (match(uri)) {
            case AUDIO:
                return new String[]{"audio", null};
            case AUDIO_ID:
                return new String[]{"audio", "_id=" + Long.parseLong(s.get(3))};
            case ALBUMS:
                return new String[]{"albums", null};
            case ALBUM_ID:
                return new String[]{"albums", "_id=" + Long.parseLong(s.get(3))};
            case ARTISTS:
                return new String[]{"artists", null};
            case ARTIST_ID:
                return new String[]{"artists", "_id=" + Long.parseLong(s.get(3))};
            case PLAYLISTS:
                return new String[]{"playlists", null};
            case PLAYLIST_ID:
                return new String[]{"playlists", "_id=" + Long.parseLong(s.get(3))};
            case MEMBERS:
                return new String[]{"members", "playlist_id=" + Long.parseLong(s.get(3))};
            case MEMBER_ID:
                return new String[]{"members", "playlist_id=" + Long.parseLong(s.get(3)) + " AND _id=" + Long.parseLong(s.get(5))};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public static String and(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        String table = t[0].equals("members") ? "members_view" : t[0];
        Cursor cursor = this.store.getReadableDatabase().query(table, projection, and(t[1], selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case AUDIO:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
                String type = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "audio/mpeg";
                cursor.close();
                return type;
            case PLAYLISTS:
                return MediaStore.Audio.Playlists.CONTENT_TYPE;
            case ALBUMS:
                return MediaStore.Audio.Albums.CONTENT_TYPE;
            case ARTISTS:
                return MediaStore.Audio.Artists.CONTENT_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.store.getWritableDatabase();
        int match = match(uri);
        long id;
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        if (match == AUDIO) {
            if (!row.containsKey("date_added")) {
                row.put("date_added", now);
            }
            if (!row.containsKey("is_music")) {
                row.put("is_music", 1);
            }
            fillIds(db, row);
            id = db.insert("audio", null, keep(db, "audio", row));
        } else if (match == PLAYLISTS) {
            row.put("date_added", now);
            row.put("date_modified", now);
            id = db.insert("playlists", null, keep(db, "playlists", row));
        } else if (match == MEMBERS) {
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
            id = db.insert("audio_playlists_map", null, keep(db, "audio_playlists_map", row));
        } else {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues value : values) {
            if (insert(uri, value) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.store.getWritableDatabase();
        String[] t = target(uri);
        String table = t[0].equals("members") ? "audio_playlists_map" : t[0];
        ContentValues row = new ContentValues(values);
        if (table.equals("audio")) {
            fillIds(db, row);
        }
        int count = db.update(table, keep(db, table, row), and(t[1], selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.store.getWritableDatabase();
        String[] t = target(uri);
        String table = t[0].equals("members") ? "audio_playlists_map" : t[0];
        int count = db.delete(table, and(t[1], selection), selectionArgs);
        // Members of songs or playlists that are gone go with them, as in the real provider.
        db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id NOT IN (SELECT _id FROM audio)"
                + " OR playlist_id NOT IN (SELECT _id FROM playlists)");
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        int match = match(uri);
        if (match == AUDIO_ID || match == ALBUM_ART) {
            String column = match == AUDIO_ID ? "_data" : "album_art";
            Cursor cursor = this.store.getReadableDatabase().query(match == AUDIO_ID ? "audio" : "albums",
                    new String[]{column}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Sets artist_id and album_id from the artist and album names, adding their rows as needed.
     */
    public static void fillIds(SQLiteDatabase db, ContentValues row) {
        // The *_key columns the default sort orders use; here the lower-case text.
        if (row.containsKey("title")) {
            row.put("title_key", row.getAsString("title") == null ? null : row.getAsString("title").toLowerCase(Locale.ROOT));
        }
        if (row.containsKey("artist") || !row.containsKey("artist_id") && row.containsKey("_data")) {
            String artist = row.getAsString("artist") != null ? row.getAsString("artist") : UNKNOWN;
            row.put("artist", artist);
            row.put("artist_key", artist.toLowerCase(Locale.ROOT));
            row.put("artist_id", idOf(db, "artists", "artist=?", new String[]{artist}, "artist", artist, null));
        }
        if (row.containsKey("album") || !row.containsKey("album_id") && row.containsKey("_data")) {
            String album = row.getAsString("album") != null ? row.getAsString("album") : UNKNOWN;
            row.put("album", album);
            row.put("album_key", album.toLowerCase(Locale.ROOT));
            row.put("album_id", idOf(db, "albums", "album=?", new String[]{album}, "album", album, row.getAsString("artist")));
        }
    }

    public static long idOf(SQLiteDatabase db, String table, String where, String[] args, String column, String value, String artist) {
        Cursor cursor = db.query(table, new String[]{"_id"}, where, args, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        values.put(column + "_key", value.toLowerCase(Locale.ROOT));
        if (artist != null) {
            values.put("artist", artist);
        }
        return db.insert(table, null, values);
    }

    /**
     * Leaves out the values for columns the table does not have.
     */
    public static ContentValues keep(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(1));
        }
        cursor.close();
        ContentValues kept = new ContentValues();
        for (String key : values.keySet()) {
            if (columns.contains(key)) {
                Object value = values.get(key);
                if (value instanceof Boolean) {
                    kept.put(key, (Boolean) value ? 1 : 0);
                } else {
                    kept.putObject(key, value);
                }
            }
        }
        return kept;
    }

    /**
     * The SQLite file behind the stand-in.
     */
    public static class Store extends SQLiteOpenHelper {
        public Store(Context context) {
            super(context, "host_media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, title_key TEXT, artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT, album_key TEXT,"
                    + " album_id INTEGER, duration INTEGER,"
                    + " year INTEGER, track INTEGER, genre TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER,"
                    + " date_modified INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                    + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT, artist_key TEXT)");
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_key TEXT, artist TEXT, album_art TEXT)");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)");
            db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                    + " playlist_id INTEGER, play_order INTEGER)");
            db.execSQL("CREATE VIEW members_view AS SELECT m._id AS _id, m.audio_id AS audio_id, m.playlist_id AS playlist_id,"
                    + " m.play_order AS play_order, a._data AS _data, a.title AS title, a.title_key AS title_key, a.artist AS artist,"
                    + " a.artist_id AS artist_id, a.album AS album, a.album_id AS album_id, a.duration AS duration,"
                    + " a.year AS year, a.track AS track, a.date_added AS date_added, a.date_modified AS date_modified,"
                    + " a.is_music AS is_music FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
