/*
 * Keeps one SettingsManager for the current application object and reads values from
 * SharedPreferences with a default for each. This way every getter works before anything has been
 * saved. Setters use apply, which writes to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.audioplayer.App;
import com.musical.mpthree.musicplayer.R;

/**
 * Process-wide access to the package-named preferences file that AppSettings also wraps, with the
 * typed settings the screens read and write.
 */
public class SettingsManager {
    /**
     * Replaced whenever App.getInstance() returns a different object from the context it holds.
     */
    public static SettingsManager instance;

    public Context context;
    public SharedPreferences preferences;

    public SettingsManager(Context context) {
        this.context = context;
        // The file is named after the package, so values saved through another wrapper of the same
        // file show up here.
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Built from App.getInstance() on first use (and again for a new application), so the
     * application must exist by then.
     */
    public static SettingsManager getInstance() {
        if (instance == null || instance.context != App.getInstance()) {
            instance = new SettingsManager(App.getInstance());
        }
        return instance;
    }

    /**
     * What happens when the sleep timer ends, as the label of the chosen option; exit player
     * until one is chosen.
     */
    public String getSleepTimerAction() {
        // The default comes from string resources and follows the device language. A stored value
        // is the label as it was saved.
        return this.preferences.getString("sleep_timer_after_end", this.context.getString(R.string.exit_player));
    }

    /**
     * Left/right balance, 0.5 (centre) until set.
     */
    public float getBalance() {
        return this.preferences.getFloat("balance_value", 0.5f);
    }

    /**
     * Index into SortOrderBottomSheet.sortOrders for the song lists.
     */
    public int getSongSortOrder() {
        return this.preferences.getInt("song_sort_order", 0);
    }

    public void setSongSortOrder(int sortOrder) {
        // apply updates the in-memory values at once, so a getSongSortOrder call right after sees
        // the new order.
        this.preferences.edit().putInt("song_sort_order", sortOrder).apply();
    }
}
