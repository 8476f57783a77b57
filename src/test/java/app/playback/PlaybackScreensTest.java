/*
 * Drives the playback screens against one real MusicService per test. setUp builds the service,
 * registers its binder for screens that bind and connects PlaybackController directly. tearDown
 * resets the static service and the sleep-timer flags that outlive a test. Tests open a queue of
 * three fixed songs and act through drive mode, the sleep timer started on MainActivity's resume,
 * StopTimerActivity and the two widgets, checking PlaybackController's current song or playing
 * state.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalsalia.audioplayer.activity.DriveModeActivty;
import com.dalsalia.audioplayer.activity.DriveModeInfoActivty;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.StopTimerActivity;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.util.SettingsManager;
import app.widget.BigAppWidget;
import app.widget.BigWidgetLoader;
import app.widget.CardAppWidget;
import app.widget.CardWidgetLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The screens that drive playback: drive mode, the sleep timer of MainActivity and the widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    /**
     * Ids 1 to 3, titled Song 1 to Song 3.
     */
    private final List<Song> songs = Arrays.asList(song(1), song(2), song(3));

    private static Song song(int id) {
        // The 120000 ms duration matches the media info set in setUp.
        return new Song(id, "Song " + id, 1, "Artist", 1, "Album", "/music/" + id + ".mp3", 120000, 2020, id, 0);
    }

    @Before
    public void setUp() {
        // Two-minute songs, so only the timer ends playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Drops the static DatabaseHelper instance that an earlier test may have left.
        DatabaseHelper.instance = null;
        service = Robolectric.buildService(MusicService.class).create().get();
        // Screens that bind to the service get this one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        // Connects PlaybackController the way the binding callback would, so tests can call its
        // static methods with no screen bound.
        new PlaybackController.ServiceBinder(null).onServiceConnected(null, service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        PlaybackController.musicService = null;
        StopTimerActivity.sleepTimerMinutes = 0;
        StopTimerActivity.sleepTimerChanged = false;
        MainActivity.sleepTimerActive = false;
    }

    @Test
    public void driveModeNextAndPreviousChangeTheSong() {
        DriveModeActivty drive = Robolectric.buildActivity(DriveModeActivty.class).setup().get();
        // The queue opens at song 1 and plays.
        PlaybackController.openQueue(songs, 0, true);

        drive.ivNext.performClick();
        // Next moves from id 1 to id 2.
        assertEquals(2, PlaybackController.getCurrentSong().id);
        // ButterKnife takes the next click only after its re-enable post has run.
        shadowOf(Looper.getMainLooper()).idle();
        drive.ivPrevious.performClick();
        assertEquals(1, PlaybackController.getCurrentSong().id);
        // Idles again so no re-enable post is left over for a later test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void driveModeInfoShowsOnlyUntilConfirmed() {
        Robolectric.buildActivity(DriveModeActivty.class).setup();
        // The first start of DriveModeActivty opens the info screen.
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveModeInfoActivty.class.getName(), info.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with tvOk has to be remembered for later starts.
        Robolectric.buildActivity(DriveModeInfoActivty.class, info).setup().get().tvOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(DriveModeActivty.class).setup();
        // The second start opens nothing, so the confirmation was stored.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void oneMinuteSleepTimerPausesPlayback() {
        // "Stop playing" after the timer, so the app is not closed.
        SettingsManager.getInstance().preferences.edit().putString("sleep_timer_after_end", "Stop playing").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackController.openQueue(songs, 0, true);
        // The timer chosen in StopTimerActivity starts when MainActivity comes back.
        StopTimerActivity.sleepTimerMinutes = 1;
        // Pausing and resuming makes MainActivity read sleepTimerMinutes and start a one-minute
        // timer.
        main.pause().resume();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(PlaybackController.isPlaying());
        // 50 seconds is short of the 60-second timer; at 65 seconds in total, playback has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(PlaybackController.isPlaying());
    }

    @Test
    public void customMinutesTypedOverACustomTimerAreKept() {
        // A custom 15-minute timer is already set.
        StopTimerActivity.sleepTimerMinutes = 15;
        StopTimerActivity timer = Robolectric.buildActivity(StopTimerActivity.class).setup().get();
        timer.edtCustom.setText("25");
        // Going back keeps the typed 25 in place of 15.
        timer.onBackPressed();
        assertEquals(25, StopTimerActivity.sleepTimerMinutes);
    }

    @Test
    public void aNewArtworkLoadClearsTheWidgetsPreviousOne() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int[] bigIds = {shadowOf(manager).createWidget(BigAppWidget.class, R.layout.app_widget_big)};
        BigAppWidget big = new BigAppWidget();
        new BigWidgetLoader(big, app, new RemoteViews(app.getPackageName(), R.layout.app_widget_big), bigIds, songs.get(0)).run();
        // Keeps the Glide target of the first load.
        Target<Bitmap> previous = big.artTarget;
        new BigWidgetLoader(big, app, new RemoteViews(app.getPackageName(), R.layout.app_widget_big), bigIds, songs.get(1)).run();
        // Starting the second load cleared the first target's request.
        assertNull(previous.getRequest());

        int[] cardIds = {shadowOf(manager).createWidget(CardAppWidget.class, R.layout.app_widget_card)};
        CardAppWidget card = new CardAppWidget();
        new CardWidgetLoader(card, service, new RemoteViews(app.getPackageName(), R.layout.app_widget_card), cardIds, true, songs.get(0)).run();
        previous = card.artTarget;
        new CardWidgetLoader(card, service, new RemoteViews(app.getPackageName(), R.layout.app_widget_card), cardIds, true, songs.get(1)).run();
        assertNull(previous.getRequest());
        // The newest loads are cleared too, so that none of them ends during a later test.
        Glide.with(app).clear(big.artTarget);
        Glide.with(app).clear(card.artTarget);
    }

    @Test
    public void widgetShowsThePlayingTitleAndItsButtonTogglesPlayback() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(BigAppWidget.class, R.layout.app_widget_big);
        // Starts at index 1, so Song 2 plays.
        PlaybackController.openQueue(songs, 1, true);

        // The widget is pushed once the artwork load (Glide's threads) ends.
        View view = shadowOf(manager).getViewFor(widgetId);
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each time so the
        // widget update can run once the artwork load ends.
        for (int i = 0; i < 100 && !"Song 2".contentEquals(((TextView) view.findViewById(R.id.title)).getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(manager).getViewFor(widgetId);
        }
        assertEquals("Song 2", ((TextView) view.findViewById(R.id.title)).getText().toString());

        view.findViewById(R.id.button_toggle_play_pause).performClick();
        // The click only starts the service with an intent; passing that intent to onStartCommand
        // runs the toggle.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertFalse(PlaybackController.isPlaying());
    }
}
