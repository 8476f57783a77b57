/*
 * Base activity that sets up look and language before a subclass's views exist. onCreate picks
 * night mode or a stored colour theme and applies the saved locale. It then inflates the layout
 * from getLayoutId, binds views with ButterKnife and calls initViews last, so subclasses can use
 * bound fields there. attachBaseContext wraps the context with ViewPump, so every inflation passes
 * through it.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.dalsalia.audioplayer.App;
import com.musical.mpthree.musicplayer.R;

import app.util.AppSettings;
import app.util.AppUtils;
import app.util.SettingsManager;

import java.util.Locale;

public abstract class BaseActivity2 extends AppCompatActivity {
    public SettingsManager settings;
    public AppSettings prefs;



    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        settings = SettingsManager.getInstance();
        prefs = new AppSettings(this);
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        // Night mode takes priority: it always uses AppTheme and never reads the appTheme
        // preference.
        if (App.getInstance().nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.AppTheme);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            // A stored value that matches no case, such as Theme9, leaves the manifest theme in
            // place.
            String theme=prefs.preferences.getString("appTheme","");
            if(theme!=null && !theme.trim().isEmpty() ) {
                switch (theme) {
                    case "Theme0":
                        setTheme(R.style.AppTheme);
                        break;
                    case "Theme1":
                        setTheme(R.style.Theme1);
                        break;
                    case "Theme2":
                        setTheme(R.style.Theme2);
                        break;
                    case "Theme3":
                        setTheme(R.style.Theme3);
                        break;
                    case "Theme4":
                        setTheme(R.style.Theme4);
                        break;
                    case "Theme5":
                        setTheme(R.style.Theme5);
                        break;
                    case "Theme6":
                        setTheme(R.style.Theme6);
                        break;
                }
            }
        }
        // Change Language
        String languageToLoad= prefs.preferences.getString("languageToLoad","");
        AppUtils.setLocale(new Locale(languageToLoad),this);

        // Theme and locale must be applied before this inflation, because views inflated earlier
        // would not pick them up.
        setContentView(getLayoutId());

        ButterKnife.bind(this);

        // Runs after binding, so subclasses can use their ButterKnife fields here.
        initViews();
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
    public abstract int getLayoutId();

    public abstract void initViews();
}
