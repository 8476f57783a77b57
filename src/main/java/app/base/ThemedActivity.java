/*
 * Base activity for the drive-mode info screen. It makes the status bar transparent, applies the
 * stored colour theme and saved language, inflates a fixed layout and tints its OK button. Unlike
 * BaseActivity2 it has no night-mode branch and no layout hook: every subclass gets
 * activity_drive_mode_info. onCreate casts itself to DriveModeInfoActivty to reach tvOk.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.dalsalia.audioplayer.activity.DriveModeInfoActivty;
import com.musical.mpthree.musicplayer.R;

import app.util.AppSettings;
import app.util.AppUtils;

import java.util.Locale;

public abstract class ThemedActivity extends AppCompatActivity {

    public AppSettings prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Drawing system bar backgrounds is needed for setStatusBarColor to take effect, and the
        // translucent flag lets content extend under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        prefs= new AppSettings(this);
        String theme=prefs.preferences.getString("appTheme","");
        // Theme0, empty values and unknown values all keep the manifest theme, so Theme0 needs no
        // case.
        if(theme!=null && !theme.trim().isEmpty() && !theme.equalsIgnoreCase("Theme0")) {
            switch (theme) {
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

        // Change Language
        String languageToLoad= prefs.preferences.getString("languageToLoad","");
        AppUtils.setLocale(new Locale(languageToLoad),this);

        // setTheme above must run before this inflation for the style to apply.
        setContentView(R.layout.activity_drive_mode_info);
        ButterKnife.bind(this);
        // Tint the OK button with the theme colours
        DriveModeInfoActivty activty = (DriveModeInfoActivty) this;
        // If a view or its background is missing, the error is raised inside the try and only its
        // stack trace is printed, so the screen still shows untinted.
        try {
            // SRC_ATOP paints the theme colour over only the background's opaque pixels, keeping
            // its shape.
            activty.tvOk.getBackground().setColorFilter(AppUtils.getThemeColor(activty), PorterDuff.Mode.SRC_ATOP);
            activty.tvOk.setTextColor(AppUtils.getPrimaryTextColor(activty));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

}
