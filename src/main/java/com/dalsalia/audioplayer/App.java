/*
 * Sets up process-wide state when the application starts: it initializes the ads SDK with the app
 * id, stores itself as the static instance, applies the saved night-mode choice, applies the saved
 * language and installs a view interceptor that gives inflated text a default font. getInstance
 * hands out that static instance, and onCreate overwrites it with the real application object.
 */
package com.dalsalia.audioplayer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.musical.mpthree.musicplayer.R;

import app.util.AppUtils;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.FontMapper;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class App extends Application {

    public static App instance;
    public boolean nightMode = false;
    public BroadcastReceiver receiver;

    // Falls back to a bare instance when called before onCreate has run
    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String appId = getResources().getString(R.string.app_id);
        MobileAds.initialize(this, appId);
        // Replaces any bare instance that getInstance may have created before this point.
        instance = this;
        // Night mode is read from the default shared preferences, while the language below comes
        // from a separate preferences file named after the package.
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String language = pref.getString("languageToLoad", "");
        Locale locale = new Locale(language);
        // The stored language string is wrapped in a Locale and handed on as it is.
        AppUtils.setLocale(locale, this);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("font/Roboto-Bold.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .setFontMapper(new FontMapper() {
                            // An identity mapper, so font paths are used exactly as given.
                            @Override
                            public String map(String input) {
                                return input;
                            }
                        })
                        .build()))
                .build());
    }
}
