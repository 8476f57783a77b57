/*
 * Info screen for drive mode that only its OK text can close; OK stores isDriveInfoShow as true,
 * which keeps DriveModeActivty from opening it again.
 */
package com.dalsalia.audioplayer.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.musical.mpthree.musicplayer.R;

import app.base.ThemedActivity;

public class DriveModeInfoActivty extends ThemedActivity {
    @BindView(R.id.tv_ok)
    public TextView tvOk;

    /**
     * Left empty so the Back key cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        try {
            prefs.editor.putBoolean("isDriveInfoShow", true);
            prefs.editor.commit();
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
