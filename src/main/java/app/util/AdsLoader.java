/*
 * Fetches remote config when a network is up, copies three ad strings and a numeric app version
 * from it into AppSettings, and reports completion through LoadCallback. All state is static. The
 * loaded flag blocks repeat fetches once a fetch has completed, and prefs is the settings object
 * the fetch listener writes through. With a network, the callback fires later on the main thread
 * after the fetch finishes, whether it succeeded or not. Without one it fires at once, and loaded
 * stays false so a later call tries again.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class AdsLoader {
    /**
     * Defaults handed to remote config before fetching; only app_version_update gets one, the
     * empty string that keeps the parse branch in the listener closed.
     */
    public static HashMap<String, Object> defaults;
    /**
     * Obtained when the class loads, so the default Firebase app must already be initialised
     * before AdsLoader is first touched.
     */
    public static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Set to true only in the fetch listener, after both successful and failed fetches; once true,
     * init returns at once without calling its callback.
     */
    public static boolean loaded;
    /**
     * Recreated on every init that gets past the loaded check; the listener rebuilds it if it is
     * null by then.
     */
    public static AppSettings prefs;

    /**
     * The callback runs at most once per call. It runs from the fetch listener when online and
     * straight away when offline. It does not run if init already completed or if an exception is
     * caught on the setup path.
     */
    public static void init(final Context context, final LoadCallback callback) {
        try {
            if (loaded)
                return;

            prefs = new AppSettings(context);
            // Stays false for a null context or any failure reading the network state, which sends
            // init down the offline path.
            boolean check = false;
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected())
                        check = true;
                    AppUtils.noOp();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (check) {
                try {
                    // setDefaults comes before fetch so getString returns the default until
                    // fetched values are activated.
                    defaults = new HashMap<>();
                    defaults.put("app_version_update", "");
                    remoteConfig.setDefaults(defaults);
                    // Developer mode on; fetch timeout and minimum fetch interval stay at their defaults
                    remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
                    remoteConfig.getString("app_version_update");
                    remoteConfig.getString("custom_ads_update");
                    remoteConfig.getString("screen_ads_update");
                    remoteConfig.getString("popupadsdata");
                    Task<Void> fetchTask = remoteConfig.fetch();

                    // Bound to the main thread executor, so the settings writes and the callback
                    // run on the UI thread.
                    fetchTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            boolean successful = task.isSuccessful();
                            if (successful) {
                                // Makes the fetched values visible to the getString calls that
                                // follow; without it they would still return the earlier active
                                // values.
                                AdsLoader.remoteConfig.activateFetched();
                                if (AdsLoader.prefs == null) {
                                    AdsLoader.prefs = new AppSettings(context);
                                }
                                String customAdsUpdate = AdsLoader.remoteConfig.getString("custom_ads_update");
                                String screenAdsUpdate = AdsLoader.remoteConfig.getString("screen_ads_update");
                                String popupAdsUpdate = AdsLoader.remoteConfig.getString("popupadsdata");
                                AppUtils.noOp();
                                if (AdsLoader.prefs != null) {
                                    // Each put is followed by its own synchronous commit on the
                                    // shared editor.
                                    AdsLoader.prefs.editor.putString("custom_ads_update", customAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                    AdsLoader.prefs.editor.putString("screen_ads_update", screenAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                    AdsLoader.prefs.editor.putString("popupadsdata", popupAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                }
                                AdsLoader.remoteConfig.getString("app_version_update");
                                // A remote value such as "42" is stored as appVersion 42. A
                                // non-numeric value makes parseInt throw inside the listener, so
                                // the loaded and callback lines below are not reached.
                                if (!AdsLoader.remoteConfig.getString("app_version_update").trim().isEmpty()) {
                                    int appVersion = Integer.parseInt(AdsLoader.remoteConfig.getString("app_version_update"));
                                    if (AdsLoader.prefs != null) {
                                        AdsLoader.prefs.editor.putInt("appVersion", appVersion);
                                        AdsLoader.prefs.editor.commit();
                                    }
                                }
                            }
                            // Set after failed fetches too, so later init calls do not retry a
                            // failed fetch.
                            AdsLoader.loaded = true;
                            if (callback != null) {
                                callback.onLoaded();
                            }
                        }
                    });

                    // Returning here keeps the synchronous callback below for the offline path
                    // only.
                    return;
                } catch (Exception e) {
                    // A failure while setting up the fetch returns without calling the callback
                    // and leaves loaded false.
                    e.printStackTrace();
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Offline path. An exception thrown by the callback here is caught and printed, unlike one
        // thrown from the fetch listener.
        if (callback == null)
            return;
        try {
            callback.onLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Told when the remote config has arrived, or at once when there is no network to fetch it.
     */
    public interface LoadCallback {
        void onLoaded();
    }
}
