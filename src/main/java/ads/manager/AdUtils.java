/*
 * Helpers shared by the ad managers: a per-screen switch read from the remote ad config, a
 * blank-string test and a connectivity check. When the screen list in AdConfig is empty,
 * isScreenAdEnabled first parses the config JSON saved in SharedPreferences into AdConfig. It then
 * scans the screens for a name match.
 */
package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.sbstudio.model.ScreenAdDetails;
import com.sbstudio.model.ScreenAdsList;

import java.util.ArrayList;

public class AdUtils {

    public static Gson gson = new Gson();

    /**
     * Returns the show_live_admob flag of the first ad whose type matches adType, on the first
     * screen named screenName that has at least one ad. It returns false if that screen has no
     * such ad, and AdConfig.showAdsDefault if no screen matches. Names and types compare
     * case-insensitively.
     */
    public static boolean isScreenAdEnabled(Context context, String screenName, String adType) {
        boolean showLive = false;

        ArrayList<ScreenAdDetails> adsDetails = new ArrayList<>();

        if (AdConfig.screenAds == null || AdConfig.screenAds.isEmpty()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("screen_ads_update", "");
            // Gson yields null for an empty string, so a missing preference leaves AdConfig
            // untouched.
            ScreenAdsList screenAdsList = gson.fromJson(json, ScreenAdsList.class);

            if (screenAdsList != null) {

                AdConfig.screenAdsList = screenAdsList;

                AdConfig.isLiveAds = screenAdsList.is_live_ads;
                AdConfig.showFbAds = screenAdsList.show_fb_ads;
                AdConfig.showAdmobAds = screenAdsList.show_admob_ads;
                AdConfig.splashAdShowAfter = screenAdsList.show_splash_ad_after;
                AdConfig.exitAdShowAfter = screenAdsList.show_exit_ad_after;
                AdConfig.screenAds = screenAdsList.getScreens();
            }
        }

        if (AdConfig.screenAds != null && AdConfig.screenAds.size() > 0) {

            for (int i = 0; i < AdConfig.screenAds.size(); i++) {
                adsDetails.clear();
                adsDetails.addAll(AdConfig.screenAds.get(i).getAds());
                // A screen with the right name but no ads is skipped, and the search goes on with
                // later screens.
                if (AdConfig.screenAds.get(i).getScreen_name().equalsIgnoreCase(screenName) && adsDetails.size() > 0) {
                    for (int j = 0; j < adsDetails.size(); j++) {
                        // For the splash or exit screen with adType full, each ad visited
                        // overwrites the custom-ad interval up to and including the match. With
                        // ads [native, full] the value comes from the full entry; with [native,
                        // banner] both are visited, banner's value wins and false is returned.
                        if (screenName.equalsIgnoreCase("splash")) {
                            if (adType.equalsIgnoreCase("full")) {
                                AdConfig.splashCustomAdAfter = adsDetails.get(j).getAdmob_custom_after();
                            }
                        }

                        if (screenName.equalsIgnoreCase("exit")) {
                            if (adType.equalsIgnoreCase("full")) {
                                AdConfig.exitCustomAdAfter = adsDetails.get(j).getAdmob_custom_after();
                            }
                        }
                        if (adsDetails.get(j).getAd_type().equalsIgnoreCase(adType)) {
                            showLive = adsDetails.get(j).getShow_live_admob();
                            break;
                        }
                    }
                    return showLive;
                }

            }
        }

        // No screen matched, or no config was available at all.
        return AdConfig.showAdsDefault;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager.getActiveNetworkInfo() != null &&
                    connectivityManager.getActiveNetworkInfo().isConnected()) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            // Any failure from the system service is logged and reported as no network.
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Empty body, so the calls to it in the ad managers have no effect.
     */
    public static void warmUp() {

    }
}
