/*
 * setUp builds a three-song library, creates MusicService directly, routes bindService to it and
 * opens MainActivity. It then queues the songs and takes the now-playing controller from
 * BaseActivity's static field. The tests click the panel's controls and check the results through
 * PlaybackController, the service or the attached fragments. idle() moves the clock two seconds
 * between steps, and tearDown clears the static service reference so later tests do not reach this
 * service.
 */
package com.dalsalia.audioplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsalia.audioplayer.CircleProgress.CircleSegmentBar;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SplashActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.dalsalia.audioplayer.ui.nowplaying.NowPlayingController;
import com.dalsalia.audioplayer.ui.playingqueue.PlayingQueueController;
import com.musical.mpthree.musicplayer.R;

import app.audio.player.TestUtilMediaStore;
import app.audio.player.loader.SongLoader;
import app.base.BaseActivity;
import app.orientation.Rotation;
import app.playback.PlaybackController;
import common.util.MusicUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The now-playing layer in MainActivity, with a three-song queue playing in the service.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Song> songs;
    private MusicService service;
    private NowPlayingController controller;

    @Before
    public void setUp() throws Exception {
        // Sorting by title ignoring case keeps the list order stable for the index-based asserts.
        songs = SongLoader.getSongs(TestUtilMediaStore.library("Song 1.mp3", "Song 2.mp3", "Song 3.mp3"), "title COLLATE NOCASE ASC");
        // Every media player reports a 10000 ms duration, which leaves room for the 4000 ms seek
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        service = Robolectric.buildService(MusicService.class).create().get();
        // Binding from the activity reaches this service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Playback starts at index 0; the play-pause test expects it to be playing after this.
        PlaybackController.openQueue(songs, 0, true);
        idle();
        // Read only after the queue is open, when the activity has filled in the static field.
        controller = BaseActivity.nowPlayingController;
    }

    @After
    public void tearDown() {
        // musicService is static and would otherwise carry this test's service into the next test.
        PlaybackController.musicService = null;
    }

    private static void idle() {
        // Also past the one-second click throttle and ButterKnife's debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsCurrentSongAndFollowsNextAndPlayPause() {
        assertEquals(songs.get(0).title, controller.mTitle.getText().toString());
        assertEquals(songs.get(0).artistName, controller.mBigArtist.getText().toString());

        // The queue was playing, so the first click pauses it.
        controller.mPlayPauseButton.performClick();
        idle();
        assertFalse(PlaybackController.isPlaying());

        controller.mNextButton.performClick();
        idle();
        assertEquals(songs.get(1).title, controller.mBigTitle.getText().toString());
        // Moving to the next song shows song 2 and resumes playback.
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void audioOpenedFromAnotherAppPlaysInThePanel() {
        // The provider is registered under the authority used in the content URI below.
        Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Offline, so no splash ad shows; past the main screen's own storage request in setUp.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cleared so the next started activity read below is the one the splash screen starts.
        shadowOf(app).clearNextStartedActivities();
        // The provider ignores the URI and answers every query and open the same way.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://other.app.files/attachments/42"), "audio/mpeg");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        idle();
        // MainActivity is built from the intent the splash screen forwarded.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle();

        // The title comes from the provider's display name, not from the name of the file it
        // serves.
        assertEquals("Holiday.mp3", BaseActivity.nowPlayingController.mTitle.getText().toString());
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void modeButtonCyclesTheMode() {
        // Only inequality is asserted, so the test holds whichever mode follows the current one.
        String before = PlaybackController.getPlayMode();
        controller.iv_playMode.performClick();
        idle();
        assertNotEquals(before, PlaybackController.getPlayMode());
    }

    @Test
    public void favouriteButtonAddsTheSongToFavourites() {
        controller.iv_fav.performClick();
        idle();
        // The song playing at index 0 is the one the button must mark as favourite.
        assertTrue(MusicUtils.isFavorite(app, songs.get(0)));
    }

    @Test
    public void queueButtonShowsTheQueue() {
        controller.button_playlist.performClick();
        idle();
        // The queue fragment is found by its TAG in the activity's fragment manager.
        PlayingQueueController queue = (PlayingQueueController) controller.getActivity()
                .getSupportFragmentManager().findFragmentByTag(PlayingQueueController.TAG);
        RecyclerView list = queue.mRecyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        // The third entry must match the third song, so the order of the queue is kept.
        assertEquals(songs.get(2).title, queue.adapter.songs.get(2).title);
    }

    @Test
    public void queueIconIsIgnoredWithinASecondOfTheLastTap() {
        View icon = controller.getView().findViewById(R.id.iv_playlist);
        // The first tap opens the queue at once, without moving the clock.
        icon.performClick();
        assertTrue(BaseActivity.playingQueueController.isAdded());
        BaseActivity.playingQueueController.dismiss();
        // Runs the dismissal and ButterKnife's re-enable post without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        // This tap comes before a second has passed on the clock, so it must be ignored and the
        // queue stays closed.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseActivity.playingQueueController.isAdded());
    }

    @Test
    public void segmentBarDrawsFromTheChosenStart() {
        CircleSegmentBar bar = new CircleSegmentBar(app, null);
        bar.setStartPositionInDegrees(Rotation.RIGHT);
        bar.setProgress(50);
        // draw is called on a small bitmap because the assertion reads endAngle after drawing.
        bar.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // With the start at Rotation.RIGHT, progress 50 must put endAngle at 180 degrees.
        assertEquals(180f, bar.endAngle, 0.01f);
    }

    @Test
    public void seekingMovesThePlayer() {
        // As in the cutter test, the touch callbacks are called by hand because setProgress from
        // code does not call them.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(controller.indicatorSeekbar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(controller.indicatorSeekbar);
        // This seek bar counts milliseconds, so 4000 means 4 s into the 10000 ms song.
        controller.indicatorSeekbar.setProgress(4000);
        listener.onStopTrackingTouch(controller.indicatorSeekbar);
        shadowOf(Looper.getMainLooper()).idle();
        // A tolerance of 200 ms allows for playback moving on after the seek.
        assertEquals(4000, service.getSongProgressMillis(), 200);
    }

    /**
     * Another app's files (a mail app's attachments): a display name and the file.
     */
    public static class OtherAppFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the projection asks for, the cursor holds only DISPLAY_NAME.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Holiday.mp3"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves Music/Song 1.mp3, a name setUp's library also uses, read-only whatever mode
            // is requested.
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(), "Music/Song 1.mp3"),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
