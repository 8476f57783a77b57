/*
 * Process-wide ad settings and counters kept in public static fields that the ad managers read and
 * write directly, with no locking. AdUtils.isScreenAdEnabled fills the live, network and
 * splash/exit timing flags and the screen list from a JSON config stored in preferences.
 * SplashAdManager then reads these values to choose between a splash interstitial, a custom ad or
 * none.
 */
package ads.manager;

import com.sbstudio.model.CustomAds;
import com.sbstudio.model.CustomAdsList;
import com.sbstudio.model.ScreenAds;
import com.sbstudio.model.ScreenAdsList;

import java.util.ArrayList;

public class AdConfig {

    public static ScreenAdsList screenAdsList;
    public static boolean isLiveAds = true;
    public static boolean showFbAds;
    public static boolean showAdmobAds = true;
    /**
     * Launch count at which the splash interstitial is due; 0 makes it due on every launch.
     */
    public static int splashAdShowAfter = 0;
    public static int exitAdShowAfter = 0;
    /**
     * When nonzero, the splash shows a custom ad instead of AdMob once the stored
     * splashFullAdShowCnt reaches this value, and a stored count above it is reset to 0.
     */
    public static int splashCustomAdAfter = 0;
    public static int exitCustomAdAfter = 0;
    /**
     * Returned by isScreenAdEnabled when no configured screen matches, and also required for the
     * AdMob path in loadSplashAd.
     */
    public static boolean showAdsDefault = true;
    public static boolean adsLoaded;
    public static int splashAdCount;
    public static int splashFullAdCount;
    public static boolean exitAdEnabled = true;
    public static boolean showNativeAds = true;
    public static int nativeAdShowAfter = 0;
    public static ArrayList<CustomAds> customAds = new ArrayList<>();
    public static ArrayList<CustomAds> customAdsPending = new ArrayList<>();
    public static boolean splashFullAdShown;
    public static int exitAdCount;
    public static boolean exitAdShown;
    public static boolean showRewardAds = true;
    public static int rewardAdShowAfter = 0;
    public static boolean showBannerAds = true;
    public static int bannerAdCount = 0;
    public static boolean rewardAdShown;
    public static int rewardAdCount;
    public static boolean nativeAdShown;
    public static int nativeAdCount;
    public static int appOpenAdCount = 0;
    public static int exitAdCountTotal = 0;
    public static int customAdCount = 0;
    /**
     * Launches without a splash ad counted in appSeenCount before it wraps to 0; exits without an
     * exit ad counted in appExitCount before it wraps to 0.
     */
    public static int appSeenMaxCount = 5;
    public static int exitAdNoShowCount = 5;
    // Set from the "middle" screen config by SplashActivity.loadAdConfig
    public static boolean showAppOpenAds = true;
    public static int appOpenAdShowAfter = 0;
    public static boolean showStartAds = true;
    public static int startAdCount = 0;
    public static boolean showInterstitialAds = true;
    public static boolean appOpenAdEnabled = true;

    /**
     * A null or empty list makes isScreenAdEnabled reload the screens from preferences on its next
     * call.
     */
    public static ArrayList<ScreenAds> screenAds = new ArrayList<>();
    public static CustomAdsList customAdsList = null;

    public static String adsJson = "";


}
