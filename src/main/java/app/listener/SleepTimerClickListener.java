/*
 * Stores the tapped after-timer-end option's text as the sleep_timer_after_end preference. It
 * shows the same text in the timer screen's label and then closes the choice dialog.
 */
package app.listener;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalsalia.audioplayer.activity.StopTimerActivity;

public class SleepTimerClickListener implements View.OnClickListener{
    public final StopTimerActivity activity;
    public final TextView view;

    public SleepTimerClickListener(StopTimerActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The stored text comes from the option TextView given at construction, not from the
        // clicked view parameter, which shadows it.
        String afterEnd = this.view.getText().toString().trim();
        SharedPreferences.Editor editor = activity.settings.preferences.edit();
        editor.putString("sleep_timer_after_end", afterEnd);
        // apply writes in the background, so the label is updated without waiting for the write.
        editor.apply();
        activity.tvAfterTimerEnd.setText(this.view.getText().toString().trim());
        activity.afterEndDialog.dismiss();
    }
}
