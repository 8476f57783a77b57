/*
 * Wraps a started and bound MusicService behind static methods, so any screen can drive playback
 * once some activity has bound. bindToService starts the service, binds it through a ServiceBinder
 * and records that binder in connectionMap under a new context wrapper. The binder's
 * onServiceConnected later fills the shared musicService field. unbindFromService undoes one
 * binding and clears the field only when no binding is left. Every other method checks
 * musicService first, so calls made before the connection arrives or after unbinding do nothing.
 */
package app.playback;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;

import app.audio.player.loader.SongLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Static access to the bound MusicService. Every call is safe while no service is bound: it does
 * nothing and reads give empty values.
 */
public class PlaybackController {
    /**
     * The bound service, or null while none is bound.
     */
    public static MusicService musicService;
    /**
     * A weak-keyed map, so an entry can go once its wrapper is no longer referenced. Each bind
     * creates its own wrapper, so two binds from one activity make two entries.
     */
    public static final WeakHashMap<Context, ServiceBinder> connectionMap = new WeakHashMap<>();

    /**
     * Starts the service, so it outlives the screens, and binds it to the activity's context.
     * Returns null when binding fails.
     */
    public static PlayerConnection bindToService(Context context, ServiceConnection callback) {
        // The PlayerConnection token keeps this same wrapper, which is how unbinding finds the
        // matching entry.
        ContextWrapper contextWrapper = new ContextWrapper(context);
        try {
            // Started before binding, so the service keeps running after the last unbind. A
            // failure to start is logged, and binding is still tried.
            contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceBinder binder = new ServiceBinder(callback);
        // BIND_AUTO_CREATE creates the service if needed. musicService stays null until
        // onServiceConnected runs later, so calls made right after this returns do nothing.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            connectionMap.put(contextWrapper, binder);
            return new PlayerConnection(contextWrapper);
        }
        // On failure nothing is put in the map, and unbindFromService accepts the null token.
        return null;
    }

    public static void unbindFromService(PlayerConnection token) {
        if (token == null) {
            return;
        }
        ContextWrapper contextWrapper = token.wrappedContext;
        // remove gives null for a token that was already unbound, so a second call does nothing.
        ServiceBinder binder = connectionMap.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);
        // While other activities are still bound, musicService is kept for them.
        if (connectionMap.isEmpty()) {
            musicService = null;
        }
    }

    public static boolean isConnected() {
        return musicService != null;
    }

    public static Song getCurrentSong() {
        // Gives Song.EMPTY_SONG rather than null, so callers can read its fields without a null
        // check.
        return musicService != null ? musicService.getCurrentSong() : Song.EMPTY_SONG;
    }

    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    public static void pause() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    public static void togglePlayPause() {
        if (musicService != null) {
            // The choice is made from the service's own state at call time.
            if (musicService.isPlaying()) {
                musicService.pause();
            } else {
                musicService.play();
            }
        }
    }

    public static void playNext() {
        if (musicService != null) {
            musicService.playNext(true);
        }
    }

    public static void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        if (musicService != null) {
            musicService.openQueue(queue, startPosition, startPlaying);
        }
    }

    /**
     * Appends to the queue; an empty queue is opened with the songs instead.
     */
    public static void enqueue(List<Song> songs) {
        if (musicService != null) {
            // An empty queue is opened at its first song without starting playback.
            if (musicService.playingQueue.isEmpty()) {
                musicService.openQueue(songs, 0, false);
            } else {
                musicService.addSongs(songs);
            }
        }
    }

    public static List<Song> getPlayingQueue() {
        // While bound, this is the service's own list, not a copy. While unbound, a new empty list
        // is returned on each call.
        return musicService != null ? musicService.playingQueue : new ArrayList<Song>();
    }

    /**
     * The index of the current song in the playing queue, -1 when none.
     */
    public static int getPosition() {
        return musicService != null ? musicService.getPosition() : -1;
    }

    public static int getSongProgressMillis() {
        // -1 marks that no service is bound, as for the duration below.
        return musicService != null ? musicService.getSongProgressMillis() : -1;
    }

    public static int getSongDurationMillis() {
        return musicService != null ? musicService.getSongDurationMillis() : -1;
    }

    /**
     * Plays a song given by its content uri or file path: its media-store row where there is one.
     */
    public static void playFromUri(Uri uri) {
        if (musicService == null) {
            return;
        }
        ArrayList<Song> songs = null;
        // A media-store content uri is looked up by _ID, taken from its last path segment; for
        // example ".../audio/media/42" gives "42".
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            songs = SongLoader.getSongs(SongLoader.makeCursor(musicService, MediaStore.Audio.AudioColumns._ID + "=?",
                    new String[]{uri.getLastPathSegment()}), musicService, true);
        } else if (uri.getPath() != null) {
            // Any other uri with a path, such as a file uri or another provider's content uri, is
            // matched by that path against the DATA column.
            songs = SongLoader.getSongs(SongLoader.makeCursor(musicService, MediaStore.Audio.AudioColumns.DATA + "=?",
                    new String[]{uri.getPath()}), musicService, true);
        }
        if (songs == null || songs.isEmpty()) {
            // Not in the media store (another app's file): the uri itself plays, titled by its
            // display name or else its last segment.
            String title = uri.getLastPathSegment();
            // try-with-resources closes the cursor. If the query throws, the title stays as the
            // last segment.
            try (Cursor cursor = musicService.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    title = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            songs = new ArrayList<>();
            // Wrapped in a one-song list, so openQueue below always has a queue to play.
            songs.add(new Song(0, title, -1, "", -1, "", uri.toString(), 0, 0, 0, 0));
        }
        // Replaces the whole queue with the songs found and starts playing the first.
        openQueue(songs, 0, true);
    }

    public static void removeSong(Song song) {
        if (musicService != null) {
            musicService.removeSong(song);
        }
    }

    /**
     * One of the MusicService mode strings; normal when no service is bound.
     */
    public static String getPlayMode() {
        return musicService != null ? musicService.getPlayMode() : MusicService.REPEAT_MODE_NONE;
    }

    public static void cyclePlayMode() {
        if (musicService != null) {
            musicService.cyclePlayMode();
        }
    }

    public static AudioSessionProvider getPlayer() {
        // Null while unbound, so callers must check before they attach effects or set the volume.
        return musicService != null ? musicService.player : null;
    }

    /**
     * The token an activity keeps to unbind later.
     */
    public static final class PlayerConnection {
        /**
         * The same wrapper that is the key in connectionMap, so it is the handle used for
         * unbinding.
         */
        public final ContextWrapper wrappedContext;

        public PlayerConnection(ContextWrapper wrappedContext) {
            this.wrappedContext = wrappedContext;
        }
    }

    public static final class ServiceBinder implements ServiceConnection {
        public final ServiceConnection callback;

        public ServiceBinder(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set before the caller's callback runs, so that callback can already use the static
            // methods.
            musicService = ((MusicService.MusicBinder) service).getService();
            if (callback != null) {
                callback.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
            // Cleared after the caller's callback, so the callback can still reach the service
            // while it reacts to the loss.
            musicService = null;
        }
    }
}
