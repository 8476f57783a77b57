/*
 * Runs the player's main screen: toolbar, navigation drawer, library host, search overlay and the
 * multi-select action bar. Button taps become action strings sent to LibraryFragment.instance
 * through sendActionToCurrentTab, and playback commands go through PlaybackController. Nested
 * receivers pause playback on headset unplug and around phone calls, a listener skips tracks on a
 * shake, and onResume runs a sleep-timer countdown. Startup runs a chain of update prompt, then
 * promo dialog, and back presses can end in an exit interstitial. The statics instance, appPrefs,
 * pausedByCall, sleepTimerActive and restartPending carry state across screen instances and into
 * the receivers.
 */
package com.dalsalia.audioplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.manager.AdConfig;
import ads.manager.AdManager;
import ads.manager.AdUtils;

import app.ui.adapter.NavRowAdapter;
import app.base.BaseActivity;
import app.removeads.RemoveAdsDialog;
import app.playback.PlaybackController;
import app.util.AppSettings;
import app.util.AppUtils;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.fragment.SongsSearchFragment;
import com.dalsalia.audioplayer.model.LibraryTabs;
import com.dalsalia.audioplayer.model.NavModel;
import com.dalsalia.audioplayer.model.PopupAds;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;
import com.dalsalia.audioplayer.service.MusicService;
import com.dalsalia.audioplayer.ui.nowplaying.NowPlayingController;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.musical.mpthree.musicplayer.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {
    /**
     * Label the sleep-timer countdown writes "mm:ss" into each second. onTick and onFinish skip
     * writing while it is null.
     */
    public static TextView sleepTimerText;
    /**
     * Points at the most recent screen once initViews() has run.
     */
    public static MainActivity instance;
    /**
     * When true, the next onResume after layout finishes and restarts this screen, then clears the
     * flag.
     */
    public static boolean restartPending;
    /**
     * Guards against starting a second countdown while one runs. Cleared by closeApp(), by a
     * changed timer in onResume, and in onFinish when playback is handed to the service.
     */
    public static boolean sleepTimerActive;
    /**
     * Static so CallReciever can read "isAutoPlayAfterCall" while no screen is around. It stays
     * null until initViews(), and the receiver checks for that before using it.
     */
    public static AppSettings appPrefs;
    /**
     * Set only when a ringing call paused playback, so that an idle state later resumes only music
     * this code paused itself.
     */
    public static boolean pausedByCall;

    /**
     * Filters accelerometer readings into a shake score and skips to the next track once the score
     * passes 12. The result depends on the order of readings, because each one adds the change in
     * magnitude to the decayed previous score.
     */
    public final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            try {
                // Checked on every reading because initViews() registers the listener whatever the
                // preference says.
                if (!prefs.preferences.getBoolean("isChangeOnShake", false)) {
                    return;
                }

                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
                MainActivity.this.lastAcceleration = MainActivity.this.currentAcceleration;
                // Total acceleration in m/s², about 9.81 when the phone lies still, whatever its
                // orientation.
                MainActivity.this.currentAcceleration = (float) Math.sqrt((double) ((x * x) + (y * y) + (z * z)));
                // Example: starting from a score near 0, a jolt that lifts the magnitude from 9.81
                // to 25 gives 0 * 0.9 + 15.19 = 15.19, which is over 12, so a track is skipped. If
                // the next reading falls back to 9.81, the score becomes 13.67 - 15.19 = -1.52,
                // which stops repeat skips.
                MainActivity.this.shakeForce = (MainActivity.this.shakeForce * 0.9f) + (MainActivity.this.currentAcceleration - MainActivity.this.lastAcceleration);
                // No skip happens unless the playback service is connected.
                if (MainActivity.this.shakeForce > 12.0f && PlaybackController.isConnected()) {
                    PlaybackController.playNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    /**
     * Seeded with GRAVITY_EARTH in initViews(), like lastAcceleration, so the first reading's
     * change is near zero rather than a false shake.
     */
    public float currentAcceleration;
    /**
     * The SearchView's inner text field. It stays null until toggleSearch(true) looks it up.
     */
    public EditText searchEditText;
    /**
     * Filled from PackageInfo in checkForUpdate(). It keeps its previous value, 0 at first, when
     * the lookup fails.
     */
    public int versionCode;
    /**
     * The five action buttons of the selection bar. disableSelectionActions and
     * enableSelectionActions set which ones show and whether they take clicks.
     */
    @BindView(R.id.lnr_add)
    public LinearLayout lnrAdd;
    @BindView(R.id.lnr_bottom)
    public LinearLayout lnrBottom;
    @BindView(R.id.lnr_delete)
    public LinearLayout lnrDelete;
    @BindView(R.id.lnr_fav)
    public LinearLayout lnrFav;
    @BindView(R.id.lnr_main)
    public LinearLayout lnrMain;
    /**
     * Its visibility is how onBackPressed tells that selection mode is on.
     */
    @BindView(R.id.lnr_manageSelection)
    public LinearLayout lnrManageSelection;
    @BindView(R.id.lnr_rename)
    public LinearLayout lnrRename;
    @BindView(R.id.lnr_send)
    public LinearLayout lnrSend;
    /**
     * Also used to post work to the UI thread, so that work runs after the views are laid out.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_drawer_list)
    public ListView mDrawerList;
    /**
     * Hidden while selection mode is on and shown again when it ends.
     */
    @BindView(R.id.layer_container)
    public FrameLayout mLayerContainer;
    @BindView(R.id.search)
    public SearchView searchView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbar_search)
    public LinearLayout toolbarSearch;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_fav)
    public TextView tvFav;
    @BindView(R.id.tvlblTotalAlbums)
    public TextView tvLbltotalAlbums;
    @BindView(R.id.tvlblTotalArtist)
    public TextView tvLbltotalArtist;
    @BindView(R.id.tvlblTotalSongs)
    public TextView tvLbltotalSongs;
    @BindView(R.id.tv_selectAll)
    public TextView tvSelectAll;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel_search)
    public TextView tv_cancel_search;
    @BindView(R.id.tv_currentSong)
    public TextView tv_currentSong;
    /**
     * These three counters are filled by updateTabCount(). Their colours follow the night-mode and
     * theme rules in setupToolbarAndDrawer().
     */
    @BindView(R.id.tv_totalAlbums)
    public TextView tv_totalAlbums;
    @BindView(R.id.tv_totalArtist)
    public TextView tv_totalArtist;
    @BindView(R.id.tv_totalSongs)
    public TextView tv_totalSongs;
    /**
     * Dimming layer behind the search bar. It fades to 0.7 alpha, and tapping it closes the
     * search.
     */
    @BindView(R.id.viewSearch)
    public View viewSearch;
    /**
     * The language preference as read at start. onResume restarts the screen when the stored value
     * no longer matches, ignoring case.
     */
    public String loadedLanguage = "";
    public String[] drawerItems;
    public ActionBarDrawerToggle drawerToggle;
    public HeadSetReceiver headsetReceiver;
    /**
     * Together with drawerItemPicked, hands the tapped row from the list's click handler to
     * onDrawerClosed, which acts only after the drawer has shut.
     */
    public int selectedDrawerPosition = 0;
    public boolean drawerItemPicked = false;
    /**
     * A single list object shared with every SuggestionsAdapter. onResume refills it in place with
     * clear and addAll so that references held elsewhere stay valid.
     */
    public final ArrayList<String> suggestionTerms = new ArrayList<>();
    public SuggestionsAdapter suggestionAdapter;
    /**
     * True while toggleSearch(true) has pushed the search results page, so closing the search
     * knows to pop one back-stack entry.
     */
    public boolean backStackPending = false;
    public final ArrayList<String> recentTerms = new ArrayList<>();
    /**
     * Set by the runnable posted in initViews(), even when controller setup throws. onResume skips
     * its timer, restart and suggestion work until then.
     */
    public boolean layoutReady = false;
    /**
     * Read from AdManager in initViews(). It decides whether a back press shows an interstitial
     * first and whether startExitScreen resets the exit counter.
     */
    public boolean showExitAd = false;
    /**
     * Created only when neither "themeRewardAds" nor "removeAds" is set, and loaded only when the
     * network is available. Drawer row 6 checks isLoaded() before showing it.
     */
    public RewardedAd rewardedAd;
    /**
     * Passed to rewardedAd.show() from drawer row 6. The theme screen opens only from
     * onUserEarnedReward, so closing the ad early opens nothing.
     */
    public RewardedAdCallback rewardListener = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The earned reward unlocks the themes for good: no rewarded ad before them again.
            MainActivity.this.delegate.editor.putBoolean("themeRewardAds", true);
            MainActivity.this.delegate.editor.commit();
            startActivity(new Intent(MainActivity.this, ThemeActivty.class));
        }
    };
    /**
     * Closing and failing both lead to startExitScreen, so a back press still leaves the app when
     * the interstitial cannot show.
     */
    public AdManager.AdListener exitCallback = new AdManager.AdListener() {
        @Override
        public void onAdClosed(String str) {
            try {
                MainActivity.finishWithExit(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailed(String str) {
            try {
                MainActivity.finishWithExit(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Besides ad calls, its preferences hold the "appExitCount" counter that startExitScreen
     * updates.
     */
    public AdManager adManager;
    /**
     * The running countdown, kept so that a changed timer can cancel it in onResume.
     */
    public CountDownTimer sleepTimer = null;
    public float shakeForce;
    public SensorManager sensorManager;
    public float lastAcceleration;

    /**
     * Registered in onResume only while "isPauseOnUnPlug" is on. A plug broadcast whose "state"
     * extra is 0 means a headset was unplugged, and a playing song is then paused. Plugging in
     * sends 1, and a missing extra gives -1; both are ignored.
     */
    public static class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.getIntExtra("state", -1) == 0) {
                try {
                    if (PlaybackController.isPlaying()) {
                        PlaybackController.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bottom sheet offering an app update. "Later" stores a time before which checkUpdateSchedule
     * skips the check, and "Update" clears that time and opens the store page for this package.
     */
    public static class UpdateBottomSheet extends BottomSheetDialogFragment {
        public AppSettings prefs;
        public TextView tvTitle;
        public TextView tvOk;
        public TextView tvCancel;
        public TextView tvMsg;
        public boolean updateClicked;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // Inflated before the try, so the sheet still gets a view when wiring the buttons
            // throws.
            View inflate = layoutInflater.inflate(R.layout.bs_dialog_update, viewGroup, false);
            try {
                ((Activity) getContext()).getLayoutInflater();
                this.prefs = new AppSettings(getContext());
                this.tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
                this.tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
                this.tvOk = (TextView) inflate.findViewById(R.id.tv_delete);
                this.tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
                this.tvOk.getBackground().setColorFilter(getResources().getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                this.tvMsg.setText("New Update is available, Update app to get new features.");
                this.tvOk.setText("Update");
                this.tvTitle.setText("Update App");
                this.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Postpones the prompt: the time is moved two days ahead with the 12-hour
                        // HOUR, MINUTE and SECOND fields set to 0, and stored as a millisecond
                        // string that checkUpdateSchedule parses back.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, 2);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.setTime(calendar.getTime());
                        UpdateBottomSheet.this.prefs.editor.putString("checkUpdateTime", "" + calendar.getTimeInMillis());
                        UpdateBottomSheet.this.prefs.editor.commit();
                        UpdateBottomSheet.this.dismiss();
                    }
                });
                this.tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateBottomSheet.this.updateClicked = true;
                        // An empty time makes the next checkUpdateSchedule call run checkForUpdate
                        // right away.
                        UpdateBottomSheet.this.prefs.editor.putString("checkUpdateTime", "");
                        UpdateBottomSheet.this.prefs.editor.commit();
                        UpdateBottomSheet.this.dismiss();
                        try {
                            // Opens the store listing through a market: URI. When no app can
                            // handle it, the exception is caught and nothing opens.
                            UpdateBottomSheet.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getContext().getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inflate;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Must be set in onCreate, before the dialog is built, for the sheet style to apply.
            setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogThemeBG);
        }
    }

    /**
     * Resumes playback after a call ends. It acts only when all of these hold: the phone state is
     * idle rather than ringing or off-hook, the "isAutoPlayAfterCall" preference is on, and
     * playback was paused by the call. With the preference on, a ringing call pauses the playing
     * song and marks it as paused by the call.
     */
    public static class CallReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                // Both branches read the "state" extra; an intent without it throws inside the try
                // and is ignored. Off-hook matches neither branch, so music stays paused through
                // the call and pausedByCall stays true until idle.
                if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)
                        && MainActivity.appPrefs != null
                        && MainActivity.appPrefs.preferences.getBoolean("isAutoPlayAfterCall", false)
                        && PlaybackController.isPlaying()) {
                    PlaybackController.pause();
                    MainActivity.pausedByCall = true;
                } else if (!intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)
                        && intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)
                        && MainActivity.appPrefs != null
                        && MainActivity.appPrefs.preferences.getBoolean("isAutoPlayAfterCall", false)
                        && MainActivity.pausedByCall) {
                    // The flag is cleared before resuming, so when the service is not bound
                    // nothing resumes and the pause is then treated as the user's.
                    MainActivity.pausedByCall = false;
                    MusicService service = PlaybackController.musicService;
                    if (service != null) {
                        service.play();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Suggestion rows come from buildSuggestionCursor over the same list, so a cursor row's
     * position is also the index into terms.
     */
    public class SuggestionsAdapter extends CursorAdapter implements View.OnClickListener {
        public TextView searchTermView;
        public final ArrayList<String> terms;
        public final LayoutInflater inflater;

        /**
         * Tags each row with its position for onClick. The size check skips rows when the shared
         * list has become shorter than the cursor, for example after onResume refills it.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            try {
                this.searchTermView = (TextView) view.findViewById(R.id.tvSearchTerm);
                int position = cursor.getPosition();
                if (position < this.terms.size()) {
                    this.searchTermView.setText(this.terms.get(position));
                    view.setTag(Integer.valueOf(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // The tag is the row position set in bindView(). A row that was never tagged makes this
                // cast throw, and the click is ignored through the catch.
                int intValue = ((Integer) view.getTag()).intValue();
                if (intValue < this.terms.size()) {
                    // Taking a suggestion sets the shared query, fades out the overlay and
                    // re-filters the open search page with that term.
                    LibraryFragment.searchQuery = (String) this.terms.get(intValue);
                    MainActivity.setSearchOverlay(MainActivity.this, false);
                    if (SongsSearchFragment.instance != null) {
                        SongsSearchFragment.instance.filterSongs(LibraryFragment.searchQuery);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The list is held by reference, not copied, so it is the same object as suggestionTerms.
         * Flags 0 means the adapter does not requery or watch the cursor on its own.
         */
        public SuggestionsAdapter(Context context, Cursor cursor, ArrayList<String> arrayList) {
            super(context, cursor, 0);
            this.terms = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // Called only for rows without a recycled view; bindView fills in the text each time.
            View inflate = this.inflater.inflate(R.layout.list_item_search, viewGroup, false);
            this.searchTermView = (TextView) inflate.findViewById(R.id.tvSearchTerm);
            return inflate;
        }
    }

    /**
     * Sends an action string to MusicService. From API 26 a service started this way must call
     * startForeground soon after, or the platform stops it.
     */
    public static void sendServiceAction(Context context, String str) {
        try {
            Intent intent = new Intent(context, MusicService.class);
            intent.setAction(str);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        try {
            // Assigned first so receivers and other classes can use the statics even if a later
            // step throws.
            instance = this;
            appPrefs = new AppSettings(this);
            this.adManager = new AdManager(this);
            try {
                getResources().getString(R.string.interstitial_id);
                this.showExitAd = AdManager.isExitAdEnabled(this);
                AdUtils.warmUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs one "MainActivity" event each time this setup runs.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString("item_id", "MainActivity");
            analytics.logEvent("MainActivity", analyticsBundle);

            this.prefs.preferences.getBoolean("isEQSettings", false);
            // Snapshot compared in onResume to catch a language change made on another screen.
            this.loadedLanguage = this.prefs.preferences.getString("languageToLoad", "");

            // Users who earned the theme reward or bought ad removal never get a rewarded ad
            // created, so drawer row 6 opens themes directly for them.
            if (!this.delegate.preferences.getBoolean("themeRewardAds", false) && !this.delegate.preferences.getBoolean("removeAds", false)) {
                this.rewardedAd = new RewardedAd(this, getResources().getString(R.string.reward_id));
                RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onRewardedAdLoaded() {
                        AppUtils.noOp();
                    }
                };
                // Without a network the ad stays unloaded, and row 6 falls through to the theme
                // screen.
                if (AppUtils.isNetworkAvailable(this)) {
                    this.rewardedAd.loadAd(AdManager.getAdRequest(), rewardedAdLoadCallback);
                }
            }

            this.toolbar.setTitle((CharSequence) getResources().getString(R.string.app_name));
            try {
                // Registered whatever the shake preference says; onSensorChanged does the
                // preference check.
                SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                this.sensorManager = sensorManager;
                if (sensorManager != null) {
                    sensorManager.registerListener(this.shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starting both readings at gravity and the score at 0 keeps the first sensor event
            // from counting as a shake.
            this.shakeForce = 0.0f;
            this.currentAcceleration = SensorManager.GRAVITY_EARTH;
            this.lastAcceleration = SensorManager.GRAVITY_EARTH;
            this.lnrMain.getHeight();
            // Must run after the views are bound, since it colours and wires the toolbar, drawer
            // and labels.
            setupToolbarAndDrawer();
            // A play-order change from the drawer row is passed on like a repeat-mode change.
            BaseActivity.orderModeListener = new BaseActivity.OrderModeListener() {
                @Override
                public void onOrderModeChanged() {
                    MainActivity.this.onRepeatModeChanged();
                }
            };
            // Posted so it runs after the first layout pass, when the layer container can be
            // found. Controllers are set up only when it exists, but layoutReady is set either
            // way.
            this.mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseActivity.layerContainer = (FrameLayout) MainActivity.this.findViewById(R.id.layer_container);
                        if (BaseActivity.layerContainer != null) {
                            MainActivity.this.initControllers();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    try {
                        MainActivity.this.layoutReady = true;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            });
            // Leads to checkForUpdate or showPopupAdIfDue, depending on the stored postponement
            // time.
            checkUpdateSchedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the sleep timer ends. It does anything beyond clearing sleepTimerActive only
     * when the sleep action equals the "exit player" string.
     */
    public static void closeApp(MainActivity mainActivity) {
        try {
            sleepTimerActive = false;
            // With the cutter's edit screen open, both screens are finished. Otherwise
            // System.exit(0) ends the whole process, service included.
            if (mainActivity.settings.getSleepTimerAction().equalsIgnoreCase(mainActivity.getString(R.string.exit_player))) {
                if (FenrivexEditActivity.activeInstance != null) {
                    FenrivexEditActivity.activeInstance.finish();
                    mainActivity.finish();
                } else {
                    System.exit(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the update sheet when the installed versionCode is below 7 and otherwise moves on to
     * the popup ad. Either way only one dialog shows per start.
     */
    public final void checkForUpdate() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            // If the package lookup failed, packageInfo is null and this throws into the catch, so
            // versionCode keeps its prior value, 0 on a first call.
            this.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            sharedPreferences.edit();
            sharedPreferences.getInt("appVersion", -1);
            AppUtils.noOp();
            // Example: versionCode 5 gives 7 != 5 and 7 > 5, so the sheet shows and the popup is
            // skipped. A versionCode of 7 or more reaches showPopupAdIfDue instead.
            if (7 != this.versionCode && 7 > this.versionCode) {
                if (!isFinishing()) {
                    try {
                        UpdateBottomSheet updateBottomSheet = new UpdateBottomSheet();
                        updateBottomSheet.show(getSupportFragmentManager(), updateBottomSheet.getTag());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            }
            showPopupAdIfDue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static route into startExitScreen for the ad listener callbacks.
     */
    public static void finishWithExit(MainActivity mainActivity) {
        mainActivity.startExitScreen();
    }

    /**
     * Static route into the overlay animation, used by SuggestionsAdapter.
     */
    public static void setSearchOverlay(MainActivity mainActivity, boolean show) {
        mainActivity.animateSearchOverlay(show);
    }

    /**
     * Updates the exit counter in AdManager's preferences, then opens ExitActivity in a fresh task
     * and finishes this screen.
     */
    public final void startExitScreen() {
        try {
            SharedPreferences.Editor editor;
            if (this.showExitAd) {
                AdManager manager = this.adManager;
                // With the exit ad enabled, the counter starts again from 0.
                manager.editor.putInt("appExitCount", 0);
                editor = manager.editor;
            } else {
                // A missing counter is read as 1, so the first stored value is 2.
                int exitCount = this.adManager.preferences.getInt("appExitCount", 1) + 1;
                // Example: if AdConfig.exitAdNoShowCount were 3, a stored 2 becomes 3 and is kept,
                // and the next exit gives 4, which is over 3, so 0 is stored.
                if (exitCount > AdConfig.exitAdNoShowCount) {
                    AdManager manager = this.adManager;
                    manager.editor.putInt("appExitCount", 0);
                    editor = manager.editor;
                } else {
                    AdManager manager = this.adManager;
                    manager.editor.putInt("appExitCount", exitCount);
                    editor = manager.editor;
                }
            }
            editor.commit();
            // Clearing the task with NEW_TASK leaves ExitActivity as the only screen, and finish()
            // below also removes this one.
            startActivity(new Intent(this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a promo dialog from the "popupadsdata" preference at most twice per distinct payload,
     * and never on the very first launch.
     */
    public final void showPopupAdIfDue() {
        try {
            // The first launch only records that it happened, so no popup shows then.
            if (this.prefs.preferences.getBoolean("isAppFirstLaunchDone", false)) {
                String lastSeenData = this.prefs.preferences.getString("lastSeenAppData", "");
                String popupData = this.prefs.preferences.getString("popupadsdata", "");
                AppUtils.noOp();
                if (popupData != null && !popupData.trim().isEmpty()) {
                    this.prefs.preferences.getInt("popupAdSeenCount", 0);
                    // A payload different from the last one shown restarts the count. Example: a
                    // new payload is shown at counts 0 and 1, and on the third start the count is
                    // 2, so it returns.
                    if (!lastSeenData.equals(popupData)) {
                        this.prefs.editor.putInt("popupAdSeenCount", 0);
                        this.prefs.editor.commit();
                    } else if (this.prefs.preferences.getInt("popupAdSeenCount", 0) >= 2) {
                        return;
                    }
                    // showPopupAdDialog raises the count and stores this payload as last seen.
                    showPopupAdDialog(popupData);
                }
            } else {
                // Committed at once so the next start takes the branch above.
                this.prefs.editor.putBoolean("isAppFirstLaunchDone", true);
                this.prefs.editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs checkForUpdate unless a stored "Later" time is still in the future, in which case only
     * the popup step runs.
     */
    public final void checkUpdateSchedule() {
        try {
            String string = this.prefs.preferences.getString("checkUpdateTime", "");
            if (string != null && !string.trim().isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                Date now = calendar.getTime();
                // A value that is not a number throws NumberFormatException into the catch, and
                // then neither the update check nor the popup runs.
                calendar.setTimeInMillis(Long.parseLong(string));
                // The update prompt is postponed until the stored time has passed
                if (now.before(calendar.getTime())) {
                    AppUtils.noOp();
                    showPopupAdIfDue();
                    return;
                }
            }
            // Reached with no stored time, or once the postponement has passed.
            checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the payload as PopupAds and shows an image dialog linking to another app's store
     * page. Only JSON syntax errors are caught here; other exceptions go back to the caller's
     * catch.
     */
    public final void showPopupAdDialog(String adData) {
        try {
            // Gson returns null for an empty payload, which the null check below handles.
            PopupAds ads = new Gson().fromJson(adData, PopupAds.class);
            if (ads != null && ads.getApp_url() != null && ads.getImg_url() != null
                    && !ads.getApp_url().trim().isEmpty() && !ads.getImg_url().trim().isEmpty()) {
                // Removes the store-page URL prefix, leaving the package name that followed "id=".
                // The installed-app check and the store link both use it.
                String packageName = ads.getApp_url().replace("https://play.google.com/store/apps/details?id=", "");
                AppUtils.noOp();
                // If the promoted app is already installed, nothing shows and the count goes back
                // to 0.
                if (AppUtils.isPackageInstalled(this, packageName)) {
                    this.prefs.editor.putInt("popupAdSeenCount", 0);
                    this.prefs.editor.commit();
                    return;
                }
                // A transparent window background lets the layout's own shape show.
                Dialog dialog = new Dialog(this, R.style.dialog_theme);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transperent);
                dialog.setContentView(R.layout.dialog_popup_ad);
                dialog.setCancelable(true);
                // The dialog is not shown while this screen is finishing.
                if (!isFinishing()) {
                    dialog.show();
                }
                this.prefs.editor.putString("lastSeenAppData", adData);
                this.prefs.editor.commit();
                // Raises the count that showPopupAdIfDue compares with 2.
                int seenCount = this.prefs.preferences.getInt("popupAdSeenCount", 0) + 1;
                this.prefs.editor.putInt("popupAdSeenCount", seenCount);
                this.prefs.editor.commit();
                this.prefs.preferences.getInt("popupAdSeenCount", 0);
                ImageView imgAd = (ImageView) dialog.findViewById(R.id.mImg);
                ImageView imgClose = (ImageView) dialog.findViewById(R.id.mImgClose);
                // Loaded from the payload's image URL, with thumb_gif shown until it arrives.
                RequestCreator request = Picasso.get().load(ads.getImg_url());
                request.placeholder(R.drawable.thumb_gif);
                request.into(imgAd, null);
                // Tapping the image dismisses the dialog first, then opens the promoted app's
                // store page.
                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        AdManager.openAppInStore(MainActivity.this, packageName);
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the overlay, search-cancel and selection-bar buttons. Most turn into an action
     * string for the library's current tab, and nothing happens when LibraryFragment.instance is
     * null.
     */
    @OnClick({R.id.viewSearch, R.id.tv_cancel_search, R.id.lnr_send, R.id.tv_selectAll, R.id.tv_cancel, R.id.lnr_delete, R.id.lnr_rename, R.id.lnr_fav, R.id.lnr_add})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.lnr_add:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("addToPlayList");
                    }
                    return;
                case R.id.lnr_delete:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("deleteSongs");
                    }
                    return;
                case R.id.lnr_fav:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("addToFav");
                    }
                    return;
                case R.id.lnr_rename:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("renamePlaylist");
                    }
                    return;
                case R.id.lnr_send:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("sendSongs");
                    }
                    return;
                case R.id.tv_cancel:
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("clearSelection");
                    }
                    // Also leaves selection mode, which restores the toolbar and unlocks the
                    // drawer.
                    setSelectionMode(false, LibraryFragment.currentTab);
                    return;
                case R.id.tv_cancel_search:
                    AppUtils.noOp();
                    // Collapses the SearchView before toggleSearch(false) pops the results page
                    // and clears the text.
                    this.searchView.onActionViewCollapsed();
                    toggleSearch(false);
                    return;
                case R.id.tv_selectAll:
                    // The label itself holds the toggle state: "Select all" sends selectAll and
                    // turns into "Undo", and "Undo" sends undo and turns back.
                    if (this.tvSelectAll.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                        this.tvSelectAll.setText(getString(R.string.undo));
                        if (LibraryFragment.instance != null) {
                            LibraryFragment.instance.sendActionToCurrentTab("selectAll");
                        }
                        return;
                    }
                    this.tvSelectAll.setText(getString(R.string.select_all));
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.sendActionToCurrentTab("undo");
                    }
                    return;
                case R.id.viewSearch:
                    AppUtils.noOp();
                    toggleSearch(false);
                    return;
                default:
                    return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds the drawer rows from a string array. The array index of each row is the position that
     * onDrawerClosed switches on, so the order here must match those cases.
     */
    public void setupNavigationDrawer() {
        try {
            boolean z = this.delegate.preferences.getBoolean("removeAds", false);
            this.drawerItems = getResources().getStringArray(R.array.navigation_drawer_items_array);
            // With ads removed, the array is one shorter and index 10, the remove-ads row, is not
            // filled. Both cases read drawerItems up to index 9 or 10, so the array needs at least
            // 11 entries.
            NavModel[] navModelArr = z ? new NavModel[(this.drawerItems.length - 1)] : new NavModel[this.drawerItems.length];
            navModelArr[0] = new NavModel(R.drawable.ic_library_1, this.drawerItems[0], false);
            navModelArr[1] = new NavModel(R.drawable.ic_equalizer, this.drawerItems[1], false);
            navModelArr[2] = new NavModel(R.drawable.ic_sleeptime, this.drawerItems[2], true);
            navModelArr[3] = new NavModel(R.drawable.ic_playlist, this.drawerItems[3], false);
            navModelArr[4] = new NavModel(R.drawable.ic_favourite, this.drawerItems[4], false);
            navModelArr[5] = new NavModel(R.drawable.ic_orderlist2, this.drawerItems[5], false);
            navModelArr[6] = new NavModel(R.drawable.ic_theme, this.drawerItems[6], false);
            navModelArr[7] = new NavModel(R.drawable.ic_drive_mode, this.drawerItems[7], false);
            navModelArr[8] = new NavModel(R.drawable.ic_mp3_cutter, this.drawerItems[8], false);
            navModelArr[9] = new NavModel(R.drawable.ic_setting, this.drawerItems[9], false);
            if (!z) {
                navModelArr[10] = new NavModel(R.drawable.ic_remove_ad, this.drawerItems[10], false);
            }
            // NavRowAdapter draws each row from the icon, label and flag given here.
            this.mDrawerList.setAdapter(new NavRowAdapter(this, R.layout.item_nav_row, navModelArr));
            this.mDrawerList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The tap only records the position and closes the drawer. The action runs later in
            // onDrawerClosed.
            this.mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    MainActivity.this.drawerItemPicked = true;
                    MainActivity.this.selectedDrawerPosition = i;
                    MainActivity.this.mDrawerList.setItemChecked(i, true);
                    MainActivity.this.mDrawerList.setSelection(i);
                    MainActivity.this.mDrawerLayout.closeDrawers();
                }
            });
            // With ads removed, the banner in the now-playing controller and the library's ads are
            // also taken away. This is what onAdsRemoved relies on.
            if (z) {
                if (BaseActivity.nowPlayingController != null) {
                    NowPlayingController controller = BaseActivity.nowPlayingController;
                    try {
                        Context context = controller.getContext();
                        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                        sharedPreferences.edit();
                        // The banner frame is emptied and set to View.GONE, which is 8, only when
                        // the controller's own preferences also say ads are removed.
                        if (sharedPreferences.getBoolean("removeAds", false) && controller.frameBannerAds != null) {
                            controller.frameBannerAds.removeAllViews();
                            controller.frameBannerAds.setVisibility(8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (LibraryFragment.instance != null) {
                    LibraryFragment.instance.hideAds();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the toolbar as the action bar, colours labels for night mode or the chosen theme, then
     * builds the drawer and the toggle that acts after the drawer closes.
     */
    public final void setupToolbarAndDrawer() {
        try {
            setSupportActionBar(this.toolbar);
            this.toolbar.setTitleTextColor(AppUtils.getPrimaryTextColor(this));
            // In night mode every label takes the primary text colour. Otherwise the headings are
            // black and the counters take the theme colour, except under "Theme0".
            if (App.getInstance().nightMode) {
                this.tv_currentSong.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tvLbltotalAlbums.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tvLbltotalArtist.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tvLbltotalSongs.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tv_totalAlbums.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tv_totalArtist.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.tv_totalSongs.setTextColor(AppUtils.getPrimaryTextColor(this));
            } else {
                this.tv_currentSong.setTextColor(getResources().getColor(R.color.black));
                this.tvLbltotalAlbums.setTextColor(getResources().getColor(R.color.black));
                this.tvLbltotalArtist.setTextColor(getResources().getColor(R.color.black));
                this.tvLbltotalSongs.setTextColor(getResources().getColor(R.color.black));
                String string = this.prefs.preferences.getString("appTheme", "");
                if (string == null || string.trim().isEmpty() || !string.equalsIgnoreCase("Theme0")) {
                    this.tv_totalAlbums.setTextColor(AppUtils.getThemeColor(this));
                    this.tv_totalArtist.setTextColor(AppUtils.getThemeColor(this));
                    this.tv_totalSongs.setTextColor(AppUtils.getThemeColor(this));
                } else {
                    this.tv_currentSong.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // The menu icon is tinted white at night and primary-text coloured by day.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_black_24dp);
                if (!App.getInstance().nightMode) {
                    drawable.setColorFilter(AppUtils.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
            // Must run before the toggle is made, because the list's click handler sets the fields
            // the toggle reads.
            setupNavigationDrawer();
            // Opens the drawer from the toolbar's navigation icon.
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
            // The picked drawer entry is opened only after the drawer has finished closing, in
            // onDrawerClosed(). The click handler only records the position and starts the close.
            this.drawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, R.string.open, R.string.close) {
                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    MainActivity.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    MainActivity.this.invalidateOptionsMenu();
                    if (MainActivity.this.drawerItemPicked) {
                        // Rows after the first open something; tapping the first row only closes
                        // the drawer.
                        if (MainActivity.this.selectedDrawerPosition > 0) {
                            Fragment fragment = null;
                            Class<?> cls = null;
                            try {
                                AppUtils.noOp();
                                MainActivity.this.toolbar.setVisibility(View.VISIBLE);
                                switch (MainActivity.this.selectedDrawerPosition) {
                                    case 0:
                                        fragment = new LibraryFragment();
                                        break;
                                    case 1:
                                        cls = EquilizerActivity.class;
                                        break;
                                    case 2:
                                        cls = StopTimerActivity.class;
                                        break;
                                    case 3:
                                        cls = CurrentPlayListsActivity.class;
                                        break;
                                    case 4:
                                        MainActivity.this.showFragment(PlayListSongsFragment.newInstance(MusicUtils.getFavoritesPlaylist(MainActivity.this)));
                                        break;
                                    // The theme row shows the rewarded ad only when it is loaded
                                    // and no reward or ad removal is recorded. Otherwise it falls
                                    // through to open the theme screen directly.
                                    case 6:
                                        if (!MainActivity.this.delegate.preferences.getBoolean("themeRewardAds", false)
                                                && !MainActivity.this.delegate.preferences.getBoolean("removeAds", false)
                                                && MainActivity.this.rewardedAd != null) {
                                            if (MainActivity.this.rewardedAd.isLoaded()) {
                                                MainActivity.this.rewardedAd.show(MainActivity.this, MainActivity.this.rewardListener);
                                                break;
                                            }
                                        }
                                        cls = ThemeActivty.class;
                                        break;
                                    case 7:
                                        cls = DriveModeActivty.class;
                                        break;
                                    // Playback is paused before the picker opens for the audio
                                    // cutter.
                                    case 8:
                                        PlaybackController.pause();
                                        cls = SongsCollectionForEditActivity.class;
                                        break;
                                    case 9:
                                        cls = SettingActivity.class;
                                        break;
                                    // Reachable only while the remove-ads row exists, that is,
                                    // while "removeAds" is false.
                                    case 10:
                                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "title");
                                        bundle.putString("msg", "message");
                                        removeAdsDialog.setArguments(bundle);
                                        removeAdsDialog.show(MainActivity.this.getSupportFragmentManager(), "dialog");
                                        break;
                                    default:
                                        break;
                                }
                                // Activities go through startActivityOfClass, and fragments
                                // replace the main host with a back-stack entry.
                                if (cls != null) {
                                    MainActivity.this.startActivityOfClass(cls);
                                }
                                if (fragment != null) {
                                    MainActivity.this.replaceFragment(fragment, R.id.nav_host_fragment);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Cleared so a later close that follows no tap does nothing.
                            MainActivity.this.drawerItemPicked = false;
                        }
                    }
                }
            };
            // The toggle is added to the drawer's listeners.
            this.mDrawerLayout.addDrawerListener(this.drawerToggle);
            // Starts the dim overlay faded out and, after 300 ms, gone.
            animateSearchOverlay(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts pages such as favourites and search results into the second host, nav_host_fragment1,
     * with a back-stack entry.
     */
    public void showFragment(Fragment fragment) {
        try {
            replaceFragment(fragment, R.id.nav_host_fragment1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each replace is added to the back stack under the fragment's class name, so back presses and
     * toggleSearch(false) can pop it. A null fragment is ignored.
     */
    public final void replaceFragment(Fragment fragment, int i) {
        if (fragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(i, fragment);
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opening hides the toolbar, shows and styles the search bar, pushes the results page once and
     * installs query and suggestion listeners. Closing pops that page if this code pushed it,
     * clears the text and brings the toolbar back.
     */
    public void toggleSearch(boolean z) {
        try {
            AppUtils.noOp();
            animateSearchOverlay(z);
            // The selection bar is hidden in both directions, so search and selection never show
            // together.
            this.lnrManageSelection.setVisibility(View.GONE);
            if (z) {
                this.toolbar.setVisibility(View.GONE);
                this.toolbarSearch.setVisibility(View.VISIBLE);
                this.searchView.setIconified(false);
                this.searchView.setMaxWidth(Integer.MAX_VALUE);
                this.searchView.setIconifiedByDefault(false);
                ((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close_round_fill);
                ((ImageView) this.searchView.findViewById(R.id.search_mag_icon)).setVisibility(View.GONE);
                // Looks up the SearchView's own inner views by AppCompat's IDs to restyle the
                // close icon, hint and text.
                this.searchEditText = (EditText) this.searchView.findViewById(R.id.search_src_text);
                this.searchEditText.setTextColor(AppUtils.getPrimaryTextColor(this));
                this.searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorView));
                this.searchEditText.setTextSize(14.0f);
                this.searchEditText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_medium)));
                this.searchView.setQueryHint(getResources().getString(R.string.search_local_songs));
                // Each search starts from an empty query, and the current tab is told through the
                // "search" action.
                LibraryFragment.searchQuery = "";
                if (LibraryFragment.instance != null) {
                    LibraryFragment.instance.sendActionToCurrentTab("search");
                }
                // The search results page is pushed over the library, so closing the search pops
                // it again through backStackPending.
                if (SongsSearchFragment.instance == null) {
                    // Pushed only when no search page exists yet, so reopening search does not
                    // stack a second one.
                    showFragment(new SongsSearchFragment());
                    this.backStackPending = true;
                }
                this.searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int i) {
                        return false;
                    }

                    @Override
                    public boolean onSuggestionClick(int i) {
                        // Column 1 of the suggestion cursor is "term", as built in
                        // buildSuggestionCursor().
                        Cursor cursor = (Cursor) MainActivity.this.suggestionAdapter.getItem(i);
                        MainActivity.this.searchEditText.setText(cursor.getString(1));
                        return false;
                    }
                });
                this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String str) {
                        try {
                            // Each keystroke updates the shared query and re-filters the open
                            // search page, and returning false leaves SearchView's default
                            // handling in place.
                            LibraryFragment.searchQuery = str;
                            if (SongsSearchFragment.instance != null) {
                                SongsSearchFragment.instance.filterSongs(LibraryFragment.searchQuery);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String str) {
                        try {
                            LibraryFragment.searchQuery = str;
                            // A submitted term is kept for the suggestions, once.
                            if (str != null && !str.trim().isEmpty() && !MainActivity.this.suggestionTerms.contains(str.trim())) {
                                MainActivity.this.suggestionTerms.add(str.trim());
                                MainActivity.this.prefs.saveSearchSuggestions(MainActivity.this.suggestionTerms);
                            }
                            if (MainActivity.this.searchEditText != null) {
                                MainActivity.this.searchEditText.setTextColor(AppUtils.getPrimaryTextColor(MainActivity.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
                // A new cursor is built from the terms as they are now. A term submitted during
                // this search joins the list and preferences but shows as a suggestion only the
                // next time search opens.
                this.suggestionAdapter = new SuggestionsAdapter(this, buildSuggestionCursor(this.suggestionTerms), this.suggestionTerms);
                this.searchView.setSuggestionsAdapter(this.suggestionAdapter);
                this.suggestionAdapter.notifyDataSetChanged();
            } else {
                // The results page is popped only when this code pushed it. If it was the last
                // entry, selection mode is left first so the main bars come back.
                if (this.backStackPending) {
                    try {
                        if (this.backStackPending) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                if (fragmentManager.getBackStackEntryCount() == 1) {
                                    setSelectionMode(false, LibraryFragment.currentTab);
                                }
                                fragmentManager.popBackStack();
                            }
                            this.backStackPending = false;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Clearing the text also resets the query through onQueryTextChange.
                if (this.searchEditText != null) {
                    this.searchEditText.setText("");
                }
                this.toolbarSearch.setVisibility(View.GONE);
                this.toolbar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Fades the dim layer in to 0.7 alpha or out to 0, each over 300 ms. When hiding, a Handler on
     * the UI thread sets it to GONE once the fade is done, so it stops catching taps.
     */
    public final void animateSearchOverlay(boolean z) {
        try {
            if (z) {
                this.viewSearch.setAlpha(0.0f);
                this.viewSearch.setVisibility(View.VISIBLE);
                // Starting from alpha 0 makes each opening fade in from clear.
                this.viewSearch.animate().alpha(0.7f).setDuration(300);
            } else {
                this.viewSearch.animate().alpha(0.0f).setDuration(300);
                // The 300 ms delay matches the fade duration.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.viewSearch.setVisibility(View.GONE);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the terms into a two-column cursor. The "_id" column is required by CursorAdapter, and
     * "term" holds the text.
     */
    public final MatrixCursor buildSuggestionCursor(ArrayList<String> arrayList) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "term"});
        Object[] objArr = new Object[]{Integer.valueOf(0), "default"};
        // Example: ["rock", "jazz"] gives rows (0, "rock") and (1, "jazz"), and an empty list
        // gives an empty cursor.
        for (int i = 0; i < arrayList.size(); i++) {
            objArr[0] = Integer.valueOf(i);
            objArr[1] = arrayList.get(i);
            matrixCursor.addRow(objArr);
        }
        return matrixCursor;
    }

    /**
     * Shows the title in the header label, or hides the label for a null or blank title.
     */
    public void setCurrentSongTitle(String str) {
        try {
            if (str != null) {
                if (!str.trim().isEmpty()) {
                    this.tv_currentSong.setVisibility(View.VISIBLE);
                    this.tv_currentSong.setText("" + str);
                    // A selected TextView is what lets a marquee-ellipsized label scroll.
                    this.tv_currentSong.setSelected(true);
                    // White at night, the theme colour by day, and black only under "Theme0".
                    String string = this.prefs.preferences.getString("appTheme", "");
                    if (App.getInstance().nightMode) {
                        this.tv_currentSong.setTextColor(getResources().getColor(R.color.white));
                    } else if (string == null || string.trim().isEmpty() || !string.equalsIgnoreCase("Theme0")) {
                        this.tv_currentSong.setTextColor(AppUtils.getThemeColor(this));
                    } else {
                        this.tv_currentSong.setTextColor(getResources().getColor(R.color.black));
                    }
                    return;
                }
            }
            this.tv_currentSong.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between selection mode and the normal bars. Entering hides the toolbars and layer,
     * shows both selection bars and locks the drawer; leaving reverses that and sends
     * clearSelection to the tab.
     */
    public void setSelectionMode(boolean enabled, int tabIndex) {
        try {
            AppUtils.noOp();
            if (enabled) {
                this.toolbarSearch.setVisibility(View.GONE);
                this.toolbar.setVisibility(View.GONE);
                this.mLayerContainer.setVisibility(View.GONE);
                this.lnrManageSelection.setVisibility(View.VISIBLE);
                this.lnrBottom.setVisibility(View.VISIBLE);
                this.tvSelectAll.setText(getString(R.string.select_all));
                this.tvTitle.setText(getString(R.string.select_all));
                // Nothing is selected on entry, so the actions start dimmed and not clickable
                // until updateSelectionTitle sees a count.
                disableSelectionActions(tabIndex);
                // Locked shut so a swipe cannot open the drawer over a selection.
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (LibraryFragment.instance != null) {
                    LibraryFragment.instance.sendActionToCurrentTab("manageSelection");
                }
            } else {
                // Leaving hides the search bar too, so the normal toolbar is the only one showing.
                this.toolbarSearch.setVisibility(View.GONE);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                this.toolbar.setVisibility(View.VISIBLE);
                this.mLayerContainer.setVisibility(View.VISIBLE);
                this.lnrManageSelection.setVisibility(View.GONE);
                this.lnrBottom.setVisibility(View.GONE);
                if (LibraryFragment.instance != null) {
                    LibraryFragment.instance.sendActionToCurrentTab("clearSelection");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the action bar and makes every button unclickable, while still choosing which buttons
     * show for the tab.
     */
    public final void disableSelectionActions(int i) {
        try {
            // currentTab is a position in the saved tab order, and the tab there has its own
            // index. Example: with saved indexes [2, 0, 1, 3] and currentTab 1, only i = 0 goes on
            // and other values return.
            if (i != ((LibraryTabs) this.prefs.loadTabs().get(LibraryFragment.currentTab)).getIndex()) {
                return;
            }
            this.lnrBottom.setAlpha(0.5f);
            this.lnrAdd.setClickable(false);
            this.lnrSend.setClickable(false);
            this.lnrFav.setClickable(false);
            this.lnrDelete.setClickable(false);
            this.lnrRename.setClickable(false);
            // Tab index 3 is the playlist tab in updateSelectionTitle. It shows only rename and
            // delete, and the other tabs show every button but rename.
            if (i == 3) {
                this.lnrRename.setVisibility(View.VISIBLE);
                this.lnrDelete.setVisibility(View.VISIBLE);
                this.lnrAdd.setVisibility(View.GONE);
                this.lnrSend.setVisibility(View.GONE);
                this.lnrFav.setVisibility(View.GONE);
            } else {
                this.lnrRename.setVisibility(View.GONE);
                this.lnrDelete.setVisibility(View.VISIBLE);
                this.lnrAdd.setVisibility(View.VISIBLE);
                this.lnrSend.setVisibility(View.VISIBLE);
                this.lnrFav.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tab check and button layout as disableSelectionActions, but at full opacity with every
     * button clickable.
     */
    public final void enableSelectionActions(int i) {
        try {
            if (i != ((LibraryTabs) this.prefs.loadTabs().get(LibraryFragment.currentTab)).getIndex()) {
                return;
            }
            // updateSelectionTitle later dims rename again when more than one playlist is
            // selected.
            this.lnrBottom.setAlpha(1.0f);
            this.lnrAdd.setClickable(true);
            this.lnrSend.setClickable(true);
            this.lnrFav.setClickable(true);
            this.lnrDelete.setClickable(true);
            this.lnrRename.setClickable(true);
            if (i == 3) {
                this.lnrRename.setVisibility(View.VISIBLE);
                this.lnrDelete.setVisibility(View.VISIBLE);
                this.lnrAdd.setVisibility(View.GONE);
                this.lnrSend.setVisibility(View.GONE);
                this.lnrFav.setVisibility(View.GONE);
            } else {
                this.lnrRename.setVisibility(View.GONE);
                this.lnrDelete.setVisibility(View.VISIBLE);
                this.lnrAdd.setVisibility(View.VISIBLE);
                this.lnrSend.setVisibility(View.VISIBLE);
                this.lnrFav.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the label in step with a selection made on the tab, since onViewClicked reads this
     * text to decide between selectAll and undo.
     */
    public void setSelectAllText(boolean z) {
        try {
            if (z) {
                this.tvSelectAll.setText(getString(R.string.undo));
            } else {
                this.tvSelectAll.setText(getString(R.string.select_all));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads were removed: rebuilding the drawer drops the remove-ads row and runs the branch that
     * strips the banners.
     */
    public void onAdsRemoved() {
        setupNavigationDrawer();
    }

    /**
     * Puts the playing song's title in the drawer header, or hides the label when `hideTitle` is
     * set or nothing is playing.
     */
    public void updatePlayerState(boolean hideTitle) {
        try {
            Song song = PlaybackController.getCurrentSong();
            if (hideTitle || song == null || song.id == -1) {
                setCurrentSongTitle(null);
            } else {
                setCurrentSongTitle(song.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks the drawer shut or unlocks it, the same modes that selection mode uses.
     */
    public void setDrawerLocked(boolean z) {
        try {
            if (z) {
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the selection bar title from the selected count and the tab index. Example: a count
     * of 2 on tab 0 gives "2 Songs selected". A count of 0 shows the tab's "select …" prompt and
     * disables the actions.
     */
    public void updateSelectionTitle(int selectedCount, int tabIndex) {
        String string;
        try {
            // The prompt comes from the tab index: 0 songs, 1 artists, 2 albums, 3 playlists, and
            // any other index the plain "select all" text.
            if (tabIndex == 0) {
                string = getString(R.string.select_songs);
            } else if (tabIndex == 1) {
                string = getString(R.string.select_artists);
            } else if (tabIndex == 2) {
                string = getString(R.string.select_albums);
            } else if (tabIndex != 3) {
                string = getString(R.string.select_all);
            } else {
                string = getString(R.string.select_playlist);
            }
            // A positive count re-enables the actions and replaces the prompt with "<count> <noun>
            // selected", using the singular noun only for exactly 1.
            if (selectedCount > 0) {
                enableSelectionActions(tabIndex);
                String countText = selectedCount + " ";
                if (selectedCount == 1) {
                    if (tabIndex == 0) {
                        countText = countText + getString(R.string.song);
                    } else if (tabIndex == 1) {
                        countText = countText + getString(R.string.artist);
                    } else if (tabIndex == 2) {
                        countText = countText + getString(R.string.album);
                    } else if (tabIndex == 3) {
                        countText = countText + getString(R.string.playlist);
                        // Rename stays usable only while exactly one playlist is selected.
                        this.lnrRename.setClickable(true);
                        this.lnrRename.setAlpha(1.0f);
                    }
                } else {
                    if (tabIndex == 0) {
                        countText = countText + getString(R.string.songs);
                    } else if (tabIndex == 1) {
                        countText = countText + getString(R.string.artists);
                    } else if (tabIndex == 2) {
                        countText = countText + getString(R.string.albums);
                    } else if (tabIndex == 3) {
                        countText = countText + getString(R.string.playlists);
                        // With two or more playlists, rename is dimmed and stops taking clicks.
                        this.lnrRename.setClickable(false);
                        this.lnrRename.setAlpha(0.5f);
                    }
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(countText);
                stringBuilder.append(" ");
                stringBuilder.append(getString(R.string.selected));
                string = stringBuilder.toString();
            } else {
                // A count of 0 keeps the prompt and dims the actions.
                disableSelectionActions(tabIndex);
            }
            this.tvTitle.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the tab label against the localized plural strings, ignoring case, to pick the
     * counter. Labels that match none are ignored.
     */
    public void updateTabCount(String str, String str2) {
        try {
            if (str.equalsIgnoreCase(getResources().getString(R.string.songs))) {
                this.tv_totalSongs.setText("" + str2);
            } else if (str.equalsIgnoreCase(getResources().getString(R.string.artists))) {
                this.tv_totalArtist.setText("" + str2);
            } else if (str.equalsIgnoreCase(getResources().getString(R.string.albums))) {
                this.tv_totalAlbums.setText("" + str2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles back in order: close the drawer, pop a page, leave selection mode, or exit. Closing
     * the drawer does not return, so the same press also runs the later steps.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // When the last page is popped, selection mode is left first so the normal bars are
            // showing again.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    setSelectionMode(false, LibraryFragment.currentTab);
                }
                fragmentManager.popBackStack();
            } else if (this.lnrManageSelection.getVisibility() == View.VISIBLE) {
                setSelectionMode(false, LibraryFragment.currentTab);
            } else {
                try {
                    // With the exit ad on, the interstitial's close or failure leads to
                    // startExitScreen through exitCallback. Otherwise the exit screen opens right
                    // away.
                    if (this.showExitAd) {
                        AdManager.showExitInterstitial(this, this.exitCallback, getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
                    } else {
                        startExitScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Made here so onResume can register it and onDestroy unregister the same object.
        this.headsetReceiver = new HeadSetReceiver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Handled with the new intent directly, posted so it runs on the UI thread after work
            // already in the queue.
            this.mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.handleIntent(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        if (this.mDrawerLayout != null) {
            this.mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The launching intent is handled once the service connects. handleIntent then
                    // swaps it for an empty one, so a later reconnect does not play it again.
                    MainActivity.this.handleIntent(MainActivity.this.getIntent());
                }
            });
        }
    }

    /**
     * Acts on a content URI, a notification tap or a media search, then replaces the stored intent
     * with an empty one when it counts as handled. An intent that counts as unhandled is kept.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Uri data = intent.getData();
            String type = intent.getType();
            boolean fromSearch = false;
            if (intent.getAction() != null && intent.getAction().equals("android.media.action.MEDIA_PLAY_FROM_SEARCH")) {
                fromSearch = true;
            }
            boolean handled = true;
            // Any intent with a data URI is played from that URI and the now-playing panel
            // expands.
            if (data != null && data.toString().length() > 0) {
                PlaybackController.playFromUri(data);
                nowPlayingController.expand();
            } else if (!"vnd.android.cursor.dir/playlist".equals(type) && !"vnd.android.cursor.dir/albums".equals(type)
                    && !"vnd.android.cursor.dir/artists".equals(type)) {
                // Example: a plain launcher intent is not a search and does not carry the
                // notification action, so handled becomes false and the intent is kept. The
                // notification action expands the player and stays handled.
                if (fromSearch || !"com.dalsalia.audioplayer.on_click_notification".equals(intent.getAction())) {
                    handled = fromSearch;
                } else {
                    nowPlayingController.expand();
                }
            }
            // Playlist, album and artist directory types skip both branches and keep handled true,
            // so they are only cleared.
            if (handled) {
                setIntent(new Intent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the optional receivers, then, once layout is ready, reloads suggestions, restarts
     * on a language change, manages the sleep countdown, and asks for storage permissions.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            // The headset receiver is registered only while "isPauseOnUnPlug" is on, so unplugging
            // does nothing with the preference off.
            if (this.prefs.preferences.getBoolean("isPauseOnUnPlug", false)) {
                registerReceiver(this.headsetReceiver, intentFilter);
            }
            // With shake enabled, the listener is registered again here.
            if (this.prefs.preferences.getBoolean("isChangeOnShake", false)) {
                this.sensorManager.registerListener(this.shakeListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
            super.onResume();
            // Everything below that touches the drawer or timer waits for the post in initViews()
            // to finish.
            if (this.layoutReady) {
                // Refilled in place so an existing SuggestionsAdapter still sees the same list
                // object.
                this.suggestionTerms.clear();
                this.suggestionTerms.addAll(this.prefs.loadSearchSuggestions());
                // A pending restart or a changed language finishes this screen and starts a fresh
                // one without animation, from the library position.
                if (restartPending || !this.loadedLanguage.equalsIgnoreCase(this.prefs.preferences.getString("languageToLoad", ""))) {
                    try {
                        this.selectedDrawerPosition = 0;
                        restartPending = false;
                        Intent intent = new Intent(this, MainActivity.class);
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Set in BaseActivity before finishing, so the base class sees that this
                        // finish is a restart.
                        BaseActivity.restarting = true;
                        finish();
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    restartPending = false;
                }
                // A timer changed on the timer screen cancels the running countdown and clears
                // sleepTimerActive, so the block below can start one with the new minutes.
                if (StopTimerActivity.sleepTimerChanged) {
                    StopTimerActivity.sleepTimerChanged = false;
                    sleepTimerActive = false;
                    if (this.sleepTimer != null) {
                        this.sleepTimer.cancel();
                        sleepTimerText.setText("");
                    }
                }
                // A countdown starts only when minutes are set and none is running.
                if (StopTimerActivity.sleepTimerMinutes > 0 && !sleepTimerActive) {
                    sleepTimerActive = true;
                    // Minutes are turned into milliseconds with one tick per second. Example: 15
                    // minutes gives 15 * 60 * 1000 = 900000 ms.
                    this.sleepTimer = new CountDownTimer(StopTimerActivity.sleepTimerMinutes * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long j) {
                            if (sleepTimerText != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("");
                                // Example: 125000 ms left gives 2 minutes and 125 - 120 = 5
                                // seconds, shown as "02:05".
                                stringBuilder.append(String.format("%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))));
                                sleepTimerText.setText(stringBuilder.toString());
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Reset so that the next onResume does not start another countdown.
                            StopTimerActivity.sleepTimerMinutes = 0;
                            if (sleepTimerText != null) {
                                sleepTimerText.setText("");
                            }
                            // With play-to-end off, a playing real song is paused, and closeApp()
                            // may then exit.
                            if (!MainActivity.this.settings.preferences.getBoolean("sleep_timer_play_to_end", false)) {
                                Song currentSong = PlaybackController.getCurrentSong();
                                if ((currentSong != null && currentSong.id != -1) && PlaybackController.isPlaying()) {
                                    PlaybackController.pause();
                                }
                            } else {
                                // With play-to-end on and a song playing, the service gets a
                                // pending-quit action, with the exit variant when the sleep action
                                // is "exit player", and the method returns without calling
                                // closeApp().
                                Song currentSong2 = PlaybackController.getCurrentSong();
                                if ((currentSong2 != null && currentSong2.id != -1) && PlaybackController.isPlaying()) {
                                    AppUtils.noOp();
                                    MainActivity.sleepTimerActive = false;
                                    Context applicationContext;
                                    String str2;
                                    if (MainActivity.this.settings.getSleepTimerAction().equalsIgnoreCase(MainActivity.this.getString(R.string.exit_player))) {
                                        applicationContext = App.getInstance().getApplicationContext();
                                        str2 = "com.dalsalia.audioplayer.pendingquitservice_exitapp";
                                    } else {
                                        applicationContext = App.getInstance().getApplicationContext();
                                        str2 = "com.dalsalia.audioplayer.pendingquitservice";
                                    }
                                    MainActivity.sendServiceAction(applicationContext, str2);
                                    return;
                                }
                            }
                            // Reached when play-to-end is off, or on with nothing playing.
                            MainActivity.closeApp(MainActivity.this);
                        }
                    }.start();
                }
            }
            // Asked again on every resume while either storage permission is missing, always with
            // request code 0.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Passed on, so a request made by one of this screen's sheets gets its result.
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (iArr.length > 0 && iArr[0] == 0) {
            int i2 = iArr[1];
        }
    }

    /**
     * Closing this screen stops the shake listener and the headset receiver, pauses playback and
     * unregisters the app-level receiver before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        try {
            // Stops shake sensing so the listener does not outlive this screen.
            this.sensorManager.unregisterListener(this.shakeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(this.headsetReceiver);
        } catch (Exception e) {
            // not registered: the preference was off whenever the screen resumed
        }
        try {
            // Closing the main screen stops the music too.
            if (PlaybackController.isPlaying()) {
                PlaybackController.pause();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The app-level receiver throws IllegalArgumentException when it is not registered, and
        // that is caught here.
        if (App.getInstance() != null) {
            App app = App.getInstance();
            try {
                if (app.receiver != null) {
                    app.unregisterReceiver(app.receiver);
                }
            } catch (IllegalArgumentException e3) {
                e3.printStackTrace();
            }
        }
        // Called last, after this screen's own listeners and receivers are removed.
        super.onDestroy();
    }

    /**
     * The layout BaseActivity inflates for this screen.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }
}
