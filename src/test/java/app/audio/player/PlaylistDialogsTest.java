package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.audio.player.loader.SongLoader;
import app.dialog.NewPlaylistDialog;
import app.dialog.RenamePlaylistDialog;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Creating and renaming a playlist through its dialogs; a name already taken is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDialogsTest {

    private static Dialog save(AppCompatActivity activity, DialogFragment fragment, Bundle args, String name) {
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "PLAYLIST");
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();
        ((TextView) dialog.findViewById(R.id.edt_playListName)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void newPlaylistGetsTheSongsAndATakenNameIsRefused() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        save(activity, new NewPlaylistDialog(), args, "Road");
        int id = MusicUtils.createPlaylist(context, "Road", false);
        assertEquals(songs, MusicUtils.getPlaylistSongs(context, id));

        Dialog again = save(activity, new NewPlaylistDialog(), new Bundle(args), "Road");
        assertTrue(again.isShowing());
        assertEquals("", ((TextView) again.findViewById(R.id.edt_playListName)).getText().toString());
        assertEquals(1, MusicUtils.getAllPlaylists(context, MusicUtils.makePlaylistCursor(context, null, null)).size());
    }

    @Test
    public void renameRefusesATakenNameAndTakesAFreeOne() throws Exception {
        Context context = TestUtilMediaStore.library();
        int id = MusicUtils.createPlaylist(context, "Road", false);
        MusicUtils.createPlaylist(context, "Home", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("playlist_id", id);
        assertTrue(save(activity, new RenamePlaylistDialog(), args, "Home").isShowing());
        assertEquals("Road", MusicUtils.getPlaylistName(context, id));

        assertFalse(save(activity, new RenamePlaylistDialog(), new Bundle(args), "Trip").isShowing());
        assertEquals("Trip", MusicUtils.getPlaylistName(context, id));
    }
}
