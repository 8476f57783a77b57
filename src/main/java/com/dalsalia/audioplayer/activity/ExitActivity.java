/*
 * Shows the exit layout, then after 1.5 seconds on a main-thread handler finishes every activity
 * in the task and removes it from recents, unless the activity is already finishing; onDestroy
 * cancels the pending close so it never runs after the activity is gone.
 */
package com.dalsalia.audioplayer.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.musical.mpthree.musicplayer.R;

/**
 * Exit screen. MainActivity opens it in a cleared task after back on the main screen (directly, or
 * from the exit ad's callback); it shows a short goodbye and then closes the task.
 */
public class ExitActivity extends AppCompatActivity {

    public Handler handler = new Handler();

    public Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // Skips the close when something else has already finished the activity.
            if (!isFinishing()) {
                finishAndRemoveTask();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        handler.postDelayed(closeTask, 1500);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(closeTask);
        super.onDestroy();
    }
}
