/*
 * Indexes three files and checks that SongLoader.getSongs returns them in the order the sort
 * string asks for, with titles taken from the file names.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.audio.player.loader.SongLoader;

import com.dalsalia.audioplayer.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The library as SongLoader reads it from the media store, sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class SongLoaderTest {

    @Test
    public void loadsTheIndexedFolderSortedByTitle() throws Exception {
        Context context = TestUtilMediaStore.library("Beta.mp3", "alpha.mp3", "Gamma.wav");
        // COLLATE NOCASE puts alpha before Beta; a plain binary order would put the uppercase B
        // (66) ahead of a (97).
        ArrayList<Song> songs = SongLoader.getSongs(context, "title COLLATE NOCASE ASC");
        assertEquals(3, songs.size());
        assertEquals("alpha", songs.get(0).title);
        assertEquals("Beta", songs.get(1).title);
        assertEquals("Gamma", songs.get(2).title);
        // data holds the full path under external storage.
        assertTrue(songs.get(2).data.endsWith("/Music/Gamma.wav"));
    }
}
