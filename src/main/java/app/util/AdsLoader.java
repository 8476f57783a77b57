package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalsalia.audioplayer.activity.SplashActivity;

import d.e.b.b.k.d_2;
import d.e.b.b.k.f0;
import d.e.b.b.k.i_2;
import d.e.b.b.k.k_2;
import d.e.d.t.c_2;

import java.util.HashMap;

public class AdsLoader {
    public static HashMap<String, Object> defaults;
    public static c_2 remoteConfig = c_2.c();
    public static boolean loaded;
    public static AppSettings prefs;

    /**
     * Only a completed fetch stops later calls: loaded is set inside the completion listener, so
     * calls made before it fires each start their own fetch. Offline or with a null context, the
     * callback runs at once without fetching; once a fetch has started, this method returns before
     * reaching the callback code at the end.
     */
    public static void init(final Context context, final LoadCallback callback) {
        try {
            if (loaded)
                return;

            // prefs is replaced on every call that gets past the loaded check.
            prefs = new AppSettings(context);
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
            // Any exception while setting up the fetch returns without running the callback.
            if (check) {
                try {
                    defaults = new HashMap<>();
                    defaults.put("app_version_update", "");
                    remoteConfig.e(defaults);
                    c_2 config = remoteConfig;
                    long minFetchInterval = d.e.d.t.l.k_2.j;
                    d.e.d.t.l.m_2 metadata = config.h;
                    // Write the fetch settings straight into the config metadata preferences
                    synchronized (metadata.b) {
                        metadata.a.edit().putBoolean("is_developer_mode_enabled", true).putLong("fetch_timeout_in_seconds", 60L).putLong("minimum_fetch_interval_in_seconds", minFetchInterval).apply();
                    }
                    remoteConfig.d("app_version_update");
                    remoteConfig.d("custom_ads_update");
                    remoteConfig.d("screen_ads_update");
                    remoteConfig.d("popupadsdata");
                    i_2<Void> fetchTask = remoteConfig.b();

                    ((f0) fetchTask).m(k_2.a, new d_2<Void>() {
                        @Override
                        public void a(i_2<Void> task) {
                            // loaded becomes true whether or not the fetch succeeded, so later
                            // init calls do not retry a failed fetch.
                            boolean successful = task.j();
                            if (successful) {
                                AdsLoader.remoteConfig.a();
                                if (AdsLoader.prefs == null) {
                                    AdsLoader.prefs = new AppSettings(context);
                                }
                                String customAdsUpdate = AdsLoader.remoteConfig.d("custom_ads_update");
                                String screenAdsUpdate = AdsLoader.remoteConfig.d("screen_ads_update");
                                String popupAdsUpdate = AdsLoader.remoteConfig.d("popupadsdata");
                                AppUtils.noOp();
                                // Each key is committed separately, so a failure part-way leaves
                                // the earlier keys written.
                                if (AdsLoader.prefs != null) {
                                    AdsLoader.prefs.editor.putString("custom_ads_update", customAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                    AdsLoader.prefs.editor.putString("screen_ads_update", screenAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                    AdsLoader.prefs.editor.putString("popupadsdata", popupAdsUpdate);
                                    AdsLoader.prefs.editor.commit();
                                }
                                AdsLoader.remoteConfig.d("app_version_update");
                                // A blank value leaves the stored appVersion as it was; a
                                // non-integer value throws NumberFormatException out of this
                                // listener.
                                if (!AdsLoader.remoteConfig.d("app_version_update").trim().isEmpty()) {
                                    int appVersion = Integer.parseInt(AdsLoader.remoteConfig.d("app_version_update"));
                                    if (AdsLoader.prefs != null) {
                                        AdsLoader.prefs.editor.putInt("appVersion", appVersion);
                                        AdsLoader.prefs.editor.commit();
                                    }
                                }
                            }
                            AdsLoader.loaded = true;
                            if (callback != null && (SplashActivity.ConfigLoadedCallback) callback == null) {
                                throw null;
                            }
                        }
                    });

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The callback must implement SplashActivity.ConfigLoadedCallback; any other LoadCallback
        // fails the cast below, which sits outside the try.
        if (callback == null)
            return;
        SplashActivity.ConfigLoadedCallback splashCallback = (SplashActivity.ConfigLoadedCallback) callback;
        try {
            splashCallback.onConfigLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker type with no methods; init casts it to SplashActivity.ConfigLoadedCallback.
     */
    public interface LoadCallback {
    }
}
