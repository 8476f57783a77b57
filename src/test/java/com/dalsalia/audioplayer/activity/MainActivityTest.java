/*
 * Tests the library on the main screen and its nearby screens. setUp clears the static singletons
 * and fragment instances so each test builds them against its new application. It registers
 * MediaStoreProvider, routes binds to a fresh MusicService and inserts three songs: Banana (Bo,
 * Yellow, added at 300), apple and Cherry (both Al, Red, added at 100 and 200). The fragments load
 * off the main thread, so tests poll with waitUntil and read the loaded rows through the
 * fragments' static instances. Some tests also call screen methods directly in place of taps.
 */
package com.dalsalia.audioplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.fragment.SongsSearchFragment;
import com.dalsalia.audioplayer.fragment.album.AlbumFragment;
import com.dalsalia.audioplayer.fragment.artist.ArtistFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistAdapter;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.fragment.songs.SongsFragment;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import host.media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.menu.SongMenuActions;
import app.playback.PlaybackController;
import app.ringtone.sheet.LibraryMenuSheet;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.util.SettingsManager;
import app.util.UiUtils;

/**
 * The library on the main screen (jobs 2-6): tabs, sort, search, a multi-select action and the
 * folder scan, with three songs in the media-store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application of this test, used to insert songs, send broadcasts and read playlists.
     */
    public Context context;

    @After
    public void tearDown() {
        // The controller's static service would otherwise carry over into the next test.
        PlaybackController.musicService = null;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Singletons and screen instances outlive a test; each test has a fresh application.
        DatabaseHelper.instance = null;
        SettingsManager.instance = null;
        SongsFragment.instance = null;
        ArtistFragment.instance = null;
        AlbumFragment.instance = null;
        PlaylistFragment.instance = null;
        SongsSearchFragment.instance = null;
        // Registered before the inserts below, so they reach the provider the screens will query.
        MediaStoreProvider.register();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Screens that bind to the player get this one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
        // The dateAdded values 300, 100 and 200 give the newest-first order Banana, Cherry, apple,
        // which differs from the title order.
        addSong("Banana", "Bo", "Yellow", 300);
        addSong("apple", "Al", "Red", 100);
        addSong("Cherry", "Al", "Red", 200);
    }

    /**
     * Inserts one music row with a three-minute duration and a path built from the title. IS_MUSIC
     * set to 1 marks the row as music, not another kind of audio.
     */
    public void addSong(String title, String artist, String album, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Loads finish on other threads, so each pass idles the main looper to deliver posted results,
     * then sleeps 20 ms of real time. That gives at most 100 passes, about 2 s. It never fails by
     * itself: when the condition never holds, the assertions that follow report it. An interrupt
     * ends the wait early.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A last idle runs whatever the final pass posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    /**
     * Returns only once the songs tab has loaded all three rows, so tests can read its adapter
     * straight away.
     */
    public MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> SongsFragment.instance != null && SongsFragment.instance.adapter != null
                && SongsFragment.instance.adapter.items.size() == 3);
        return activity;
    }

    @Test
    public void songsTabFollowsTheChosenSortOrder() {
        startMain();
        SongsFragment songs = SongsFragment.instance;
        // apple sorts before Banana, so the title order ignores case; plain character order would
        // put lower-case apple last.
        assertEquals(Arrays.asList("apple", "Banana", "Cherry"), titles(songs.adapter.items));

        // The sort popup reports option 1 (time): newest first, and the choice is saved.
        songs.onOptionChosen(1, "time");
        // Newest first by dateAdded: Banana (300), Cherry (200), apple (100).
        assertEquals(Arrays.asList("Banana", "Cherry", "apple"), titles(songs.adapter.items));
        assertEquals(1, SettingsManager.getInstance().getSongSortOrder());
    }

    @Test
    public void sortPopupReportsOnlyTheOptionTicked() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> reported = new ArrayList<>();
        // A list sorted by folder (option 2), switched to time (option 1).
        SongMenuActions.SelectionCallback list = new SongMenuActions.SelectionCallback() {
            @Override
            public void onOptionChosen(int i, String value) {
                reported.add(i);
            }

            @Override
            public int getSelectedIndex() {
                return 2;
            }
        };
        LibraryMenuSheet.newInstance(activity, new int[]{R.string.select_sorting_method}, list)
                .show(activity.getSupportFragmentManager(), "song_popup_menu");
        shadowOf(Looper.getMainLooper()).idle();
        ((LibraryMenuSheet) activity.getSupportFragmentManager().findFragmentByTag("song_popup_menu")).itemViews.get(0).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) popup.findViewById(R.id.rb_time)).setChecked(true);
        // Only the new choice, 1, is reported. Ticking folder while the popup is set up must not
        // report 2.
        assertEquals(Arrays.asList(1), reported);
    }

    @Test
    public void artistsAndAlbumsTabsGroupTheSongs() {
        startMain();
        // Bo and Al make two artists, and Yellow and Red two albums. Waiting for both tabs avoids
        // reading a half-loaded list.
        waitUntil(() -> ArtistFragment.instance != null && ArtistFragment.instance.artistAdapter.items.size() == 2
                && AlbumFragment.instance != null && AlbumFragment.instance.adapter.items.size() == 2);
        assertEquals(2, ArtistFragment.instance.artistAdapter.items.size());
        assertEquals(2, AlbumFragment.instance.adapter.items.size());
        int songsInGroups = ArtistFragment.instance.artistAdapter.items.get(0).getSongCount()
                + ArtistFragment.instance.artistAdapter.items.get(1).getSongCount();
        // Al's two songs plus Bo's one add up to 3, so every song lands in exactly one artist.
        assertEquals(3, songsInGroups);
    }

    @Test
    public void artistsTabShowsNoDataWhenItsLoadFails() {
        startMain();
        ArtistFragment artists = ArtistFragment.instance;
        // Waits until the first loads have finished, so the load started below is the only one
        // running.
        waitUntil(() -> artists.loadTask == null && AlbumFragment.instance.loadTask == null);
        // A bare application has no context to read the artists with.
        App app = App.instance;
        // With no App instance the artist load cannot get a context. This exercises its failure
        // path.
        App.instance = null;
        artists.loadArtists();
        waitUntil(() -> artists.loadTask == null);
        // Restored before the assertion, so a failed check does not leave App.instance null for
        // later tests.
        App.instance = app;
        assertEquals(View.VISIBLE, artists.lnrNoData.getVisibility());
    }

    @Test
    public void libraryMenuIsBuiltAgainWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> SongsFragment.instance != null && SongsFragment.instance.adapter.items.size() == 3);
        // Opens the songs tab's options sheet, which the fragment manager keeps across recreation.
        SongsFragment.instance.adapter.showPopupMenu();
        shadowOf(Looper.getMainLooper()).idle();

        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LibraryMenuSheet sheet = (LibraryMenuSheet) main.get().getSupportFragmentManager().findFragmentByTag("song_popup_menu");
        // The restored sheet must have built its 7 rows again rather than coming back empty.
        assertEquals(7, sheet.itemViews.size());
    }

    @Test
    public void playlistsTabShowsBuiltInRowsAndAPlaylistCreatedFromIt() {
        MainActivity activity = startMain();
        // Tab 3 is the playlists tab.
        LibraryFragment.instance.mViewPager.setCurrentItem(3);
        // Waits until row 2 is bound, since its click target is read from the view holder.
        waitUntil(() -> PlaylistFragment.instance != null
                && PlaylistFragment.instance.mRecyclerView.findViewHolderForAdapterPosition(2) != null);
        // Row 2 is "New playlist"; the tab learns of the new one from the media-store broadcast.
        ((PlaylistAdapter.ItemHolder) PlaylistFragment.instance.mRecyclerView
                .findViewHolderForAdapterPosition(2)).view_over.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ADD_TO_PLAYLIST")).getDialog();
        ((TextView) dialog.findViewById(R.id.edt_playListName)).setText("Road trip");
        dialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        for (Playlist playlist : PlaylistFragment.instance.adapter.playlists) {
            names.add(playlist.name);
        }
        // At least four rows: the built-in ones plus the new playlist, which arrives through the
        // media-store broadcast.
        assertTrue(names.toString(), names.size() >= 4);
        assertTrue(names.toString(), names.contains("Road trip"));
    }

    @Test
    public void playingMarkFollowsNext() {
        startMain();
        SongSelectionAdapter2 adapter = SongsFragment.instance.adapter;
        // A tapped row is played and marked a moment later.
        adapter.playAt(0, true);
        // One second covers the delay before the row is marked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, adapter.selectedPosition);

        PlaybackController.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        // playNext goes from song 0 to song 1, and the adapter's mark follows without a tap.
        assertEquals(1, adapter.selectedPosition);
    }

    @Test
    public void searchNarrowsTheListAndAnEmptyQueryShowsEverySong() {
        MainActivity activity = startMain();
        activity.toggleSearch(true);
        waitUntil(() -> SongsSearchFragment.instance != null && SongsSearchFragment.instance.songsAdapter != null
                && SongsSearchFragment.instance.songsAdapter.items.size() == 3);

        // Only Cherry contains "err", so the list narrows to one row.
        activity.searchView.setQuery("err", false);
        waitUntil(() -> SongsSearchFragment.instance.songsAdapter.items.size() == 1);
        assertEquals(Arrays.asList("Cherry"), titles(SongsSearchFragment.instance.songsAdapter.items));

        activity.searchView.setQuery("", false);
        // An empty query must restore all three rows rather than showing none.
        waitUntil(() -> SongsSearchFragment.instance.songsAdapter.items.size() == 3);
        assertEquals(3, SongsSearchFragment.instance.songsAdapter.items.size());
    }

    @Test
    public void selectedSongsStaySelectedWhenAFilterNarrowsTheList() {
        startMain();
        SongSelectionAdapter2 adapter = SongsFragment.instance.adapter;
        // apple and Cherry, the two songs by Al.
        SongSelectionAdapter2.selectedPositions.put(0, true);
        SongSelectionAdapter2.selectedPositions.put(2, true);

        // "Al" matches both of Al's songs. They move to positions 0 and 1, yet the selection must
        // still name apple and Cherry.
        SongsFragment.instance.filterSongs("Al");
        waitUntil(() -> adapter.items.size() == 2);
        assertEquals(Arrays.asList("apple", "Cherry"), titles(adapter.getSelectedSongs()));
    }

    @Test
    public void paletteWithoutColoursKeepsTheRedAndBlueDefaults() {
        startMain();
        // The broadcast reports success but carries no colours, so the active and inactive colours
        // must keep their defaults.
        context.sendBroadcast(new Intent("com.ldt.musicr.loader.medialoader.PaletteGeneratorTask")
                .setPackage(context.getPackageName()).putExtra("result", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiUtils.redColor, UiUtils.activeColor);
        assertEquals(UiUtils.blueColor, UiUtils.inactiveColor);
    }

    @Test
    public void favouriteActionPutsTwoSelectedSongsInFavourites() {
        MainActivity activity = startMain();
        // Selection mode must be on for the bottom action bar, including the favourite action, to
        // act on the selection.
        activity.setSelectionMode(true, 0);
        SongSelectionAdapter2.selectedPositions.put(0, true);
        SongSelectionAdapter2.selectedPositions.put(2, true);

        // The favourite action adds the songs at selected positions 0 and 2, apple and Cherry, to
        // the favourites playlist.
        activity.onViewClicked(activity.lnrFav);
        shadowOf(Looper.getMainLooper()).idle();

        Playlist favourites = MusicUtils.getFavoritesPlaylist(context);
        assertEquals(Arrays.asList("apple", "Cherry"), titles(MusicUtils.getPlaylistSongs(context, favourites.id)));
    }

    @Test
    public void folderScanHandsTheChosenPathsToTheMediaScanner() {
        // setup starts FoldersListActivity for a result, which is read from the shadow below.
        ScanLocalSongsActivity scan = Robolectric.buildActivity(ScanLocalSongsActivity.class).setup().get();
        Intent folders = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(FoldersListActivity.class.getName(), folders.getComponent().getClassName());

        // FoldersListActivity fills scannedPaths as it closes.
        ScanLocalSongsActivity.scannedPaths.add("/sdcard/Music/New.mp3");
        // RESULT_CANCELED still makes the screen hand scannedPaths to the media scanner, so the
        // scan does not depend on the result code.
        shadowOf(scan).receiveResult(folders, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Music/New.mp3"));

        // Reporting the scanned path as done finishes the screen.
        scan.onScanCompleted("/sdcard/Music/New.mp3", Uri.parse("content://media/external/audio/media/4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }
}
