/*
 * Picks and places the app's ads. The show and load methods first refresh removeAds from
 * preferences, then check the AdConfig switches and the network. They then hand off to AdMob:
 * InterstitialAdManager for full-screen ads, an AdView for banners, an AdLoader for native ads.
 * Otherwise they fall back to an in-house ad that nextCustomAd picks in turn. bindCustomAd draws
 * in-house ads into a full-screen dialog, a banner layout or the native card layout. Full-screen
 * outcomes reach callers through AdListener, tagged with the caller's placement string. Most state
 * is static and shared across the process: AdConfig's switches, list and counter, plus removeAds
 * here.
 */
package ads.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.musical.mpthree.musicplayer.R;
import com.sbstudio.model.CustomAds;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The app's ad manager. An instance wraps the package-named preferences that hold the ad counters,
 * the "removeAds" purchase flag and the apps tapped in the store. The static part loads and shows
 * the AdMob interstitial (through InterstitialAdManager), banner and native ads, and falls back to
 * the in-house (custom) ads of AdConfig.customAds when no AdMob ad is there.
 */
public class AdManager {

    /**
     * Copy of the "removeAds" preference, refreshed before each ad; true shows no ad at all.
     */
    public static boolean removeAds;
    /**
     * InterstitialAd instances created, and interstitials shown, in this process.
     */
    public static int interstitialCount;
    public static int interstitialShowCount;

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * The preferences file is named after the app's package, so every instance reads the same
     * values, including the throwaway instances the static methods create. Each instance gets its
     * own editor.
     */
    public AdManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /**
     * Packages tapped in the apps store, kept as a JSON list under "clickedAppsFromStore"; empty
     * when nothing is stored.
     */
    public ArrayList<String> getClickedApps() {
        // The empty default stands for "never stored" and ends up as an empty list.
        String json = preferences.getString("clickedAppsFromStore", "");
        ArrayList<String> clickedApps = null;
        if (json != null && !json.trim().isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type, which a plain class
            // literal would lose to erasure.
            clickedApps = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // Gson can return null, for example for the JSON literal null, so callers always get a
        // list they can add to.
        return clickedApps != null ? clickedApps : new ArrayList<String>();
    }

    public static AdRequest getAdRequest() {
        // A new request with no targeting extras, built on every call.
        return new AdRequest.Builder().build();
    }

    public static boolean isAdsRemoved(Context context) {
        // Reads the flag fresh on each call, so a purchase stored in preferences takes effect at
        // the next ad call. It also updates the static copy as a side effect.
        removeAds = new AdManager(context).preferences.getBoolean("removeAds", false);
        return removeAds;
    }

    /**
     * Whether back on the main screen shows the exit ad: ads not removed, live AdMob ads on, the
     * "exit" screen's full ad enabled, and this exit the configured one (every exit while
     * exitAdShowAfter is 0). When it does, the interstitial starts loading now so that it can be
     * ready by then.
     */
    public static boolean isExitAdEnabled(Activity activity) {
        // Any failed gate also resets AdConfig.exitAdEnabled, so a true value from an earlier
        // check is not left behind.
        if (isAdsRemoved(activity) || !AdConfig.isLiveAds || !AdConfig.showAdmobAds
                || !AdUtils.isScreenAdEnabled(activity, "exit", "full")) {
            AdConfig.exitAdEnabled = false;
            return false;
        }
        // The count defaults to 1 when none is stored; this method only reads it.
        int exitCount = new AdManager(activity).preferences.getInt("appExitCount", 1);
        // Example: with exitAdShowAfter 3, only a stored count of exactly 3 enables the ad; counts
        // of 2 or 4 do not.
        AdConfig.exitAdEnabled = AdConfig.exitAdShowAfter == 0 || exitCount == AdConfig.exitAdShowAfter;
        if (AdConfig.exitAdEnabled && AdUtils.isNetworkConnected(activity)) {
            // Loads with the app's interstitial id and no listener, so nothing is told when
            // loading fails.
            InterstitialAdManager.initAd(activity, activity.getResources().getString(R.string.interstitial_id), null);
        }
        return AdConfig.exitAdEnabled;
    }

    /**
     * Starts loading the shared interstitial so that a later showInterstitial finds it ready.
     * Nothing is requested with ads removed, live ads off or no network.
     */
    public static void loadInterstitial(Context context, String adUnitId, AdListener listener) {
        // When gated out here, or when offline below, the method returns without calling the
        // listener at all.
        if (isAdsRemoved(context) || !AdConfig.isLiveAds || !AdConfig.showAdmobAds) {
            return;
        }
        if (AdUtils.isNetworkConnected(context)) {
            InterstitialAdManager.initAd(context, adUnitId, listener);
        }
    }

    /**
     * Shows the loaded interstitial, or else a custom ad; the listener hears onAdClosed when the ad
     * is closed and onAdFailed when none can show (always so with ads removed).
     */
    public static void showInterstitial(Context context, AdListener listener, String placement, String fontMedium, String fontReg) {
        // With ads removed the failure is reported straight away, and the placement is passed back
        // unchanged.
        if (isAdsRemoved(context)) {
            if (listener != null) {
                listener.onAdFailed(placement);
            }
            return;
        }
        // No AdConfig switch is checked here; it goes straight to InterstitialAdManager.
        InterstitialAdManager.showAd(context, listener, placement, fontMedium, fontReg);
    }

    /**
     * The exit ad: the interstitial under the "exitApp" placement, which InterstitialAdManager
     * does not reload after it is closed.
     */
    public static void showExitInterstitial(Activity activity, AdListener listener, String fontMedium, String fontReg) {
        showInterstitial(activity, listener, "exitApp", fontMedium, fontReg);
    }

    /**
     * Takes the next in-house ad in turn, or null when there is none to show (ads removed, or every
     * custom app already installed).
     */
    public static CustomAds nextCustomAd(Context context) {
        if (isAdsRemoved(context)) {
            return null;
        }
        // An empty list asks AppUtils.loadCustomAds to fill AdConfig.customAds, then the list is
        // checked again.
        if (AdConfig.customAds.isEmpty()) {
            AppUtils.loadCustomAds(context);
        }
        if (AdConfig.customAds.isEmpty()) {
            return null;
        }
        // Round robin over a counter shared by dialogs, banners and native cards. Example: with 3
        // ads, counter values 0, 1, 2, 3 pick indexes 0, 1, 2, 0.
        CustomAds customAd = AdConfig.customAds.get(AdConfig.customAdCount % AdConfig.customAds.size());
        AdConfig.customAdCount++;
        return customAd;
    }

    /**
     * Shows an in-house ad full screen. Closing it reports onAdClosed; with no custom ad, or no
     * running activity to show it on, onAdFailed is reported at once.
     */
    public static void showCustomAd(Context context, final AdListener listener, final String placement, String fontMedium, String fontReg) {
        CustomAds customAd = null;
        // A dialog needs a live activity window. A non-Activity or finishing context gets no ad
        // and does not advance the counter.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            customAd = nextCustomAd(context);
        }
        if (customAd == null) {
            if (listener != null) {
                listener.onAdFailed(placement);
            }
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_custom_ad);
        // Cancelable, so back also dismisses, which runs the dismiss listener and reports
        // onAdClosed.
        dialog.setCancelable(true);
        ImageView logo = dialog.findViewById(R.id.iv_customAdLogo);
        TextView name = dialog.findViewById(R.id.tv_customAdName);
        TextView description = dialog.findViewById(R.id.tv_customAdDescription);
        ImageView image = dialog.findViewById(R.id.iv_customAdImage);
        Button install = dialog.findViewById(R.id.btn_customAdInstall);
        bindCustomAd(context, customAd, logo, name, description, image, install, fontMedium, fontReg);

        // Each tappable view gets its own listener object, built with the ad it shows.
        logo.setOnClickListener(new AppLaunchClickListener1(context, customAd));
        name.setOnClickListener(new AppLaunchClickListener2(context, customAd));
        description.setOnClickListener(new AppLaunchClickListener3(context, customAd));
        image.setOnClickListener(new AppLaunchClickListener4(context, customAd));
        install.setOnClickListener(new AppLaunchClickListener5(context, customAd));
        dialog.findViewById(R.id.iv_customAdClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses. The dismiss listener is the single place that reports
                // onAdClosed, for both the close button and back.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onAdClosed(placement);
                }
            }
        });
        dialog.show();
    }

    /**
     * Fills the views of an in-house ad; image may be null (the banner has none) and is hidden
     * when the ad has no image.
     */
    public static void bindCustomAd(Context context, CustomAds customAd, ImageView logo, TextView name, TextView description,
                                    ImageView image, Button install, String fontMedium, String fontReg) {
        name.setText(customAd.getName());
        description.setText(customAd.getDescription());
        // A font that cannot be set is only logged, so the ad still shows with the layout's
        // default font.
        try {
            AppUtils.setFont(name, fontMedium);
            AppUtils.setFont(install, fontMedium);
            AppUtils.setFont(description, fontReg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide loads the logo asynchronously; the text is already set by then.
        Glide.with(context).load(customAd.getLogo_url()).into(logo);
        if (image != null) {
            // Only the first image URL is used.
            ArrayList<String> images = customAd.getInterestitial_urls();
            if (images != null && !images.isEmpty()) {
                Glide.with(context).load(images.get(0)).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts an AdMob banner into the frame once it has loaded; when it fails, or AdMob banners are
     * off, an in-house banner takes its place. With ads removed the frame is emptied and hidden.
     */
    public static void showBanner(final Context context, final FrameLayout frame, String bannerId, final String fontMedium, final String fontReg) {
        // A null frame gets nothing, not even the in-house fallback.
        if (frame == null) {
            return;
        }
        if (isAdsRemoved(context)) {
            frame.removeAllViews();
            frame.setVisibility(View.GONE);
            return;
        }
        // Any switch off, or no network, shows the in-house banner at once without contacting
        // AdMob.
        if (!AdConfig.isLiveAds || !AdConfig.showAdmobAds || !AdConfig.showBannerAds || !AdUtils.isNetworkConnected(context)) {
            showCustomBanner(context, frame, fontMedium, fontReg);
            return;
        }
        // A new AdView on every call. It is added to the frame only after it loads, so the slot
        // never shows an empty banner.
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Replaces whatever the frame held, such as an earlier ad.
                frame.removeAllViews();
                frame.addView(adView);
                frame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is ignored; every failure falls back the same way.
                showCustomBanner(context, frame, fontMedium, fontReg);
            }
        });
        adView.loadAd(getAdRequest());
    }

    public static void showCustomBanner(Context context, FrameLayout frame, String fontMedium, String fontReg) {
        // Cleared first, so an earlier ad does not stay visible when no in-house ad is left.
        frame.removeAllViews();
        CustomAds customAd = nextCustomAd(context);
        if (customAd == null) {
            frame.setVisibility(View.GONE);
            return;
        }
        // Inflated against the frame for its layout params, but not attached, because it is added
        // below after binding.
        View banner = LayoutInflater.from(context).inflate(R.layout.layout_custom_banner, frame, false);
        ImageView logo = banner.findViewById(R.id.iv_customAdLogo);
        TextView name = banner.findViewById(R.id.tv_customAdName);
        TextView description = banner.findViewById(R.id.tv_customAdDescription);
        Button install = banner.findViewById(R.id.btn_customAdInstall);
        // null for the image, since the banner layout has no picture view.
        bindCustomAd(context, customAd, logo, name, description, null, install, fontMedium, fontReg);
        logo.setOnClickListener(new AppLaunchClickListener6(context, customAd));
        name.setOnClickListener(new AppLaunchClickListener7(context, customAd));
        description.setOnClickListener(new AppLaunchClickListener8(context, customAd));
        install.setOnClickListener(new AppLaunchClickListener9(context, customAd));
        frame.addView(banner);
        frame.setVisibility(View.VISIBLE);
    }

    /**
     * Loads an AdMob native ad into the frame; when it fails, or AdMob native ads are off, an
     * in-house ad fills the same card. With ads removed the frame is emptied and hidden.
     */
    public static void loadNativeAd(final Context context, final FrameLayout frame, String nativeId, final String fontMedium, final String fontReg) {
        if (frame == null) {
            return;
        }
        if (isAdsRemoved(context)) {
            frame.removeAllViews();
            frame.setVisibility(View.GONE);
            return;
        }
        // Same gates as the banner, checked against the native switch.
        if (!AdConfig.isLiveAds || !AdConfig.showAdmobAds || !AdConfig.showNativeAds || !AdUtils.isNetworkConnected(context)) {
            showCustomNativeAd(context, frame, fontMedium, fontReg);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, nativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // The wrapper lets the SDK treat the views registered below as the ad's
                        // own.
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        View card = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, adView, false);
                        adView.addView(card);
                        ImageView icon = card.findViewById(R.id.iv_customAdLogo);
                        TextView headline = card.findViewById(R.id.tv_customAdName);
                        TextView body = card.findViewById(R.id.tv_customAdDescription);
                        Button callToAction = card.findViewById(R.id.btn_customAdInstall);
                        // Only the icon is mapped; the large image view of the shared card stays
                        // hidden.
                        card.findViewById(R.id.iv_customAdImage).setVisibility(View.GONE);
                        headline.setText(nativeAd.getHeadline());
                        body.setText(nativeAd.getBody());
                        callToAction.setText(nativeAd.getCallToAction());
                        // An ad without an icon leaves the layout's default image in place.
                        if (nativeAd.getIcon() != null) {
                            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                        }
                        // Registering the views lets the SDK handle taps on them; setNativeAd
                        // comes after all of them.
                        adView.setHeadlineView(headline);
                        adView.setBodyView(body);
                        adView.setCallToActionView(callToAction);
                        adView.setIconView(icon);
                        adView.setNativeAd(nativeAd);
                        frame.removeAllViews();
                        frame.addView(adView);
                        frame.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Native failures fall back to the same in-house card.
                        showCustomNativeAd(context, frame, fontMedium, fontReg);
                    }
                })
                .build();
        adLoader.loadAd(getAdRequest());
    }

    public static void showCustomNativeAd(Context context, FrameLayout frame, String fontMedium, String fontReg) {
        // Same clearing and hiding as the in-house banner when nothing is left to show.
        frame.removeAllViews();
        CustomAds customAd = nextCustomAd(context);
        if (customAd == null) {
            frame.setVisibility(View.GONE);
            return;
        }
        View card = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, frame, false);
        ImageView logo = card.findViewById(R.id.iv_customAdLogo);
        TextView name = card.findViewById(R.id.tv_customAdName);
        TextView description = card.findViewById(R.id.tv_customAdDescription);
        ImageView image = card.findViewById(R.id.iv_customAdImage);
        Button install = card.findViewById(R.id.btn_customAdInstall);
        bindCustomAd(context, customAd, logo, name, description, image, install, fontMedium, fontReg);
        logo.setOnClickListener(new AppLaunchClickListener10(context, customAd));
        name.setOnClickListener(new AppLaunchClickListener11(context, customAd));
        description.setOnClickListener(new AppLaunchClickListener12(context, customAd));
        // Unlike the banner, this card has the picture view, which gets a listener even when
        // bindCustomAd hid it.
        image.setOnClickListener(new AppLaunchClickListener13(context, customAd));
        install.setOnClickListener(new AppLaunchClickListener14(context, customAd));
        // The whole card is tappable as well as its parts.
        card.setOnClickListener(new AppLaunchClickListener15(context, customAd));
        frame.addView(card);
        frame.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the app if it is installed, else its store page.
     */
    public static void openPackage(Context context, String packageName) {
        // null when the package is not installed or has no launcher activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            // The new-task flag is added here even when the context is an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            openAppInStore(context, packageName);
        }
    }

    /**
     * Opens the app's page in the Play Store app, or in the browser when there is no store app.
     */
    public static void openAppInStore(Context context, String packageName) {
        // The market scheme is opened by an installed store app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a non-Activity context needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app handled the intent, so the same page is opened over https.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(webIntent);
        }
    }

    /**
     * Told how an interstitial or custom ad ended, with the placement it was shown for.
     */
    public interface AdListener {
        /**
         * Called from the dialog's dismiss listener after an in-house ad closes.
         */
        void onAdClosed(String placement);

        /**
         * Called instead of onAdClosed when nothing shows; showCustomAd reports exactly one of the
         * two.
         */
        void onAdFailed(String placement);
    }
}
