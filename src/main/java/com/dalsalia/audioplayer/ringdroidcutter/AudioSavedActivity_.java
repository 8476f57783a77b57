/*
 * Shows a saved audio clip, plays it with a seek bar and a position label, and lets the user make
 * it the default ringtone, alarm or notification sound, a contact's ringtone, or share it.
 * initViews reads the clip's path, size and duration from the launching intent, and onViewClicked
 * dispatches every button. Playback state lives in the shared mediaPlayer, paused and seeking
 * fields; releasePlayer sets the player to null, and the play button builds a fresh one when it
 * finds none. Writing system sounds goes through hasWriteSettingsPermission, whose request code 72
 * comes back to onActivityResult or onRequestPermissionsResult, while code 73 carries the contact
 * picker's result.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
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

import com.dalsalia.audioplayer.activity.MainActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity2;
import app.util.AppUtils;

import java.io.File;

/**
 * Implements Runnable through run(), a polling loop over the player's position; the one-second
 * updates started by the play button go through progressRunnable instead.
 */
public class AudioSavedActivity_ extends BaseActivity2 implements Runnable {

    /**
     * Each view field is filled by ButterKnife.bind in onCreate from the id in its annotation, and
     * is null before that.
     */
    @BindView(R.id.lnr_alarm)
    public LinearLayout lnrAlarm;
    @BindView(R.id.lnr_contact)
    public LinearLayout lnrContact;
    @BindView(R.id.lnr_notification)
    public LinearLayout lnrNotification;
    @BindView(R.id.lnr_ringtone)
    public LinearLayout lnrRingtone;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv_progress)
    public TextView tv_progress;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.seekbar_progress)
    public SeekBar seekbar_progress;
    @BindView(R.id.lnr_share)
    public LinearLayout lnrShare;
    @BindView(R.id.image)
    public RoundedImageView image;
	
	
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_done)
    public ImageView ivDone;
    @BindView(R.id.iv_playPause)
    public ImageView ivPlayPause;

    public String outPath = "";//path of outPut file.
    /**
     * Shown as given in the size label; it is never parsed.
     */
    public String fileSize = "";
    /**
     * Clip length in milliseconds from the intent; it sets the seek bar's first maximum, is the
     * end point checked in onProgressChanged, and bounds the loop in run.
     */
    public int duration = 0;
    /**
     * Set when a tap stops a playing clip, so the rest of that same tap does not start it again;
     * cleared at the end of the tap and by releasePlayer.
     */
    public boolean paused = false;
    /**
     * True only while the user's finger is on the seek bar, so only drags seek the player and the
     * timed setProgress calls never do.
     */
    public boolean seeking = false;
    /**
     * Set only when outPath is non-blank, and stays null otherwise; playback, sharing and both
     * ringtone paths read it.
     */
    public File outFile = null;

    /**
     * Created up front for the first play tap; releasePlayer replaces it with null and the play
     * button then creates a new one.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * RingtoneManager type picked by the last alarm, notification or ringtone tap; setAsRingtone
     * reads it later, possibly after a permission round trip. It starts at 0.
     */
    public int ringtoneType = 0;

    @Override
    public void initViews() {
        this.tvToolbarTitle.setText(getString(R.string.audio_saved));
        this.ivDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        if (getIntent() != null) {
            if (getIntent().hasExtra("outPath")) {
                this.outPath = getIntent().getStringExtra("outPath");
            }
            if (getIntent().hasExtra("fileSize")) {
                this.fileSize = getIntent().getStringExtra("fileSize");
            }
            if (getIntent().hasExtra("duration")) {
                this.duration = getIntent().getIntExtra("duration", 0);
                // Milliseconds to minutes and leftover seconds: 125000 ms gives toal_sec 125,
                // toal_min 2, set_sec 5, and the label "00:00 | 02:05". Minutes are not capped, so
                // 3725 s shows as 62:05.
                int toal_sec = this.duration / 1000;
                int toal_min = toal_sec / 60;
                int set_sec = toal_sec - (toal_min * 60);
                // position starts at 00:00, followed by the total length
                String duration = "00:00 | ";
                duration = (toal_min < 10 ? duration + "0" : duration) + toal_min + ":";
                duration = (set_sec < 10 ? duration + "0" : duration) + set_sec;
                tv_progress.setText(duration);
            }
            AppUtils.noOp();
            // The null test comes first so trim is never called on a null path; a missing file
            // leaves the labels and the seek bar listener unset.
            if (outPath != null && !this.outPath.trim().isEmpty()) {
                outFile = new File(this.outPath);
                if (outFile.exists()) {
                    title.setText(outFile.getName());
                    tvSize.setText(this.fileSize);
                    // Using milliseconds as the seek bar range lets progress values go straight to
                    // seekTo and come straight from getCurrentPosition.
                    seekbar_progress.setMax(duration);
                    seekbar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seeking = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seeking = false;
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Runs both for user drags and for setProgress calls from
                            // scheduleProgressUpdate. With no player the label is cleared to an
                            // empty string.
                            String str_;
                            String str_2 = "";
                            AppUtils.noOp();
                            if(mediaPlayer == null){
								 tv_progress.setText(str_2);
							}else{
                            // Example: progress 65000 with a player length of 125000 gives set_min
                            // 1, set_sec 5, total_min 2, total_sec 5, built piece by piece into
                            // "01:05 | 02:05".
                            int totalsec = progress / 1000;
                            int set_min = totalsec / 60;
                            int set_sec = totalsec - (set_min * 60);

                            int total_min = AudioSavedActivity_.this.mediaPlayer.getDuration() / 1000 / 60;
                            int total_sec = AudioSavedActivity_.this.mediaPlayer.getDuration() / 1000 - (total_min * 60);
                            str_ = (set_min < 10 ? "0" : str_2) + set_min + ":";
                            str_ = (set_sec < 10 ? str_ + "0" : str_) + set_sec + " | ";
                            str_ = (total_min < 10 ? str_ + "0" : str_) + total_min + ":";
                            str_ = (total_sec < 10 ? str_ + "0" : str_) + total_sec;
                            tv_progress.setText(str_);
							}
                            // Progress 0 never seeks, and neither do programmatic updates, because
                            // seeking is only true during a drag.
                            if (progress > 0) {
                                if (mediaPlayer != null) {
                                    if (seeking) {
                                        mediaPlayer.seekTo(progress);
                                    }
                                }
                            }
                            // Playback ends when progress equals the intent duration exactly, or
                            // when a nonzero progress arrives while a player exists but is not
                            // playing. The setProgress(0) below calls back here with 0, which
                            // matches neither test, so it does not repeat.
                            if (progress == duration || (progress > 0 && mediaPlayer != null && !mediaPlayer.isPlaying())) {
                                releasePlayer();
                                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.play_round));
                                seekbar_progress.setProgress(0);
                            }
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds the annotated fields and the @OnClick handler against the window's decor view,
        // after the base class has run its onCreate.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_saved;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 72 with the first result granted retries setting the system sound. Any other
        // request, such as the two-permission contacts request made with code 0, opens the contact
        // picker only when both its first and second results are granted; anything else shows a
        // toast.
        if (requestCode == 72 && grantResults.length > 0 && grantResults[0] == 0) {
            setRingtoneWithPermission();
		} else if (grantResults.length <= 0 || grantResults[0] != 0 || grantResults[1] != 0) {
            AppUtils.showToast(this, "Accept all permission for used by app.");
		} else {
            // The picker's answer comes back to onActivityResult under code 73.
            Intent contactPickerIntent = new Intent("android.intent.action.PICK");
            contactPickerIntent.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(contactPickerIntent, 73);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_done, R.id.iv_playPause, R.id.lnr_ringtone, R.id.lnr_alarm,
            R.id.lnr_notification, R.id.lnr_contact, R.id.lnr_share})
    public void onViewClicked(View view) {
        // Becomes true only when both contact permissions are already held; otherwise the picker
        // is opened later from onRequestPermissionsResult.
        boolean permission_granted = false;
        switch (view.getId()) {
            // One tap toggles: a playing clip is stopped and released with paused set, which skips
            // the start block; otherwise a player is prepared synchronously from outFile and
            // started. Any exception is printed and the tap simply ends.
            case R.id.iv_playPause:
                try {
                    if(mediaPlayer != null){
						if (mediaPlayer.isPlaying()) {
                        releasePlayer();
                        seekbar_progress.setProgress(0);
                        paused = true;
                        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.play_round));
					}
					}
                    if (!paused) {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.pause_round));
                        mediaPlayer.setDataSource(outFile.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.setVolume(0.5f, 0.5f);
                        mediaPlayer.setLooping(false);
						
						// The maximum is reset to the player's own length, which can differ from
						// the duration passed in the intent.
						seekbar_progress.setMax(mediaPlayer.getDuration());
						// A player that has played to its end is released, so the next tap builds
						// a new one.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								releasePlayer();
								ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.play_round));
								seekbar_progress.setProgress(0);
							}
						});
					
						// Progress updates must start after start(), because
						// scheduleProgressUpdate posts nothing unless the player is already
						// playing.
						mediaPlayer.start();
						scheduleProgressUpdate();
                    }
                    // Clearing paused here means the tap after a stop starts playback again.
                    paused = false;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case R.id.iv_back:
                onBackPressed();
                return;

            case R.id.lnr_alarm:
                // The same pattern serves all three system sounds: store the type, then set it if
                // write-settings access exists. Without it, hasWriteSettingsPermission has already
                // launched the request, and the result returns under code 72.
                ringtoneType = RingtoneManager.TYPE_ALARM;
                if (hasWriteSettingsPermission(this)) {
                    setRingtoneWithPermission();
                    return;
                }
                return;
            case R.id.lnr_contact:
                // Both contact permissions must be granted (value 0); if either is missing both
                // are requested with code 0 and the picker waits for that result.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS") != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 0);
                } else {
                    permission_granted = true;
                }
                if (permission_granted) {
                    Intent contactPickerIntent = new Intent("android.intent.action.PICK");
                    contactPickerIntent.setType("vnd.android.cursor.dir/contact");
                    startActivityForResult(contactPickerIntent, 73);
                }
               
                return;
            case R.id.lnr_notification:
                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                if (hasWriteSettingsPermission(this)) {
                    setRingtoneWithPermission();
                    return;
                }
                return;
            case R.id.lnr_ringtone:
                ringtoneType = RingtoneManager.TYPE_RINGTONE;
                if (hasWriteSettingsPermission(this)) {
                    setRingtoneWithPermission();
                    return;
                }
                return;
            case R.id.lnr_share:
                // Shares a content URI from FileProvider whose authority is the package name, so a
                // provider must be declared under that authority; the read-grant flag lets the
                // receiving app open it. The chooser's title is empty.
                startActivity(Intent.createChooser(new Intent().setAction("android.intent.action.SEND").putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), outFile)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("audio/*"), ""));
                return;

            case R.id.iv_done:
                // Returns to MainActivity; as the last case it needs no return to leave the
                // switch.
                AudioSavedActivity_.this.startActivity(new Intent(AudioSavedActivity_.this, MainActivity.class).addFlags(67108864 | 268468224));
		}
	} 
		 /**
		  * Re-entering scheduleProgressUpdate forms a once-a-second loop that stops by itself once
		  * the player is null or no longer playing.
		  */
		 public Runnable progressRunnable = new Runnable() {
			 @Override
			 public void run() {
				 scheduleProgressUpdate();
			 }
		 };
		/**
		 * Setting progress triggers onProgressChanged, which refreshes the label; seeking is false
		 * then, so no seekTo happens.
		 */
		public final void scheduleProgressUpdate(){
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				seekbar_progress.setProgress(mediaPlayer.getCurrentPosition());
				seekbar_progress.postDelayed(progressRunnable,1000);
			}
	}
	

    
    /**
     * Shared by the play toggle, completion, the end-of-progress check and onDestroy. Nulling the
     * field is what tells every other path there is no player; exceptions from stop or release are
     * printed and the field stays set.
     */
    public final void releasePlayer() {
        try {
            paused = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current state only; when access is missing it also launches a request with code
     * 72 and returns false, so callers must wait for the result callbacks. API 23 and newer use
     * the system write-settings screen for this package; older versions use a runtime permission
     * request.
     */
    public boolean hasWriteSettingsPermission(Activity activity) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < 23) {
            result = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_SETTINGS") == 0;
        } else {
            result = Settings.System.canWrite(activity);
        }
        if (!result) {
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("package:");
                stringBuilder.append(activity.getPackageName());
                intent.setData(Uri.parse(stringBuilder.toString()));
                activity.startActivityForResult(intent, 72);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_SETTINGS"}, 72);
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean canWrite = false;
        Uri localUri;
        String lastStr;
        String[] projection;
        Cursor localCursor;
        ContentValues values;
        Toast toast;
        // The result code is not consulted; the live permission state decides, and on success the
        // sound is set directly without asking again.
        if (requestCode == 72) {
            if (Build.VERSION.SDK_INT >= 23) {
                canWrite = Settings.System.canWrite(this);
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") == 0) {
                canWrite = true;
            }
            if (canWrite) {
                setAsRingtone();
            }
        } else if (requestCode == 73 && resultCode == -1) {
            try {
                localUri = data.getData();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("contactData==");
                stringBuilder.append(localUri);
                lastStr = stringBuilder.toString();
                AppUtils.noOp();
                String lastUri = localUri.getLastPathSegment();
                projection = new String[]{"_id", "display_name", "has_phone_number"};
                localCursor = getContentResolver().query(localUri, projection, null, null, null);
                stringBuilder = new StringBuilder();
                stringBuilder.append("localCursor==");
                stringBuilder.append(localCursor);
                lastStr = stringBuilder.toString();
                // An empty cursor makes getString throw, which the catch below turns into a
                // printed trace with no toast; a null intent ends the same way.
                localCursor.moveToFirst();
                String uri_id = localCursor.getString(localCursor.getColumnIndexOrThrow("_id"));
                localUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, uri_id);
                localCursor.close();
                values = new ContentValues();
                values.put("raw_contact_id", lastUri);
                // With no outFile only raw_contact_id is written, yet the success toast still
                // shows.
                if (outFile != null) {
                    values.put("custom_ringtone", outFile.getPath());
                    lastStr = outFile.getPath();
                }
                getContentResolver().update(localUri, values, null, null);
                toast = Toast.makeText(this, getString(R.string.set_as_contact_ringtone), 1);
                toast.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * When access is missing, the settings request has already been launched by the check, and
     * this toast is shown alongside it.
     */
    public final void setRingtoneWithPermission() {
        boolean has_perm = hasWriteSettingsPermission(this);
        StringBuilder stringBuilder;
        if (has_perm) {
            setAsRingtone();
            return;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(getString(R.string.allow_permission));
        AppUtils.showToast(this, stringBuilder.toString());
    }

    public final void setAsRingtone() {
        RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, Uri.fromFile(outFile));
        String out_str = "";
        if (ringtoneType == 1) {
            out_str = getString(R.string.default_ringtone_success_message);
        } else if (ringtoneType == 4) {
            out_str = getString(R.string.set_as_alarm_ringtone);
        } else if (ringtoneType == 2) {
            out_str = getString(R.string.set_as_sms_ringtone);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(out_str);
        AppUtils.showToast(this, stringBuilder.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops playback with the screen, and the pending progressRunnable then
        // finds no player and stops posting.
        releasePlayer();
    }

    @Override
    public void run() {
        // The position is read once before the loop. Each pass re-reads it, sets the seek bar and
        // posts progressRunnable, with no delay of its own, until the player is gone, stops
        // playing, or reaches the intent duration.
        int current = mediaPlayer.getCurrentPosition();
        int total = this.duration;
        AppUtils.noOp();
        while (true) {
            MediaPlayer player = mediaPlayer;
            if (player == null || !player.isPlaying() || current >= total) {
                return;
            }
            try {
                current = mediaPlayer.getCurrentPosition();
                seekbar_progress.setProgress(current);
                seekbar_progress.postDelayed(progressRunnable, 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
