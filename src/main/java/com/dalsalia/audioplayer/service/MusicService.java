/*
 * Keeps the playing queue, its position and the shuffle and repeat modes, and drives a MusicPlayer
 * to play them. openQueue copies a queue into originalPlayingQueue and playingQueue. playSongAt
 * then sets position, openCurrent loads that song and play starts it; the end of a song comes back
 * through onSongEnded and playNext. Each change goes out through sendChange, and
 * updateNotification keeps the service in the foreground with the current title and controls.
 */
package com.dalsalia.audioplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.util.AppSettings;
import app.widget.BigAppWidget;
import app.widget.CardAppWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the playing queue. Screens reach it through PlaybackController; widgets, the notification
 * and the sleep timer send it action strings. Every change is announced through three channels:
 * the notification (notifyChange), the app's screens (broadcastChange) and the home-screen
 * widgets (propagateChange).
 */
public class MusicService extends Service {
    public static final String PACKAGE_NAME = "com.dalsalia.audioplayer";

    /**
     * Actions that the notification buttons send to onStartCommand through serviceIntent; each one
     * is the package name plus a suffix.
     */
    public static final String ACTION_TOGGLE_PAUSE = PACKAGE_NAME + ".togglepause";
    public static final String ACTION_SKIP = PACKAGE_NAME + ".skip";
    public static final String ACTION_REWIND = PACKAGE_NAME + ".rewind";
    public static final String ACTION_PENDING_QUIT = PACKAGE_NAME + ".pendingquitservice";
    public static final String ACTION_PENDING_QUIT_EXIT_APP = PACKAGE_NAME + ".pendingquitservice_exitapp";
    public static final String APP_WIDGET_UPDATE = PACKAGE_NAME + ".appwidgetupdate";
    public static final String ON_CLICK_NOTIFICATION = PACKAGE_NAME + ".on_click_notification";

    /**
     * Change names passed to sendChange; they become broadcast actions for the screens and
     * arguments to the widgets.
     */
    public static final String PLAY_STATE_CHANGED = PACKAGE_NAME + ".playstatechanged";
    public static final String META_CHANGED = PACKAGE_NAME + ".metachanged";
    public static final String QUEUE_CHANGED = PACKAGE_NAME + ".queuechanged";
    public static final String SHUFFLE_MODE_CHANGED = PACKAGE_NAME + ".shufflemodechanged";
    public static final String REPEAT_MODE_CHANGED = PACKAGE_NAME + ".repeatmodechanged";
    public static final String MEDIA_STORE_CHANGED = PACKAGE_NAME + ".mediastorechanged";

    /**
     * Shuffle and repeat are stored separately, and getPlayMode folds them into one entry of
     * PLAY_MODES.
     */
    public static final String SHUFFLE_MODE_NONE = "SHUFFLE_MODE_NONE";
    public static final String SHUFFLE_MODE_SHUFFLE = "SHUFFLE_MODE_SHUFFLE";
    public static final String REPEAT_MODE_NONE = "REPEAT_MODE_NONE";
    public static final String REPEAT_MODE_THIS = "REPEAT_MODE_THIS";
    public static final String REPEAT_MODE_ALL = "REPEAT_MODE_ALL";

    /**
     * The play order the mode button steps through: normal, shuffle, repeat one, repeat all.
     */
    public static final String[] PLAY_MODES = {REPEAT_MODE_NONE, SHUFFLE_MODE_SHUFFLE, REPEAT_MODE_THIS, REPEAT_MODE_ALL};

    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "playing_notification";

    public final IBinder binder = new MusicBinder();
    /**
     * Main-thread handler; the widgets post their artwork loads on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MusicPlayer player;
    public List<Song> playingQueue = new ArrayList<>();
    /**
     * The queue in the order it was opened; shuffle reorders only playingQueue.
     */
    public List<Song> originalPlayingQueue = new ArrayList<>();
    /**
     * -1 means no song; getCurrentSong returns Song.EMPTY_SONG for any position outside
     * playingQueue.
     */
    public int position = -1;
    public String shuffleMode = SHUFFLE_MODE_NONE;
    public String repeatMode = REPEAT_MODE_NONE;
    /**
     * Set by the sleep timer's "play to end": the service quits when the current song ends.
     */
    public boolean pendingQuit;
    /**
     * Meaningful only while pendingQuit is set; it is true when ACTION_PENDING_QUIT_EXIT_APP was
     * the action.
     */
    public boolean pendingQuitExitApp;
    public BroadcastReceiver widgetReceiver;
    public ContentObserver mediaStoreObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayer(this);
        // A widget placed on the home screen asks for the current song through this broadcast.
        widgetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                propagateChange(META_CHANGED);
            }
        };
        IntentFilter filter = new IntentFilter(APP_WIDGET_UPDATE);
        // From TIRAMISU on, a receiver registered at run time must state whether it is exported;
        // this one is marked not exported, so other apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(widgetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(widgetReceiver, filter);
        }
        // The app's own media-store edits notify content://media; the screens reload their lists
        // on the broadcast.
        mediaStoreObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                broadcastChange(MEDIA_STORE_CHANGED);
            }
        };
        getContentResolver().registerContentObserver(Uri.parse("content://media"), true, mediaStoreObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must post its notification at once.
        updateNotification();
        // A null intent or action only refreshes the notification.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case ACTION_TOGGLE_PAUSE:
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                    break;
                case ACTION_SKIP:
                    playNext(true);
                    break;
                case ACTION_REWIND:
                    playPrevious(true);
                    break;
                case ACTION_PENDING_QUIT:
                case ACTION_PENDING_QUIT_EXIT_APP:
                    pendingQuit = true;
                    // Both actions set pendingQuit; only the exit-app action also asks quit to
                    // close the app.
                    pendingQuitExitApp = ACTION_PENDING_QUIT_EXIT_APP.equals(action);
                    break;
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate, then frees the MediaPlayer.
        unregisterReceiver(widgetReceiver);
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        player.release();
        super.onDestroy();
    }

    public Song getCurrentSong() {
        if (position >= 0 && position < playingQueue.size()) {
            return playingQueue.get(position);
        }
        return Song.EMPTY_SONG;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getSongProgressMillis() {
        return player.position();
    }

    public int getSongDurationMillis() {
        return player.duration();
    }

    public void seek(int millis) {
        player.seek(millis);
    }

    /**
     * Replaces the queue. In shuffle mode the start song leads a shuffled copy.
     */
    public void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        // Invalid input leaves the old queue, position and playback untouched.
        if (queue == null || queue.isEmpty() || startPosition < 0 || startPosition >= queue.size()) {
            return;
        }
        // Both lists are copies, so later changes to the caller's list do not reach the service.
        originalPlayingQueue = new ArrayList<>(queue);
        playingQueue = new ArrayList<>(originalPlayingQueue);
        position = startPosition;
        if (SHUFFLE_MODE_SHUFFLE.equals(shuffleMode)) {
            // shuffleQueue moves the song at startPosition to the front and sets position to 0.
            shuffleQueue();
        }
        sendChange(QUEUE_CHANGED);
        if (startPlaying) {
            playSongAt(position);
        } else {
            openCurrent();
        }
    }

    public void addSongs(List<Song> songs) {
        // New songs go to the end of both lists, even in a shuffled queue; position is unchanged.
        playingQueue.addAll(songs);
        originalPlayingQueue.addAll(songs);
        sendChange(QUEUE_CHANGED);
    }

    /**
     * Takes a deleted song out of both queues. When it was playing, the song now at its place
     * takes over.
     */
    public void removeSong(Song song) {
        // Both values are taken before removal, since removal shifts position and changes
        // getCurrentSong.
        boolean wasCurrent = song.id == getCurrentSong().id;
        boolean wasPlaying = isPlaying();
        // Walks backwards so that removals don't shift indexes still to be visited, and each copy
        // found before position moves position back one. Queue A B C at position 2 with B removed
        // gives A C at position 1, still on C.
        for (int i = playingQueue.size() - 1; i >= 0; i--) {
            if (playingQueue.get(i).id == song.id) {
                playingQueue.remove(i);
                if (i < position) {
                    position--;
                }
            }
        }
        for (int i = originalPlayingQueue.size() - 1; i >= 0; i--) {
            if (originalPlayingQueue.get(i).id == song.id) {
                originalPlayingQueue.remove(i);
            }
        }
        sendChange(QUEUE_CHANGED);
        if (wasCurrent) {
            if (playingQueue.isEmpty()) {
                position = -1;
                player.stop();
                sendChange(META_CHANGED);
                sendChange(PLAY_STATE_CHANGED);
            } else {
                // When the removed song was the last one, position now equals the size and is
                // clamped to the new last song; otherwise the next song has slid into position.
                position = Math.min(position, playingQueue.size() - 1);
                if (wasPlaying) {
                    playSongAt(position);
                } else {
                    openCurrent();
                }
            }
        }
    }

    public void playSongAt(int index) {
        if (index < 0 || index >= playingQueue.size()) {
            return;
        }
        position = index;
        // play runs only when the song loaded; a failed load leaves position on the song that
        // would not play.
        if (openCurrent()) {
            play();
        }
    }

    /**
     * Loads the current song without starting it and records it in the recently played history.
     */
    public boolean openCurrent() {
        Song song = getCurrentSong();
        // The placeholder's id -1 short-circuits the check, so setDataSource is never called for
        // EMPTY_SONG.
        boolean opened = song.id != -1 && player.setDataSource(song.data);
        if (opened) {
            DatabaseHelper.getInstance(this).addToRecentHistory(song);
        }
        // META_CHANGED is sent whether or not the load worked, so screens show the song at
        // position either way.
        sendChange(META_CHANGED);
        return opened;
    }

    public void play() {
        // When nothing is prepared, the current song is loaded first; if that fails, only the play
        // state is broadcast.
        if (!player.initialized && !(position >= 0 && position < playingQueue.size() && openCurrent())) {
            sendChange(PLAY_STATE_CHANGED);
            return;
        }
        boolean fade = new AppSettings(this).preferences.getBoolean("isVolumeFadeEffects", false);
        if (fade) {
            // Silencing before start keeps the first moment from playing at full volume before the
            // first fade step.
            player.setVolume(0f, 0f);
        }
        player.start();
        if (fade) {
            fadeIn();
        }
        sendChange(PLAY_STATE_CHANGED);
    }

    /**
     * The volume fade setting: a started song rises from silence to full volume over a second.
     */
    public void fadeIn() {
        // Ten steps 100 ms apart: volume 0.1 at 100 ms, rising to 1.0 at 1000 ms.
        for (int step = 1; step <= 10; step++) {
            final float volume = step / 10f;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.setVolume(volume, volume);
                }
            }, step * 100);
        }
    }

    public void pause() {
        // Does nothing when already paused, so no PLAY_STATE_CHANGED is sent then.
        if (player.isPlaying()) {
            player.pause();
            sendChange(PLAY_STATE_CHANGED);
        }
    }

    /**
     * Forced (a button): always moves on, wrapping at the end. Not forced (a song ended): repeat
     * one stays on the song.
     */
    public void playNext(boolean force) {
        playSongAt(getNextPosition(force));
    }

    /**
     * Repeat one without force stays on the song; otherwise stepping back from 0 wraps to the last
     * song, and with an empty queue the index is -1, which playSongAt ignores.
     */
    public void playPrevious(boolean force) {
        int previous = position - 1;
        if (REPEAT_MODE_THIS.equals(repeatMode) && !force) {
            previous = position;
        } else if (previous < 0) {
            previous = playingQueue.size() - 1;
        }
        playSongAt(previous);
    }

    public int getNextPosition(boolean force) {
        if (REPEAT_MODE_THIS.equals(repeatMode) && !force) {
            return position;
        }
        int next = position + 1;
        // Wraps from the last index to 0; position 4 in a queue of 5 gives 0.
        return next >= playingQueue.size() ? 0 : next;
    }

    /**
     * Called by the player at the end of a song. Without repeat, the last song ends playback.
     */
    public void onSongEnded() {
        if (pendingQuit) {
            quit();
            return;
        }
        // Shuffle keeps repeatMode at none, so a shuffled queue also stops after its last song;
        // repeat all and repeat one fall through to playNext(false).
        if (REPEAT_MODE_NONE.equals(repeatMode) && position >= playingQueue.size() - 1) {
            sendChange(PLAY_STATE_CHANGED);
            return;
        }
        playNext(false);
    }

    /**
     * The sleep timer's quit at the end of the song: playback stops and the service goes; with the
     * exit-app action the app closes too.
     */
    public void quit() {
        pendingQuit = false;
        // Stopping resets the player, so isPlaying is already false when PLAY_STATE_CHANGED goes
        // out.
        player.stop();
        sendChange(PLAY_STATE_CHANGED);
        // STOP_FOREGROUND_REMOVE exists from N on; older versions use the boolean form to remove
        // the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
        if (pendingQuitExitApp && MainActivity.instance != null) {
            MainActivity.closeApp(MainActivity.instance);
        }
    }

    public String getPlayMode() {
        // Shuffle takes precedence; otherwise the repeat mode names the state.
        return SHUFFLE_MODE_SHUFFLE.equals(shuffleMode) ? SHUFFLE_MODE_SHUFFLE : repeatMode;
    }

    /**
     * Steps to the next mode of PLAY_MODES. Entering shuffle reorders the queue; leaving it brings
     * back the opened order.
     */
    public void cyclePlayMode() {
        // From REPEAT_MODE_ALL at index 3, (3 + 1) % 4 wraps back to REPEAT_MODE_NONE.
        int index = 0;
        for (int i = 0; i < PLAY_MODES.length; i++) {
            if (PLAY_MODES[i].equals(getPlayMode())) {
                index = i;
            }
        }
        String mode = PLAY_MODES[(index + 1) % PLAY_MODES.length];
        if (SHUFFLE_MODE_SHUFFLE.equals(mode)) {
            shuffleMode = SHUFFLE_MODE_SHUFFLE;
            // Repeat is cleared on entering shuffle, so shuffle plays without repeat.
            repeatMode = REPEAT_MODE_NONE;
            shuffleQueue();
        } else {
            if (SHUFFLE_MODE_SHUFFLE.equals(shuffleMode)) {
                shuffleMode = SHUFFLE_MODE_NONE;
                Song current = getCurrentSong();
                playingQueue = new ArrayList<>(originalPlayingQueue);
                // indexOf matches by song id; with no current song the result is -1.
                position = playingQueue.indexOf(current);
            }
            repeatMode = mode;
        }
        // All three changes are sent every time, since either mode or the queue order may have
        // changed.
        sendChange(SHUFFLE_MODE_CHANGED);
        sendChange(REPEAT_MODE_CHANGED);
        sendChange(QUEUE_CHANGED);
    }

    /**
     * Shuffles playingQueue with the current song moved to the front.
     */
    public void shuffleQueue() {
        if (position < 0 || position >= playingQueue.size()) {
            // With no valid position, the whole queue is shuffled and position keeps its value.
            Collections.shuffle(playingQueue);
            return;
        }
        Song current = playingQueue.remove(position);
        Collections.shuffle(playingQueue);
        // Queue A B C D at position 2 becomes C followed by a shuffle of A B D, with position 0.
        playingQueue.add(0, current);
        position = 0;
    }

    public void sendChange(String what) {
        // Each of the three filters for itself; notifyChange acts only on meta and play-state
        // changes.
        notifyChange(what);
        broadcastChange(what);
        propagateChange(what);
    }

    /**
     * The notification follows the song and the play state.
     */
    public void notifyChange(String what) {
        if (META_CHANGED.equals(what) || PLAY_STATE_CHANGED.equals(what)) {
            updateNotification();
        }
    }

    /**
     * Tells the app's screens (BaseActivity.ActionReceiver).
     */
    public void broadcastChange(String what) {
        // setPackage limits delivery to this app's receivers.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    /**
     * Refreshes the home-screen widgets that are placed.
     */
    public void propagateChange(String what) {
        BigAppWidget.getInstance().updateIfActive(this, what);
        CardAppWidget.getInstance().updateIfActive(this, what);
    }

    public void updateNotification() {
        // Recreating the channel on every update is harmless; an existing channel keeps its
        // importance.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Song song = getCurrentSong();
        // A tap opens MainActivity, which expands the player for this action.
        Intent open = new Intent(this, MainActivity.class).setAction(ON_CLICK_NOTIFICATION)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Before O there are no channels, so the builder without a channel id is used.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, NOTIFICATION_CHANNEL_ID) : new Notification.Builder(this);
        // The three icon-only buttons send ACTION_REWIND, ACTION_TOGGLE_PAUSE and ACTION_SKIP back
        // to onStartCommand; with no song, the title falls back to the app name.
        builder.setSmallIcon(R.drawable.ic_notification_trans)
                .setContentTitle(song.id != -1 ? song.title : getString(R.string.app_name))
                .setContentText(song.id != -1 ? song.artistName : null)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(isPlaying())
                .addAction(R.drawable.prevred, "", serviceIntent(ACTION_REWIND))
                .addAction(isPlaying() ? R.drawable.pause_round : R.drawable.play_round, "", serviceIntent(ACTION_TOGGLE_PAUSE))
                .addAction(R.drawable.nextred, "", serviceIntent(ACTION_SKIP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the media playback type is passed along with the foreground notification.
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }

    public PendingIntent serviceIntent(String action) {
        Intent intent = new Intent(this, MusicService.class).setAction(action);
        // All three actions share request code 0 but differ in action, so each gets its own
        // PendingIntent.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returned from onBind; a client bound in the same process calls getService to reach this
     * instance directly.
     */
    public final class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
