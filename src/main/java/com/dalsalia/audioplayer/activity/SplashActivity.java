/*
 * Acts as the launch screen: onCreate records the first-install time, starts connectivity
 * registration through AdsLoader and calls loadAdConfig, which copies the screen ad settings into
 * static AdConfig fields. When the stored removeAds flag is off and billing is not connected,
 * loadInterstitialAd tries to load a splash ad and, after 500 ms, proceedToNext either shows that
 * ad or opens MainActivity directly. The ad listener sends a closed or failed ad tagged "next"
 * back to openMainActivity. Each path to MainActivity first needs both storage permissions; when
 * they are missing a request is made, and onRequestPermissionsResult resumes proceedToNext once
 * both are granted.
 */
package com.dalsalia.audioplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalsalia.audioplayer.App;
import com.musical.mpthree.musicplayer.R;
import com.sbstudio.model.ScreenAdDetails;

import ads.manager.AdConfig;
import ads.manager.AdManager;
import ads.manager.SplashAdManager;

import app.listener.BillingListener;
import app.receiver.ConnectivityReceiver;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.AdsLoader;
import app.util.BillingHelper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by loadInterstitialAd from the splash ad loader's return value; proceedToNext shows the
     * ad only when true, and openMainActivity resets the launch counter when true.
     */
    public boolean interstitialLoaded = false;
    /**
     * When true, loadInterstitialAd skips both the ad load and its delayed proceedToNext.
     */
    public boolean interstitialDisabled = false;

    /**
     * Updates the launch counter and starts MainActivity, passing on any data URI and MIME type
     * from the launching intent so a file opened from outside reaches the main screen. Does
     * nothing when storage permissions are missing, in which case checkStoragePermissions has
     * already asked for them; exceptions are printed and swallowed.
     */
    public final void openMainActivity() {
        try {
            if(checkStoragePermissions()) {
                //reset the launch counter after a splash ad, otherwise count up to the limit
                SharedPreferences.Editor editor = appPrefs.editor;
                if (interstitialLoaded) {
                    editor.putInt("appSeenCount", 0);
                } else {
                    // The stored value defaults to 1, so the first increment yields 2. Example
                    // with appSeenMaxCount 3: stored 3 becomes 4, exceeds the limit and wraps to
                    // 0; stored 2 becomes 3 and is kept.
                    int seenCount = appPrefs.preferences.getInt("appSeenCount", 1) + 1;
                    if (seenCount > AdConfig.appSeenMaxCount) {
                        editor.putInt("appSeenCount", 0);
                    } else {
                        editor.putInt("appSeenCount", seenCount);
                    }
                }
                // commit writes synchronously, so the counter is saved before this activity
                // finishes.
                editor.commit();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                Intent data = getIntent();
                // Only a non-null data URI is forwarded; its type may still be null.
                if (data != null) {
                    Uri dataUri = data.getData();
                    if (dataUri != null) {
                        String type = data.getType();
                        intent.setDataAndType(dataUri, type);
                    }
                }
                startActivity(intent);
                // Replaces the default activity animation with a fade; finish removes the splash
                // so back does not return to it.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Reads the screen ad configuration into static AdConfig fields in two passes over
     * AdConfig.screenAds, then decides how to continue: with removeAds stored it schedules
     * proceedToNext after 500 ms, otherwise it starts billing and either loads the splash ad or
     * queries in-app purchases.
     */
    public final void loadAdConfig() {
        AppUtils.loadCustomAds(this);
        AppUtils.loadScreenAds(this);
        ArrayList<ScreenAdDetails> adDetails = new ArrayList<>();
        // If the list is still null or empty after the first load, loading is tried once more
        // before the list is read.
        if(AdConfig.screenAds == null || AdConfig.screenAds.isEmpty()) {
            AppUtils.loadScreenAds(this);
        }
        // The default is kept unless a splash entry with ads exists; such an entry turns it off
        // unless a "full" ad in it supplies its admob show flag instead.
        boolean showMainAds = AdConfig.showAdsDefault;
        if(AdConfig.screenAds != null && AdConfig.screenAds.size() > 0) {
            for (int i = 0; i < AdConfig.screenAds.size(); i++) {
                adDetails.clear();
                adDetails.addAll(AdConfig.screenAds.get(i).getAds());
                // Only the first splash entry with a non-empty ad list is used; the outer break
                // stops the scan there.
                if (AdConfig.screenAds.get(i).getScreen_name().equalsIgnoreCase("splash")) {
                    if (adDetails.size() > 0) {
                        showMainAds = false;
                        for (int j = 0; j < adDetails.size(); j++) {
                            // Set for each ad scanned up to the first "full" ad, so it ends with
                            // that ad's value, or the last ad's when none is full. Example: banner
                            // (after 2) then full (after 5) leaves 5; banner (2) then native (4)
                            // leaves 4.
                            AdConfig.splashCustomAdAfter = adDetails.get(j).getAdmob_custom_after();
                            if ("full".equalsIgnoreCase(adDetails.get(j).getAd_type())) {
                                showMainAds = adDetails.get(j).getShow_live_admob();
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        AdConfig.showAdsDefault = showMainAds;
        ////load other ad config
        ArrayList<ScreenAdDetails> adDetails2 = new ArrayList<>();
        if(AdConfig.screenAds == null || AdConfig.screenAds.isEmpty()) {
            AppUtils.loadScreenAds(this);
        }
        if(AdConfig.screenAds != null && AdConfig.screenAds.size() > 0) {
            for (int i = 0; i < AdConfig.screenAds.size(); i++) {
                adDetails2.clear();
                adDetails2.addAll(AdConfig.screenAds.get(i).getAds());
                // Every "middle" entry is applied in turn with no break, so a later entry or a
                // later ad of the same type overwrites earlier values.
                if (AdConfig.screenAds.get(i).getScreen_name().equalsIgnoreCase("middle")) {
                    if (adDetails2.size() > 0) {
                        for (int j = 0; j < adDetails2.size(); j++) {
                            String adType = adDetails2.get(j).getAd_type();
                            // A null or empty type becomes "", which matches none of the four
                            // types below, so that ad is skipped.
                            if(adType == null || adType.isEmpty()) {
                                adType = "";
                            }
                            // Each type copies its admob show flag and admob after-count into one
                            // pair of AdConfig fields, and its fb show flag and fb after-count
                            // into another pair.
                            if (adType.equalsIgnoreCase("banner")) {
                                AdConfig.showBannerAds = adDetails2.get(j).getShow_live_admob();
                                AdConfig.bannerAdCount = adDetails2.get(j).getAdmob_custom_after();

                                AdConfig.showAppOpenAds = adDetails2.get(j).getShow_live_fb();
                                AdConfig.appOpenAdShowAfter = adDetails2.get(j).getFb_custom_after();
                            }
                            if(adType.equalsIgnoreCase("native_banner")) {
                                AdConfig.showStartAds = adDetails2.get(j).getShow_live_admob();
                                AdConfig.startAdCount = adDetails2.get(j).getAdmob_custom_after();

                                AdConfig.showInterstitialAds = adDetails2.get(j).getShow_live_fb();
                                AdConfig.splashAdCount = adDetails2.get(j).getFb_custom_after();
                            }
                            if(adType.equalsIgnoreCase("native")) {
                                AdConfig.appOpenAdEnabled = adDetails2.get(j).getShow_live_admob();
                                AdConfig.appOpenAdCount = adDetails2.get(j).getAdmob_custom_after();

                                AdConfig.adsLoaded = adDetails2.get(j).getShow_live_fb();
                                AdConfig.splashFullAdCount = adDetails2.get(j).getFb_custom_after();
                            }
                            if(adType.equalsIgnoreCase("full")) {
                                AdConfig.showNativeAds = adDetails2.get(j).getShow_live_admob();
                                AdConfig.nativeAdShowAfter = adDetails2.get(j).getAdmob_custom_after();

                                AdConfig.showRewardAds = adDetails2.get(j).getShow_live_fb();
                                AdConfig.rewardAdShowAfter = adDetails2.get(j).getFb_custom_after();
                            }
                        }
                    }
                }
            }
        }
        //try remove ads
        AdManager.removeAds = appPrefs.preferences.getBoolean("removeAds", false);
        // The flag was just read from stored preferences. A connected billing client only queries
        // in-app purchases and this method schedules no further step; an unconnected one sets
        // billingSkipped and loads the splash ad at once.
        if(!AdManager.removeAds) {
            billingHelper = new BillingHelper(this, new BillingListener(this));
            if (billingHelper == null || !billingHelper.connected) {
                billingSkipped = true;
                loadInterstitialAd();
            } else {
                billingHelper.queryPurchases("inapp");
            }
        } else {
            // With ads removed no ad is loaded; after 500 ms proceedToNext runs only if storage
            // permissions are granted, and they are requested otherwise.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(isReadyToProceed(SplashActivity.this)) {
                                proceedToNext();
                            }
                        }
                    },500);
        }
    }

    //handle billing
    public AdManager appPrefs;
    public BillingHelper billingHelper;
    /**
     * Set when billing was not connected and the splash ad was loaded without a purchase query.
     */
    public boolean billingSkipped;
    /**
     * Delegates to checkStoragePermissions, so a false result also triggers the permission
     * request.
     */
    public static boolean isReadyToProceed(SplashActivity activity) {
        return activity.checkStoragePermissions();
    }
    public List<Purchase> purchasedItems;
    /**
     * Skipped once the activity is finishing, so a late delayed call or permission result does not
     * open MainActivity again. With a loaded ad and removeAds not stored, the ad is shown with the
     * "next" tag so handleAdResult opens MainActivity when it closes or fails; otherwise
     * MainActivity opens directly.
     */
    public final void proceedToNext() {
        if(!isFinishing()) {
            try {
                if (interstitialLoaded && !appPrefs.preferences.getBoolean("removeAds", false)) {
                    SplashAdManager.getInstance().showSplashAd(SplashActivity.this, adListener, "next", "", "");
                } else {
                    AppUtils.noOp();
                    openMainActivity();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holds the install-date keys, written once in onCreate.
     */
    public AppSettings installPrefs;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setContentView(R.layout.activity_splash);
            appPrefs = new AdManager(this);
            //prefs
            installPrefs = new AppSettings(this);
            // Only on the first run, when no install date is stored, the current time is saved
            // along with the time five calendar days later, both as millisecond strings. Example:
            // at 1,000,000 ms the second value is 433,000,000 unless a daylight-saving change
            // falls in between.
            String installDate = installPrefs.preferences.getString("appInstallDate", "");
            if(installDate == null || installDate.isEmpty()) {
                installPrefs.editor.putString("appInstallDate", "" + System.currentTimeMillis());
                installPrefs.editor.commit();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, 5);
                Date date = cal.getTime();
                // Setting the calendar to its own time leaves it unchanged, so getTimeInMillis
                // returns the shifted time.
                cal.setTime(date);
                String dateAfter5Day = "" + cal.getTimeInMillis();
                installPrefs.editor.putString("dateAfter5Day", dateAfter5Day);
                installPrefs.editor.commit();
            }
            //init connectivity
            AdsLoader.init(this, connectivityCallback);
            ////try show splash ad
            loadAdConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Once AdsLoader reports loaded, a new ConnectivityReceiver is stored on the App singleton and
     * registered for connectivity-change broadcasts on API 23 and higher; below 23 it is stored
     * but not registered.
     */
    public AdsLoader.LoadCallback connectivityCallback = new AdsLoader.LoadCallback() {
        @Override
        public void onLoaded() {
            if (App.getInstance() != null) {
                App app = App.getInstance();
                try {
                    ConnectivityReceiver receiver = new ConnectivityReceiver();
                    app.receiver = receiver;
                    if (Build.VERSION.SDK_INT >= 24) {
                        app.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        app.registerReceiver(app.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * The flag is taken from the loader's immediate return value, before the delayed step reads
     * it; after 500 ms proceedToNext runs only when storage permissions are granted.
     */
    public final void loadInterstitialAd() {
        try {
            if(!interstitialDisabled) {
                interstitialLoaded = SplashAdManager.getInstance().loadSplashAd(SplashActivity.this
                        , getResources().getString(R.string.interstitial_id)
                        , adListener
                        , getResources().getString(R.string.font_medium)
                        , getResources().getString(R.string.font_reg));
                AppUtils.noOp();
                //next proceed
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if(isReadyToProceed(SplashActivity.this)) {
                                    proceedToNext();
                                }
                            }
                        },500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ///////////handle permission

    public final boolean checkStoragePermissions() {
        // Both permissions must be granted; otherwise both are requested together with request
        // code 0 and false is returned, so callers must wait for onRequestPermissionsResult.
        int permission1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues only when the first two results are granted; a denial leaves the splash screen
        // with no further step.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            proceedToNext();
        }
    }

    ////////////handle interstitial

    public AdManager.AdListener adListener = new AdManager.AdListener() {

        // Closed and failed ads are handled the same way, so a failed splash ad still leads on to
        // MainActivity when its tag is "next".
        @Override
        public void onAdClosed(String extra) {
            handleAdResult(SplashActivity.this, extra);
        }

        @Override
        public void onAdFailed(String extra) {
            handleAdResult(SplashActivity.this, extra);
        }

    };

    /**
     * Opens MainActivity only for the "next" tag, compared ignoring case; null, blank or other
     * tags are ignored.
     */
    public static void handleAdResult(SplashActivity activity, String extra) {
        if(extra != null && !extra.trim().isEmpty()) {
            if (extra.equalsIgnoreCase("next")) {
                activity.openMainActivity();
            }
        }
    }
}
