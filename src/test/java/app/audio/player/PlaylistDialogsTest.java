/*
 * Drives the playlist dialogs and the delete sheets on Robolectric activities, then checks the
 * result in the media store through MusicUtils. Each test indexes a small library with
 * TestUtilMediaStore. It then either shows a dialog through save, which types a name and presses
 * save, or walks MainActivity's manage mode and menu to a delete confirmation through
 * confirmDelete. Playlists are read back by id or name afterwards. The delete test binds a real
 * MusicService so MainActivity can start, and it clears the static PlaybackController.musicService
 * before its last check.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.audio.player.loader.SongLoader;
import app.dialog.NewPlaylistDialog;
import app.dialog.RenamePlaylistDialog;
import app.menu.SongMenuActions;
import app.playback.PlaybackController;
import app.ringtone.sheet.DeletePlaylistSheet;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistAdapter;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Creating, renaming and deleting a playlist through its dialogs; a name already taken is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDialogsTest {

    /**
     * Shows the fragment under the tag PLAYLIST with the given arguments. It idles the main looper
     * so the dialog exists, types name into the name field and clicks save, then idles again so
     * posted work such as toasts or dismissal runs before the caller asserts. The dialog is
     * returned so the caller can check whether save left it showing.
     */
    private static Dialog save(AppCompatActivity activity, DialogFragment fragment, Bundle args, String name) {
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "PLAYLIST");
        // show only commits a transaction; without this idle, getDialog would still be null and
        // the findViewById below would fail.
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();
        ((TextView) dialog.findViewById(R.id.edt_playListName)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void newPlaylistGetsTheSongsAndATakenNameIsRefused() throws Exception {
        // Two 256-byte files are indexed; sorting by title puts a before b, so songs is [a, b].
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // The new-playlist dialog takes the songs to add from the songs key.
        args.putParcelableArrayList("songs", songs);
        save(activity, new NewPlaylistDialog(), args, "Road");
        // Here createPlaylist is used to look up Road's id: it must return the existing playlist
        // rather than make a second one, as the count check at the end confirms.
        int id = MusicUtils.createPlaylist(context, "Road", false);
        assertEquals(songs, MusicUtils.getPlaylistSongs(context, id));

        // A copy of args, so the second fragment does not share the first one's bundle.
        Dialog again = save(activity, new NewPlaylistDialog(), new Bundle(args), "Road");
        // A taken name is refused: the dialog stays open and its field is emptied instead of being
        // saved.
        assertTrue(again.isShowing());
        assertEquals("", ((TextView) again.findViewById(R.id.edt_playListName)).getText().toString());
        // Only Road exists after both saves, so the second save added no row.
        assertEquals(1, MusicUtils.getAllPlaylists(context, MusicUtils.makePlaylistCursor(context, null, null)).size());
    }

    @Test
    public void renameRefusesATakenNameAndTakesAFreeOne() throws Exception {
        Context context = TestUtilMediaStore.library();
        // Road and Home both exist, so renaming Road to Home hits a taken name.
        int id = MusicUtils.createPlaylist(context, "Road", false);
        MusicUtils.createPlaylist(context, "Home", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // The rename dialog reads the playlist id as a long; the int id widens.
        args.putLong("playlist_id", id);
        // A refused rename leaves the dialog showing and Road's name unchanged.
        assertTrue(save(activity, new RenamePlaylistDialog(), args, "Home").isShowing());
        assertEquals("Road", MusicUtils.getPlaylistName(context, id));

        // A free name closes the dialog and is written to the media store.
        assertFalse(save(activity, new RenamePlaylistDialog(), new Bundle(args), "Trip").isShowing());
        assertEquals("Trip", MusicUtils.getPlaylistName(context, id));
    }

    @Test
    public void renameRefusedByTheMediaStoreIsToldToTheUser() throws Exception {
        Context context = TestUtilMediaStore.library();
        int id = MusicUtils.createPlaylist(context, "Road", false);
        // Installs Refusing for the media authority. getPlaylistName still finds Road below, so
        // only writes fail from here on.
        Robolectric.setupContentProvider(TestUtilMediaStore.Refusing.class, "media");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("playlist_id", id);
        // The rename's update throws SecurityException; the dialog has to keep the old name and
        // show the something_went_wrong toast.
        save(activity, new RenamePlaylistDialog(), args, "Trip");
        assertEquals("Road", MusicUtils.getPlaylistName(context, id));
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles so the sheet shown under tag is attached, then clicks its first item view. In these
     * tests that click confirms the delete. It idles again so the delete and the list refresh
     * finish before the caller asserts.
     */
    private static void confirmDelete(MainActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        DeletePlaylistSheet sheet = (DeletePlaylistSheet) activity.getSupportFragmentManager().findFragmentByTag(tag);
        sheet.itemViews.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletedPlaylistIsGoneFromManageModeAndFromItsMenu() throws Exception {
        Context context = TestUtilMediaStore.library();
        int road = MusicUtils.createPlaylist(context, "Road", false);
        // MainActivity binds to MusicService as it starts; registering this service's binder lets
        // that bind succeed.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The playlist tab in manage mode: tick Road's row, then the delete action.
        LibraryFragment.instance.mViewPager.setCurrentItem(3);
        // Page 3 is the playlist tab; selection mode for that page puts the playlist adapter into
        // manage mode.
        activity.setSelectionMode(true, 3);
        PlaylistAdapter adapter = PlaylistFragment.instance.adapter;
        ShadowLooper.idleMainLooper();
        // indexOf depends on Playlist.equals matching a newly built Playlist with Road's id and
        // name and a count of 0.
        int row = adapter.playlists.indexOf(new Playlist(road, "Road", 0));
        ((PlaylistAdapter.ItemHolder) PlaylistFragment.instance.mRecyclerView
                .findViewHolderForAdapterPosition(row)).view_over.performClick();
        ShadowLooper.idleMainLooper();
        // The delete action opens the confirmation sheet tagged ringtone_popup_menu, which
        // confirmDelete answers.
        activity.lnrDelete.performClick();
        confirmDelete(activity, "ringtone_popup_menu");
        assertFalse(MusicUtils.doesPlaylistExist(context, "Road"));
        assertFalse(adapter.playlists.contains(new Playlist(road, "Road", 0)));
        // The delete also ends manage mode in the adapter.
        assertFalse(adapter.selectionMode);

        // A single playlist's menu row.
        int home = MusicUtils.createPlaylist(context, "Home", false);
        // Resets the static debounce stamp and moves the clock 2 seconds on, so handleMenuAction
        // is not ignored as a repeat click.
        SongMenuActions.lastActionTime = 0;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // On a Playlist item, delete_from_playlist removes the whole playlist after the
        // confirmation tagged DELETE_PLAYLIST; true means the action was handled.
        assertTrue(SongMenuActions.handleMenuAction(activity, new Playlist(home, "Home", 0), R.string.delete_from_playlist));
        confirmDelete(activity, "DELETE_PLAYLIST");
        // Clears the static service reference before the last assertion, so it is cleared even if
        // that check fails.
        PlaybackController.musicService = null;
        assertFalse(MusicUtils.doesPlaylistExist(context, "Home"));
    }
}
