/*
 * Checks FolderHelper's two steps: loadFolders lists the folders that hold indexed songs, and
 * collectSongPaths gathers the audio file paths under the chosen folders.
 */
package app.folder;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.audio.player.TestUtilMediaStore;
import app.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder scan of FoldersListActivity: folders holding songs, and the audio files under them.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderHelperTest {

    @Test
    public void chosenFolderGivesItsAudioFilePaths() throws Exception {
        // notes.txt is written as well; the expected paths below leave it out.
        Context context = TestUtilMediaStore.library("a.mp3", "notes.txt");
        List<FolderHelper.FolderItem> folders = FolderHelper.loadFolders(context);
        assertEquals(1, folders.size());
        assertEquals("Music", folders.get(0).name);
        // new.wav is created after indexing, so only a look at the folder on disk can find it.
        new File(folders.get(0).path, "new.wav").createNewFile();

        ArrayList<String> paths = FolderHelper.collectSongPaths(context, new ArrayList<>(folders), new AppSettings(context));
        // Sorted so the check does not depend on the order the paths are found in.
        paths.sort(null);
        assertEquals(List.of(folders.get(0).path + "/a.mp3", folders.get(0).path + "/new.wav"), paths);
    }
}
