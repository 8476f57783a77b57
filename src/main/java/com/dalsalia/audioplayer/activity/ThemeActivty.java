/*
 * Lets the user pick one of fifteen theme colours, previews the pick, and on done saves it under
 * the "appTheme" preference. initViews logs an analytics event, loads an interstitial ad, builds
 * the themes list, and then calls populateThemes and loadSavedTheme. populateThemes turns the list
 * into tappable swatches, and loadSavedTheme shows the theme already stored. Swatch taps write
 * selectedTheme, which the done handler reads. The handler saves nothing while night mode is on,
 * and otherwise it saves and shows the interstitial. Both callbacks of that interstitial's
 * listener finish the activity.
 */
package com.dalsalia.audioplayer.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.model.Themes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;
import app.base.BaseActivity;
import app.util.AppUtils;

import java.util.ArrayList;

public class ThemeActivty extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_done)
    public ImageView ivDone;
    @BindView(R.id.lnr_themes)
    public LinearLayout lnrThemes;
    @BindView(R.id.iv_image)
    public ImageView ivImage;

    /**
     * Order matters: index 0 must be the white theme, because populateThemes picks the white
     * preview drawable by position 0.
     */
    public ArrayList<Themes> themes = new ArrayList<>();
    /**
     * Stays empty until a swatch is tapped; pressing done while it is empty or blank finishes
     * without saving anything.
     */
    public String selectedTheme = "";
    /**
     * Read by the button listeners in showDarkModeDialog, which run only after the dialog has been
     * assigned and shown.
     */
    public AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_theme;
    }

    /**
     * Both callbacks call finish, so after a theme is saved the activity closes only through the
     * ad flow, whether the ad closes or fails.
     */
    public AdManager.AdListener adListener;

    @Override
    public void initViews() {
        try {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "ThemeActivty");
            mFirebaseAnalytics.logEvent("ThemeActivty", params);

            adListener = new AdManager.AdListener() {
                @Override
                public void onAdClosed(String msg) {

                    finish();
                }

                @Override
                public void onAdFailed(String error) {

                    finish();
                }
            };
           // The ad is loaded here with the same listener that showInterstitial later receives
           // when done is pressed.
           AdManager.loadInterstitial(this,getResources().getString(R.string.interstitial_id),adListener);

            // Clearing first keeps a second initViews call from doubling the fifteen entries.
            themes.clear();
            themes.add(new Themes("Theme0",R.color.white));
            themes.add(new Themes("Theme1",R.color.theme_1));
            themes.add(new Themes("Theme2",R.color.theme_2));
            themes.add(new Themes("Theme3",R.color.theme_3));
            themes.add(new Themes("Theme4",R.color.theme_4));
            themes.add(new Themes("Theme5",R.color.theme_5));
            themes.add(new Themes("Theme6",R.color.theme_6));
            themes.add(new Themes("Theme7",R.color.theme_7));
            themes.add(new Themes("Theme8",R.color.theme_8));
            themes.add(new Themes("Theme9",R.color.theme_9));
            themes.add(new Themes("Theme10",R.color.theme_10));
            themes.add(new Themes("Theme11",R.color.theme_11));
            themes.add(new Themes("Theme12",R.color.theme_12));
            themes.add(new Themes("Theme13",R.color.theme_13));
            themes.add(new Themes("Theme14",R.color.theme_14));

            populateThemes();
            loadSavedTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "appTheme" from the package-named preferences and sets the preview image and
     * background to match; an unreadable value is only logged.
     */
    public final void loadSavedTheme() {
        try {

              // Both switch branches start from this drawable; the white branch replaces it, while
              // a coloured theme keeps it and changes only the background.
              ivImage.setImageDrawable(getResources().getDrawable(R.drawable.screen_theme_));

            SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            preferences.edit();

            String savedTheme = preferences.getString("appTheme", "");

            // The default of "" falls to the default branch, so with nothing saved the preview is
            // white; for example, "" gives screen_theme_white on a white background.
            if (savedTheme != null) {
                switch (savedTheme) {
                    case "Theme0":
                    default:
                        ivImage.setImageDrawable(getResources().getDrawable(R.drawable.screen_theme_white));
                        ivImage.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case "Theme1":
                    case "Theme2":
                    case "Theme3":
                    case "Theme4":
                    case "Theme5":
                    case "Theme6":
                    case "Theme7":
                    case "Theme8":
                    case "Theme9":
                    case "Theme10":
                    case "Theme11":
                    case "Theme12":
                    case "Theme13":
                    case "Theme14":
                        // "ThemeN" maps to the color resource "theme_N"
                        int colCode = getResources().getIdentifier(savedTheme.replace("Theme", "theme_"), "color", getPackageName());
                        // For "Theme7" this looks up theme_7 in the app package; if the name is
                        // not found, the identifier is 0, getColor throws, and the catch below
                        // leaves the default drawable in place.
                        ivImage.setBackgroundColor(getResources().getColor(colCode));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the user that a theme can't be applied while dark mode is on.
     */
    public final void showDarkModeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            // Reuses the delete-song dialog layout as a one-button notice; passing null as the
            // parent is why InflateParams is suppressed.
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_delete_song, null);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
            Button btnSave = (Button) dialogView.findViewById(R.id.btn_save);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);

            tvTitle.setText(R.string.app_name);
            tvMsg.setText(getString(R.string.cant_apply_theme_on_dark_mode));
            btnSave.setText(getResources().getString(R.string.ok));
            // Cancel is hidden, so only the relabelled save button closes the notice.
            btnCancel.setVisibility(View.GONE);
            tvMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            btnSave.setTextColor(AppUtils.getThemeColor(this));

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            builder.setView(dialogView);
            dialog = builder.create();
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Skips showing if the activity is already finishing, since its window may be going
            // away.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds lnrThemes with one item_theme view per list entry, each tinted with its theme
     * colour; removeAllViews first keeps repeated calls from stacking swatches.
     */
    public final void populateThemes() {
        try {
            lnrThemes.removeAllViews();
            for (int i = 0; i < themes.size(); i++) {
                // Each item has its own try, so one failing item is logged and the rest are still
                // added.
                try {
                    final View itemView = LayoutInflater.from(this).inflate(R.layout.item_theme, lnrThemes, false);
                    LinearLayout lnrItem = itemView.findViewById(R.id.lnr_item_theme);
                    // This local shadows the ivImage field, which is why the click listener
                    // reaches the preview as ThemeActivty.this.ivImage.
                    RoundedImageView ivImage = itemView.findViewById(R.id.iv_image);

                    final Themes theme = themes.get(i);
                    final int position = i;
                    if (theme != null) {
                        ivImage.setColorFilter(getResources().getColor(theme.getColorCode()));
                        ivImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Position 0 (white) uses the same white preview drawable as
                                // loadSavedTheme's Theme0 branch; every other swatch uses the
                                // coloured-theme drawable.
                                if (position == 0){
                                    ThemeActivty.this.ivImage.setImageDrawable(getResources().getDrawable(R.drawable.screen_theme_white));

                                }else {
                                    ThemeActivty.this.ivImage.setImageDrawable(getResources().getDrawable(R.drawable.screen_theme_));

                                }
                                ThemeActivty.this.ivImage.setBackgroundColor(getResources().getColor(theme.getColorCode()));
                                // Kept only in memory until done is pressed.
                                selectedTheme = theme.getThemeNAme();
                            }
                        });
                    }
                    lnrThemes.addView(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back leaves without saving, even if a swatch was tapped.
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_done:
                try {
                    // In night mode only the notice is shown; nothing is saved and the activity
                    // stays open.
                    if (App.getInstance().nightMode){
                        showDarkModeDialog();
                    }else {
                    if (selectedTheme == null) {
                        finish();
                    } else if (selectedTheme.trim().isEmpty()) {
                        finish();
                    } else {
                        // Written under the same "appTheme" key that loadSavedTheme reads; commit
                        // writes synchronously before the next step runs.
                        prefs.editor.putString("appTheme", selectedTheme);
                        prefs.editor.commit();

                        MainActivity.restartPending = true;

                        // finish is not called here; the activity closes when adListener's
                        // onAdClosed or onAdFailed runs.
                        AdManager.showInterstitial(this, adListener, "", getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
