/*
 * Runs a folder-based rescan: onCreate launches FoldersListActivity, onActivityResult hands the
 * collected paths to MediaScannerConnection, and onScanCompleted counts callbacks arriving on
 * scanner threads until all are in, then onScanFinished runs on the UI thread to report and close.
 * pendingCount and scannedCount are shared between those threads under the activity's lock.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;

/**
 * Scan of local songs. It opens FoldersListActivity to choose the folders, then hands the song
 * paths found there (scannedPaths) to the media scanner, so they become songs of the library, and
 * reloads the library when the scanner is done.
 */
public class ScanLocalSongsActivity extends AppCompatActivity implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Filled by FoldersListActivity when it closes.
     */
    public static final ArrayList<String> scannedPaths = new ArrayList<>();
    /**
     * Checked in onActivityResult so results of any other request are ignored.
     */
    public static final int REQUEST_FOLDERS = 1;
    public TextView tvStatus;
    public int pendingCount;
    public int scannedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvStatus = new TextView(this);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setText(getString(R.string.scan_local_songs));
        setContentView(tvStatus);
        // A recreated activity keeps its place and does not open the folder list again.
        if (savedInstanceState == null) {
            // Paths of an earlier scan are not scanned again.
            scannedPaths.clear();
            startActivityForResult(new Intent(this, FoldersListActivity.class), REQUEST_FOLDERS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FOLDERS) {
            return;
        }
        // Leaving the folder list with nothing chosen ends the scan.
        if (scannedPaths.isEmpty()) {
            finish();
            return;
        }
        // Both counters are set before scanFile because callbacks may start arriving as soon as it
        // is called; for three paths pendingCount starts at 3.
        pendingCount = scannedPaths.size();
        scannedCount = 0;
        // Null MIME types let the scanner infer each file's type itself.
        MediaScannerConnection.scanFile(this, scannedPaths.toArray(new String[0]), null, this);
    }

    /**
     * Called once per path, off the main thread. A null uri means the file could not be added.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        synchronized (this) {
            if (uri != null) {
                scannedCount++;
            }
            pendingCount--;
            // Only the callback that brings pendingCount to zero goes on; with three paths and one
            // null uri, the third call ends with scannedCount 2.
            if (pendingCount > 0) {
                return;
            }
        }
        // The toast and finish must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScanFinished();
            }
        });
    }

    public void onScanFinished() {
        try {
            Toast.makeText(this, scannedCount + " " + getString(R.string.songs), Toast.LENGTH_SHORT).show();
            // The library screens reload as after any media store change.
            if (MainActivity.instance != null) {
                MainActivity.instance.onMediaStoreChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
