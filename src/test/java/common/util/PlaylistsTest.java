/*
 * Each test builds its own library with TestUtilMediaStore.library and reads the songs back with
 * SongLoader. It then calls MusicUtils in the order the playlist screens do and checks the results
 * through MusicUtils or through the screens' adapters. The picker test wires the service binding
 * the same way NowPlayingTest does and clears the static PlaybackController.musicService itself.
 * The sort test clears SettingsManager.instance so that a settings object left by an earlier test
 * is not reused.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.player.TestUtilMediaStore;
import app.audio.player.loader.SongLoader;
import app.playback.PlaybackController;
import app.util.SettingsManager;

import com.dalsalia.audioplayer.activity.SongsCollectionForPlayListActivity;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Playlists and favourites in the media store through MusicUtils, as the playlist screens call it,
 * and the playlist screen and song picker built on them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Test
    public void newPlaylistHoldsTheSongsAddedAndLosesTheOneRemoved() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3", "c.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        // NewPlaylistDialog's path: name check, create, add the songs it was given.
        assertFalse(MusicUtils.doesPlaylistExist(context, "Road"));
        int id = MusicUtils.createPlaylist(context, "Road", true);
        // Songs 1 and 2 are added first, then songs 0 and 1. Song 1 is already present and is not
        // added twice, so the expected order is 1, 2, 0.
        MusicUtils.addToPlaylist(context, songs.subList(1, 3), id, true);
        MusicUtils.addToPlaylist(context, songs.subList(0, 2), id, true);
        assertTrue(MusicUtils.doesPlaylistExist(context, "Road"));
        assertEquals("Road", MusicUtils.getPlaylistName(context, id));
        assertEquals(List.of(songs.get(1), songs.get(2), songs.get(0)), MusicUtils.getPlaylistSongs(context, id));

        // Removing song 2 keeps the others in their order: 1, 0.
        MusicUtils.removeFromPlaylist(context, songs.get(2), id);
        assertEquals(List.of(songs.get(1), songs.get(0)), MusicUtils.getPlaylistSongs(context, id));
        ArrayList<Playlist> rows = MusicUtils.getAllPlaylists(context);
        // Four rows are expected, with the new playlist last at index 3 and holding the two songs
        // left.
        assertEquals(4, rows.size());
        assertEquals(new Playlist(id, "Road", 2).count, rows.get(3).count);
    }

    @Test
    public void songPickerStillLeavesOutThePlaylistsSongsWhenTheMediaStoreChanges() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        int id = MusicUtils.createPlaylist(context, "Road", false);
        MusicUtils.addToPlaylist(context, songs.subList(0, 1), id, false);
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
        Intent intent = new Intent(context, SongsCollectionForPlayListActivity.class).putExtra("id", id);
        SongsCollectionForPlayListActivity picker = Robolectric.buildActivity(SongsCollectionForPlayListActivity.class, intent).setup().get();
        // After a media-store change the picker reloads, and it must still leave out songs already
        // in playlist id.
        picker.onMediaStoreChanged();
        // The static field is cleared before the assert so that a failure does not leave this
        // service behind.
        PlaybackController.musicService = null;
        // Only song 1 is not yet in the playlist, so it is the only item offered.
        assertEquals(List.of(songs.get(1)), picker.adapter.items);
    }

    @Test
    public void playlistFollowsTheSortOptionPickedForIt() throws Exception {
        SettingsManager.instance = null;
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3", "c.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        int id = MusicUtils.createPlaylist(context, "Road", false);
        // Songs are added in the order c then a, so a path sort must reverse them.
        MusicUtils.addToPlaylist(context, List.of(songs.get(2), songs.get(0)), id, false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlayListSongsFragment fragment = PlayListSongsFragment.newInstance(new Playlist(id, "Road", 2));
        // commitNow attaches the fragment synchronously, before the sort option is chosen.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Option 2 orders by file path.
        fragment.onOptionChosen(2, "folder");
        // get() waits for the background load, and idling the main looper then delivers its result
        // to the adapter.
        fragment.songsLoadTask.get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(songs.get(0), songs.get(2)), fragment.songsAdapter.items);
    }

    @Test
    public void toggleFavoriteAddsThenRemoves() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3");
        Song song = SongLoader.getSongs(context, null).get(0);
        MusicUtils.toggleFavorite(context, song);
        assertTrue(MusicUtils.isFavorite(context, song));
        // A second toggle on the same song removes it again.
        MusicUtils.toggleFavorite(context, song);
        assertFalse(MusicUtils.isFavorite(context, song));
    }

    @Test
    public void savedPlaylistFileListsItsSongsPaths() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        int id = MusicUtils.createPlaylist(context, "Mix", false);
        MusicUtils.addToPlaylist(context, songs, id, false);
        String path = MusicUtils.savePlaylist(context, new Playlist(id, "Mix", 2));
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        assertEquals("#EXTM3U", lines.get(0));
        // Each path follows one other line, so the two songs' paths are at line indexes 2 and 4.
        assertEquals(songs.get(0).data, lines.get(2));
        assertEquals(songs.get(1).data, lines.get(4));
    }
}
