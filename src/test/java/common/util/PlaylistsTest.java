package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.audio.player.TestUtilMediaStore;
import app.audio.player.loader.SongLoader;

import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Playlists and favourites in the media store through MusicUtils, as the playlist screens call it.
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
        MusicUtils.addToPlaylist(context, songs.subList(1, 3), id, true);
        MusicUtils.addToPlaylist(context, songs.subList(0, 2), id, true);
        assertTrue(MusicUtils.doesPlaylistExist(context, "Road"));
        assertEquals("Road", MusicUtils.getPlaylistName(context, id));
        assertEquals(List.of(songs.get(1), songs.get(2), songs.get(0)), MusicUtils.getPlaylistSongs(context, id));

        MusicUtils.removeFromPlaylist(context, songs.get(2), id);
        assertEquals(List.of(songs.get(1), songs.get(0)), MusicUtils.getPlaylistSongs(context, id));
        ArrayList<Playlist> rows = MusicUtils.getAllPlaylists(context);
        assertEquals(4, rows.size());
        assertEquals(new Playlist(id, "Road", 2).count, rows.get(3).count);
    }

    @Test
    public void toggleFavoriteAddsThenRemoves() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3");
        Song song = SongLoader.getSongs(context, null).get(0);
        MusicUtils.toggleFavorite(context, song);
        assertTrue(MusicUtils.isFavorite(context, song));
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
        assertEquals(songs.get(0).data, lines.get(2));
        assertEquals(songs.get(1).data, lines.get(4));
    }
}
