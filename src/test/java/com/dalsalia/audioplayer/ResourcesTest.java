/*
 * Runs two resource checks. The first inflates every layout file the app owns, found by reflecting
 * on R.layout and using the inflater of an activity themed with AppTheme. It collects each
 * failure's root cause, so one run reports every broken layout. The second compares
 * MenuResources.itemIds index by index with the expected string resources by entry name, then
 * spot-checks two texts. The plain Application in @Config keeps the app's own Application class
 * from running.
 */
package com.dalsalia.audioplayer;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.musical.mpthree.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.menu.MenuResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of res/layout inflates under the app theme, and the raw string ids of the song
 * options sheet (MenuResources) name the strings their handlers switch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesUnderAppTheme() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before create, so the activity and its inflater resolve attributes from
        // AppTheme and not from a default theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.create().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // R.layout holds the library layouts too: only the app's own files are checked.
            String name = field.getName();
            // R.layout's fields are static, so the receiver is null.
            int id = field.getInt(null);
            // Library layouts are skipped, so a failure in a dependency's layout does not fail
            // this test.
            if (!isAppLayout(activity, id)) continue;
            try {
                inflater.inflate(id, null);
            } catch (Exception | Error e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // The message gives the count and one line per failing layout, as "name: cause".
        assertTrue(failures.size() + " layouts failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void menuRawIdsNameTheirStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // Entry names are compared rather than raw ints, so an itemIds value passes when it
        // resolves to a string of the expected name. Index 0 and index 1 both expect empty.
        int[] expected = {R.string.empty, R.string.empty, R.string.add_to_playlist, R.string.add_to_queue,
                R.string.play_next, R.string.set_as_ringtone, R.string.share, R.string.stop_timer,
                R.string.edit_tag, R.string.edit_song, R.string.detail, R.string.delete_from_device,
                R.string.divider, R.string.cancel};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("itemIds[" + i + "]", context.getResources().getResourceEntryName(expected[i]),
                    context.getResources().getResourceEntryName(MenuResources.itemIds[i]));
        }
        // Index 6 and index 13 must also resolve to the app's Share and Cancel texts.
        assertEquals("Share", context.getString(MenuResources.itemIds[6]));
        assertEquals("Cancel", context.getString(MenuResources.itemIds[13]));
    }

    private static boolean isAppLayout(Context context, int id) {
        // Library layouts share the app package in the merged R; the app's own files are those
        // under src/main/res/layout.
        String name = context.getResources().getResourceEntryName(id);
        // The relative path resolves against the working directory, so files are only found when
        // tests run from the module root.
        return new java.io.File("src/main/res/layout/" + name + ".xml").exists();
    }
}
