/*
 * Decides whether a splash screen shows an AdMob interstitial, a custom ad or nothing, using
 * counters kept in the AdManager preferences and flags in AdConfig. loadSplashAd is called first:
 * it computes shouldShowAd from the launch count and, on the AdMob path, starts the shared
 * InterstitialAdManager load with a splash-specific listener. showSplashAd then does one of four
 * things: shows the loaded ad, sets showPending so the listener shows it on load, swaps in a
 * custom ad every splashCustomAdAfter shows, or reports failure through the callback.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class SplashAdManager {

    public static SplashAdManager instance;
    public String placement = "";
    public AdManager.AdListener callback;
    /**
     * Result of the last loadSplashAd; it stays false when ads are removed.
     */
    public boolean shouldShowAd = false;
    /**
     * Set by showSplashAd while the ad is still loading; nothing in this class resets it, so later
     * load events on the shared ad keep acting on it.
     */
    public boolean showPending = false;
    public AdManager adManager;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Returns whether a splash ad is due. The load itself starts only when live AdMob ads are on,
     * showAdsDefault holds, the device is online and this is not a custom-ad turn.
     */
    public boolean loadSplashAd(Context context, String adUnitId, AdManager.AdListener callback,
                                String action, String data) {

        this.callback = callback;

        if (adManager == null) {
            adManager = new AdManager(context);
        }

        AdManager.removeAds = adManager.preferences.getBoolean("removeAds", false);

        // Counts splash interstitial shows; it reads as 1 when absent.
        int splashFullAdShowCnt = adManager.preferences.getInt("splashFullAdShowCnt", 1);

        AdUtils.warmUp();

        // With splashCustomAdAfter 3, a stored 4 becomes 0. With splashCustomAdAfter 0, any stored
        // count above 0 is reset on every call.
        if (splashFullAdShowCnt > AdConfig.splashCustomAdAfter) {
            adManager.editor.putInt("splashFullAdShowCnt", 0);
            adManager.editor.commit();
            splashFullAdShowCnt = 0;
        }

        // With splashAdShowAfter 3, the ad is due only when this stored count is exactly 3; the
        // count reads as 1 when absent.
        int appSeenCount = adManager.preferences.getInt("appSeenCount", 1);

        if(!AdManager.removeAds){
            if (appSeenCount == AdConfig.splashAdShowAfter || AdConfig.splashAdShowAfter == 0) {
                shouldShowAd = true;
            } else {
                shouldShowAd = false;
            }
        }else{
            shouldShowAd = false;
        }


        if (!AdManager.removeAds) {
            if(shouldShowAd) {
                if (AdConfig.isLiveAds && AdConfig.showAdmobAds) {

                    // Custom-ad turn: nothing is loaded here, showSplashAd shows the custom ad
                    // later, and shouldShowAd is still returned as true.
                    if (AdConfig.splashCustomAdAfter != 0 && AdConfig.splashCustomAdAfter == splashFullAdShowCnt) {
                        //Custom Ad
                    } else if (AdConfig.showAdsDefault){
                        //Admob Ad
                        if (AdUtils.isNetworkConnected(context)) {
                            // initAd runs first so that the shared ad exists before its listener
                            // is swapped for the splash one below. From then on,
                            // InterstitialAdManager's own reload after a close or failure no
                            // longer runs for this ad.
                            InterstitialAdManager.initAd(context, adUnitId, callback);

                            InterstitialAdManager.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    InterstitialAdManager.interstitial = null;
                                    // Failure is reported here only if showSplashAd already asked
                                    // for the ad; otherwise showSplashAd finds a null ad later and
                                    // reports it then.
                                    if (showPending && SplashAdManager.this.callback != null) {
                                        SplashAdManager.this.callback.onAdFailed(placement);
                                    }
                                }

                                @Override
                                public void onAdClosed() {

                                    InterstitialAdManager.interstitial = null;
                                    if (SplashAdManager.this.callback != null) {
                                        SplashAdManager.this.callback.onAdClosed(placement);
                                    }
                                }

                                @Override
                                public void onAdLoaded() {
                                    AdUtils.warmUp();
                                    try {

                                        // The show counter is bumped before showing so that the
                                        // next custom-ad turn counts this show.
                                        if (showPending) {
                                            int splashShowCnt = adManager.preferences.getInt("splashFullAdShowCnt", 1);
                                            adManager.editor.putInt("splashFullAdShowCnt", splashShowCnt + 1);
                                            adManager.editor.commit();

                                            InterstitialAdManager.showAd(context, SplashAdManager.this.callback, placement, action, data);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });

                            // initAd already requested a load, so this call does nothing while
                            // that request is in flight.
                            InterstitialAdManager.requestAdIfNeeded();
                        }
                    }
                }
            }
        }

        return shouldShowAd;
    }

    /**
     * Shows what loadSplashAd prepared. On the online AdMob path the context must be an Activity
     * because of the cast below.
     */
    public void showSplashAd(Context context, AdManager.AdListener callback, String placement, String action, String data) {

        this.placement = placement;

        AdUtils.warmUp();

        if (adManager == null) {
            adManager = new AdManager(context);
        }

        AdManager.removeAds = adManager.preferences.getBoolean("removeAds", false);

        if (AdConfig.isLiveAds && AdConfig.showAdmobAds && !AdManager.removeAds) {
            if (AdUtils.isNetworkConnected(context)) {
                int splashFullAdShowCnt = adManager.preferences.getInt("splashFullAdShowCnt", 1);
                // Custom-ad turn: with splashCustomAdAfter 3 and a stored count of 3, the count
                // goes back to 0 and a custom ad replaces the interstitial.
                if (AdConfig.splashCustomAdAfter != 0) {
                    if (AdConfig.splashCustomAdAfter == splashFullAdShowCnt) {
                        adManager.editor.putInt("splashFullAdShowCnt", 0);
                        adManager.editor.commit();
                        AdManager.showCustomAd(context, callback, placement, action, data);
                        return;
                    }
                }

                // A finishing activity gets no ad and no failure callback.
                if (!((Activity) context).isFinishing()) {
                    // Works on the static instance, which may differ from this object; if that
                    // instance's adManager is null, the counter is not bumped.
                    SplashAdManager splashAdManager = getInstance();

                    splashAdManager.placement = placement;
                    splashAdManager.callback = callback;

                    if (InterstitialAdManager.interstitial != null) {
                        if (InterstitialAdManager.isInterstitialReady()) {
                            if (splashAdManager.adManager != null) {
                                int splashShowCnt = splashAdManager.adManager.preferences.getInt("splashFullAdShowCnt", 1);
                                splashAdManager.adManager.editor.putInt("splashFullAdShowCnt", splashShowCnt + 1);
                                splashAdManager.adManager.editor.commit();
                            }

                            InterstitialAdManager.showAd(context, splashAdManager.callback, placement, action, data);
                        } else {
                            // Not ready yet: the listener installed by loadSplashAd shows it when
                            // its onAdLoaded body runs.
                            splashAdManager.showPending = true;
                        }
                    } else {
                        // A null shared ad means the splash load failed or was never started.
                        callback.onAdFailed(placement);
                    }
                }
                return;
            }
        } else {
            // Live ads or AdMob are off: users who are online and have not removed ads get a
            // custom ad instead.
            if (AdUtils.isNetworkConnected(context)) {
                if (!AdManager.removeAds) {
                    AdManager.showCustomAd(context, callback, placement, action, data);
                    return;
                }
            }
        }

        // Reached when the device is offline or ads are removed.
        callback.onAdFailed(placement);
    }
}
