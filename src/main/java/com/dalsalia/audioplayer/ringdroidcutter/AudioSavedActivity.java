/*
 * Screen for a freshly saved audio file, read from the "outPath", "fileSize" and "duration" intent
 * extras. From here the user can preview the file with a MediaPlayer and seek bar, set it as the
 * default ringtone, alarm or notification sound or as a contact's ringtone, or share it. The
 * ringtone buttons first store the chosen type in ringtoneType, then check the write-settings
 * permission. If that permission is missing, a request goes out with code 72, and its answer comes
 * back through onActivityResult or onRequestPermissionsResult, which then call setRingtone.
 * Contact assignment asks for the contacts permissions with code 0, then opens a picker with code
 * 73. Playback state is shared through mediaPlayer, paused and userSeeking; releasePlayer nulls
 * mediaPlayer, and the play button builds a new player.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;
import app.base.BaseActivity2;
import app.fenrivex.CompletionListener;
import app.fenrivex.PreparedListener;
import app.util.AppUtils;

import java.io.File;

/**
 * Its run method advances the seek bar by one per second while the player is playing. It sleeps
 * between steps, so it must run on a thread other than the UI thread.
 */
public class AudioSavedActivity extends BaseActivity2 implements Runnable {

    @BindView(R.id.image)
    public RoundedImageView image;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_done)
    public ImageView ivDone;
    @BindView(R.id.iv_playPause)
    public ImageView ivPlayPause;
    @BindView(R.id.lnr_alarm)
    public LinearLayout lnrAlarm;
    @BindView(R.id.lnr_contact)
    public LinearLayout lnrContact;
    @BindView(R.id.lnr_nativeAds)
    public FrameLayout lnrNativeAds;
    @BindView(R.id.lnr_notification)
    public LinearLayout lnrNotification;
    @BindView(R.id.lnr_ringtone)
    public LinearLayout lnrRingtone;
    @BindView(R.id.lnr_share)
    public LinearLayout lnrShare;
    @BindView(R.id.seekbar_progress)
    public SeekBar seekbar_progress;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.tv_progress)
    public TextView tv_progress;
    /**
     * Defaults to empty, so initViews skips all file setup when the extra is absent.
     */
    public String outputPath = "";
    public String fileSize = "";
    /**
     * The label formatters read this as a number of seconds; 200 is shown as 03:20.
     */
    public int duration = 0;
    /**
     * Set by the play button after it stops playback, so the same tap does not restart the player;
     * it is cleared again before that tap returns.
     */
    public boolean paused = false;
    /**
     * True only between touch start and touch end, so calls to setProgress from code never trigger
     * a seek.
     */
    public boolean userSeeking = false;
    /**
     * Assigned only when outPath is not blank. Playback, sharing, setRingtone and contact
     * assignment all read it.
     */
    public File outputFile = null;
    /**
     * Created with the activity. releasePlayer sets it to null, and the play button builds a new
     * one when it finds null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Passed straight to RingtoneManager as one of its TYPE_ constants.
     */
    public int ringtoneType = 0;
    /**
     * Re-posts itself once a second through the seek bar's handler while the player is playing.
     * When the position reaches the duration it snaps the bar to duration and stops re-posting,
     * and it also stops once the player is null or no longer playing.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekbar_progress.setProgress(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()) {
                    seekbar_progress.setProgress(duration);
                } else {
                    seekbar_progress.postDelayed(progressUpdater, 1000);
                }
            }
        }
    };

    @OnClick
    public void onViewClicked(View view) {
        // Only the contact branch reads this flag.
        boolean needsPermission = true;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_done:
                // Clearing the task makes MainActivity the new root, so Back does not return to
                // this screen.
                startActivity(new Intent(AudioSavedActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                return;
            case R.id.iv_playPause:
                try {
                    // A tap while playing stops and releases the player, rewinds the bar and shows
                    // the play icon. releasePlayer resets paused, so paused is set to true after
                    // it.
                    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                        releasePlayer();
                        this.seekbar_progress.setProgress(0);
                        this.paused = true;
                        this.ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.play_round));
                    }
                    // Just after a stop, paused is true and this block is skipped. On the next tap
                    // mediaPlayer is null and not playing, so the first block is skipped and this
                    // one builds and prepares a new player.
                    if (!this.paused) {
                        if (this.mediaPlayer == null) {
                            this.mediaPlayer = new MediaPlayer();
                        }
                        this.ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.pause_round));
                        this.mediaPlayer.setDataSource(this.outputFile.getPath());
                        this.mediaPlayer.setVolume(0.5f, 0.5f);
                        this.mediaPlayer.setLooping(false);
                        // The synchronous prepare blocks until the file is ready; a missing or
                        // unreadable file throws here, and the catch below handles it.
                        this.mediaPlayer.prepare();
                        this.seekbar_progress.setMax(this.duration);
                        this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                        this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                    }
                    this.paused = false;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lnr_alarm:
                try {
                    // The type is stored before the check, because checkWriteSettingsPermission
                    // may open a request screen whose result later calls setRingtone.
                    this.ringtoneType = RingtoneManager.TYPE_ALARM;
                    if (checkWriteSettingsPermission(this)) {
                        setRingtoneIfPermitted();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lnr_contact:
                try {
                    // Both read and write contact permissions are needed before picking.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                        needsPermission = false;
                    }
                    if (needsPermission) {
                        // Request code 0 is not matched as 72 in onRequestPermissionsResult, so it
                        // falls to the branch that opens the picker when both permissions are
                        // granted.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 0);
                    }
                    if (!needsPermission) {
                        Intent intent = new Intent("android.intent.action.PICK");
                        intent.setType("vnd.android.cursor.dir/contact");
                        // Code 73 is handled in onActivityResult, which assigns the file to the
                        // picked contact.
                        startActivityForResult(intent, 73);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lnr_notification:
                try {
                    this.ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                    if (checkWriteSettingsPermission(this)) {
                        setRingtoneIfPermitted();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lnr_ringtone:
                try {
                    this.ringtoneType = RingtoneManager.TYPE_RINGTONE;
                    if (checkWriteSettingsPermission(this)) {
                        setRingtoneIfPermitted();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lnr_share:
                try {
                    // The FileProvider authority is the package name, so the manifest provider
                    // must declare that authority; the receiving app is granted read access to
                    // the URI.
                    Intent shareIntent = new Intent().setAction("android.intent.action.SEND").putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), this.outputFile)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("audio/*");
                    // The chooser is given an empty title.
                    startActivity(Intent.createChooser(shareIntent, ""));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Only codes 72 and 73 are handled; 73 is acted on only with RESULT_OK.
     */
    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean canWrite;
        super.onActivityResult(requestCode, resultCode, intent);
        // The resultCode from the settings screen is not used; the permission is read again, and
        // setRingtone runs only if writing is now allowed.
        if (requestCode == 72) {
            // Back from the write-settings permission screen
            if (Build.VERSION.SDK_INT >= 23) {
                canWrite = Settings.System.canWrite(this);
            } else {
                canWrite = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
            }
            if (canWrite) {
                setRingtone();
            }
        } else if (requestCode == 73 && resultCode == RESULT_OK) {
            // A contact was picked: assign the saved file as its ringtone
            try {
                Uri data = intent.getData();
                AppUtils.noOp();
                // The last segment of the picked contact's URI is written below as raw_contact_id.
                String lastPathSegment = data.getLastPathSegment();
                // Reads the picked contact's _id and builds a URI under Contacts.CONTENT_URI from
                // it; that URI is the target of the update.
                Cursor query = getContentResolver().query(data, new String[]{"_id", "display_name", "has_phone_number"}, null, null, null);
                query.moveToFirst();
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, query.getString(query.getColumnIndexOrThrow("_id")));
                query.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("raw_contact_id", lastPathSegment);
                // Without an output file, the update carries only raw_contact_id.
                if (this.outputFile != null) {
                    contentValues.put("custom_ringtone", this.outputFile.getPath());
                    this.outputFile.getPath();
                }
                getContentResolver().update(contactUri, contentValues, null, null);
                Toast.makeText(this, getString(R.string.set_as_contact_ringtone), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point to releasePlayer for code that holds only a reference to the activity.
     */
    public static void stopPlayback(AudioSavedActivity audioSavedActivity) {
        audioSavedActivity.releasePlayer();
    }

    public final void setRingtone() {
        String message;
        RingtoneManager.setActualDefaultRingtoneUri(this, this.ringtoneType, Uri.fromFile(this.outputFile));
        int type = this.ringtoneType;
        if (type == RingtoneManager.TYPE_RINGTONE) {
            message = getString(R.string.default_ringtone_success_message);
        } else if (type == RingtoneManager.TYPE_ALARM) {
            message = getString(R.string.set_as_alarm_ringtone);
        } else {
            // A type other than the three button types produces an empty toast.
            message = type != RingtoneManager.TYPE_NOTIFICATION ? "" : getString(R.string.set_as_sms_ringtone);
        }
        AppUtils.showToast(this, message + "");
    }

    /**
     * Checks the permission again, so when it is still missing this both shows a toast and,
     * through checkWriteSettingsPermission, issues another request.
     */
    public final void setRingtoneIfPermitted() {
        if (checkWriteSettingsPermission(this)) {
            setRingtone();
        } else {
            AppUtils.showToast(this, getString(R.string.allow_permission) + "");
        }
    }

    /**
     * Returns the current permission state. When that state is false it also fires a request with
     * code 72, so a false result means the answer arrives later through a callback. From API 23
     * the check uses Settings.System.canWrite and the system settings screen; below 23 it uses a
     * runtime permission request.
     */
    public boolean checkWriteSettingsPermission(Activity activity) {
        boolean canWrite;
        if (Build.VERSION.SDK_INT >= 23) {
            canWrite = Settings.System.canWrite(activity);
        } else {
            canWrite = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
        }
        if (!canWrite) {
            if (Build.VERSION.SDK_INT < 23) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_SETTINGS"}, 72);
            } else {
                // The package: URI opens the write-settings page for this app only.
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
                activity.startActivityForResult(intent, 72);
            }
        }
        return canWrite;
    }

    public final void updateProgressText(int position) {
        try {
            // Position is in milliseconds, while duration is in seconds. For position 75000 and
            // duration 200: elapsed is 75, giving 1 min 15 s, and the total is 3 min 20 s, so the
            // label reads "01:15 | 03:20". Each part is padded to at least two digits.
            int elapsed = position / 1000;
            int minutes = elapsed / 60;
            int seconds = elapsed - (minutes * 60);
            int total = this.duration;
            int totalMinutes = total / 60;
            int totalSeconds = total - (totalMinutes * 60);
            AppUtils.noOp();
            String minutePart = "";
            if (minutes < 10) {
                minutePart = minutePart + "0";
            }
            String secondPart = minutePart + minutes + ":";
            if (seconds < 10) {
                secondPart = secondPart + "0";
            }
            String totalMinutePart = secondPart + seconds + " | ";
            if (totalMinutes < 10) {
                totalMinutePart = totalMinutePart + "0";
            }
            String totalSecondPart = totalMinutePart + totalMinutes + ":";
            if (totalSeconds < 10) {
                totalSecondPart = totalSecondPart + "0";
            }
            this.tv_progress.setText(totalSecondPart + totalSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 72 comes only from the pre-23 path of checkWriteSettingsPermission.
        if (requestCode == 72 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setRingtoneIfPermitted();
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(intent, 73);
        } else {
            AppUtils.showToast(this, "Accept all permission for used by app.");
        }
    }

    @Override // app.base.BaseActivity2
    public int getLayoutId() {
        return R.layout.activity_audio_saved;
    }

    @Override // app.base.BaseActivity2
    public void initViews() {
        try {
            this.tvToolbarTitle.setText(getString(R.string.audio_saved));
            this.ivDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
            // The play icon is tinted black in day mode and white in night mode, based on the
            // app-wide nightMode flag.
            if (!App.getInstance().nightMode) {
                this.ivPlayPause.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            } else {
                this.ivPlayPause.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            AdManager.loadNativeAd(this, this.lnrNativeAds, getResources().getString(R.string.native_id), getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
            if (getIntent() != null) {
                if (getIntent().hasExtra("outPath")) {
                    this.outputPath = getIntent().getStringExtra("outPath");
                }
                if (getIntent().hasExtra("fileSize")) {
                    this.fileSize = getIntent().getStringExtra("fileSize");
                }
                if (getIntent().hasExtra("duration")) {
                    this.duration = getIntent().getIntExtra("duration", 0);
                    // Shows the starting label before any playback; for duration 65 it reads
                    // "00:00 | 01:05".
                    updateProgressText(0);
                }
                String path = this.outputPath;
                if (path != null && !path.trim().isEmpty()) {
                    File file = new File(this.outputPath);
                    this.outputFile = file;
                    // The title, size, seek bar range and seek listener are set only when the file
                    // exists on disk; otherwise they keep their layout defaults.
                    if (file.exists()) {
                        this.title.setText(this.outputFile.getName());
                        this.tvSize.setText(this.fileSize);
                        this.seekbar_progress.setMax(this.duration);
                        this.seekbar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override // android.widget.SeekBar.OnSeekBarChangeListener
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                AudioSavedActivity audioSavedActivity = AudioSavedActivity.this;
                                AudioSavedActivity.updateProgressLabel(audioSavedActivity, progress);
                                // Seeks only on user drags and never to 0, so dragging to the very
                                // start leaves the player where it was. The bar counts seconds.
                                if (progress > 0 && AudioSavedActivity.this.mediaPlayer != null && AudioSavedActivity.this.userSeeking) {
                                    AudioSavedActivity.this.mediaPlayer.seekTo(progress * 1000);
                                }
                            }

                            @Override // android.widget.SeekBar.OnSeekBarChangeListener
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                AudioSavedActivity.this.userSeeking = true;
                            }

                            @Override // android.widget.SeekBar.OnSeekBarChangeListener
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                AudioSavedActivity.this.userSeeking = false;
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress is in seconds. For progress 9 and duration 130 the label reads "00:09 | 02:10".
     * When the player has been released, the label is cleared.
     */
    public static void updateProgressLabel(AudioSavedActivity audioSavedActivity, int progress) {
        try {
            if (audioSavedActivity.mediaPlayer == null) {
                audioSavedActivity.tv_progress.setText("");
                return;
            }
            int minutes = progress / 60;
            int seconds = progress - (minutes * 60);
            int total = audioSavedActivity.duration;
            int totalMinutes = total / 60;
            int totalSeconds = total - (totalMinutes * 60);
            String minutePart = "";
            if (minutes < 10) {
                minutePart = minutePart + "0";
            }
            String secondPart = minutePart + minutes + ":";
            if (seconds < 10) {
                secondPart = secondPart + "0";
            }
            String totalMinutePart = secondPart + seconds + " | ";
            if (totalMinutes < 10) {
                totalMinutePart = totalMinutePart + "0";
            }
            String totalSecondPart = totalMinutePart + totalMinutes + ":";
            if (totalSeconds < 10) {
                totalSecondPart = totalSecondPart + "0";
            }
            audioSavedActivity.tv_progress.setText(totalSecondPart + totalSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields from the window's decor view; until this line runs they are
        // null, and only views already inflated by then are found.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    /**
     * Resets paused to false and, when a player exists, stops it, releases it and drops the
     * reference, so later callers see null.
     */
    public final void releasePlayer() {
        try {
            this.paused = false;
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        MediaPlayer player = this.mediaPlayer;
        // Cleanup runs only when the player is still playing at destroy time.
        if (player != null && player.isPlaying()) {
            releasePlayer();
            this.seekbar_progress.setProgress(0);
            this.paused = true;
            this.ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.play_round));
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Counts up from the bar's current value by one per second until the player stops or is
        // gone, or progress reaches duration. Any exception, including an interrupted sleep, is
        // printed and the loop goes on.
        int progress = this.seekbar_progress.getProgress();
        int total = this.duration;
        AppUtils.noOp();
        while (true) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null && player.isPlaying() && progress < total) {
                progress++;
                try {
                    this.seekbar_progress.setProgress(progress);
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
