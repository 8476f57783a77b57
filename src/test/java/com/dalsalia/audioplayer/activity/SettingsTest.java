/*
 * Drives the settings, theme and tab-management screens under Robolectric and checks that each
 * saved choice reaches the code that later reads it. That code is the main screen's headset and
 * call receivers, the app's start-up night mode and locale, the theme of the next activity, and
 * the order of the library tabs. setUp resets the static singletons and the ButterKnife click
 * guard so each test starts fresh, and it binds a created MusicService for any screen that binds
 * to the player. Most tests act on a settings screen first, then build MainActivity or another
 * activity and idle the main looper before asserting, because choices are applied during setup or
 * from posted work.
 */
package com.dalsalia.audioplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.fragment.artist.ArtistFragment;
import com.dalsalia.audioplayer.model.LibraryTabs;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import host.media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.playback.PlaybackController;
import app.util.AppSettings;
import app.util.SettingsManager;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Settings, language, theme and tab order (jobs 15, 37-41): each choice is saved and then applied by
 * the screen or start-up code that reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application cast to the app class, so its nightMode field and onCreate can
     * be used directly.
     */
    public App app;

    @After
    public void tearDown() {
        // The service reference is static, so it is cleared here; otherwise the next test would
        // start with this test's service and its queue.
        PlaybackController.musicService = null;
    }

    @Before
    public void setUp() throws Exception {
        // ButterKnife re-enables clicks from a main-thread post, which a test that ends drops.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private, so it needs access first; the null target in setBoolean works only
        // because the field is static.
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        app = (App) RuntimeEnvironment.getApplication();
        // Each singleton is cleared so it is built again against this test's application, not kept
        // from an earlier test.
        DatabaseHelper.instance = null;
        SettingsManager.instance = null;
        LibraryFragment.instance = null;
        ArtistFragment.instance = null;
        MediaStoreProvider.register();
        // A theme save sets this flag and a test asserts on it, so every test starts with it
        // false.
        MainActivity.restartPending = false;
        // Only created, not started; its binder is what the shadow hands to bindService calls.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Screens that bind to the player get this one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
    }

    /**
     * Runs the tasks already posted to the main looper without moving its clock, so delayed posts
     * stay pending.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any receiver registered with the application matches a headset-plug intent; which
     * receiver it is goes unchecked.
     */
    public boolean headsetReceiverRegistered() {
        return !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty();
    }

    /**
     * Settings → Language, then the given row of the language list.
     */
    private static void pickLanguage(SettingActivity settings, int row) {
        settings.findViewById(R.id.lnr_language).performClick();
        idle();
        // The language dialog is added under an empty tag, so it is looked up by that tag.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("");
        ListView list = dialog.getDialog().findViewById(R.id.mList);
        // Each row view is built from the adapter and clicked, rather than relying on the list
        // having laid out its rows.
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_main).performClick();
        // Idled again so the work the click posts runs before the caller goes on.
        idle();
    }

    @Test
    public void pauseOnUnplugToggleDecidesWhetherMainListensForUnplug() {
        // setup() takes the activity through create, start and resume, so the toggle rows and
        // their listeners exist.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lnr_pauseOnUnplug).performClick();
        // The preference is read with false as its default, so the assertion passes only if the
        // click stored true.
        assertTrue(new AppSettings(app).preferences.getBoolean("isPauseOnUnPlug", false));
        // Main is built only after the setting is saved, because it decides on the receiver while
        // it sets up.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(headsetReceiverRegistered());
    }

    @Test
    public void mainDoesNotListenForUnplugWhileTheToggleIsOff() {
        // With no click, the preference keeps its default, so no receiver for headset plug is
        // expected.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(headsetReceiverRegistered());
    }

    @Test
    public void autoPlayAfterCallPausesForARingingCallAndPlaysWhenItEnds() {
        // Every source reports 10000 ms, the song's length, so the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lnr_autoPlayAfterCall).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A one-song queue opened at index 0, so the receiver has something to pause and resume.
        PlaybackController.openQueue(Arrays.asList(new Song(1, "Song 1", 1, "Artist", 1, "Album", "/music/1.mp3", 10000, 2020, 1, 0)), 0, true);

        // The receiver is called directly, with each phone state in the order a real call goes:
        // ringing, answered, ended.
        MainActivity.CallReciever receiver = new MainActivity.CallReciever();
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(PlaybackController.isPlaying());
        // Answered: the call goes on, so playback waits.
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertFalse(PlaybackController.isPlaying());
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        // Idle ends the call, and with the toggle on, playback starts again.
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void darkModeAndLanguageSurviveARestartOfTheApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 1 is Spanish in AppUtils.createAppLanguages.
        pickLanguage(settings, 1);

        // Dark mode is toggled, and back press then leaves the settings screen before the app is
        // started again.
        settings.findViewById(R.id.lnr_darkMode).performClick();
        settings.onBackPressed();

        // Both values are reset to what a fresh process would hold, so the assertions pass only if
        // onCreate loads them from the saved settings.
        app.nightMode = false;
        Locale.setDefault(Locale.ENGLISH);
        // Running onCreate again reads the saved settings the way a new start of the app would.
        app.onCreate();
        assertTrue(app.nightMode);
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void languagePickedInSettingsIsTheMainScreenLanguage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 2 is French in AppUtils.createAppLanguages.
        pickLanguage(settings, 2);

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Tab 0's French title shows that Main applied the saved language when it built its tabs.
        assertEquals("Morceaux", LibraryFragment.instance.tabLayout.getTabAt(0).getText().toString());
        // A new settings screen is built because the first one was created before the language
        // changed.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row's label is its first child.
        TextView darkMode = (TextView) ((ViewGroup) settings.findViewById(R.id.lnr_darkMode)).getChildAt(0);
        assertEquals("Mode sombre", darkMode.getText().toString());
    }

    @Test
    public void chosenThemeIsTheOneTheNextActivityApplies() {
        ThemeActivty themes = Robolectric.buildActivity(ThemeActivty.class).setup().get();
        // The image in the fourth row (index 3) is clicked, then done; the assertion below expects
        // that row to give R.style.Theme3.
        themes.lnrThemes.getChildAt(3).findViewById(R.id.iv_image).performClick();
        themes.findViewById(R.id.iv_done).performClick();
        // Saving a theme sets the restart flag that setUp clears.
        assertTrue(MainActivity.restartPending);

        CurrentPlayListsActivity next = Robolectric.buildActivity(CurrentPlayListsActivity.class).setup().get();
        // callGetThemeResId reports the theme the activity set on itself, so this checks that a
        // new activity reads the saved theme.
        assertEquals(R.style.Theme3, (int) shadowOf(next).callGetThemeResId());
    }

    @Test
    public void savedTabOrderIsTheOrderOfTheLibraryTabs() {
        ManageMusicTabsActivity manage = Robolectric.buildActivity(ManageMusicTabsActivity.class).setup().get();
        // A drag of the Artists row onto the Songs row above it.
        RecyclerView rows = manage.recyclerView;
        // The ItemTouchHelper callback is called directly, which moves the row without simulating
        // touch.
        new ManageMusicTabsActivity.TabsTouchCallback(manage.adapter).onMove(rows,
                rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        // Save writes the new order, and the Main built afterwards reads it.
        manage.btnSave.performClick();

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Both the page and its tab title must follow the saved order.
        assertTrue(LibraryFragment.instance.pagerAdapter.fragments.get(0) instanceof ArtistFragment);
        assertEquals(app.getString(R.string.artists), LibraryFragment.instance.tabLayout.getTabAt(0).getText().toString());

        // The selection bar acts on the tab shown first, found through its saved sort index.
        MainActivity.instance.setSelectionMode(true, 1);
        // Index 1 is the Artists tab's saved sort index, not its position (0), so multi-select
        // reaching the artist adapter shows the lookup goes by index.
        assertTrue(ArtistFragment.instance.artistAdapter.multiSelect);
    }

    @Test
    public void untaggedSavedTabsAreTitledByTheirOwnIndex() {
        // Artists saved first, then Songs, neither with a tag.
        ArrayList<LibraryTabs> tabs = new ArrayList<>(Arrays.asList(new LibraryTabs(1, 0, null, null), new LibraryTabs(0, 1, null, null)));
        // Saved straight to settings, skipping the manage screen, so no tag is ever filled in.
        new AppSettings(app).saveLibraryTabs(tabs);

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(app.getString(R.string.artists), LibraryFragment.instance.tabLayout.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.songs), LibraryFragment.instance.tabLayout.getTabAt(1).getText().toString());
    }

    @Test
    public void tabOrderSavedWhileMainIsOpenShowsEachTabsOwnPage() {
        // Main is already open when the order changes, so its library must rebuild its pages in
        // place rather than on a fresh start.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ManageMusicTabsActivity manage = Robolectric.buildActivity(ManageMusicTabsActivity.class).setup().get();
        // A drag of the Playlist row onto the Artists row.
        RecyclerView rows = manage.recyclerView;
        new ManageMusicTabsActivity.TabsTouchCallback(manage.adapter).onMove(rows,
                rows.findViewHolderForAdapterPosition(3), rows.findViewHolderForAdapterPosition(1));
        manage.btnSave.performClick();
        idle();

        LibraryFragment library = LibraryFragment.instance;
        assertEquals(app.getString(R.string.playlist), library.tabLayout.getTabAt(1).getText().toString());
        for (int i = 0; i < library.tabLayout.getTabCount(); i++) {
            // Each tab is selected in turn and idled so the pager settles on that page.
            library.tabLayout.getTabAt(i).select();
            idle();
            // The pager shows its primary page with the menu visible.
            Fragment shown = library.getChildFragmentManager().getFragments().stream().filter(Fragment::isMenuVisible).findFirst().get();
            // The shown fragment's class must match the adapter item at the same position, which
            // catches a page kept from the old order.
            assertEquals(library.pagerAdapter.getItem(i).getClass(), shown.getClass());
        }
    }
}
