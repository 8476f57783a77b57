/*
 * Keeps one AdMob interstitial in static state shared by every caller, together with the last
 * placement, listener, context and ad unit id. initAd records those values, creates the ad if none
 * exists, installs a listener and starts a load. After a load failure or a close, the listener
 * drops the ad and reloadAd builds a new one from the saved values. showAd shows a loaded ad or
 * falls back to AdManager.showCustomAd.
 */
package ads.manager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
    public static String placement = "";
    public static InterstitialAd interstitial;
    public static boolean adLoaded;
    public static Context context;
    public static String adUnitId = "";

    public static AdManager.AdListener callback;

    /**
     * Skipped when the placement is blank or exitApp, so no new interstitial is built after the
     * exit-screen ad closes.
     */
    public static void reloadAd() {
        if (!AdUtils.isBlank(placement) && !placement.equalsIgnoreCase("exitApp")) {
            if (context != null) {
                initAd(context, adUnitId, callback);
            }
        }
    }

    public static void requestAdIfNeeded(){
        if(null != interstitial){
            // Load only when no request is in flight and nothing is loaded yet
            if (!interstitial.isLoading() && !interstitial.isLoaded()) {
                interstitial.loadAd(AdManager.getAdRequest());
            }
        }
    }

    public static boolean isInterstitialReady(){
        return null != interstitial && interstitial.isLoaded();
    }


    public static void initAd(Context ctx, String adUnitId, AdManager.AdListener adListener) {

        callback = adListener;
        InterstitialAdManager.adUnitId = adUnitId;
        context = ctx;

        AdUtils.warmUp();

        if (interstitial == null) {
            // Create the InterstitialAd and set the adUnitId (interstitial ad unit ID).
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(adUnitId);
            // Counts ad objects created, not ads shown.
            AdManager.interstitialCount++;
        }

        // Every initAd call replaces any listener set earlier, including one installed by
        // SplashAdManager.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                {
                    interstitial = null;
                    adLoaded = false;

                    reloadAd();
                }
            }

            @Override
            public void onAdClosed() {
                interstitial = null;

                if (callback != null) {
                    callback.onAdClosed(placement);
                }

                reloadAd();
            }

            @Override
            public void onAdLoaded() {
                AdUtils.warmUp();
                adLoaded = true;
            }
        });

        requestAdIfNeeded();
    }

    public static void showAd(Context context, AdManager.AdListener callback, String placement, String action, String data) {
        InterstitialAdManager.placement = placement;
        InterstitialAdManager.callback = callback;

        // adLoaded is cleared only by a load failure. So after a shown ad closes with no reload,
        // as for placement exitApp, the next showAd reports failure instead of falling back to a
        // custom ad.
        if (interstitial == null && adLoaded) {
            callback.onAdFailed(placement);
        } else {
            if (isInterstitialReady()) {
                interstitial.show();
                ++AdManager.interstitialShowCount;
                AdUtils.warmUp();
            } else {
                // Covers both an ad still loading and a null ad whose adLoaded is false.
                AdManager.showCustomAd(context, callback, placement, action, data);
            }
        }
    }
}
