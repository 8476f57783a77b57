/*
 * Runs the playback layer under Robolectric with a real MusicService. setUp builds the service and
 * passes its binder through PlaybackController.ServiceBinder, so the static controller calls in
 * each test reach that service. The tests then drive playback through the controller, the service,
 * the song menu or a PreviewPlayer. Every source reports a 10 s length, so advancing main-looper
 * time decides when a song ends. broadcasts() reads and drains what the service sent, and tearDown
 * clears the controller's static service so no test reaches another test's service.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalsalia.audioplayer.activity.CurrentPlayListsActivity;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.audio.player.TestUtilMediaStore;
import app.audio.player.loader.SongLoader;
import app.audio.player.timing.preview.PreviewPlayer;
import app.menu.SongMenuActions;
import app.timing.preview.SongPreview;
import app.timing.preview.SongPreviewListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The application of this test run; the service's broadcasts are recorded on its shadow, which
     * is where broadcasts() reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    /**
     * The shared queue holds songs with ids 1, 2 and 3 in that order, so a queue position maps to
     * id position + 1 (position 1 is song 2).
     */
    private final List<Song> songs = Arrays.asList(song(1), song(2), song(3));

    /**
     * Builds a test song whose id, title, file path and one further field follow the id; every
     * other field is the same for every song. The path names no real file, and playback does not
     * need one because setUp's media-info provider answers for any source.
     */
    private static Song song(int id) {
        return new Song(id, "Song " + id, 1, "Artist", 1, "Album", "/music/" + id + ".mp3", 10000, 2020, id, 0);
    }

    @Before
    public void setUp() {
        // Every file is a 10 s song to Robolectric's MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The helper is a singleton; each test gets one on its own application.
        DatabaseHelper.instance = null;
        // Building the service through the controller runs onCreate, so it has its context and
        // state before the binder is taken from it.
        service = Robolectric.buildService(MusicService.class).create().get();
        // Handing the service's binder to ServiceBinder sets PlaybackController's static service
        // the way a real bind would. Without this step the controller calls in the tests would
        // have no service to act on.
        new PlaybackController.ServiceBinder(null).onServiceConnected(null, service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // The controller keeps the service in a static field that outlives the test. Clearing it
        // stops a later test from reaching this test's service.
        PlaybackController.musicService = null;
    }

    /**
     * Returns the actions of every broadcast sent since the last call, in send order, and then
     * clears the record. Calling it and ignoring the result drops earlier broadcasts, so the next
     * call sees only what the following steps sent.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    /**
     * Turns a queue into its ids in order, so queue checks compare lists such as [1, 9, 2, 3].
     */
    private static List<Integer> ids(List<Song> queue) {
        List<Integer> ids = new ArrayList<>();
        for (Song song : queue) {
            ids.add(song.id);
        }
        return ids;
    }

    @Test
    public void openedQueuePlaysItsSongAndRecordsIt() {
        // Position 1 of [1, 2, 3] is song 2, and true starts playing it at once.
        PlaybackController.openQueue(songs, 1, true);

        assertEquals(2, PlaybackController.getCurrentSong().id);
        assertTrue(PlaybackController.isPlaying());
        // The recently played list must hold exactly song 2's id, as a long. So opening the queue
        // records the started song only, not every song in the queue.
        assertEquals(Arrays.asList(2L), DatabaseHelper.getInstance(app).getRecentlyPlayedIds(10));
    }

    @Test
    public void nextPreviousAndToggleChangeSongAndStateAndBroadcast() {
        // Position 2 is song 3, the last one. The broadcasts() call then drops what opening the
        // queue sent, so the check after playNext sees only its own metachanged.
        PlaybackController.openQueue(songs, 2, true);
        broadcasts();

        // Next wraps from the last song to the first.
        PlaybackController.playNext();
        assertEquals(1, PlaybackController.getCurrentSong().id);
        assertTrue(broadcasts().contains("com.dalsalia.audioplayer.metachanged"));

        // Called on the service itself rather than the controller; from song 1 it goes back to
        // song 3.
        service.playPrevious(true);
        assertEquals(3, PlaybackController.getCurrentSong().id);

        // Each toggle flips the state and sends playstatechanged. The first pauses and the second
        // resumes.
        PlaybackController.togglePlayPause();
        assertFalse(PlaybackController.isPlaying());
        assertTrue(broadcasts().contains("com.dalsalia.audioplayer.playstatechanged"));
        PlaybackController.togglePlayPause();
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void playModeCyclesAndShuffleKeepsTheOpenedOrder() {
        PlaybackController.openQueue(songs, 1, true);
        List<String> modes = new ArrayList<>();
        // Four presses walk the whole cycle shown in the expected list: shuffle, repeat one,
        // repeat all, none. The current song must stay song 2 after every press, including the one
        // that starts shuffling.
        for (int i = 0; i < 4; i++) {
            PlaybackController.cyclePlayMode();
            modes.add(PlaybackController.getPlayMode());
            // Shuffle puts the current song first and keeps it playing.
            assertEquals(2, PlaybackController.getCurrentSong().id);
        }
        assertEquals(Arrays.asList("SHUFFLE_MODE_SHUFFLE", "REPEAT_MODE_THIS", "REPEAT_MODE_ALL", "REPEAT_MODE_NONE"), modes);
        // After leaving shuffle the queue is back in its opened order [1, 2, 3].
        assertEquals(Arrays.asList(1, 2, 3), ids(PlaybackController.getPlayingQueue()));
        // Song 2 is back at position 1 of the restored order, not at the front where shuffle put
        // it.
        assertEquals(1, PlaybackController.getPosition());
    }

    @Test
    public void playNextInsertsAfterTheCurrentSong() {
        PlaybackController.openQueue(songs, 0, true);
        // The menu ignores actions within a second of the last one (or of boot).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A null activity is passed. Song 9 is in no queue, and play_next puts it right after the
        // current song 1.
        SongMenuActions.handleMenuAction(null, song(9), R.string.play_next);

        assertEquals(Arrays.asList(1, 9, 2, 3), ids(PlaybackController.getPlayingQueue()));
        // The unshuffled copy gets the song as well, so it survives when shuffle is later turned
        // off and restores the original order.
        assertEquals(Arrays.asList(1, 9, 2, 3), ids(service.originalPlayingQueue));
    }

    @Test
    public void deletedPlayingSongLeavesTheQueueAndTheNextPlays() {
        PlaybackController.openQueue(songs, 1, true);

        // song(2) is a new object, so this test needs removal to match songs by content, not by
        // reference.
        PlaybackController.removeSong(song(2));

        assertEquals(Arrays.asList(1, 3), ids(PlaybackController.getPlayingQueue()));
        // Song 3 moves into index 1, which the removed song held, and becomes current without
        // stopping playback.
        assertEquals(3, PlaybackController.getCurrentSong().id);
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void pendingQuitStopsWhenTheCurrentSongEnds() {
        PlaybackController.openQueue(songs, 0, true);
        // The pending-quit action is sent as a start command, as a notification or timer would
        // send it.
        service.onStartCommand(new Intent("com.dalsalia.audioplayer.pendingquitservice"), 0, 1);

        // At 5 s the 10 s song is still playing. Another 6 s brings the time to 11 s, past its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(PlaybackController.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // When the song ends, the service stops instead of moving on to song 2. Song 1 stays
        // current and the service has called stopSelf.
        assertFalse(PlaybackController.isPlaying());
        assertEquals(1, PlaybackController.getCurrentSong().id);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void uriFromAnotherAppPlaysThatSong() throws Exception {
        // Puts two files into the media store. Sorting by title puts b second, so get(1) is that
        // song.
        TestUtilMediaStore.library("a.mp3", "b.mp3");
        Song b = SongLoader.getSongs(app, "title").get(1);

        // A content URI built from the song's media-store id, in the form another app would pass
        // to the player.
        PlaybackController.playFromUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, b.id));

        assertEquals(b.id, PlaybackController.getCurrentSong().id);
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void mediaStoreEditIsBroadcastToTheScreens() {
        // Drops any earlier broadcasts, so only the one caused by the change below is counted.
        broadcasts();
        // What the delete, rename and tag-edit code sends after changing the media store.
        app.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        // The content observer's callback is posted to the main looper; idling runs it, and the
        // callback sends the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(broadcasts().contains("com.dalsalia.audioplayer.mediastorechanged"));
    }

    @Test
    public void previewMenusWorkOnAScreenOtherThanTheMainOne() throws Exception {
        Song song = SongLoader.getSongs(TestUtilMediaStore.library("a.mp3"), null).get(0);
        // Binds made by the activity reach the test's service, so CurrentPlayListsActivity has a
        // working player without the main screen.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        CurrentPlayListsActivity queue = Robolectric.buildActivity(CurrentPlayListsActivity.class).setup().get();
        // Each choice past the menu's one-second debounce, whose static stamp outlives a test.
        SongMenuActions.lastActionTime = 0;
        // Two seconds after the reset, the first action is past the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SongMenuActions.handleMenuAction(queue, song, R.string.play_preview_all);
        // The preview runs on the activity's own preview player, not the main MusicService.
        assertTrue(queue.previewPlayer.isPlaying());

        // The artist's preview stops the one playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // handleMenuAction returns true when it handled the choice, here the preview of an artist
        // built from the one song.
        assertTrue(SongMenuActions.handleMenuAction(queue, new Artist(new ArrayList<>(List.of(song))), R.string.play_preview));
        assertFalse(queue.previewPlayer.isPlaying());
    }

    @Test
    public void previewPausesTheMainPlayerAndStopsAfterTheSong() {
        PlaybackController.openQueue(songs, 0, true);
        // A player made here, with no activity, shows that pausing the main playback needs no
        // particular screen.
        PreviewPlayer preview = new PreviewPlayer();
        List<Integer> stopped = new ArrayList<>();
        // Records the id of each preview that stops; progress events are ignored.
        preview.addListener(new SongPreviewListener() {
            @Override
            public void onPreviewProgress(SongPreview p) {
            }

            @Override
            public void onPreviewStopped(SongPreview p) {
                stopped.add(p.song.id);
            }
        });

        preview.play(song(2));
        // Starting the preview pauses the song that openQueue started.
        assertFalse(PlaybackController.isPlaying());
        assertTrue(preview.isPlaying());
        // A 10 s song previews whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertFalse(preview.isPlaying());
        // Exactly one stop event, for song 2, shows the preview ended once when its song ended and
        // was not cut short earlier.
        assertEquals(Arrays.asList(2), stopped);
    }
}
