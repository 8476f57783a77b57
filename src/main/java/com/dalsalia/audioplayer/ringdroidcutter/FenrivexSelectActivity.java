/*
 * A plain Activity with no layout or lifecycle code; its single static method takes the activity
 * to act on as an argument.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.app.Activity;

/**
 * The cutter's file chooser. The cutter's song list is SongsCollectionForEditActivity; this
 * screen only keeps the confirm handler its dialog listeners forward to.
 */
public class FenrivexSelectActivity extends Activity {

    /**
     * The confirm dialog's positive button closes the screen.
     */
    public static void onConfirmClicked(FenrivexSelectActivity activity) {
        activity.finish();
    }
}
