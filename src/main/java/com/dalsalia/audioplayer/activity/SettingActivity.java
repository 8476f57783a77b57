/*
 * Builds the settings screen. initViews fills the labels, tints the five checkboxes with the theme
 * color, restores four of them from stored preferences and wires clicks that save each change
 * immediately, and starts loading an interstitial ad. Every settings row goes through
 * onLnrViewClicked, which either forwards the tap to its checkbox or opens another screen, a
 * dialog, the store, mail or a share sheet. Leaving goes through onBackPressed, which saves the
 * dark-mode choice when MainActivity.restartPending is set and then asks AdManager to show the
 * interstitial. The activity finishes only from adCallback, once the ad closes or fails.
 */
package com.dalsalia.audioplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.App;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;
import app.base.BaseActivity2;
import app.listener.ClearSearchClickListener;
import app.listener.SettingCheckListener;
import app.listener.SettingDismissListener;
import app.dialog.LanguageDialog;
import app.util.AppUtils;

public class SettingActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.chb_darkTheme)
    public CheckBox chb_darkTheme;
    @BindView(R.id.chb_autoPlayAfterCall)
    public CheckBox chbAutoPlayAfterCall;
    @BindView(R.id.chb_songChangeByShake)
    public CheckBox chbSongChangeByShake;
    @BindView(R.id.chb_volume)
    public CheckBox chbVolume;
    @BindView(R.id.chb_pauseOnUnplugged)
    public CheckBox chbPauseOnUnplugged;
    @BindView(R.id.lnr_clearSearchHistory)
    public LinearLayout lnrClearSearchHistory;
    @BindView(R.id.tv_language)
    public TextView tvLanguage;
    @BindView(R.id.tv_appVersion)
    public TextView tvAppVersion;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    public boolean darkThemeChecked = false;
    /**
     * Language code read from "languageToLoad" in initViews; it stays empty when nothing has been
     * stored.
     */
    public String languageCode = "";
    /**
     * Static, so its value carries over to later instances of this screen; it flips each time an
     * interstitial is closed.
     */
    public static boolean showAdOnExit = true;
    /**
     * Built in initViews and passed to both loadInterstitial and showInterstitial; both of its
     * methods call finish, so this is what closes the screen after back is pressed.
     */
    public AdManager.AdListener adCallback;
    /**
     * Static reference to the most recent instance, assigned at the start of initViews.
     */
    public static SettingActivity instance = null;
    /**
     * Confirmation dialog for clearing search history; a new one is built on every tap of that
     * row, so this holds the latest one.
     */
    public AlertDialog confirmDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick methods against the window's decor view; the
        // view fields are null until this has run.
        ButterKnife.bind(this, getWindow().getDecorView());

    }

    @Override
    public void initViews() {
        try {
            instance = this;
            tvTitle.setText(getString(R.string.setting));
            tvAppVersion.setText("1.0.7");
            // Logs an analytics event named after this screen every time the views are set up,
            // with the screen name as the item id.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingActivity");
            firebaseAnalytics.logEvent("SettingActivity", params);
            tvCancel.setVisibility(View.GONE);
            adCallback = new AdManager.AdListener() {
                @Override
                public void onAdClosed(String result) {
                    // Toggling instead of clearing makes the static flag alternate true, false,
                    // true across successive closed ads.
                    showAdOnExit = !showAdOnExit;
                    finish();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    // A failed ad still closes the screen, so back never waits forever on an ad
                    // that cannot show.
                    finish();
                }
            };
            // Both branches make the same call, so an interstitial is requested on every entry
            // whatever showAdOnExit holds.
            if (showAdOnExit) {
                AdManager.loadInterstitial(this, getResources().getString(R.string.interstitial_id), adCallback);
            } else {
                AdManager.loadInterstitial(this, getResources().getString(R.string.interstitial_id), adCallback);

            }
            languageCode = prefs.preferences.getString("languageToLoad", "");
            // The label is resolved from the stored code by prefs.getLanguageName, reading the
            // same key as the line above.
            tvLanguage.setText(prefs.getLanguageName(prefs.preferences.getString("languageToLoad", "")));

            // ColorStateList uses the first row whose states all match; the empty row matches
            // anything, so it must stay last as the fallback.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // default
            };
            // Each color lines up with the states row at the same index; both are the theme color,
            // so a checkbox is tinted the same whether it is checked or not.
            int[] colors = new int[]{
                    AppUtils.getThemeColor(this),
                    AppUtils.getThemeColor(this),

            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            chbAutoPlayAfterCall.setButtonTintList(colorStateList);
            chbSongChangeByShake.setButtonTintList(colorStateList);
            chbPauseOnUnplugged.setButtonTintList(colorStateList);
            chbVolume.setButtonTintList(colorStateList);
            chb_darkTheme.setButtonTintList(colorStateList);
            // This inner try means a failure while reading the App night-mode flag skips only the
            // dark-theme setup, and the other four checkboxes still load.
            try {
                if (App.getInstance().nightMode) {
                    darkThemeChecked = true;
                    chb_darkTheme.setChecked(true);
                } else {
                    darkThemeChecked = false;
                    chb_darkTheme.setChecked(false);
                }
                // Dark theme does not use bindCheckBoxPreference; its checked state is written out
                // in onBackPressed instead.
                chb_darkTheme.setOnClickListener(new SettingCheckListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing key reads as false, so on a fresh install all four boxes start unchecked.
            chbAutoPlayAfterCall.setChecked(prefs.preferences.getBoolean("isAutoPlayAfterCall", false));
            chbSongChangeByShake.setChecked(prefs.preferences.getBoolean("isChangeOnShake", false));
            chbPauseOnUnplugged.setChecked(prefs.preferences.getBoolean("isPauseOnUnPlug", false));
            chbVolume.setChecked(prefs.preferences.getBoolean("isVolumeFadeEffects", false));
            // These keys must match the ones read just above, or a saved value would not be
            // restored next time.
            bindCheckBoxPreference(chbAutoPlayAfterCall, "isAutoPlayAfterCall");
            bindCheckBoxPreference(chbSongChangeByShake, "isChangeOnShake");
            bindCheckBoxPreference(chbPauseOnUnplugged, "isPauseOnUnPlug");
            bindCheckBoxPreference(chbVolume, "isVolumeFadeEffects");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first character is upper-cased and the rest is untouched: "maker" gives "Maker",
     * "mAKER" gives "MAKER", an already capitalised string is returned as is, and null or "" gives
     * "".
     */
    public final String capitalizeFirst(String s) {
        try {
            if (s == null || s.length() == 0) {
                return "";
            }
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void onBackPressed() {
        try {
            AppUtils.noOp();
            // The dark-mode choice is saved only when a restart is pending. It goes to the default
            // SharedPreferences under NIGHT_MODE and to the app prefs under isDarkMode, and commit
            // writes synchronously before the ad is shown.
            if (MainActivity.restartPending) {

                // The in-memory App flag is updated first so both stored copies receive the same
                // value.
                App.getInstance().nightMode = chb_darkTheme.isChecked();
                final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
                defaultPrefs.edit().putBoolean("NIGHT_MODE", App.getInstance().nightMode).apply();
                prefs.editor.putBoolean("isDarkMode", chb_darkTheme.isChecked());
                prefs.editor.commit();
                String instanceInfo = "getInstance===" + MainActivity.instance;
            }
            // super.onBackPressed is not called, so the screen closes only when AdManager calls
            // back into adCallback.
            AdManager.showInterstitial(SettingActivity.this,
                    adCallback, "", getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClick runs after the CheckBox has toggled itself, so isChecked already holds the new
     * state: clicking an unchecked box saves true under key.
     */
    public final void bindCheckBoxPreference(CheckBox checkBox, final String key) {
        try {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        boolean checked = ((CheckBox) v).isChecked();
                        prefs.saveBoolean(key, checked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves every settings row and switches on the clicked view's id.
     */
    @OnClick({R.id.lnr_musicTabs, R.id.lnr_autoPlayAfterCall, R.id.lnr_chngSongAftrShake, R.id.lnr_volumeFade, R.id.lnr_pauseOnUnplug,
            R.id.lnr_darkMode, R.id.lnr_language, R.id.lnr_feedback, R.id.lnr_rateUs, R.id.lnr_inviteUs, R.id.lnr_aboutUs,
            R.id.lnr_privacyPolicy, R.id.lnr_clearSearchHistory})
    public void onLnrViewClicked(View view) {
        String url;
        Intent intent;
        Uri uri;
        switch (view.getId()) {
            case R.id.lnr_musicTabs:
                startActivity(new Intent(this, ManageMusicTabsActivity.class));
                break;
            case R.id.lnr_autoPlayAfterCall:
                // performClick toggles the checkbox and fires the listener set in
                // bindCheckBoxPreference, so tapping the row saves the setting exactly like
                // tapping the box.
                chbAutoPlayAfterCall.performClick();
                break;
            case R.id.lnr_chngSongAftrShake:
                chbSongChangeByShake.performClick();
                break;
            case R.id.lnr_volumeFade:
                chbVolume.performClick();
                break;
            case R.id.lnr_pauseOnUnplug:
                chbPauseOnUnplugged.performClick();
                break;
            case R.id.lnr_darkMode:
                // For dark mode this reaches SettingCheckListener instead of a preference-saving
                // listener.
                chb_darkTheme.performClick();
                break;
            case R.id.lnr_aboutUs:
                String page = getString(R.string.about_us);
                url = "https://en.wikipedia.org/wiki/About_us";
                // WebActivity receives the page title and address through the "title" and "url"
                // extras.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", page);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.lnr_privacyPolicy:
                String pageTitle = getString(R.string.privacy_policy);
                url = "https://policy.example/home";
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", pageTitle);
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.lnr_rateUs:

                // The store app's market scheme is tried first; when no app handles it,
                // ActivityNotFoundException triggers a retry with the web page for the same
                // package id.
                try {
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anfe) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

                break;
            case R.id.lnr_language:
                try {
                    TextView languageView = tvLanguage;
                    // The current language code is passed to the dialog as the "lang" argument,
                    // and the label view is handed over through the static
                    // LanguageDialog.currentLanguageText before show.
                    String currentLanguage = prefs.preferences.getString("languageToLoad", "");
                    LanguageDialog.currentLanguageText = languageView;
                    LanguageDialog languageDialog = new LanguageDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("lang", currentLanguage);
                    languageDialog.setArguments(args);
                    languageDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lnr_feedback:

                try {
                    // Diagnostic block placed after several blank lines so it ends up below
                    // whatever the user types.
                    String message = "\n\n---------------------------\n" +
                            "Please do not remove below Details, We are using it for debug purpose:\n\n";
                    message += "Device Name: ";
                    String deviceName = null;
                    try {
                        String manufacturer = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        // When the model already starts with the maker name, the model is used
                        // alone to avoid repeating it: maker "maker" with model "maker M1" gives
                        // "Maker M1", while maker "maker" with model "M1" also gives "Maker M1".
                        if (model.startsWith(manufacturer)) {
                            deviceName = capitalizeFirst(model);
                        } else {
                            deviceName = capitalizeFirst(manufacturer) + " " + model;
                        }
                    } catch (Exception e) {
                        deviceName = "";
                        e.printStackTrace();
                    }
                    message += deviceName + "\n";
                    // SDK is the API level as a string and RELEASE is the user-visible OS version,
                    // e.g. "30(11)".
                    message += "OS Version: " + Build.VERSION.SDK + "(" + Build.VERSION.RELEASE + ")\n";
                    message += "App Version: 1.0.7(7)\n";
                    message += "Sincerely, " + getString(R.string.app_name) + " Team\n";

                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    // setPackage limits the intent to one mail app; if that app is missing,
                    // startActivity throws, the catch below logs it, and nothing opens.
                    sendIntent.setPackage("com.google.android.gm");
                    // The body opens with the app name and blank lines for the user's message,
                    // then the diagnostic block is appended.
                    String body = getString(R.string.app_name) + " Feedback\n\n\n\n\n\n\n\n";
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Us via " + getString(R.string.app_name));
                    body = body + message;
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.lnr_inviteUs:
                try {
                    String inviteMsg = "Enjoy Music.\n Tap & install "
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, inviteMsg);
                    // createChooser shows the app picker every time instead of using a default
                    // share target.
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.lnr_clearSearchHistory:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    // Reuses the delete-song dialog layout; its title, message and button labels
                    // are all overwritten for this prompt.
                    View dialogView = inflater.inflate(R.layout.dialog_delete_song, null);
                    Button cancelBtnAddPlaylistDialog, createBtnAddPlaylistDialog;
                    TextView msgAddPlaylistDialog, nameTxtAddPlaylistDialog;
                    nameTxtAddPlaylistDialog = (TextView) dialogView.findViewById(R.id.tv_title);
                    msgAddPlaylistDialog = (TextView) dialogView.findViewById(R.id.tv_msg);
                    createBtnAddPlaylistDialog = (Button) dialogView.findViewById(R.id.btn_save);
                    cancelBtnAddPlaylistDialog = (Button) dialogView.findViewById(R.id.btn_cancel);
                    createBtnAddPlaylistDialog.setTextColor(AppUtils.getThemeColor(this));
                    cancelBtnAddPlaylistDialog.setTextColor(AppUtils.getThemeColor(this));
                    nameTxtAddPlaylistDialog.setText(R.string.clear_search_history);
                    msgAddPlaylistDialog.setText(getString(R.string.clear_search_confirm_msg));
                    createBtnAddPlaylistDialog.setText(getString(R.string.yes));
                    cancelBtnAddPlaylistDialog.setText(getString(R.string.no));
                    // Both listeners receive the activity, not the dialog; confirmDialog is
                    // assigned below before show, so it is set by the time either button can be
                    // tapped.
                    cancelBtnAddPlaylistDialog.setOnClickListener(new SettingDismissListener(this));
                    createBtnAddPlaylistDialog.setOnClickListener(
                            new ClearSearchClickListener(this));

                    builder.setView(dialogView);
                    confirmDialog = builder.create();
                    // A transparent window background lets only the inflated layout's own
                    // background show.
                    confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is not shown while the activity is finishing, because attaching a
                    // window to a finishing activity can fail.
                    if (!isFinishing()) {
                        confirmDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The toolbar back arrow follows the same save-then-ad path as the system back
                // button.
                onBackPressed();
                break;

        }
    }
}
