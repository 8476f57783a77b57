/*
 * Turns a chosen menu item id into an action on a Song, Playlist or Artist: starting screens,
 * dialogs, playback-queue changes, preview playback, ringtone settings or sharing.
 * handleMenuAction first checks the model type, then a shared one-second debounce, then switches
 * on the item id, returning true when the click counts as consumed. Static fields are shared by
 * every caller: lastActionTime gates all three model branches together, while selectedIndex and
 * callback tie in the option check listeners, which compare against selectedIndex and report
 * choices through notifySelection. SavePlaylistTask saves playlists off the main thread and toasts
 * the outcome.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import common.util.MusicUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.StopTimerActivity;
import com.dalsalia.audioplayer.activity.ViewDetailsActivity;
import com.dalsalia.audioplayer.fragment.ArtistSongsFragment;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.audio.player.timing.preview.PreviewPlayer;
import app.audio.player.loader.SongLoader;
import app.playback.PlaybackController;
import app.ringtone.sheet.RingtoneOptionsSheet;
import app.dialog.AddToPlaylistDialog;
import app.ringtone.sheet.DeletePlaylistSheet;
import app.dialog.DeleteSongDialog;
import app.dialog.RenamePlaylistDialog;
import app.dialog.SongDetailDialog;
import app.audio.player.ui.task.ContextAsyncTask;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongMenuActions {

    /**
     * Forwards a chosen option to the single registered callback; with no callback set, the choice
     * is dropped silently.
     */
    public static void notifySelection(int index, String value) {
        AppUtils.noOp();
        if (callback != null) {
            callback.onOptionChosen(index, value);

        }
    }

    /**
     * Receives option choices from notifySelection; the three option check listeners send index 0,
     * 1 or 2.
     */
    public interface SelectionCallback {
        void onOptionChosen(int index, String value);

        int getSelectedIndex();

    }

    /**
     * String resource ids for four menu labels, in display order.
     */
    public static final int[] menuLabels = new int[]{
            R.string.play,
            R.string.play_preview,
            R.string.add_to_queue,
            R.string.add_to_playlist};

    /**
     * A single static slot, so registering a new callback replaces the previous one for all
     * callers.
     */
    public static SelectionCallback callback;

    /**
     * Saves a playlist on a background thread and shows the resulting message as a long toast.
     */
    public static class SavePlaylistTask extends ContextAsyncTask {
        public SavePlaylistTask(Context c) {
            super(c);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Expects a Playlist array and uses only its first element; the save_as case executes
            // it with exactly one playlist.
            Playlist[] p = (Playlist[]) params;
            String msg;
            try {
                // The saved_playlist_to format is filled with whatever savePlaylist returns.
                msg = String.format(App.getInstance().getApplicationContext().getString(R.string.saved_playlist_to), MusicUtils.savePlaylist(App.getInstance().getApplicationContext(), p[0]));
            } catch (IOException e) {
                e.printStackTrace();
                // Appending an empty string turns a null localized message into the text null, so
                // the format still gets a string.
                msg = String.format(App.getInstance().getApplicationContext().getString(R.string.failed_to_save_playlist), e.getLocalizedMessage() + "");
            }
            return msg;
        }

        @Override
        public void onPostExecute(Object resultObject) {
            String result = (String) resultObject;
            super.onPostExecute(result);
            // The context is held by a reference that may be cleared, so the toast is skipped once
            // the activity is gone; an empty message is skipped too.
            Context contextReference = this.contextRef.get();
            if (contextReference != null && !result.isEmpty()) {
                Toast.makeText(contextReference, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The option check listeners compare this against their own index to decide whether a check is
     * a new choice.
     */
    public static int selectedIndex = 0;
    /**
     * Elapsed-realtime millisecond stamp of the last accepted action, shared by the Song, Playlist
     * and Artist branches.
     */
    public static long lastActionTime = 0;

    /**
     * Returns true when the click is treated as consumed, including clicks swallowed by the
     * debounce; returns false for a model of another type or an item id that the matching branch
     * does not handle.
     */
    public static boolean handleMenuAction(AppCompatActivity activity, Object model, int itemId) {

        if (model instanceof Song) {
            // Debounce example: with the last action at 5000 ms, a click at 5600 ms gives 600 <
            // 1000 and is swallowed, while one at 6000 ms gives 1000 and is handled; the stamp
            // changes only for accepted clicks.
            if (SystemClock.elapsedRealtime() - lastActionTime < 1000) {
                return true;
            }
            lastActionTime = SystemClock.elapsedRealtime();
            final Song what = (Song) model;

            String msg;
            switch (itemId) {

                case R.string.add_to_queue:
                    // Without a bound music service nothing is queued and no toast appears, but
                    // the click still returns true.
                    if (PlaybackController.musicService != null) {
                        if (PlaybackController.getPlayingQueue().size() > 0) {
                            MusicService service = PlaybackController.musicService;
                            // The song is appended to both queues, so the playing and original
                            // lists grow together.
                            service.playingQueue.add(what);
                            service.originalPlayingQueue.add(what);
                            // The same queue-changed action goes out through each of the service's
                            // three change methods.
                            service.notifyChange("com.dalsalia.audioplayer.queuechanged");
                            service.broadcastChange("com.dalsalia.audioplayer.queuechanged");
                            service.propagateChange("com.dalsalia.audioplayer.queuechanged");
                        } else {
                            // With an empty queue, a new one-song queue is opened at position 0
                            // instead of appending.
                            ArrayList<Song> list = new ArrayList<>();
                            list.add(what);
                            PlaybackController.openQueue(list, 0, false);

                        }
                        // The service itself is the toast context; it is non-null here because of
                        // the check above.
                        Toast.makeText(PlaybackController.musicService,
                                PlaybackController.musicService.getResources().
                                        getString(R.string.added_title_to_playing_queue),
                                Toast.LENGTH_SHORT).show();

                    }
                    return true;
                case R.string.play_next:
                case R.string.repeat_it_again:
                    if (PlaybackController.musicService != null) {
                        if (PlaybackController.getPlayingQueue().size() > 0) {
                            MusicService service = PlaybackController.musicService;
                            // Inserts right after the current track: with position 3, the song
                            // goes to index 4 in both queues.
                            int position = PlaybackController.getPosition() + 1;
                            service.playingQueue.add(position, what);
                            service.originalPlayingQueue.add(position, what);
                            service.notifyChange("com.dalsalia.audioplayer.queuechanged");
                            service.broadcastChange("com.dalsalia.audioplayer.queuechanged");
                            service.propagateChange("com.dalsalia.audioplayer.queuechanged");
                        } else {
                            ArrayList<Song> list = new ArrayList<>();
                            list.add(what);
                            PlaybackController.openQueue(list, 0, false);

                        }
                        Toast.makeText(PlaybackController.musicService,
                                PlaybackController.musicService.getResources().
                                        getString(R.string.added_title_to_playing_queue),
                                Toast.LENGTH_SHORT).show();

                    }
                    return true;
                case R.string.add_to_playlist:{
                    // The single song is wrapped in a list and passed as a parcelable list under
                    // the songs extra.
                    ArrayList<Song> l = new ArrayList<>();l.add(what);    Intent intent = (new Intent(activity, AddToPlayListActivity.class)).putParcelableArrayListExtra("songs", l);
                    activity.startActivity(intent);
                    return true;
                }
                case R.string.go_to_artist: {
                    int id = what.artistId;
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                    }
                    return true;
                }

                case R.string.delete_from_device:
                    try{
                        DeleteSongDialog deleteSongDialog;
                        // While an artist song list exists, its delete listener is handed to the
                        // dialog; otherwise no listener is passed.
                        if (ArtistSongsFragment.instance != null){
                            deleteSongDialog = DeleteSongDialog.newInstance(what,ArtistSongsFragment.deleteListener);

                        }else {
                            deleteSongDialog = DeleteSongDialog.newInstance(what,null);

                        }
                        deleteSongDialog.show(activity.getSupportFragmentManager(),"DELETE_SONGS");
                    }catch (Exception e){
                        // Any failure to build or show the dialog is printed, and the click is
                        // still consumed.
                        e.printStackTrace();
                    }
                    return true;
                case R.string.set_as_ringtone: {
                    int[] mItemIds ;
                    // The option ids and the song are assigned as fields on a freshly built sheet
                    // before it is shown.
                    mItemIds = RingtoneOptionsSheet.defaultOptions;
                    RingtoneOptionsSheet ringtoneOptionsSheet = new RingtoneOptionsSheet ();
                    ringtoneOptionsSheet.optionIds = mItemIds;
                    ringtoneOptionsSheet.media = what;
                    ringtoneOptionsSheet.show(activity.getSupportFragmentManager(), "ringtone_popup_menu");
                    return true;
                }
                case R.string.set_as_call_ringtone: {
                    int id = what.id;
                    activity.getContentResolver();
                    // The ringtone URI is built from the song id, not its file path. Only
                    // UnsupportedOperationException is caught, so any other exception from setting
                    // it reaches the caller.
                    Uri uri = MusicUtils.getSongFileUri(id);
                    try {
                        // If it throws UnsupportedOperationException, the toast is skipped.
                        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                        // The confirmation toast reuses the menu label text.
                        msg = activity.getString(R.string.set_as_call_ringtone);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                    } catch (UnsupportedOperationException ignored) {
                    }
                    return true;
                }
                case R.string.set_as_sms_ringtone: {
                    int id = what.id;
                    activity.getContentResolver();
                    // The SMS option writes the notification default sound, using the same
                    // id-based URI and catch rule as the call ringtone case.
                    Uri uri = MusicUtils.getSongFileUri(id);
                    try {
                        // If it throws UnsupportedOperationException, the toast is skipped.
                        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, uri);
                        msg = activity.getString(R.string.set_as_sms_ringtone);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedOperationException ignored) {

                    }
                    return true;
                }
                case R.string.set_as_alarm_ringtone: {
                    int id = what.id;
                    activity.getContentResolver();
                    // The alarm option writes the alarm default sound, with the same URI source
                    // and catch rule as the two cases above.
                    Uri uri = MusicUtils.getSongFileUri(id);
                    try {
                        // If it throws UnsupportedOperationException, the toast is skipped.
                        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, uri);
                        msg = activity.getString(R.string.set_as_alarm_ringtone);

                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedOperationException ignored) {

                    }
                    return true;
                }
                case R.string.detail: {
                    SongDetailDialog mFragment = new SongDetailDialog();
                    Bundle bundle = new Bundle();
                    // A single song is stored as a parcelable under the key songs.
                    bundle.putParcelable("songs", what);
                    mFragment.setArguments(bundle);
                    mFragment.show(activity.getSupportFragmentManager(), "SONG_DETAILS");
                    return true;
                }
                case R.string.edit_song:{
                    try {
                        // The song's data path is parsed as the edit URI and the editor activity
                        // is named by a class string. A missing activity or bad path ends in the
                        // swallowed exception, and the click is still consumed.
                        Intent cutterIntent = new Intent(Intent.ACTION_EDIT, Uri.parse(what.data));
                        cutterIntent.putExtra("was_get_content_intent", false);
                        cutterIntent.setClassName(activity,"com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity");
                        cutterIntent.setAction(Intent.ACTION_EDIT);
                        activity.startActivity(cutterIntent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                case R.string.stop_timer: {
                    activity.startActivity(new Intent(activity, StopTimerActivity.class));
                    return true;
                }
                case R.string.edit_tag: {
                    // Opens the details screen with the song and an edit flag set to true.
                    Intent editTagIntent = new Intent(activity, ViewDetailsActivity.class).putExtra("songs", what).putExtra("edit", true);
                    activity.startActivity(editTagIntent);
                    return true;
                }
                case R.string.go_to_album: {
                    return true;
                }
                case R.string.play_preview_all:
                    // Toggles the preview: a playing preview is stopped; otherwise every song is
                    // loaded and shuffled, and the chosen song is moved to the front before
                    // playing.
                    if (activity instanceof BaseActivity){
                        BaseActivity baseActivity = (BaseActivity) activity;
                        PreviewPlayer pc = baseActivity.previewPlayer;
                        if (pc != null) {
                            if (pc.isPlaying()) {
                                pc.stop();
                            } else {
                                ArrayList<Song> songs = SongLoader.getSongs(SongLoader.makeCursor(activity,null,null), activity, true);Collections.shuffle(songs);
                                int mStartPlayPos = 0;
                                // Keeps the last index whose id matches; if none matches, the
                                // position stays 0 and the shuffled order plays unchanged.
                                for (int i = 0; i < songs.size(); i++) {
                                    if (what.id == songs.get(i).id) {
                                        mStartPlayPos = i;
                                    }
                                }
                                if (mStartPlayPos != 0) {
                                    // Example: with the song at index 5, it is removed and
                                    // reinserted at 0, shifting the entries at indexes 0 to 4 up
                                    // by one; at index 0 nothing moves.
                                    songs.add(0, songs.remove(mStartPlayPos));
                                }
                                pc.playList(songs);
                            }
                        }
                    }
                    // Breaking out of the switch makes this case return false, unlike most Song
                    // cases.
                    break;
                case R.string.play_preview: {
                    // This case needs a MainActivity, while preview-all accepts any BaseActivity;
                    // other activities do nothing, and this case also returns false.
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        PreviewPlayer pc = mainActivity.previewPlayer;
                        if (pc != null) {
                            pc.play(what);
                        }
                    }
                    break;

                }
                case R.string.share:case R.string.send_song: {
                    Intent send;
                    try {
                        // The FileProvider authority is the app's package name, and the content
                        // URI is shared with read permission granted to the receiving app.
                        send = new Intent().setAction(Intent.ACTION_SEND)
                                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), new File(what.data)))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("audio/*");
                    } catch (IllegalArgumentException e) {
                        // When the file is outside the provider's configured paths, an
                        // IllegalArgumentException leaves an empty intent, and the chooser is
                        // still started with it.
                        send = new Intent();
                    }
                    send = Intent.createChooser(send, null);
                    activity.startActivity(send);
                    return true;
                }
            }
            // Item ids without a Song case reach here and report the click as unhandled.
            return false;
        } else if (model instanceof Playlist) {
            // Same debounce and shared timestamp as the Song branch.
            if (SystemClock.elapsedRealtime() - lastActionTime < 1000) {
                return true;
            }
            lastActionTime = SystemClock.elapsedRealtime();
            Playlist what = (Playlist) model;
            switch (itemId) {
                case R.string.add_to_queue : {
                    // The playlist's songs are copied into a fresh list before they are enqueued.
                    PlaybackController.enqueue(new ArrayList<>(PlayListSongsFragment.getPlaylistSongs(activity, what)));
                    return true;
                }
                case R.string.add_playlist_to_playlist : {
                    // Copied twice: first into a List, then into the ArrayList the bundle takes.
                    List<Song> songs2 = new ArrayList<>(PlayListSongsFragment.getPlaylistSongs(activity, what));
                    AddToPlaylistDialog mfragment = new AddToPlaylistDialog();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("songs", new ArrayList<>(songs2));
                    mfragment.setArguments(args);
                    mfragment.show(activity.getSupportFragmentManager(),"ADD_PLAYLIST");
                    return true;
                }
                case R.string.rename : {
                    // Only the playlist id is passed in the dialog arguments.
                    long id = what.id;
                    RenamePlaylistDialog mFragment = new RenamePlaylistDialog();
                    Bundle bundle = new Bundle();
                    bundle.putLong("playlist_id",id);
                    mFragment.setArguments(bundle);
                    mFragment.show(activity.getSupportFragmentManager(),"RENAME_PLAYLIST");
                    return true;
                }
                case R.string.delete_from_playlist : {
                    DeletePlaylistSheet mFragment = DeletePlaylistSheet.newInstance(what);
                    mFragment.show(activity.getSupportFragmentManager(),"DELETE_PLAYLIST");
                    return true;
                }
                case R.string.save_as : {
                    // Saving runs off the main thread; the task toasts the saved or failed message
                    // when done.
                    new SavePlaylistTask(activity).execute(new Playlist[]{what});
                    return true;

                }
                case R.string.play_preview : {
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;

                        PreviewPlayer pc = mainActivity.previewPlayer;
                        if (pc != null) {
                            if (pc.isPlaying()) {
                                pc.stop();
                            } else {
                                // Unlike the Song preview, no song is moved to the front; the
                                // whole playlist plays in shuffled order.
                                ArrayList<Song> songs = new ArrayList<>(PlayListSongsFragment.getPlaylistSongs(activity, what));Collections.shuffle(songs); pc.playList(songs);

                            }
                        }
                    }
                    return true;

                }
            }
        } else if (model instanceof Artist) {

            // Same one-second debounce, shared with the other model branches.
            if (SystemClock.elapsedRealtime() - lastActionTime < 1000) {
                return true;
            }
            lastActionTime = SystemClock.elapsedRealtime();
            Artist what = (Artist) model;

            switch (itemId) {
                case R.string.add_to_queue:
                    // The artist's song list is enqueued directly, without the copy made in the
                    // Playlist branch.
                    PlaybackController.enqueue(what.getSongs());
                    return true;
                case R.string.add_to_playlist : {
                    List<Song> songs2 = new ArrayList<>(what.getSongs());
                    AddToPlaylistDialog mfragment = new AddToPlaylistDialog();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("songs", new ArrayList<>(songs2));
                    mfragment.setArguments(args);
                    mfragment.show(activity.getSupportFragmentManager(),"ADD_PLAYLIST");
                    return true;
                }

                case R.string.play_preview:
                    if (activity instanceof BaseActivity){
                        BaseActivity baseActivity = (BaseActivity) activity;
                        PreviewPlayer pc = baseActivity.previewPlayer;
                        if (pc != null) {
                            if (pc.isPlaying()) {
                                pc.stop();
                            } else {
                                ArrayList<Song> songs = new ArrayList<>(what.getSongs());
                                Collections.shuffle(songs);
                                pc.playList(songs);
                            }
                        }
                    }
                    return true;
                case R.string.play:
                    // Replaces the queue with the artist's songs starting at position 0, passing
                    // true where the queue-adding cases pass false.
                    PlaybackController.openQueue(what.getSongs(), 0, true);
                    return true;

            }
        }
        // Reached for models other than Song, and for Playlist or Artist item ids with no case.
        return false;
    }

}
