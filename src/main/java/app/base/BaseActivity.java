/*
 * Base activity for player screens. On create it applies the night or saved theme and the saved
 * language, inflates the subclass layout, binds views, lets the subclass build its UI and binds to
 * the playback service. When the service connects it registers a receiver for the player's
 * broadcast actions. Each broadcast becomes a PlayerListener call that the activity first passes
 * to every non-null listener in its list and then follows with its own hook. onDestroy undoes the
 * binding, the receiver and the list, while static fields hold controllers and flags shared by all
 * instances.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.ui.nowplaying.NowPlayingController;
import com.dalsalia.audioplayer.ui.playingqueue.PlayingQueueController;
import com.dalsalia.audioplayer.ui.widget.LayerController;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;
import app.playback.PlaybackController;
import app.player.PlayerListener;
import app.state.PlayerState;
import app.audio.player.timing.preview.PreviewPlayer;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.SettingsManager;
import app.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Subclasses supply the layout and the view setup; the activity itself implements PlayerListener,
 * so broadcasts arrive through the same callbacks that it forwards to its listeners.
 */
public abstract class BaseActivity extends AppCompatActivity implements PlayerListener {
    /**
     * Static and shared by every instance; onCreate clears it right after setting the content
     * view, so the status-bar and default-night-mode branches run only for an activity created
     * while it was set true.
     */
    public static boolean debugMode;
    /**
     * Must be assigned before initControllers, which hands it to the layer controller.
     */
    public static FrameLayout layerContainer;
    /**
     * Static, so the controllers built by the latest initControllers call replace those of any
     * earlier instance.
     */
    public static NowPlayingController nowPlayingController;
    public static PlayingQueueController playingQueueController;
    /**
     * Told when the play order is changed from the drawer row.
     */
    public static OrderModeListener orderModeListener;
    /**
     * Set while MainActivity relaunches itself after a language or theme change.
     */
    public static boolean restarting;
    /**
     * Notified in insertion order by every dispatch method below, with null entries skipped; a
     * callback must not add or remove listeners during a dispatch, or the for-each loop throws
     * ConcurrentModificationException.
     */
    public final ArrayList<PlayerListener> listeners = new ArrayList<>();
    // managers
    public SettingsManager settings;
    public AppSettings prefs;
    // controllers
    public LayerController layerController;
    public AdManager delegate;
    // Playback
    public PlaybackController.PlayerConnection serviceConnection;
    /**
     * Created and registered when the service connects; receiverRegistered tracks whether it is
     * currently registered, so it is neither registered twice nor unregistered when absent.
     */
    public BaseActivity.ActionReceiver receiver;
    public PreviewPlayer previewPlayer = null;
    public PlayerState currentState = null;
    public boolean receiverRegistered;

    /**
     * Inflated by onCreate before view binding.
     */
    public abstract int getLayoutResId();

    /**
     * Called after ButterKnife binding, so bound fields are already set, and before the service
     * bind starts.
     */
    public abstract void initViews();

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = SettingsManager.getInstance();
        // Created before the theme is chosen, because both the theme name and the language are
        // read from these preferences.
        prefs = new AppSettings(this);
        delegate = new AdManager(this);
        try {
            // In night mode the saved theme name is ignored and AppTheme is applied.
            boolean nightMode = App.getInstance().nightMode;
            if (nightMode) {
                try {
                    if (debugMode)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    setTheme(R.style.AppTheme);
                    if (debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Window w = getWindow();
                        w.getDecorView().setSystemUiVisibility(0);
                        w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (debugMode)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    // The saved theme is a style name resolved to a resource id by name; a blank
                    // name or "Theme0" falls back to AppTheme.
                    String theme = prefs.preferences.getString("appTheme", "");
                    int resId = getResources().getIdentifier(theme, "style", getPackageName());
                    if (theme != null && !theme.trim().isEmpty() && !theme.equalsIgnoreCase("Theme0")) {
                        setTheme(resId);
                        // Status-bar tinting here needs both debugMode and API 23 or later.
                        if (debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().setStatusBarColor(AppUtils.getThemeColor(BaseActivity.this));
                            getWindow().getDecorView().setSystemUiVisibility(0);
                        }
                    } else {
                        setTheme(R.style.AppTheme);
                        if (debugMode) {
                            // The light status-bar flag is set only on the default-theme path.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The language is applied after the theme; any exception in the theme or locale steps
            // is printed and setup continues below.
            Locale locale = new Locale(prefs.preferences.getString("languageToLoad", ""));
            AppUtils.setLocale(locale, this);
        } catch (Exception e) {e.printStackTrace();}
        try {
            // The setTheme calls above must come before setContentView for the theme to affect the
            // inflated views.
            setContentView(getLayoutResId());
            debugMode = false;
            try {
                // A binding failure is printed and does not stop initViews.
                ButterKnife.bind(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initViews();
            // Hardware volume keys adjust the music stream while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Service callbacks are forwarded to this activity's own PlayerListener methods, which
            // register the receiver and notify the listeners.
            serviceConnection = PlaybackController.bindToService(this, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    BaseActivity.this.onServiceConnected();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    BaseActivity.this.onServiceDisconnected();
                }
            });
            // Reuses an existing preview player; adding it as a listener makes it receive the same
            // player events as every other listener.
            if (previewPlayer == null) {
                previewPlayer = new PreviewPlayer();
            }
            addListener(previewPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        currentState = null;
        // The preview player, the service binding and the receiver are released before the list is
        // cleared and super.onDestroy runs.
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        PlaybackController.unbindFromService(serviceConnection);
        // Guarded by the flag because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // Clearing the list drops every listener reference, so any event after this reaches none.
        listeners.clear();
        super.onDestroy();
    }

    /**
     * Builds new controllers into the static fields, then initializes the layer controller with
     * the static layerContainer and the new now-playing controller; an exception is printed and
     * leaves the fields assigned up to the failing step.
     */
    public final void initControllers() {
        try {
            layerController = new LayerController(this);
            nowPlayingController = new NowPlayingController();
            playingQueueController = new PlayingQueueController();
            layerController.init(layerContainer, nowPlayingController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored, but duplicates are kept, so a listener added twice is notified twice per
     * event.
     */
    public void addListener(PlayerListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * Inserts at index 0 so this listener is notified before all earlier ones. Adding the activity
     * itself is rejected, because each dispatch loop would then call back into itself without end;
     * null is not filtered here, but dispatch skips it.
     */
    public void addListenerFirst(PlayerListener listener) {
        if (listener == this)
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        listeners.add(0, listener);
    }

    /**
     * Starts the given class with an explicit intent that carries no extras.
     */
    public void startActivityOfClass(final Class c) {
        final Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    public void removeListener(PlayerListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays in
        // once.
        listeners.remove(listener);
    }

    @Override
    public void onRepeatModeChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onRepeatModeChanged();
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Unregistering on disconnect lets the next onServiceConnected register a new receiver
        // instead of skipping registration.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onServiceDisconnected();
            }
        }
    }

    @Override
    public void onPlayingMetaChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPlayingMetaChanged();
            }
        }
        // Listeners are told first; then the activity's own track hook and state hook run, in that
        // order.
        onTrackChanged();
        onPlayerStateChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onShuffleModeChanged();
            }
        }
    }

    @Override
    public void onPlayStateChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPlayStateChanged();
            }
        }
        // The activity's own refresh runs after all listeners have been told.
        refreshPlayState();
    }

    @Override
    public void onQueueChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onQueueChanged();
            }
        }
        // The reload follows listener notification, the same order as the other dispatchers.
        reloadSongs();
    }

    @Override
    public void onMediaStoreChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onMediaStoreChanged();
            }
        }
        // The library hook runs after the listeners.
        onLibraryLoaded();
    }

    @Override
    public void onServiceConnected() {
        // Guarded so that a second connect without a disconnect in between does not register a
        // second receiver.
        if (!receiverRegistered) {
            receiver = new ActionReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.dalsalia.audioplayer.playstatechanged");
            filter.addAction("com.dalsalia.audioplayer.shufflemodechanged");
            filter.addAction("com.dalsalia.audioplayer.repeatmodechanged");
            filter.addAction("com.dalsalia.audioplayer.metachanged");
            filter.addAction("com.dalsalia.audioplayer.queuechanged");
            filter.addAction("com.dalsalia.audioplayer.mediastorechanged");
            // The palette action carries color and alpha extras, which ActionReceiver copies.
            filter.addAction("com.ldt.musicr.loader.medialoader.PaletteGeneratorTask");
            // The player's broadcasts come from this app only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // The RECEIVER_NOT_EXPORTED constant exists only from API 33, so older versions
                // use the two-argument form.
                registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onServiceConnected();
            }
        }
        loadSongs();
    }

    @Override
    public void onPaletteChanged() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPaletteChanged();
            }
        }
    }

    /**
     * Its single callback takes no arguments, so an implementer reads the new order itself.
     */
    public interface OrderModeListener {
        void onOrderModeChanged();
    }

    /**
     * Turns each registered action into the matching callback on the activity.
     */
    public static final class ActionReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep a finished activity in memory.
         */
        public final WeakReference<BaseActivity> activityRef;

        public ActionReceiver(final BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final BaseActivity activity = activityRef.get();
            // Drops broadcasts that have no action and those arriving after the activity has been
            // collected.
            if (activity == null || action == null) {
                return;
            }

            switch (action) {
                case "com.dalsalia.audioplayer.metachanged":
                    activity.onPlayingMetaChanged();
                    break;
                case "com.dalsalia.audioplayer.queuechanged":
                    activity.onQueueChanged();
                    break;
                case "com.dalsalia.audioplayer.playstatechanged":
                    activity.onPlayStateChanged();
                    break;
                case "com.dalsalia.audioplayer.repeatmodechanged":
                    activity.onRepeatModeChanged();
                    break;
                case "com.dalsalia.audioplayer.shufflemodechanged":
                    activity.onShuffleModeChanged();
                    break;
                case "com.dalsalia.audioplayer.mediastorechanged":
                    activity.onMediaStoreChanged();
                    break;
                case "com.ldt.musicr.loader.medialoader.PaletteGeneratorTask":
                    // A missing result extra counts as false.
                    boolean result = intent.getBooleanExtra("result", false);
                    if (result) {
                        Log.e("BaseActivity", "onReceive: PaletteGeneratorTask true");
                        // Each extra falls back to the current UiUtils value, so a broadcast
                        // missing one key changes only the others; these values are static and
                        // shared by all screens.
                        UiUtils.activeColor = intent.getIntExtra("color_1", UiUtils.activeColor);
                        UiUtils.inactiveColor = intent.getIntExtra("color_2", UiUtils.inactiveColor);
                        UiUtils.volumeScale = intent.getFloatExtra("alpha_1", UiUtils.volumeScale);
                        UiUtils.speedScale = intent.getFloatExtra("alpha_2", UiUtils.speedScale);
                    } else {
                        Log.e("BaseActivity", "onReceive: PaletteGeneratorTask false");
                    }
                    // Listeners are told on success and failure alike, so after a failure they
                    // redraw with the unchanged values.
                    activity.onPaletteChanged();
                    break;
                // Any other action is ignored.
                default:
                    break;
            }
        }
    }
}
