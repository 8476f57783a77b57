/*
 * Exercises DatabaseHelper on a MediaStore library built by TestUtilMediaStore. The first test
 * reads the equalizer presets, checks that the custom entry comes first with its localised name,
 * and checks the first band and the name of the next preset. The second test records play history
 * and checks two orders: recently played, newest first, and top tracks, most plays first. It then
 * shows RecentOptionsSheet in an activity and clicks its clear entry, after which recently played
 * must be empty.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.player.loader.SongLoader;
import app.ringtone.sheet.RecentOptionsSheet;

import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.EQEffect;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app database: equalizer presets and the play history behind Recently played and Top tracks,
 * which the Recently played sheet clears.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void builtInPresetsAreStoredWithTheCustomOneFirst() throws Exception {
        Context context = TestUtilMediaStore.library();
        List<EQEffect> effects = DatabaseHelper.getInstance(context).getEqEffects();
        assertEquals("custom", effects.get(0).getStr_id());
        assertEquals(context.getString(R.string.custom), effects.get(0).getEqName());
        // The first built-in preset, just after custom, has 300 at band 0.
        assertEquals(300, effects.get(1).getFrequencyAt(0));
        // The save and rename dialogs refuse the names read here.
        assertTrue(DatabaseHelper.equalizerNames.contains(effects.get(1).getEqName()));
    }

    @Test
    public void historyOrdersRecentlyPlayedAndTopTracks() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // Song 0 is played twice and song 1 once, so recency puts song 1 first and play count puts
        // song 0 first.
        helper.addToRecentHistory(songs.get(0));
        helper.addToRecentHistory(songs.get(0));
        helper.addToRecentHistory(songs.get(1));
        assertEquals(List.of(songs.get(1), songs.get(0)), MusicUtils.getRecentlyPlayedSongs(context));
        assertEquals(List.of(songs.get(0), songs.get(1)), MusicUtils.getTopTracks(context));

        // Clear all recently played from the playlist's sheet.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecentOptionsSheet sheet = new RecentOptionsSheet();
        sheet.itemIds = RecentOptionsSheet.DEFAULT_ITEMS;
        sheet.show(activity.getSupportFragmentManager(), "ringtone_popup_menu");
        // show commits its fragment transaction later, so the looper is idled for the sheet's
        // views to exist before they are read.
        ShadowLooper.idleMainLooper();
        // The index found in itemIds is also used in itemViews, so the test relies on the views
        // following the order of the ids.
        int clear = 0;
        // Finds the clear entry by its string id; if the id is missing, the index runs past the
        // array's end and the test throws.
        while (sheet.itemIds[clear] != R.string.clear_all_recently_played) {
            clear++;
        }
        sheet.itemViews.get(clear).performClick();
        assertTrue(MusicUtils.getRecentlyPlayedSongs(context).isEmpty());
    }
}
