/*
 * Creates two tables on first open: equalizer, seeded from PRESET_NAMES and PRESET_BANDS with
 * localized names where a string resource exists, and recent_history, one row per play.
 * getEqEffects reads every preset back in id order and refreshes the shared equalizerNames;
 * addToRecentHistory appends plays, and the two id queries group those rows per song through
 * readIds. getInstance keeps one shared helper for the application context.
 */
package com.dalsalia.audioplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsalia.audioplayer.model.EQEffect;
import com.dalsalia.audioplayer.model.Song;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's own database: the equalizer presets (built-in ones first, then the user's saved ones)
 * and the history of played songs that the Recently played and Top tracks lists read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "music_player.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and reseeds only the built-in presets.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_EQUALIZER = "equalizer";
    public static final String TABLE_RECENT_HISTORY = "recent_history";

    /**
     * Built-in presets as string resource name and five band levels in millibels. The first one is
     * the custom preset the equalizer screen edits in place.
     */
    public static final String[] PRESET_NAMES = {"custom", "normal", "classical", "dance", "flat", "folk",
            "heavy_metal", "hip_hop", "jazz", "pop", "rock"};
    /**
     * Row i holds the levels for PRESET_NAMES[i], so both arrays must keep the same length and
     * order; each row has exactly five entries, for columns b1 to b5.
     */
    public static final int[][] PRESET_BANDS = {
            {0, 0, 0, 0, 0},
            {300, 0, 0, 0, 300},
            {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100},
            {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500},
            {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};

    /**
     * Names of every stored preset as last read by getEqEffects, plus those saved since; the save
     * and rename dialogs refuse a name already in it.
     */
    public static Collection<String> equalizerNames = new ArrayList<>();

    public static DatabaseHelper instance;

    public Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application context.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Compares by identity against the application context, so callers may pass an activity
        // and still get the shared helper; a different application context replaces it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids follow insertion order, which getEqEffects relies on to return the
        // seeded presets first.
        db.execSQL("CREATE TABLE " + TABLE_EQUALIZER + " (eq_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "string_id TEXT, b1 INTEGER, b2 INTEGER, b3 INTEGER, b4 INTEGER, b5 INTEGER)");
        // No key on this table: repeated plays of a song are separate rows, which the top tracks
        // count depends on.
        db.execSQL("CREATE TABLE " + TABLE_RECENT_HISTORY + " (song_id INTEGER NOT NULL, time_played INTEGER NOT NULL)");
        for (int i = 0; i < PRESET_NAMES.length; i++) {
            ContentValues values = new ContentValues();
            // getIdentifier returns 0 when no string resource exists; for example heavy_metal
            // without one is stored with name heavy metal and a null string_id.
            int res = this.context.getResources().getIdentifier(PRESET_NAMES[i], "string", this.context.getPackageName());
            values.put("name", res != 0 ? this.context.getString(res) : PRESET_NAMES[i].replace('_', ' '));
            // Without a string resource the preset keeps its plain name and no string_id.
            values.put("string_id", res != 0 ? PRESET_NAMES[i] : null);
            for (int band = 0; band < 5; band++) {
                values.put("b" + (band + 1), PRESET_BANDS[i][band]);
            }
            db.insert(TABLE_EQUALIZER, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EQUALIZER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_HISTORY);
        onCreate(db);
    }

    /**
     * Every preset in insertion order, the custom one first. Also refills equalizerNames.
     */
    public List<EQEffect> getEqEffects() {
        ArrayList<EQEffect> effects = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Column order matters: index 0 is eq_id, 1 name, 2 string_id, and 3 to 7 the five bands
        // read below.
        Cursor cursor = getReadableDatabase().query(TABLE_EQUALIZER,
                new String[]{"eq_id", "name", "string_id", "b1", "b2", "b3", "b4", "b5"},
                null, null, null, null, "eq_id ASC");
        try {
            while (cursor.moveToNext()) {
                int[] bands = new int[5];
                for (int band = 0; band < 5; band++) {
                    bands[band] = cursor.getInt(3 + band);
                }
                EQEffect effect = new EQEffect(cursor.getString(1), cursor.getString(2), bands);
                effect.setId(cursor.getInt(0));
                effects.add(effect);
                names.add(effect.getEqName());
            }
        } finally {
            cursor.close();
        }
        // Replaced rather than merged, so the list mirrors exactly the rows just read.
        equalizerNames = names;
        return effects;
    }

    /**
     * Records one play of the song; the playback service calls this when a song starts.
     */
    public void addToRecentHistory(Song song) {
        ContentValues values = new ContentValues(2);
        values.put("song_id", song.id);
        values.put("time_played", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_RECENT_HISTORY, null, values);
    }

    /**
     * Ids of the played songs, the latest play first, each once.
     */
    public List<Long> getRecentlyPlayedIds(int limit) {
        // Each song appears once, ranked by its latest play; rowid breaks ties between plays in
        // the same millisecond. Plays of song 7 at 100 and 300 and of song 9 at 200 give [7, 9].
        return readIds("SELECT song_id FROM " + TABLE_RECENT_HISTORY
                + " GROUP BY song_id ORDER BY MAX(time_played) DESC, MAX(rowid) DESC LIMIT ?", limit);
    }

    /**
     * Ids of the played songs, the most played first.
     */
    public List<Long> getTopTrackIds(int limit) {
        // Three plays of song 7 and one of song 9 give [7, 9]; songs with equal counts are ordered
        // by their latest play.
        return readIds("SELECT song_id FROM " + TABLE_RECENT_HISTORY
                + " GROUP BY song_id ORDER BY COUNT(*) DESC, MAX(time_played) DESC LIMIT ?", limit);
    }

    public List<Long> readIds(String sql, int limit) {
        ArrayList<Long> ids = new ArrayList<>();
        // The limit is bound as a query argument, which rawQuery takes only as strings.
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
