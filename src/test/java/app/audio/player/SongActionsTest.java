/*
 * Runs song menu actions through SongMenuActions.handleMenuAction and the sheets and dialogs they
 * open. It checks the effects in the indexed media store, the ringtone setting, files on disk, the
 * playing queue and the intents started. song() gives each test a one-song library and clears the
 * menu debounce. Tests that need MainActivity or the tag screen bind a real MusicService and clear
 * PlaybackController.musicService afterwards. The write-settings and contact tests follow a
 * permission flow: the first click asks for access, and the action completes only when the result
 * comes back.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.player.loader.SongLoader;
import app.dialog.DeleteSongDialog;
import app.menu.MenuResources;
import app.menu.SongMenuActions;
import app.playback.PlaybackController;
import app.ringtone.sheet.MediaOptionsSheet;
import app.ringtone.sheet.RingtoneOptionsSheet;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.ViewDetailsActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Song actions that end in the media store: set as ringtone, edit tags, delete from device and share.
 */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    /**
     * Indexes a.mp3 alone and returns its Song; with a single row the null sort order does not
     * matter.
     */
    private Song song() throws Exception {
        Song song = SongLoader.getSongs(TestUtilMediaStore.library("a.mp3"), null).get(0);
        // Past the menu's one-second debounce, whose static stamp outlives a test.
        SongMenuActions.lastActionTime = 0;
        // The 2-second idle moves the clock past that debounce.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return song;
    }

    @Test
    public void callRingtoneIsTheSongsMediaStoreUri() throws Exception {
        Song song = song();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(SongMenuActions.handleMenuAction(activity, song, R.string.set_as_call_ringtone));
        // The call ringtone is the content URI MusicUtils builds from the song id, not the file
        // path.
        assertEquals(MusicUtils.getSongFileUri(song.id),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void songMenuOutlivesARotation() throws Exception {
        Song song = song();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MediaOptionsSheet.newInstance(MenuResources.itemIds, song)
                .show(controller.get().getSupportFragmentManager(), "song_popup_menu");
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity; the fragment manager restores the sheet, so
        // its song and option views must come back from its saved arguments.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MediaOptionsSheet sheet = (MediaOptionsSheet) controller.get().getSupportFragmentManager().findFragmentByTag("song_popup_menu");
        assertEquals(song, sheet.media);
        // One option view per id in MenuResources.itemIds.
        assertEquals(MenuResources.itemIds.length, sheet.optionViews.size());
    }

    /**
     * Sets whether the app may change system settings, as the system's write-settings screen does.
     */
    private static void allowWriteSettings(Context context, boolean allowed) {
        // Denied maps to MODE_ERRORED and granted to MODE_ALLOWED, for this app's uid and package.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void callRingtoneIsSetOnceWriteSettingsAccessIsGranted() throws Exception {
        Song song = song();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Access starts denied, so the action has to ask for it.
        allowWriteSettings(activity, false);
        // set_as_ringtone opens RingtoneOptionsSheet instead of setting anything at once.
        assertTrue(SongMenuActions.handleMenuAction(activity, song, R.string.set_as_ringtone));
        ShadowLooper.idleMainLooper();
        RingtoneOptionsSheet sheet = (RingtoneOptionsSheet) activity.getSupportFragmentManager().findFragmentByTag("ringtone_popup_menu");
        // Option 2 is the call ringtone; with access denied it starts the write-settings screen
        // for a result.
        sheet.optionViews.get(2).performClick();
        ShadowActivity.IntentForResult access = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, access.intent.getAction());

        // Access is granted on the system screen, some time after the menu was used.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Access is granted only now, 2 seconds after the click, so the pending action must
        // survive both the wait and the menu's debounce.
        allowWriteSettings(activity, true);
        // The result code is RESULT_CANCELED, so the ringtone gets set from a new check of access,
        // not from the result code.
        shadowOf(activity).receiveResult(access.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MusicUtils.getSongFileUri(song.id),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactPickerOpensOnceContactAccessIsGranted() throws Exception {
        Song song = song();
        // MainActivity binds to MusicService as it starts, so a real service is registered for
        // that bind.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(new Intent()));
        // Storage is allowed, so the main screen asks for nothing of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(SongMenuActions.handleMenuAction(activity, song, R.string.set_as_ringtone));
        ShadowLooper.idleMainLooper();
        RingtoneOptionsSheet sheet = (RingtoneOptionsSheet) activity.getSupportFragmentManager().findFragmentByTag("ringtone_popup_menu");
        // Option 5 is the contact ringtone; it first asks for contact permissions.
        sheet.optionViews.get(5).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Discards the activity started for a result so far, so the read below sees only what
        // starts after the grant.
        shadowOf(activity).getNextStartedActivityForResult();
        // Answers the recorded request with two grants, one for each of the two permissions it is
        // expected to carry.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // ACTION_PICK opens the contact picker.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void deleteRefusedByTheMediaStoreIsNotReportedAsDone() throws Exception {
        Song song = song();
        // From here on the media store throws on update and delete.
        Robolectric.setupContentProvider(TestUtilMediaStore.Refusing.class, "media");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Song> reported = new ArrayList<>();
        // The callback collects the songs the dialog reports as deleted; on failure it must
        // receive none.
        DeleteSongDialog dialog = DeleteSongDialog.newInstance(song, reported::addAll);
        dialog.show(activity.getSupportFragmentManager(), "DELETE_SONGS");
        ShadowLooper.idleMainLooper();
        // btn_save is the delete dialog's confirm button.
        dialog.getDialog().findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reported.isEmpty());
        // The file on disk also survives, so a refused delete changes nothing.
        assertTrue(new File(song.data).exists());
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedSongLeavesTheMediaStoreTheDiskAndTheQueue() throws Exception {
        Context context = TestUtilMediaStore.library("a.mp3", "b.mp3");
        ArrayList<Song> songs = SongLoader.getSongs(context, "title");
        // Every source lasts 10000 ms and prepares with no delay, so the service can open the
        // queue.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Hands the service's binder to PlaybackController through its connection callback, which
        // sets the static musicService.
        new PlaybackController.ServiceBinder(null).onServiceConnected(null, service.onBind(new Intent()));
        // Queues both songs starting at a, the song deleted below.
        PlaybackController.openQueue(songs, 0, false);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A null callback: this delete path must work without one.
        DeleteSongDialog dialog = DeleteSongDialog.newInstance(songs.get(0), null);
        dialog.show(activity.getSupportFragmentManager(), "DELETE_SONGS");
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        PlaybackController.musicService = null;

        assertEquals(List.of(songs.get(1)), SongLoader.getSongs(context, null));
        assertFalse(new File(songs.get(0).data).exists());
        // The deleted song also left the service's queue, leaving only b.
        assertEquals(List.of(songs.get(1)), service.playingQueue);
    }

    @Test
    public void shareOpensAChooserForTheSongsContentUri() throws Exception {
        Song song = song();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // share starts a chooser straight away, with no sheet.
        assertTrue(SongMenuActions.handleMenuAction(activity, song, R.string.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI rather than a file URI, and its path still ends with the
        // file's location.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/Music/a.mp3"));
    }

    /**
     * The song menu's Edit tags, with a player for the tag screen to bind to; returns the intent
     * that opens the tag screen.
     */
    private static Intent editTags(AppCompatActivity activity, Song song) {
        // handleMenuAction starts the tag screen. The service is registered afterwards, because it
        // is bound only when the caller builds ViewDetailsActivity from the returned intent.
        assertTrue(SongMenuActions.handleMenuAction(activity, song, R.string.edit_tag));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, MusicService.class), service.onBind(new Intent()));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void editedTagsAreReadBackFromTheMediaStore() throws Exception {
        Song song = song();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent edit = editTags(activity, song);
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, edit).setup().get();
        details.edtSongName.setText("First");
        details.edtArtistName.setText("Someone");
        details.edtYear.setText("1999");
        // tvCancel is the Done button; clicking it saves the tags and finishes the screen.
        details.tvCancel.performClick();
        PlaybackController.musicService = null;
        assertTrue(details.isFinishing());
        // Reading back through SongLoader shows the values went through the media store.
        Song read = SongLoader.getSongs(activity, null).get(0);
        assertEquals("First", read.title);
        assertEquals("Someone", read.artistName);
        // The year typed as text comes back as the int 1999.
        assertEquals(1999, read.year);
    }

    @Test
    public void doneWithNothingEditedSavesNoGenre() throws Exception {
        Song song = song();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, editTags(activity, song)).setup().get();
        // Calls onViewClicked directly instead of performClick, so the click debounce cannot drop
        // it.
        details.onViewClicked(details.tvCancel);
        PlaybackController.musicService = null;
        assertTrue(details.isFinishing());
        // The genre field was left untouched, so no genre is written and the loader reads null.
        assertNull(SongLoader.getSongs(activity, null).get(0).genre);
    }

    @Test
    public void editedLyricsAreInTheFileWhenTheTagsOpenAgain() throws Exception {
        Song song = song();
        // Overwrites the 256 zero bytes of a.mp3 with content that a tag library can parse.
        try (FileOutputStream out = new FileOutputStream(song.data)) {
            // An ID3v2.3 tag with a title, then silent MPEG-1 Layer III frames (128 kbps, 44.1 kHz).
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 12, 'T', 'I', 'T', '2', 0, 0, 0, 2, 0, 0, 0, 'a'});
            // Each frame is 417 bytes: three set header bytes followed by zeros.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            // The same frame is written ten times.
            for (int i = 0; i < 10; i++) {
                out.write(frame);
            }
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent edit = editTags(activity, song);
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, edit).setup().get();
        details.edtLyrics.setText("La la la");
        // Done, past ButterKnife's click debounce, whose re-enable post an earlier test drops.
        details.onViewClicked(details.tvCancel);
        assertTrue(details.isFinishing());

        // The song as the library reads it again.
        edit.putExtra("songs", SongLoader.getSongs(activity, null).get(0));
        ViewDetailsActivity again = Robolectric.buildActivity(ViewDetailsActivity.class, edit).setup().get();
        PlaybackController.musicService = null;
        // The lyrics were kept in the file and fill the field on the second opening.
        assertEquals("La la la", again.edtLyrics.getText().toString());
    }
}
