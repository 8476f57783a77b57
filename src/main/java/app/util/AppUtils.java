/*
 * Static helpers that the rest of the app calls with a Context. The two ad loaders parse JSON
 * stored in settings with one shared Gson instance and write the results into AdConfig's static
 * fields. Custom ads are filtered through isPackageInstalled. The three theme color getters map
 * the stored appTheme name to color resources, and tintSwitch builds on getThemeColor. The
 * remaining methods wrap platform calls for locale, fonts, string lookups, the soft keyboard and
 * connectivity, and build fixed lists for the library tabs and languages.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.model.AppLanguages;
import com.dalsalia.audioplayer.model.LibraryTabs;
import com.musical.mpthree.musicplayer.R;
import com.sbstudio.model.CustomAdsList;
import com.sbstudio.model.ScreenAdsList;

import ads.manager.AdConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers for theme colors, ad lists, keyboard, locale and package checks. Theme and ad
 * values are read from the SharedPreferences file named after the package name, opened in private
 * mode.
 */
public class AppUtils {

    /**
     * Shared by loadCustomAds and loadScreenAds for parsing the stored JSON.
     */
    public static Gson gson = new Gson();
    public static String logTag = "AudioPlayer";

    /**
     * Rebuilds AdConfig's custom ad lists from custom_ads_update. The pending list receives every
     * parsed entry, and customAds only those whose package is not installed. If Gson returns null
     * nothing changes. If only the inner list is null, customAdsList and adsJson are updated but
     * both lists keep their old contents.
     */
    public static void loadCustomAds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit();
        String customAdsUpdate = prefs.getString("custom_ads_update", "");
        // A null value and a whitespace-only value both count as missing and select the built-in
        // JSON.
        if (customAdsUpdate == null || customAdsUpdate.trim().isEmpty()) {
            // Built-in fallback with two entries and sort_type asc; only the first entry carries
            // images, rating and downloads.
            customAdsUpdate = "{\n" +
                    "  \"sort_type\": \"asc\",\n" +
                    "  \"list\": [\n" +
                    "    {\n" +
                    "      \"id\": 1,\n" +
                    "      \"name\": \"Music Player app\",\n" +
                    "      \"pkg\": \"com.musical.mpthree.musicplayer\",\n" +
                    "      \"description\": \"Nice Player\",\n" +
                    "      \"app_type\": \"free\",\n" +
                    "      \"logo_url\": \"https://lh3.googleusercontent.com/c_LQ39i2Zl1UxQjoFLaH3CWUKVYP-FjnjXguqP6btlKNPSi89R3FrAaKSMW2VoM9Td4=s180-rw\",\n" +
                    "      \"app_rating\": \"5\",\n" +
                    "      \"total_downloads\": \"1,00,00,000\",\n" +
                    "      \"native_urls\": [\n" +
                    "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\"\n" +
                    "      ],\n" +
                    "      \"interestitial_urls\": [\n" +
                    "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\",\n" +
                    "        \"https://lh3.googleusercontent.com/EPSTC-ME0ghvpToSDtvWw0Fl0cOKIkpUokUcAcW7wMbnYlLZNxlhm3rp4jLT8hZ5Iw=w720-h310-rw\"\n" +
                    "      ],\n" +
                    "      \"banner_urls\": [\n" +
                    "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\",\n" +
                    "        \"https://lh3.googleusercontent.com/EPSTC-ME0ghvpToSDtvWw0Fl0cOKIkpUokUcAcW7wMbnYlLZNxlhm3rp4jLT8hZ5Iw=w720-h310-rw\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 2,\n" +
                    "      \"name\": \"Learn to Draw\",\n" +
                    "      \"pkg\": \"com.freekidspainting.glowcoloringapp\",\n" +
                    "      \"description\": \"Learn How to Draw\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";
        }

        // Malformed JSON makes fromJson throw JsonSyntaxException, which nothing here catches; a
        // blank string never reaches this line because of the fallback.
        CustomAdsList customAdsList = gson.fromJson(customAdsUpdate, CustomAdsList.class);
        if (customAdsList != null) {
            AdConfig.customAdsList = customAdsList;
            // adsJson receives the sort_type string, for example asc when the fallback is used.
            AdConfig.adsJson = AdConfig.customAdsList.getSort_type();
            if (AdConfig.customAdsList.getCustomAdsList() != null) {
                // Both lists are cleared before refilling, so a repeated call replaces entries
                // rather than appending duplicates.
                AdConfig.customAds.clear();
                AdConfig.customAdsPending.clear();
                AdConfig.customAdsPending.addAll(AdConfig.customAdsList.getCustomAdsList());

                // Only apps that are not installed yet are offered
                for(int i = 0; i < AdConfig.customAdsPending.size(); ++i) {
                    // Each entry needs a non-null pkg, because isPackageInstalled trims it. An
                    // entry naming this app's own package is always skipped, since that check
                    // returns true for it.
                    if (!isPackageInstalled(context, AdConfig.customAdsPending.get(i).getPkg())) {
                        AdConfig.customAdsPending.get(i).getPkg();
                        AdConfig.customAds.add(AdConfig.customAdsPending.get(i));
                    }
                }
            }
        }
    }

    /**
     * Copies the screen_ads_update settings into AdConfig. There is no built-in fallback here, so
     * whatever is stored, even an empty string, goes straight to gson.fromJson. A null result keeps the
     * previous AdConfig values, including screenAds.
     */
    public static void loadScreenAds(Context context) {


        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit();
        // When nothing is stored the default is the empty string, for which Gson returns null, so
        // AdConfig is left as it was.
        String screenAdsUpdate = prefs.getString("screen_ads_update", "");
        ScreenAdsList screenAdsList = gson.fromJson(screenAdsUpdate, ScreenAdsList.class);
        if (screenAdsList != null) {
            AdConfig.screenAdsList = screenAdsList;

            // The five settings are copied field by field from the parsed object; screenAds takes
            // whatever getScreens returns, which may be null.
            AdConfig.isLiveAds = screenAdsList.is_live_ads;
            AdConfig.showFbAds = screenAdsList.show_fb_ads;
            AdConfig.showAdmobAds = screenAdsList.show_admob_ads;
            AdConfig.splashAdShowAfter = screenAdsList.show_splash_ad_after;
            AdConfig.exitAdShowAfter = screenAdsList.show_exit_ad_after;
            AdConfig.screenAds = screenAdsList.getScreens();


        }
        if (AdConfig.screenAds != null) {
            AdConfig.screenAds.size();
        }

    }

    /**
     * Returns the accent color in dark mode or when no theme is stored. Otherwise Theme0 gives the
     * accent, Theme1 to Theme5 give fixed resources, and Theme6 to Theme14 give a color found by
     * name. Any other stored name also falls back to the accent.
     */
    public static int getThemeColor(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        settings.edit();
        // isDarkMode counts as false when it was never stored.
        if (settings.getBoolean("isDarkMode", false)) {
            return context.getResources().getColor(R.color.colorAccent);

        } else {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            prefs.edit();
            // An unset appTheme reads as the empty string, which leads to the accent color
            // returned at the end.
            String themeName = prefs.getString("appTheme", "");
            int color = context.getResources().getColor(R.color.colorAccent);

            if (themeName != null && !themeName.trim().isEmpty()) {
                // Cases match on hashCode first and then equals, so only the exact names Theme0 to
                // Theme14, case included, are recognised.
                switch(themeName.hashCode()) {
                    case -1790955609:
                        if (themeName.equals("Theme0")) {
                            return context.getResources().getColor(R.color.colorAccent);
                        }
                        break;
                    case -1790955608:
                        if (themeName.equals("Theme1")) {
                            return context.getResources().getColor(R.color.theme_1);
                        }
                        break;
                    case -1790955607:
                        if (themeName.equals("Theme2")) {
                            return context.getResources().getColor(R.color.theme_2);
                        }
                        break;
                    case -1790955606:
                        if (themeName.equals("Theme3")) {
                            return context.getResources().getColor(R.color.theme_3);
                        }
                        break;
                    case -1790955605:
                        if (themeName.equals("Theme4")) {
                            return context.getResources().getColor(R.color.theme_4);
                        }
                        break;
                    case -1790955604:
                        if (themeName.equals("Theme5")) {
                            return context.getResources().getColor(R.color.theme_5);
                        }
                        break;
                    // Themes 6 to 14 resolve their color resource by name
                    case -1790955603:
                        if (themeName.equals("Theme6")) {
                            // For example, Theme7 becomes theme_7 and is looked up as a color
                            // resource in this package. getIdentifier gives 0 when no such
                            // resource exists, and getColor then throws.
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case -1790955602:
                        if (themeName.equals("Theme7")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case -1790955601:
                        if (themeName.equals("Theme8")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case -1790955600:
                        if (themeName.equals("Theme9")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case 314951048:
                        if (themeName.equals("Theme10")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case 314951049:
                        if (themeName.equals("Theme11")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case 314951050:
                        if (themeName.equals("Theme12")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case 314951051:
                        if (themeName.equals("Theme13")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                    case 314951052:
                        if (themeName.equals("Theme14")) {
                            return context.getResources().getColor(context.getResources().getIdentifier(themeName.replace("Theme", "theme_"), "color", context.getPackageName()));
                        }
                        break;
                }

                // A non-blank name that matched no case lands here.
                return context.getResources().getColor(R.color.colorAccent);
            }

            // Reached only for a blank or missing appTheme.
            return color;

        }
    }

    /**
     * Returns white while App's nightMode flag is set. Otherwise it returns black for Theme0 and
     * for blank or unknown names, and white for Theme1 to Theme14. It reads
     * App.getInstance().nightMode, not the isDarkMode setting that getThemeColor uses.
     */
    public static int getPrimaryTextColor(Context context) {
        if (App.getInstance().nightMode)
            return context.getResources().getColor(R.color.white);
        else {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            prefs.edit();
            String themeName = prefs.getString("appTheme", "");
            int color = context.getResources().getColor(R.color.black);
            if (themeName != null) {
                // -1 marks an unmatched name; no case of the second switch takes it, so color
                // keeps its black default.
                byte themeIndex = -1;
                // The same hash-then-equals lookup as getThemeColor, turning the name into an
                // index from 0 to 14.
                switch(themeName.hashCode()) {
                    case -1790955609:
                        if (themeName.equals("Theme0")) {
                            themeIndex = 0;
                        }
                        break;
                    case -1790955608:
                        if (themeName.equals("Theme1")) {
                            themeIndex = 1;
                        }
                        break;
                    case -1790955607:
                        if (themeName.equals("Theme2")) {
                            themeIndex = 2;
                        }
                        break;
                    case -1790955606:
                        if (themeName.equals("Theme3")) {
                            themeIndex = 3;
                        }
                        break;
                    case -1790955605:
                        if (themeName.equals("Theme4")) {
                            themeIndex = 4;
                        }
                        break;
                    case -1790955604:
                        if (themeName.equals("Theme5")) {
                            themeIndex = 5;
                        }
                        break;
                    case -1790955603:
                        if (themeName.equals("Theme6")) {
                            themeIndex = 6;
                        }
                        break;
                    case -1790955602:
                        if (themeName.equals("Theme7")) {
                            themeIndex = 7;
                        }
                        break;
                    case -1790955601:
                        if (themeName.equals("Theme8")) {
                            themeIndex = 8;
                        }
                        break;
                    case -1790955600:
                        if (themeName.equals("Theme9")) {
                            themeIndex = 9;
                        }
                        break;
                    case 314951048:
                        if (themeName.equals("Theme10")) {
                            themeIndex = 10;
                        }
                        break;
                    case 314951049:
                        if (themeName.equals("Theme11")) {
                            themeIndex = 11;
                        }
                        break;
                    case 314951050:
                        if (themeName.equals("Theme12")) {
                            themeIndex = 12;
                        }
                        break;
                    case 314951051:
                        if (themeName.equals("Theme13")) {
                            themeIndex = 13;
                        }
                        break;
                    case 314951052:
                        if (themeName.equals("Theme14")) {
                            themeIndex = 14;
                        }
                }

                // Example: Theme3 gives index 3 and white; Theme0 gives black; Theme15 stays at -1
                // and keeps black.
                switch(themeIndex) {
                    case 0:
                        color = context.getResources().getColor(R.color.black);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        color = context.getResources().getColor(R.color.white);
                }
            }

            return color;

        }
    }

    /**
     * Returns white for Theme0 and for blank or unknown names, and color_View for Theme1 to
     * Theme14. There is no night-mode branch, so the result depends only on appTheme.
     */
    public static int getAltTextColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit();
        String themeName = prefs.getString("appTheme", "");
        int color = context.getResources().getColor(R.color.white);
        if (themeName != null) {
            // -1 is the no-match index and leaves the white default in place.
            byte themeIndex = -1;
            switch(themeName.hashCode()) {
                case -1790955609:
                    if (themeName.equals("Theme0")) {
                        themeIndex = 0;
                    }
                    break;
                case -1790955608:
                    if (themeName.equals("Theme1")) {
                        themeIndex = 1;
                    }
                    break;
                case -1790955607:
                    if (themeName.equals("Theme2")) {
                        themeIndex = 2;
                    }
                    break;
                case -1790955606:
                    if (themeName.equals("Theme3")) {
                        themeIndex = 3;
                    }
                    break;
                case -1790955605:
                    if (themeName.equals("Theme4")) {
                        themeIndex = 4;
                    }
                    break;
                case -1790955604:
                    if (themeName.equals("Theme5")) {
                        themeIndex = 5;
                    }
                    break;
                case -1790955603:
                    if (themeName.equals("Theme6")) {
                        themeIndex = 6;
                    }
                    break;
                case -1790955602:
                    if (themeName.equals("Theme7")) {
                        themeIndex = 7;
                    }
                    break;
                case -1790955601:
                    if (themeName.equals("Theme8")) {
                        themeIndex = 8;
                    }
                    break;
                case -1790955600:
                    if (themeName.equals("Theme9")) {
                        themeIndex = 9;
                    }
                    break;
                case 314951048:
                    if (themeName.equals("Theme10")) {
                        themeIndex = 10;
                    }
                    break;
                case 314951049:
                    if (themeName.equals("Theme11")) {
                        themeIndex = 11;
                    }
                    break;
                case 314951050:
                    if (themeName.equals("Theme12")) {
                        themeIndex = 12;
                    }
                    break;
                case 314951051:
                    if (themeName.equals("Theme13")) {
                        themeIndex = 13;
                    }
                    break;
                case 314951052:
                    if (themeName.equals("Theme14")) {
                        themeIndex = 14;
                    }
            }

            // Example: Theme12 gives index 12 and so color_View; an empty name keeps white.
            switch(themeIndex) {
                case 0:
                    color = context.getResources().getColor(R.color.white);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    color = context.getResources().getColor(R.color.color_View);
            }
        }

        return color;

    }

    /**
     * Tints a SwitchCompat from getThemeColor. The thumb gets the theme color in both states. The
     * track gets it when checked and partly transparent black when unchecked. Both drawables must
     * exist, since their getters are used without null checks.
     */
    public static void tintSwitch(SwitchCompat sw, Context context) {
        int color = getThemeColor(context);
        int accentColor = getThemeColor(context);
        int thumbColor = color;
        int trackColor = accentColor;
        // State sets are tried in order and the first match wins; the empty set matches every
        // state, so it must stay last to serve as the unchecked fallback.
        ColorStateList thumbList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{thumbColor, trackColor});
        sw.getThumbDrawable().setTintList(thumbList);
        trackColor = accentColor;
        ColorStateList trackList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{trackColor, Color.parseColor("#4D000000")});
        sw.getTrackDrawable().setTintList(trackList);
    }

    /**
     * Shows the text for the long duration; it must be called on a thread with a Looper, normally
     * the main thread.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the process-wide default Locale and writes it into the configuration of this context's
     * Resources, so strings resolved through them afterwards use it; text already set on views
     * stays as it was.
     */
    public static void setLocale(Locale locale, Context context) {
        Locale.setDefault(locale);
        Configuration conf = context.getResources().getConfiguration();
        conf.locale = locale;
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
    }

    /**
     * fontPath is relative to the assets folder. createFromAsset throws if the file cannot be
     * found, and each call creates a new Typeface.
     */
    public static void setFont(TextView textView, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

    /**
     * Looks a string resource up by name, such as lang_english; an unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    public static String getStringResource(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * The context must be an Activity, because it is cast to one to find the focused view.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View pView = ((Activity) context).getCurrentFocus();
        // With no focused view, a new View stands in, so getWindowToken is called on a non-null
        // object.
        if (pView == null) {
            pView = new View(context);

        }
        inputManager.hideSoftInputFromWindow(pView.getWindowToken(), 0);
    }

    /**
     * Flips the soft keyboard between shown and hidden; SHOW_FORCED keeps it shown until it is
     * hidden explicitly.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Uses the same active-network check as AdsLoader.init. Any exception, such as one from a null
     * context, is printed and yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Returns true for this app's own package without asking PackageManager, comparing names
     * case-insensitively, and otherwise for any package PackageManager can find. The name is
     * trimmed first, so " x " matches x. A null name throws NullPointerException at trim.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName.trim().equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName.trim(),
                    PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    public static void noOp() {

    }



    /**
     * Builds four tabs in a fixed order: songs, artists, albums, playlist. For each, both leading
     * integers equal its list index, followed by the localized title and a fixed lowercase key.
     */
    public static ArrayList<LibraryTabs> createLibraryTabs(Context context) {
        ArrayList<LibraryTabs> mLibraryTabs = new ArrayList<>();
        mLibraryTabs.add(new LibraryTabs(0, 0, context.getResources().getString(R.string.songs), "songs"));
        mLibraryTabs.add(new LibraryTabs(1, 1, context.getResources().getString(R.string.artists), "artists"));
        mLibraryTabs.add(new LibraryTabs(2, 2, context.getResources().getString(R.string.albums), "albums"));
        mLibraryTabs.add(new LibraryTabs(3, 3, context.getResources().getString(R.string.playlist), "playlist"));
        return mLibraryTabs;
    }

    /**
     * Returns eleven entries, each pairing a localized display name with a two-letter language
     * code, English first and German last.
     */
    public static ArrayList<AppLanguages> createAppLanguages(Context context) {
        ArrayList<AppLanguages> mAppLanguages = new ArrayList<>();
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_english), "en"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_spanish), "es"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_french), "fr"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_russian), "ru"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_korean), "ko"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_japanese), "ja"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_chinese), "zh"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_arabic), "ar"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_turkish), "tr"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_portuguese), "pt"));
        mAppLanguages.add(new AppLanguages(context.getResources().getString(R.string.lang_german), "de"));
        return mAppLanguages;
    }



}
