/*
 * Lets the user pick a sleep timer length, kept in the static sleepTimerMinutes, with
 * sleepTimerChanged flagging a change. initViews checks the radio button matching the current
 * minutes and remembers it in checkedModeId; listeners keep the custom button and the presets from
 * being checked together. Leaving through system back or the back icon applies the choice in
 * onBackPressed, stores a start time when a preset changes, and shows a toast. The play-to-end
 * switch and the after-timer-end action are saved separately, through settings preferences and the
 * dialog opened from lnrAfterTimerEnd.
 */
package com.dalsalia.audioplayer.activity;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity2;
import app.listener.SleepTimerClickListener;
import app.util.AppUtils;

public class StopTimerActivity extends BaseActivity2 {

    /**
     * Current timer length in minutes, shared statically; 0 means sleep mode is off, and any value
     * other than 10, 20, 30, 60 or 90 is shown as custom.
     */
    public static int sleepTimerMinutes;
    /**
     * Set to true here whenever the minutes change; nothing in this class resets it.
     */
    public static boolean sleepTimerChanged;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.rb_closeSleepMode)
    public RadioButton rbCloseSleepMode;
    @BindView(R.id.rb_min_10)
    public RadioButton rbMin10;
    @BindView(R.id.rb_min_20)
    public RadioButton rbMin20;
    @BindView(R.id.rb_min_30)
    public RadioButton rbMin30;
    @BindView(R.id.rb_min_60)
    public RadioButton rbMin60;
    @BindView(R.id.rb_min_90)
    public RadioButton rbMin90;
    @BindView(R.id.rb_min_custom)
    public RadioButton rbMinCustom;
    @BindView(R.id.tv_afterTimerEnd)
    public TextView tvAfterTimerEnd;
    @BindView(R.id.switch_endless)
    public SwitchCompat switchEndless;
    @BindView(R.id.rg_modes)
    public RadioGroup rgModes;
    @BindView(R.id.edt_custom)
    public EditText edtCustom;
    @BindView(R.id.lnr_afterTimerEnd)
    public LinearLayout lnrAfterTimerEnd;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;

    @Override
    public void onBackPressed() {
        try {
            // Takes the preset path when a preset is checked now. While custom is checked the
            // typed value is parsed, also when the screen opened in custom mode.
            if(!rbMinCustom.isChecked()) {
                // A preset change is found by comparing with the button checked when the screen
                // opened; reselecting the same preset changes nothing and keeps the old start
                // time.
                int tempMode = rgModes.getCheckedRadioButtonId();
                if (checkedModeId != tempMode) {
                    //need change sleep mode
                    ////mark start time
                    long currentTimeMillis = System.currentTimeMillis();
                    // The start time is saved only for preset changes; the custom path below saves
                    // none.
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.putLong("sleep_timer_start_time", currentTimeMillis);
                    editor.apply();
                    //set mode
                    switch (tempMode) {
                        case R.id.rb_closeSleepMode: {
                            sleepTimerMinutes = 0;
                            break;
                        }
                        case R.id.rb_min_10: {
                            sleepTimerMinutes = 10;
                            break;
                        }
                        case R.id.rb_min_20: {
                            sleepTimerMinutes = 20;
                            break;
                        }
                        case R.id.rb_min_30: {
                            sleepTimerMinutes = 30;
                            break;
                        }
                        case R.id.rb_min_60: {
                            sleepTimerMinutes = 60;
                            break;
                        }
                        case R.id.rb_min_90: {
                            sleepTimerMinutes = 90;
                            break;
                        }
                    }
                    sleepTimerChanged = true;
                }
            } else {
                //try get from custom
                if(edtCustom.getText().toString().trim().isEmpty() || edtCustom.getText().toString().trim().equalsIgnoreCase("0")) {
                    // Empty input or a literal "0" shows an error and returns without finishing,
                    // so the user stays on the screen.
                    AppUtils.showToast(this, getString(R.string.your_input_wrong));
                    return;
                } else {
                    // A value counts as a change only if it differs from the current minutes:
                    // current 45 with input "45" leaves sleepTimerChanged as it was. Non-numeric
                    // input throws here and is caught below, so the screen stays open.
                    if(sleepTimerMinutes != Integer.parseInt(edtCustom.getText().toString().trim())) {
                        sleepTimerMinutes = Integer.parseInt(edtCustom.getText().toString().trim());
                        sleepTimerChanged = true;
                    }
                }
            }
            //////show toast
            if(sleepTimerChanged) {
                String mess;
                // A positive value shows the stop_timer_after string formatted with the minutes
                // and rendered from HTML; 0 shows the close message; a negative value shows no
                // toast.
                if (sleepTimerMinutes > 0) {
                    mess = "" + Html.fromHtml(getString(R.string.stop_timer_after, sleepTimerMinutes + ""));
                    AppUtils.showToast(this, mess);
                } else if (sleepTimerMinutes == 0) {
                    //close sleep mode
                    mess = getString(R.string.close_sleep_mode);
                    AppUtils.showToast(this, mess);
                }
            }
            // Reached only when the input was accepted; the activity closes without calling
            // super.onBackPressed.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unchecks the custom button whenever this preset becomes checked, the counterpart of the
     * custom listener set in initViews.
     */
    public final void bindRadioListener(RadioButton radioButton) {
        try {
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rbMinCustom.setChecked(false);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Id of the button checked when initViews ran, or -1 before then; onBackPressed compares the
     * current selection with it.
     */
    public int checkedModeId = -1;
    @Override
    public void initViews() {
        try {
            tvTitle.setText(getString(R.string.sleep_timer));
            tvCancel.setVisibility(View.GONE);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, StopTimerActivity.class.getSimpleName());
            mFirebaseAnalytics.logEvent(StopTimerActivity.class.getSimpleName(), bundle);
            tvAfterTimerEnd.setText(settings.getSleepTimerAction());
            switchEndless.setChecked(settings.preferences.getBoolean("sleep_timer_play_to_end", false));

            //set color
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // unchecked
            };
            // Both states get the same theme colour, so checked and unchecked buttons share one
            // tint.
            int[] colors = new int[]{AppUtils.getThemeColor(this), AppUtils.getThemeColor(this)};
            rbCloseSleepMode.setButtonTintList(new ColorStateList(states, colors));
            rbMin10.setButtonTintList(new ColorStateList(states, colors));
            rbMin20.setButtonTintList(new ColorStateList(states, colors));
            rbMin30.setButtonTintList(new ColorStateList(states, colors));
            rbMin60.setButtonTintList(new ColorStateList(states, colors));
            rbMin90.setButtonTintList(new ColorStateList(states, colors));
            rbMinCustom.setButtonTintList(new ColorStateList(states, colors));
            AppUtils.tintSwitch(switchEndless, this);

            //////bind check change
            rbMinCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        rbCloseSleepMode.setChecked(false);
                        rbMin10.setChecked(false);
                        rbMin20.setChecked(false);
                        rbMin30.setChecked(false);
                        rbMin60.setChecked(false);
                        rbMin90.setChecked(false);
                    }
                }
            });
            bindRadioListener(rbCloseSleepMode);
            bindRadioListener(rbMin10);
            bindRadioListener(rbMin20);
            bindRadioListener(rbMin30);
            bindRadioListener(rbMin60);
            bindRadioListener(rbMin90);
            //listen for text change
            edtCustom.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any edit, including setText below for a custom value, checks the custom
                    // button, which in turn unchecks every preset.
                    rbMinCustom.setChecked(true);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            //save play to end on switch change
            switchEndless.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Saved at once on each toggle, unlike the timer length, which is applied only
                    // on back.
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.putBoolean("sleep_timer_play_to_end", b);
                    editor.apply();
                }
            });
            ////select current mode
            long startTime = settings.preferences.getLong("sleep_timer_start_time", 0);
            // Maps the static minutes to a preset; anything else, such as 45, checks custom and
            // puts "45" in the field.
            if (sleepTimerMinutes == 0) {
                rbCloseSleepMode.setChecked(true);
                checkedModeId = R.id.rb_closeSleepMode;
            } else if (sleepTimerMinutes == 10) {
                rbMin10.setChecked(true);
                checkedModeId = R.id.rb_min_10;
            } else if (sleepTimerMinutes == 20) {
                rbMin20.setChecked(true);
                checkedModeId = R.id.rb_min_20;
            }else if (sleepTimerMinutes == 30) {
                rbMin30.setChecked(true);
                checkedModeId = R.id.rb_min_30;
            } else if (sleepTimerMinutes == 60) {
                rbMin60.setChecked(true);
                checkedModeId = R.id.rb_min_60;
            } else if (sleepTimerMinutes == 90) {
                rbMin90.setChecked(true);
                checkedModeId = R.id.rb_min_90;
            } else {
                rbMinCustom.setChecked(true);
                edtCustom.setText(sleepTimerMinutes + "");
                checkedModeId = R.id.rb_min_custom;
            }
            ////set cursor
            edtCustom.setSelection(edtCustom.getText().toString().trim().length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields and the @OnClick handler through
        // StopTimerActivity_ViewBinding, using the decor view as the root.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_timer;
    }

    /**
     * The back icon goes through onBackPressed, so it applies the selection like system back. The
     * after-timer-end row opens a dialog with two choices, highlighting stop playing when its text
     * equals the stored action ignoring case, and exit otherwise.
     */
    @OnClick({R.id.iv_back, R.id.lnr_afterTimerEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.lnr_afterTimerEnd: {
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    View customView = getLayoutInflater().inflate(R.layout.dialog_after_timer_end, null);
                    TextView tvStopPlaying = (TextView) customView.findViewById(R.id.tv_stopPlaying);
                    TextView tvExitPlayer = (TextView) customView.findViewById(R.id.tv_exitPlayer);
                    //set checked
                    String currentSetting = settings.getSleepTimerAction();
                    if (currentSetting.equalsIgnoreCase(tvStopPlaying.getText().toString().trim())) {
                        tvStopPlaying.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        tvExitPlayer.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    ////add listeners
                    tvStopPlaying.setOnClickListener(new SleepTimerClickListener(this, tvStopPlaying));
                    tvExitPlayer.setOnClickListener(new SleepTimerClickListener(this, tvExitPlayer));
                    dialog.setView(customView);
                    afterEndDialog = dialog.create();
                    // Replaces the default dialog background with a transparent one, so only the
                    // inflated layout is drawn.
                    afterEndDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    afterEndDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Holds the most recently created after-timer-end dialog; null until the row is first tapped.
     */
    public AlertDialog afterEndDialog = null;
}
