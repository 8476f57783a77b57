/*
 * Hosts an audio trimming screen. It decodes a file, or records audio, on a background thread into
 * an AudioWriter, shows it in a WaveformView with two draggable MarkerViews, and lets the user
 * play, fade and save the span between them. startPos, endPos, maxPos and offset are kept in
 * waveform pixels at the current zoom. Marker and waveform drags, the time text fields, the step
 * buttons, zoom and playback write those fields and then call refreshDisplayState, which places
 * the markers, advances scrolling and stops playback at playEndMs. Fades step the device volume
 * through AudioManager and count the steps in loweredVolumeSteps, which stopPlayback and onDestroy
 * give back. A saved file is registered by registerAudioFile, which either returns it to the
 * caller or opens AudioSavedActivity once the interstitial ad closes or fails.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;

import com.dalsalia.audioplayer.App;
import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;
import app.fenrivex.ApplyClickListener;
import app.fenrivex.CancelClickListener;
import app.fenrivex.FirstSpinnerSelectListener;
import app.fenrivex.FenrivexEditPlayer;
import app.fenrivex.SaveDialog;
import app.fenrivex.SaveHandler;
import app.fenrivex.SecondSpinnerSelectListener;
import appcore.audio.player.cutter.TrackInfo;
import appcore.audio.player.cutter.soundfile.AudioWriter;
import app.playback.PlaybackController;
import app.util.AppUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to both markers and to the waveform view, and handles toolbar and step-button clicks in
 * onClick. Its fields are public and are also written by the static methods here, such as
 * onWaveformLoaded and registerAudioFile.
 */
public class FenrivexEditActivity extends Activity
    implements MarkerView.MarkerListener,
               WaveformView.WaveformListener, OnClickListener {

  /**
   * Daemon timer shared by fadeIn and fadeOutRunnable. Starting either fade cancels and replaces
   * whichever timer is held here, so at most one fade timer steps the volume at a time.
   */
  public Timer countdownTimer;


  public int lastDisplayedTime;
  public boolean isPlaying;

  /**
   * Path taken from the launching intent's data URI, or the literal "record", which starts
   * recording instead of loading.
   */
  public String inputPath;

  /**
   * Decoded or recorded audio, written by the load or record thread. initViews reattaches it to
   * the new waveform view after a rotation.
   */
  public AudioWriter soundFile;
  public WaveformView waveformView;
  public MarkerView startMarker;
  public MarkerView endMarker;
  public TextView durationText;
  public ImageView playButton, optionsButton, doneButton;
  public Intent audioSavedIntent;
  public boolean wasGetContentIntent;
  public boolean isLoading;
  public long lastLoadUpdate;
  public boolean isRecording;
  public long lastRecordUpdate;
  /**
   * Latest elapsed recording time, written on the recording thread and read by the timer text
   * update on the UI thread.
   */
  public double recordedSeconds;
  /**
   * Set when the user cancels loading or recording. The worker thread then finishes the activity
   * instead of showing the waveform.
   */
  public boolean cancelRequested;
  /**
   * Display density from initViews, used to scale the marker offsets and the waveform heights.
   */
  public float density;
  /**
   * Measured waveform width in pixels, refreshed on each draw. Scroll targets subtract half of it
   * so that a position lands in the centre of the view.
   */
  public int visibleWidth;
  /**
   * True while a finger is on the waveform or on a marker. refreshDisplayState then leaves offset
   * alone, and setScrollTarget ignores new targets.
   */
  public boolean isScrollLocked;
  /**
   * maxPos, startPos, endPos and offset are pixels at the current zoom, so zooming reads them back
   * from the waveform view. maxPos is the last position, and offset is the pixel drawn at the
   * view's left edge.
   */
  public int maxPos;
  public int startPos;
  public int endPos;
  public int offset;
  /**
   * Offset that refreshDisplayState eases toward, moving a tenth of the remaining gap per call.
   */
  public int offsetTarget;
  /**
   * Fling speed. While it is nonzero, refreshDisplayState moves by a thirtieth of it per call and
   * reduces it by 80 toward zero.
   */
  public int offsetVelocity;
  /**
   * Positions last written into the time fields. A value of -1 makes updateTextRunnable rewrite
   * the matching field.
   */
  public int lastStartPos;
  public int lastEndPos;
  public File inputFile;
  public FenrivexEditPlayer player;
  /**
   * Marker placement in pixels, set from density in initViews.
   */
  public int startMarkerOffset;

  public int endMarkerOffset;
  public int startMarkerTop;
  public int endMarkerBottom;
  public TextView recordTimerView;
  public AlertDialog recordDialog;

  public ImageView startIncreaseButton, startDecreaseButton, endIncreaseButton, endDecreaseButton;
  public ImageView rewButton, zoomInButton, zoomOutButton;
  public ImageButton ffwdButton;
  public ProgressBar progressBar;
  public TextView progressPercent, progressNumber;
  public EditText startText;
  public EditText endText;
  /**
   * Progress dialog whose cancel stops the load thread through isLoading and cancelRequested.
   */
  public ProgressDialog loadingDialog;
  /**
   * Text for infoText, kept here so initViews can restore it after a rotation.
   */
  public String infoString = "";
  /**
   * Track length split into whole seconds and hundredths by updateMaxTime. incrementTime stops
   * stepping at this limit.
   */
  public int maxSeconds = 0;
  public int maxHundredths = 0;

  /**
   * Worker threads. onDestroy clears the flags that their progress callbacks return and then joins
   * each one.
   */
  public Thread loadThread;
  public Thread recordThread;
  public Thread saveThread;
  /**
   * Created on the UI thread in onCreate. Worker threads post their UI work through it.
   */
  public Handler handler;

  public String title;
  public String artist;
  public String errorText;

  /**
   * Whether each marker is shown. refreshDisplayState hides a marker with alpha 0 once it lies
   * wholly left of the view.
   */
  public boolean startMarkerVisible, endMarkerVisible;
  public TextView infoText;
  public AudioManager audioManager;

  public AppCompatDelegate appCompatDelegate;
  /**
   * Set in onCreate and cleared in onDestroy.
   */
  public static FenrivexEditActivity activeInstance;

  // Keeps the start/end text fields in sync with the markers
  public Runnable updateTextRunnable = new Runnable() {
    @Override
    public void run() {
      // Runs on the UI thread every 100 ms and reposts itself at the end, until onDestroy removes
      // it. A focused field is left as the user typed it and its last position is not updated, so
      // the field is rewritten once focus leaves it.
      try {
        if (startPos != lastStartPos) {

          if (!startText.hasFocus()) {
            startText.setText(formatTimestamp(startPos));
            lastStartPos = startPos;

          }


        }

        if (endPos != lastEndPos) {
          if (!endText.hasFocus()) {
            endText.setText(formatTimestamp(endPos));
            lastEndPos = endPos;
          }
        }
        handler.postDelayed(updateTextRunnable, 100);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };


  /**
   * Finger x and marker positions when a drag began. Moves are applied relative to these values,
   * not to the previous event.
   */
  public float dragStartX;
  public int dragStartOffset;
  public int dragStartPosition;
  public int dragEndPosition;
  /**
   * Playback range in milliseconds, set by startPlaybackAt. refreshDisplayState stops playback
   * once the player reaches playEndMs, and rewind and fast forward stay inside this range.
   */
  public int playStartMs;
  public int playEndMs;
  public long lastPlayUpdate;
  public boolean keyDown;
  // Format position chosen in the save dialog (0 MP3, 1 AAC), set by SaveHandler
  public int saveFormatPosition;

  //For Fade out

  public int elapsedSeconds = 0;
    /**
     * Handler created with the activity. It holds the pending fadeOutRunnable, so stopPlayback can
     * remove it.
     */
    public Handler playbackHandler = new Handler();

    /**
     * Posted by scheduleFadeOut near the end of the selection. The fade lasts fadeOutIndex + 1
     * seconds and only counts from 1 to 9 start a timer. Index 2 lowers the volume three times,
     * one step a second, with the first step almost at once. The Off index 10 gives 11, and
     * nothing happens.
     */
    public Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
          try {
            int colidx = fadeOutIndex + 1;
            AppUtils.noOp();
            final int count = colidx;
            if (count > 0 && count < 10) {
              if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
              }

              elapsedSeconds = 0;
              countdownTimer = new Timer(true);

              TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                  elapsedSeconds = elapsedSeconds + 1;
                  AppUtils.noOp();

                  int sec = elapsedSeconds;

                  // Each tick lowers the volume by one step. adjustVolume skips the tick once the
                  // player is no longer playing.
                  adjustVolume(false);

                  // After count ticks the task cancels its own timer.
                  if (elapsedSeconds == count) {

                    countdownTimer.cancel();
                    countdownTimer.purge();

                  }
                }
              };

              // The first tick comes after 1 ms, then one every 1000 ms.
              countdownTimer.schedule(timerTask, 1, 1000);
            }
          }catch (Exception e){e.printStackTrace();}
        }
    };
  /**
   * Ticks run so far by the fade-in timer, compared with the fade length to stop it.
   */
  public int fadeTicks = 0;
  /**
   * Steps the fades have lowered the device volume by and not raised again; stopPlayback and
   * onDestroy raise them back.
   */
  public int loweredVolumeSteps = 0;

  public OnClickListener playClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Plays from the start marker. A second click stops playback, because startPlaybackAt
      // toggles.
      startPlaybackAt(startPos);
    }
  };

  public OnClickListener rewClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (isPlaying) {
        // While playing, jumps back 5 s but not before playStartMs. At 6200 ms with playStartMs
        // 3000, it seeks to 3000 rather than 1200. When stopped, it scrolls to the start marker
        // instead.
        int newPos = player.getCurrentPosition() - 5000;
        if (newPos < playStartMs)
          newPos = playStartMs;
        player.seekTo(newPos);
      } else {
        startMarker.requestFocus();
        focusMarker(startMarker);
      }
    }
  };

  public OnClickListener ffwdClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        // Mirrors rewind: jumps 5 s forward but no later than playEndMs, or scrolls to the end
        // marker when stopped.
        if (isPlaying) {
          int newPos = player.getCurrentPosition() + 5000;
          if (newPos > playEndMs)
            newPos = playEndMs;
          player.seekTo(newPos);
        } else {
          endMarker.requestFocus();
          focusMarker(endMarker);
        }
      }catch (Exception e){e.printStackTrace();}
    }
  };


  public OnClickListener startMarkClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {

      try {
        if (isPlaying && waveformView != null) {
          // Moves the start marker to the player's position, converted from milliseconds to pixels
          // at the current zoom. Nothing happens when playback is stopped.
          startPos = waveformView.millisecsToPixels(player.getCurrentPosition());

          refreshDisplayState();
        }
      }catch (Exception e){e.printStackTrace();}


    }
  };

  public OnClickListener endMarkClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {

      try {
        if (isPlaying && waveformView != null) {
          // Sets the end marker the same way and then stops playback, since playEndMs still holds
          // the old end.
          endPos = waveformView.millisecsToPixels(player.getCurrentPosition());

          refreshDisplayState();
          stopPlayback();
        }
      }catch (Exception e){e.printStackTrace();}


    }
  };

  public TextWatcher timeTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Only the focused field is applied, so text written by updateTextRunnable, which skips the
      // focused field, never moves a marker. "01:15.5" sets the marker to the pixel for 75.5 s. If
      // the final Double.parseDouble in parseTimeString throws, the marker stays where it was.
      if (startText.hasFocus()) {
        try {
          startPos = waveformView.secondsToPixels(parseTimeString(startText.getText().toString()));

          refreshDisplayState();

        } catch (NumberFormatException e) {
        }
      }
      if (endText.hasFocus()) {
        try {

          endPos = waveformView.secondsToPixels(parseTimeString(endText.getText().toString()));

          refreshDisplayState();
        } catch (NumberFormatException e) {
        }
      }
    }
  };


  // Called the first time we're started
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    try {
      activeInstance = this;

      getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).edit();

      // Opens the saved-file screen whether the interstitial closes or fails. audioSavedIntent
      // stays null until registerAudioFile builds it, so earlier ad events do nothing.
      adListener = new AdManager.AdListener() {
        @Override
        public void onAdFailed(String errorMessage) {
          if (audioSavedIntent != null) {
            FenrivexEditActivity.this.startActivity(audioSavedIntent);
          }
        }

        @Override
        public void onAdClosed(String message) {
          if (audioSavedIntent != null) {
            FenrivexEditActivity.this.startActivity(audioSavedIntent);
          }
        }
      };
      AdManager.loadInterstitial(FenrivexEditActivity.this, FenrivexEditActivity.this.getResources().getString(R.string.interstitial_id), adListener);

      // Both policies only log violations; they do not stop the thread.
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
              .detectDiskReads()
              .detectDiskWrites()
              .detectNetwork()
              .penaltyLog()
              .build());
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
              .detectLeakedSqlLiteObjects()
              .penaltyLog()
              .build());

      // The callback starts no support action mode, because onWindowStartingSupportActionMode
      // returns null.
      appCompatDelegate = AppCompatDelegate.create(this, new AppCompatCallback() {
        @Override
        public void onSupportActionModeStarted(ActionMode mode) {
        }

        @Override
        public void onSupportActionModeFinished(ActionMode mode) {
        }

        @Override
        public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
          return null;
        }
      });
      appCompatDelegate.onCreate(icicle);

      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

      player = null;
      isPlaying = false;

      recordDialog = null;
      loadThread = null;
      recordThread = null;
      saveThread = null;

      Intent intent = getIntent();
      wasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false);
      inputPath = intent.getData().toString().replaceFirst("file://", "").replaceAll("%20", " ");

      soundFile = null;
      keyDown = false;

      handler = new Handler();

      // The night-mode default is set before setTheme and initViews inflate the layout.
      if (App.getInstance().nightMode) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      }

      setTheme(R.style.AppTheme);
      initViews();
      // Pauses the app's main player before the editor can play.
      if (PlaybackController.isPlaying()) {
        PlaybackController.pause();
      }
      // Starts the 100 ms loop that copies marker positions into the time fields.
      handler.postDelayed(updateTextRunnable, 100);

      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      // The path "record" selects recording; any other path is loaded as a file.
      if (inputPath.equals("record")) {
        recordAudio();
      } else {
        loadAudioFile();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Called on destroy
  @Override
  public void onDestroy() {
    try {

      // Clearing these flags first makes the progress callbacks return false. joinThread then
      // blocks the UI thread until each worker ends.
      isLoading = false;
      isRecording = false;

      joinThread(loadThread);
      joinThread(recordThread);
      joinThread(saveThread);

      loadThread = null;
      recordThread = null;
      saveThread = null;

      if (loadingDialog != null) {
        AppUtils.hideKeyboard(this);
        loadingDialog.dismiss();
        loadingDialog = null;
      }
      if (recordDialog != null) {
        AppUtils.hideKeyboard(this);
        recordDialog.dismiss();
        recordDialog = null;
      }

      if (player != null) {
        if (player.isPlaying() ||
            player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
          player.stop();
        }
        player.stop();
        player.audioTrack.release();
        player = null;
      }
      // Gives back each volume step a fade lowered and did not raise. Flag 0 means no volume UI is
      // shown.
      for (; loweredVolumeSteps > 0; loweredVolumeSteps--) {
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
      }
      activeInstance = null;
      // Ends the updateTextRunnable loop started in onCreate.
      handler.removeCallbacks(updateTextRunnable);
      AppUtils.hideKeyboard(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  // Called on configuration changed (eg, rotate screen)
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The zoom level is read before initViews replaces the waveform view with a new one from the
    // layout. After 500 ms the new view gets the old zoom and its heights for the density, and the
    // start marker is brought into view.
    int savedZoomLevel = waveformView.getZoomLevel();
    super.onConfigurationChanged(newConfig);
    try {
      initViews();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          startMarker.requestFocus();
          focusMarker(startMarker);
          waveformView.setZoomLevel(savedZoomLevel);
          waveformView.recomputeHeights(density);
          refreshDisplayState();
        }
      }, 500);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inflates the layout and binds the views and listeners. Both onCreate and
   * onConfigurationChanged call it, so the decoded file may already exist when it runs.
   */
  public final void initViews() {
    setContentView(R.layout.activity_audio_cut_editor);

    try {
      ImageView backButton = (ImageView) findViewById(R.id.iv_back);
      doneButton = (ImageView) findViewById(R.id.iv_done);

      TextView tvTitleStatic = (TextView) findViewById(R.id.tv_toolbar_title);
      AppUtils.setFont(tvTitleStatic, getString(R.string.font_medium));


      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      density = metrics.density;

      // Marker offsets are in dp scaled to pixels. At density 2.0, startMarkerOffset is 92 and
      // endMarkerOffset is 96.
      startMarkerOffset = (int) (46 * density);
      endMarkerOffset = (int) (48 * density);
      startMarkerTop = (int) (10 * density);
      endMarkerBottom = (int) (10 * density);

      durationText = (TextView) findViewById(R.id.tv_songDuration);
      AppUtils.setFont(durationText, getString(R.string.font_medium));
      startText = (EditText) findViewById(R.id.starttext);
      startText.addTextChangedListener(timeTextWatcher);

      endText = (EditText) findViewById(R.id.endtext);
      endText.addTextChangedListener(timeTextWatcher);

      startIncreaseButton = (ImageView) findViewById(R.id.iv_start_increase);
      startDecreaseButton = (ImageView) findViewById(R.id.iv_start_decrease);
      endIncreaseButton = (ImageView) findViewById(R.id.iv_end_increase);
      endDecreaseButton = (ImageView) findViewById(R.id.iv_end_decrease);

      progressBar = (ProgressBar) findViewById(R.id.progress);
      progressPercent = (TextView) findViewById(R.id.progress_percent);
      progressNumber = (TextView) findViewById(R.id.progress_number);

      zoomInButton = (ImageView) findViewById(R.id.iv_zoom_in);
      zoomOutButton = (ImageView) findViewById(R.id.iv_zoom_out);
      optionsButton = (ImageView) findViewById(R.id.iv_options);

      playButton = (ImageView) findViewById(R.id.play);
      playButton.setOnClickListener(playClickListener);
      rewButton = (ImageView) findViewById(R.id.rew);
      rewButton.setOnClickListener(rewClickListener);
      ffwdButton = (ImageButton) findViewById(R.id.ffwd);
      ffwdButton.setOnClickListener(ffwdClickListener);

      TextView markStartButton = (TextView) findViewById(R.id.mark_start);
      markStartButton.setOnClickListener(startMarkClickListener);

      TextView markEndButton = (TextView) findViewById(R.id.mark_end);
      markEndButton.setOnClickListener(endMarkClickListener);


      // Saving stays disabled until a file is loaded.
      doneButton.setEnabled(false);
      doneButton.setClickable(false);

      updatePlayButton();

      waveformView = (WaveformView) findViewById(R.id.waveform);
      waveformView.setListener(this);

      infoText = (TextView) findViewById(R.id.info);
      infoText.setText(infoString);

      // These values reset the display. The -1 values make updateTextRunnable rewrite both fields
      // on its next run.
      maxPos = 0;
      lastStartPos = -1;
      lastEndPos = -1;

      // After a rotation the decoded file is reattached to the new waveform view, so it is not
      // loaded again; saving is enabled and the loading cover hidden as after the first load.
      if (soundFile != null && waveformView.soundFile == null) {


        waveformView.setSoundFile(soundFile);
        waveformView.recomputeHeights(density);
        maxPos = waveformView.maxPos();
        findViewById(R.id.lnr_loader).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
        doneButton.setEnabled(true);
        doneButton.setClickable(true);
      }

      // The markers are focusable so rewind and fast forward can move focus to them.
      startMarker = (MarkerView) findViewById(R.id.startmarker);
      startMarker.setListener(this);
      startMarker.setAlpha(1f);
      startMarker.setFocusable(true);
      startMarker.setFocusableInTouchMode(true);
      startMarkerVisible = true;

      endMarker = (MarkerView) findViewById(R.id.endmarker);
      endMarker.setListener(this);
      endMarker.setAlpha(1f);
      endMarker.setFocusable(true);
      endMarker.setFocusableInTouchMode(true);
      endMarkerVisible = true;

      refreshDisplayState();

      zoomInButton.setOnClickListener(this);
      zoomOutButton.setOnClickListener(this);
      doneButton.setOnClickListener(this);
      backButton.setOnClickListener(this);

      startIncreaseButton.setOnClickListener(this);
      startDecreaseButton.setOnClickListener(this);
      endIncreaseButton.setOnClickListener(this);
      endDecreaseButton.setOnClickListener(this);

      optionsButton.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Called with results of a child activity
  @Override
  public void onActivityResult(
          int requestCode, int resultCode,
          Intent dataIntent) {
    // Any result for request code 1 closes the editor, whatever the result code.
    if (requestCode == 1) {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Space toggles playback from the start marker, like the play button.
    if (keyCode == KeyEvent.KEYCODE_SPACE) {
      startPlaybackAt(startPos);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.iv_options:

        // Playback stops before the dialog opens. startPlaybackAt reads fadeInIndex and
        // fadeOutIndex only when play starts.
        stopPlayback();
        try {
          androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
          dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(FenrivexEditActivity.this);

          LayoutInflater inflater = getLayoutInflater();
          View dialogView = inflater.inflate(R.layout.dialog_volume_fade_effect, null);

          final Spinner spinnerFadeOut = (Spinner) dialogView.findViewById(R.id.spinner_fade_out);
          final Spinner spinnerFadeIn = (Spinner) dialogView.findViewById(R.id.spinner_fade_in);

          Button btnSave = (Button) dialogView.findViewById(R.id.btn_save);
          Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);

          btnSave.setTextColor(AppUtils.getThemeColor(FenrivexEditActivity.this));
          btnCancel.setTextColor(AppUtils.getThemeColor(FenrivexEditActivity.this));

          // Both spinners share one adapter over fadeOptions and open at the current fade indices.
          ArrayAdapter adapter = new ArrayAdapter(
                  this, R.layout.item_spinner_text, fadeOptions);

          adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
          spinnerFadeIn.setAdapter(adapter);
          spinnerFadeOut.setAdapter(adapter);
          spinnerFadeIn.setSelection(fadeInIndex);
          spinnerFadeOut.setSelection(fadeOutIndex);


          spinnerFadeIn.setOnItemSelectedListener(new FirstSpinnerSelectListener(this));
          spinnerFadeOut.setOnItemSelectedListener(new SecondSpinnerSelectListener(this));

          btnCancel.setOnClickListener(new CancelClickListener(this));
          btnSave.setOnClickListener(new ApplyClickListener(this));


          // Attach the custom view to the builder
          dialogBuilder.setView(dialogView);
          fadeDialog = dialogBuilder.create();
          fadeDialog.getWindow().setBackgroundDrawable(
                  new ColorDrawable(Color.TRANSPARENT));
          // Shown only while the activity is not finishing, because showing a dialog on a
          // finishing window can throw.
          if (!isFinishing()) {
            fadeDialog.show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;
      case R.id.iv_zoom_in:
        // Zoom does nothing until the waveform has a file.
        if (waveformView != null && waveformView.isInitialized) {
          zoomIn();
        }

        break;
      case R.id.iv_zoom_out:
        if (waveformView != null && waveformView.isInitialized) {
          zoomOut();
        }

        break;
      case R.id.iv_done:

        try {
          if (isPlaying) {
            stopPlayback();
          }
          Dialog dialog;
          // The reply Message is obtained from a new SaveHandler, so when the dialog sends it, the
          // message is delivered to that handler.
          Handler handler = new SaveHandler(this);
          Message response = Message.obtain(handler);
          dialog = new SaveDialog(this, getResources(), title, response);
          AppUtils.hideKeyboard(this);


          if (!isFinishing()) {
            dialog.show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;


      case R.id.iv_back:
        onBackPressed();
        break;

      case R.id.iv_start_increase:
        // Each step button changes the field text by 0.1 s. The text watcher then moves the
        // marker.
        adjustTimeField("+", startText);
        break;

      case R.id.iv_start_decrease:
        adjustTimeField("-", startText);
        break;

      case R.id.iv_end_increase:
        adjustTimeField("+", endText);
        break;

      case R.id.iv_end_decrease:
        adjustTimeField("-", endText);
        break;
      default:
        break;
    }
  }


  //Format frames to time
  public final String formatSeconds(int frame) {
    // Converts a pixel position to seconds and rounds to hundredths, giving text such as "3.05"
    // with no minutes. A position of 12.996 s rounds to 100 hundredths, which carries to "13.00".
    // Returns "" until the waveform is initialized.
    if (waveformView == null) return "";

    String string = "";
    if (waveformView.isInitialized) {
      double pos = waveformView.pixelsToSeconds(frame);
      int sec = (int) pos;
      int hundredths = (int) ((pos - sec) * 100 + 0.5);
      if (hundredths >= 100) {
        sec++;
        hundredths -= 100;
        if (hundredths < 10)
          hundredths *= 10;
      }

      if (hundredths < 10)
        string = sec + ".0" + hundredths;
      else
        string = sec + "." + hundredths;
    }
    return string;
  }

  //Format frames to time
  public final String formatTimestamp(int frame) {

    // Uses the same rounding as formatSeconds but writes whole seconds as mm:ss, so 75.5 s gives
    // "01:15.50". Exceptions are logged and give "".
    try {
      if (waveformView == null) return "";

      String string = "";
      if (waveformView.isInitialized) {
        double pos = waveformView.pixelsToSeconds(frame);
        int sec = (int) pos;
        int hundredths = (int) ((pos - sec) * 100 + 0.5);
        if (hundredths >= 100) {
          sec++;
          hundredths -= 100;
          if (hundredths < 10)
            hundredths *= 10;
        }

        if (hundredths < 10)
          string = formatMinutesSeconds(sec) + ".0" + hundredths;
        else
          string = formatMinutesSeconds(sec) + "." + hundredths;
      }
      return string;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }


  //Format seconds as mm:ss
  public final String formatMinutesSeconds(int sec) {

    // Whole hours are discarded: 3725 s leaves 125 s, which gives "02:05".
    int minutes = ((sec % 3600) / 60);
    sec = sec % 60;

    String string = padTwoDigits(minutes) + ":" + padTwoDigits(sec);
    return string;
  }


  //Format digit
  public final String padTwoDigits(int digit) {
    // Pads to two digits: 0 gives "00", 7 gives "07" and 42 gives "42". Values of 100 or more keep
    // all their digits.
    if (digit == 0)
      return "00";
    else if (digit / 10 == 0)
      return "0" + digit;
    else
      return digit + "";
  }

  //Parse the time; the digits after "." are the decimal fraction, so "00:03.05" is 3.05 s
  public final Double parseTimeString(String timestamp) {
    // Empty or null text is 0 s. Minutes before ':' are multiplied by 60 and the seconds added, so
    // "01:30.25" gives 90 and fraction "25", returned as 90.25, and "01:30" gives 90.0. An integer
    // parse failure is only logged and leaves sec at 0. A bad fraction makes the final
    // Double.parseDouble throw NumberFormatException to the caller.
    if (timestamp == null || timestamp.trim().isEmpty()) return 0.0;

    int sec = 0;
    String fraction = "0";
    try {
      if (!timestamp.contains(".")) {
        if (timestamp.contains(":")) {
          sec = Integer.parseInt(timestamp.substring(0, timestamp.indexOf(":"))) * 60
                  + Integer.parseInt(timestamp.substring(timestamp.indexOf(":") + 1, timestamp.length()));
        } else
          sec = Integer.parseInt(timestamp);
      } else {
        fraction = timestamp.substring(timestamp.indexOf(".") + 1, timestamp.length());
        String sec_string = timestamp.substring(0, timestamp.indexOf("."));
        AppUtils.noOp();
        if (sec_string != null && !sec_string.trim().isEmpty()) {
          if (sec_string.contains(":")) {
            sec = Integer.parseInt(sec_string.substring(0, sec_string.indexOf(":"))) * 60
                    + Integer.parseInt(sec_string.substring(sec_string.indexOf(":") + 1, sec_string.length()));
          } else {
            sec = Integer.parseInt(sec_string);
          }
        }
      }
      AppUtils.noOp();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return Double.parseDouble(sec + "." + fraction);
  }


  //Clamp a position to the waveform range
  public final int clampToFrame(int frame) {
    // Clamps to 0..maxPos inclusive, so -20 gives 0.
    int newFrame = frame;
    try {
      if (newFrame < 0)
        newFrame = 0;
      else if (newFrame > maxPos)
        newFrame = maxPos;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return newFrame;
  }

  //Increase start/end time
  public final String incrementTime(int sec, int millis) {
    // Adds 0.1 s, with millis counting hundredths, and carries into seconds: sec 5 with millis 95
    // gives 105, then "00:06.05". It steps while sec is below maxSeconds or millis is below
    // maxHundredths. Otherwise it returns "", and adjustTimeField leaves the field as it is.
    if (sec < maxSeconds || millis < maxHundredths) {
      int iMillis = millis + 10;
      if (iMillis >= 100) {
        sec++;
        iMillis = iMillis - 100;
      }

      String string;
      if (iMillis < 10)
        string = formatMinutesSeconds(sec) + ".0" + iMillis;
      else
        string = formatMinutesSeconds(sec) + "." + iMillis;

      AppUtils.noOp();
      return string;
    }
    return "";
  }


  //Decrease start/end time
  public final String decrementTime(int sec, int millis) {
    // Subtracts 0.1 s and borrows a second when fewer than 10 hundredths remain. Sec 5 with millis
    // 5 becomes sec 4 with 105, giving "00:04.95". Sec 5 with millis 30 gives "00:05.20". When sec
    // is 0 and millis is 10 or less, it returns "00:00.00".
    if (sec > 0 || millis > 10) {

      if (millis < 10) {
        sec = sec - 1;
        if (millis < 10) {
          millis += 100;

        }
      }
      int iMillis = millis - 10;
      String string;
      if (iMillis < 10)
        string = formatMinutesSeconds(sec) + ".0" + iMillis;
      else
        string = formatMinutesSeconds(sec) + "." + iMillis;
      AppUtils.noOp();
      return string;
    }
    return formatMinutesSeconds(sec) + ".00";
  }


  //Adjust start/end time
  public final void adjustTimeField(String str, EditText timeField) {
    try {
      timeField.requestFocus();
      // The field is focused first so the text watcher treats the new text as user input and moves
      // the marker. The text is parsed to a Double and read back as "sec.fraction". For example,
      // "01:30.25" becomes 90.25, so sec is 90 and millis is 25; "01:30.50" becomes 90.5, whose
      // one fraction digit is tenths, so millis is 50.
      String time = parseTimeString(timeField.getText().toString()) + "";
      if (time == null || time.trim().isEmpty()) time = "0.00";
      int sec = 0, millis = 0;
      try {
        if (!time.contains(".")) {
          sec = Integer.parseInt(time);
        } else {
          millis = Integer.parseInt((time.substring(time.indexOf(".") + 1, time.length()) + "0").substring(0, 2));
          sec = Integer.parseInt(time.substring(0, time.indexOf(".")));
        }
        AppUtils.noOp();
      } catch (Exception e) {
        e.printStackTrace();
      }
      switch (str) {
        case "+":
          time = incrementTime(sec, millis);
          if (time == null || time.trim().isEmpty()) return;
          // Setting text on the focused field fires timeTextWatcher, which moves the marker and
          // refreshes the display.
          timeField.setText(time);
          break;
        case "-":
          time = decrementTime(sec, millis);
          if (time == null || time.trim().isEmpty()) return;
          timeField.setText(time);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Synchronized with startPlaybackAt and stopPlayback. It is called from drags, clicks, the text
   * watcher and waveform draws. Each call follows playback, advances scrolling by one step and
   * then places both markers.
   */
  public final synchronized void refreshDisplayState()
    {
        try {
            if (isPlaying) {
                // While playing, the cursor follows the player and the view aims to centre it.
                // Reaching playEndMs stops playback, which is how play ends at the marker.
                int playPos = player.getCurrentPosition();
                int frames = waveformView.millisecsToPixels(playPos);
                waveformView.setPlayback(frames);
                setScrollTarget(frames - visibleWidth / 2);
                if (playPos >= playEndMs) {
                    stopPlayback();
                }
            }

            if (!isScrollLocked) {
                if (offsetVelocity != 0) {
                    // Fling step: velocity 500 moves 16 px and leaves 420. Any velocity within ±80
                    // ends the fling after this step.
                    int offsetDelta = offsetVelocity / 30;
                    if (offsetVelocity > 80) {
                        offsetVelocity -= 80;
                    } else if (offsetVelocity < -80) {
                        offsetVelocity += 80;
                    } else {
                        offsetVelocity = 0;
                    }

                    offset += offsetDelta;

                    // The offset may not pass the point where maxPos sits at the view's centre,
                    // nor drop below 0. Hitting either limit ends the fling.
                    if (offset + visibleWidth / 2 > maxPos) {
                        offset = maxPos - visibleWidth / 2;
                        offsetVelocity = 0;
                    }
                    if (offset < 0) {
                        offset = 0;
                        offsetVelocity = 0;
                    }
                    offsetTarget = offset;
                } else {
                    // Otherwise the offset eases toward offsetTarget by a tenth of the gap, and by
                    // at least 1 px. A gap of 200 moves 20, a gap of 7 moves 1, and a gap of -35
                    // moves -3.
                    int offsetDelta = offsetTarget - offset;

                    if (offsetDelta > 10)
                        offsetDelta = offsetDelta / 10;
                    else if (offsetDelta > 0)
                        offsetDelta = 1;
                    else if (offsetDelta < -10)
                        offsetDelta = offsetDelta / 10;
                    else if (offsetDelta < 0)
                        offsetDelta = -1;
                    else
                        offsetDelta = 0;

                    offset += offsetDelta;
                }
            }

            // The waveform view draws the selection and scroll from these fields. invalidate
            // schedules the next draw, whose waveformDraw callback can call back here.
            waveformView.selectionStart = startPos;
            waveformView.selectionEnd = endPos;
            waveformView.offset = offset;
            waveformView.invalidate();
            // Screen readers announce each marker's name with its time from formatSeconds.
            startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatSeconds(startPos));
            endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatSeconds(endPos));

            // Once a marker lies wholly left of the view, it is hidden with alpha 0 and pinned at
            // x 0. Showing it again is posted to the handler rather than done inside this pass.
            int startX = startPos - offset - startMarkerOffset;
            if (startX + startMarker.getWidth() >= 0) {

                if (!startMarkerVisible) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startMarkerVisible = true;
                            startMarker.setAlpha(1.0f);
                        }
                    }, 0);
                }
            } else {
                if (startMarkerVisible) {


                    startMarker.setAlpha(0);
                    startMarkerVisible = false;
                }
                startX = 0;
            }

            // Places the end marker so its right side sits endMarkerOffset pixels past endPos on
            // screen.
            int endX = endPos - offset - endMarker.getWidth() + endMarkerOffset;
            if (endX + endMarker.getWidth() >= 0) {
                if (!endMarkerVisible) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            endMarkerVisible = true;
                            endMarker.setAlpha(1.0f);
                        }
                    }, 0);
                }
            } else {
                if (endMarkerVisible) {
                    endMarker.setAlpha(0);
                    endMarkerVisible = false;
                }
                endX = 0;
            }

            RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            // The start marker's top margin is startMarkerTop.
            startLayoutParams.setMargins(
                    startX,
                    startMarkerTop,
                    -startMarker.getWidth(),
                    -startMarker.getHeight());

            startLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            startMarker.setLayoutParams(startLayoutParams);

            RelativeLayout.LayoutParams endMarkerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The end marker's top margin leaves its bottom edge endMarkerBottom pixels above the
            // waveform's measured bottom.
            endMarkerParams.setMargins(endX, waveformView.getMeasuredHeight() - endMarker.getHeight() - endMarkerBottom, -startMarker.getWidth(), -startMarker.getHeight());

            endMarkerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            endMarker.setLayoutParams(endMarkerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Monotonic milliseconds from System.nanoTime, unaffected by wall-clock changes. Used to space
     * out progress updates.
     */
    public final long elapsedMillis() {
        return System.nanoTime() / 1000000;
    }



    public void doRest(View view) {

    }

  /**
   * Start loading a new sound file.
   */
  public final void loadAudioFile() {

    try {
      inputFile = new File(inputPath);

      try {
        // Title and artist come from TrackInfo. The title is also passed to the save dialog.
        TrackInfo ti = new TrackInfo(this, inputPath);
        String fullName = ti.title;
        title = fullName;
        artist = ti.artist;
        if (artist != null && artist.length() > 0) {
          fullName += " - " + artist;
        }
        setTitle(fullName);

        // State is reset before the thread starts. A cancel clears isLoading, which the progress
        // callback returns, and sets cancelRequested, so the thread finishes the activity.
        lastLoadUpdate = elapsedMillis();
        isLoading = true;
        cancelRequested = false;
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.setTitle(R.string.progress_dialog_loading);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            isLoading = false;
            cancelRequested = true;
          }
        });

        AudioWriter.ProgressCallback progressListener =
                new AudioWriter.ProgressCallback() {

                  @Override
                  public boolean reportProgress(double fractionComplete) {
                    // Throttle progress updates to every 100 ms
                    int UPDATE_MS = 100;

                    // Runs on the load thread with fractionComplete between 0 and 1. A value of
                    // 0.37 sets a bar whose max is 100 to 37. The callback returns isLoading, so
                    // the decoder sees false after a cancel.
                    long now = getElapsedMillis(FenrivexEditActivity.this);
                    if (now - lastLoadUpdate > UPDATE_MS) {
                      ProgressDialog dialog = loadingDialog;
                      dialog.setProgress((int) (dialog.getMax() * fractionComplete));
                      progressBar.setProgress((int) (progressBar.getMax() * fractionComplete));
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          progressPercent.setText("" + progressBar.getProgress());
                        }
                      });

                      lastLoadUpdate = now;
                    }
                    return isLoading;
                  }
                };

        // Load the sound file in a background thread
        loadThread = new Thread() {
          public void run() {

            try {
              // create returns null for a file it cannot read. The message then names the
              // lowercased extension, so "clip.XYZ" gives "xyz", or says the file has no
              // extension.
              soundFile = AudioWriter.create(inputFile.getAbsolutePath(), progressListener);
              if (soundFile == null) {
                String[] components = inputFile.getName().toLowerCase().split("\\.");
                final String errorMessage;
                if (components.length < 2) {
                  errorMessage = getResources().getString(R.string.no_extension_error);
                } else {
                  errorMessage = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }
                Runnable runnable = new Runnable() {
                  public void run() {
                    showErrorMessage(FenrivexEditActivity.this, new Exception(), errorMessage);
                  }
                };
                handler.post(runnable);

                return;
              }
              // The player is built on this thread. startPlaybackAt does nothing while player is
              // null.
              player = new FenrivexEditPlayer(soundFile);
            } catch (final Exception e) {
              e.printStackTrace();
              errorText = e.toString();
              runOnUiThread(new Runnable() {
                public void run() {
                  infoText.setText(errorText);
                }

              });


              Runnable runnable = new Runnable() {
                public void run() {
                  showErrorMessage(FenrivexEditActivity.this, e, getResources().getText(R.string.read_error));
                }
              };
              handler.post(runnable);
              return;
            }

            // A load that was not cancelled hides the loader cover, enables saving and hands the
            // file to onWaveformLoaded on the UI thread. A cancelled load finishes the activity.
            if (isLoading) {
              Runnable runnable = new Runnable() {
                public void run() {
                  findViewById(R.id.lnr_loader).setVisibility(View.GONE);
                  findViewById(R.id.view).setVisibility(View.GONE);

                  doneButton.setEnabled(true);
                  doneButton.setClickable(true);

                  onWaveformLoaded(FenrivexEditActivity.this);
                }
              };
              handler.post(runnable);
            } else if (cancelRequested) {
              finish();
            }
          }
        };
        loadThread.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Runs on the UI thread after a load or a recording has set soundFile. It sizes the waveform,
   * resets scrolling to 0 and selects the first 15 s, clamped to the track, so a 10 s track gets
   * endPos equal to maxPos.
   */
  public static void onWaveformLoaded(FenrivexEditActivity activity) {
    try {
      activity.waveformView.setSoundFile(activity.soundFile);
      activity.waveformView.recomputeHeights(activity.density);
      activity.maxPos = activity.waveformView.maxPos();
      activity.lastStartPos = -1;
      activity.lastEndPos = -1;

      activity.isScrollLocked = false;
      activity.offset = 0;
      activity.offsetTarget = 0;
      activity.offsetVelocity = 0;


      //Set markers starts/ends
      try {
        activity.startPos = activity.waveformView.secondsToPixels(0.0);
        activity.endPos = activity.waveformView.secondsToPixels(15.0);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (activity.endPos > activity.maxPos)

        activity.endPos = activity.maxPos;

      //Set infotext
      activity.infoString = activity.soundFile.fileType + ", " + activity.soundFile.sampleRate + " Hz, "
              + activity.soundFile.avgBitrateKbps + " kbps, " + activity.formatSeconds(activity.maxPos) + " "
              + activity.getResources().getString(R.string.time_seconds);

      //Limit the time fields to the track length
      int iEndPosMs = activity.maxPos;

      // The limits come from the track length in seconds, so updateMaxTime also sizes the
      // time-field filters.
      try {
        if (activity.waveformView != null && activity.waveformView.isInitialized) {
          activity.updateMaxTime(activity.waveformView.pixelsToSeconds(iEndPosMs));
        } else {
          activity.maxHundredths = 0;
          activity.maxSeconds = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      AppUtils.noOp();
      activity.infoText.setText(activity.infoString);
      // The duration label shows the full length as mm:ss.hh.
      String sTempDuration = activity.formatTimestamp(activity.maxPos);
      activity.durationText.setText(sTempDuration);

      activity.refreshDisplayState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Show a "final" alert dialog that will exit the activity
   * after the user clicks on the OK button.  If an exception
   * is passed, it's treated as an error and the result is
   * set to canceled.
   */
  public final void showResultDialog(final Exception e, CharSequence message) {

    final CharSequence title;
    if (e != null) {
      title = getResources().getText(R.string.alert_title_failure);
      setResult(RESULT_CANCELED, new Intent());
    } else {
      title = getResources().getText(R.string.alert_title_success);
    }
    try {
      // The dialog cannot be cancelled, so OK is its only exit, and OK finishes the activity.
      if (!isFinishing())
        new AlertDialog.Builder(FenrivexEditActivity.this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            finish();
          }
        }).setCancelable(false).show();
    } catch (Exception e2) {
      e2.printStackTrace();
    }

  }

  @Override
  public void onBackPressed() {
    // super starts finishing the activity. The audio is then paused and the cursor cleared. The
    // volume steps are given back later in onDestroy.
    super.onBackPressed();
    if (player != null && player.isPlaying()
        ) {
      if (player.isPlaying()) player.audioTrack.pause();
    }
    waveformView.setPlayback(-1);
    isPlaying = false;
  }

  /**
   * Blocks the calling thread until th ends. An interrupt ends the wait early and is not passed
   * on.
   */
  public final void joinThread(Thread th) {
    if (th != null && th.isAlive()) {
      try {
        th.join();
      } catch (InterruptedException e) {
      }
    }
  }


  //region For Fade Effect
  public androidx.appcompat.app.AlertDialog fadeDialog = null;
  /**
   * Index i stands for a fade of i + 1 seconds, and the last entry, index 10, is Off. Both fades
   * start at Off. startPlaybackAt reads fadeInIndex and fadeOutIndex.
   */
  public String fadeOptions[] = {"1s", "2s", "3s(Recommended)", "4s", "5s", "6s", "7s", "8s", "9s", "10s", "Off"};
  public int fadeInIndex = 10, fadeOutIndex = 10;
  public int pendingFadeInIndex = 10, pendingFadeOutIndex = 10;

  /**
   * Posts fadeOutRunnable to run when second seconds remain in the selection, counted from the
   * call. Start 2000 ms, end 17000 ms and a 3 s fade give a 12000 ms delay. Handler treats a
   * negative delay as zero.
   */
  public final void scheduleFadeOut(final int second) {
    AppUtils.noOp();
    try {
      if (isPlaying) {
        int endPos = waveformView.pixelsToMillisecs(FenrivexEditActivity.this.endPos);
        int startPos = waveformView.pixelsToMillisecs(FenrivexEditActivity.this.startPos);
        waveformView.getPlaybackInMillis();

        playbackHandler.postDelayed(fadeOutRunnable, endPos - startPos - (second * 1000));

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * The player is started before the fade. Only counts 1 to 9 run a fade; other values just start
   * playback. The volume is lowered fadeIn steps at once, then raised one step per second on a
   * daemon timer thread for fadeIn ticks.
   */
  public void fadeIn(final int fadeIn) {
    try {
      if (player != null && !player.isPlaying()) player.start();
      if (fadeIn > 0 && fadeIn < 10) {
        if (countdownTimer != null) {
          countdownTimer.cancel();
          countdownTimer.purge();
        }
        // With fadeIn 3, the volume drops three steps now and then rises one step a second for
        // three seconds. These drops count because the player was started above.
        for (int i = 0; i < fadeIn; i++) {
          adjustVolume(false);
        }
        countdownTimer = new Timer(true);
        fadeTicks = 0;
        TimerTask timerTask = new TimerTask() {
          @Override
          public void run() {
            fadeTicks = fadeTicks + 1;
            AppUtils.noOp();
            int sec = fadeTicks;
            adjustVolume(true);


            if (fadeTicks == fadeIn) {

              countdownTimer.cancel();
              countdownTimer.purge();
            }
          }

        };

        countdownTimer.schedule(timerTask, 1, 1000);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Changes the device volume through AudioManager, one step per call. It does nothing unless the
   * player is playing, so ticks that fire after a stop have no effect. Each step is counted in
   * loweredVolumeSteps.
   */
  public final void adjustVolume(boolean increase) {
    try {
      if (player.isPlaying()) {
        // Lowering adds one and raising subtracts one, so a completed fade-in nets zero.
        loweredVolumeSteps += increase ? -1 : 1;
        if (increase) {
          audioManager.adjustVolume(
                  AudioManager.ADJUST_RAISE,
                  AudioManager.FLAG_PLAY_SOUND);
        } else {
          audioManager.adjustVolume(
                  AudioManager.ADJUST_LOWER,
                  AudioManager.FLAG_PLAY_SOUND);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //endregion
  public final void recordAudio() {
    // A recording has no file, title or artist. The dialog's Cancel clears isRecording and sets
    // cancelRequested. Stop only clears isRecording, so the recording is kept and shown.
    try {
      inputFile = null;
      title = null;
      artist = null;
      lastRecordUpdate = elapsedMillis();
      isRecording = true;
      cancelRequested = false;

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getResources().getText(R.string.progress_dialog_recording));
      builder.setCancelable(true);
      builder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          isRecording = false;
          cancelRequested = true;
        }
      });
      builder.setPositiveButton(getResources().getText(R.string.progress_dialog_stop), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          isRecording = false;
        }
      });
      LayoutInflater inflater = getLayoutInflater();
      View view = inflater.inflate(R.layout.record_audio, null);
      builder.setView(view);
      recordDialog = builder.show();
      recordTimerView = (TextView) recordDialog.findViewById(R.id.record_audio_timer);

      AudioWriter.ProgressCallback progressListener =
              new AudioWriter.ProgressCallback() {
                @Override
                public boolean reportProgress(double elapsedTime) {
                  // Only send messages every 5ms
                  long now = getElapsedMillis(FenrivexEditActivity.this);
                  if (now - lastRecordUpdate > 5) {
                    // Runs on the recording thread with elapsed seconds. 75.3 s shows "1:15.30" in
                    // the timer. The return value, isRecording, turns false after Stop or Cancel.
                    recordedSeconds = elapsedTime;
                    runOnUiThread(
                            new Runnable() {
                              public void run() {
                                double recordingSeconds = recordedSeconds;
                                int min = (int) (recordingSeconds / 60);
                                float sec = (float) (recordingSeconds - 60 * min);
                                recordTimerView.setText(
                                        String.format(
                                                "%d:%05.2f", min, sec));
                              }
                            });

                    lastRecordUpdate = now;
                  }
                  return isRecording;
                }
              };

      // Record the sound file in a background thread
      recordThread = new Thread() {
        public void run() {
          try {
            // A null recording or an exception dismisses the dialog, shows the record error and
            // ends the thread.
            soundFile = AudioWriter.record(progressListener);
            if (soundFile == null) {
              recordDialog.dismiss();
              Runnable runnable = new Runnable() {
                public void run() {
                  showErrorMessage(FenrivexEditActivity.this, new Exception(), getResources().getText(R.string.record_error));
                }
              };
              handler.post(runnable);
              return;
            }
            player = new FenrivexEditPlayer(soundFile);
          } catch (final Exception e) {
            recordDialog.dismiss();
            e.printStackTrace();
            errorText = e.toString();
            runOnUiThread(new Runnable() {
              public void run() {
                infoText.setText(errorText);
              }

            });


            Runnable runnable = new Runnable() {
              public void run() {
                showErrorMessage(FenrivexEditActivity.this, e, getResources().getText(R.string.record_error));
              }
            };
            handler.post(runnable);
            return;
          }
          recordDialog.dismiss();

          // After Cancel, the activity finishes even though a recording was made.
          if (cancelRequested) {
            finish();
            return;
          }

          Runnable runnable = new Runnable() {
            public void run() {
              onWaveformLoaded(FenrivexEditActivity.this);
            }
          };
          handler.post(runnable);
        }
      };
      recordThread.start();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * Inserts the file at outPath into the MediaStore with its title, size, MIME type, a fixed
   * artist string and its duration. The new content URI becomes the activity result.
   */
  public static void registerAudioFile(final FenrivexEditActivity editActivity, final CharSequence title, final String outPath, final int duration) {
    try {

      // permitAll lets the MediaStore insert and file reads below run on this thread. The VM
      // policy logs a leaked Closeable or SQLite object from here on.
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
              .detectDiskReads()
              .detectDiskWrites()
              .detectNetwork()
              .penaltyLog()
              .permitAll()
              .build());
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
              .detectLeakedSqlLiteObjects()
              .detectLeakedClosableObjects()
              .penaltyLog()
              .build());
      File outFile = new File(outPath);
      long fileSize = outFile.length();

      String savedMessage = "=afterSavingRingtone==" + outFile;
      AppUtils.noOp();
      String mimeType;
      // The MIME type follows the extension; any other extension falls back to audio/mpeg.
      if (outPath.endsWith(".mp3"))
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3");
      else if (outPath.endsWith(".m4a"))
        mimeType = "audio/mp4a-latm";
      else if (outPath.endsWith(".wav"))
        mimeType = "audio/wav";
      else
        mimeType = "audio/mpeg";

      String artist = "" + editActivity.getResources().getText(R.string.mp3cutter);

      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, outPath);
      values.put(MediaStore.MediaColumns.TITLE, title.toString());
      values.put(MediaStore.MediaColumns.SIZE, fileSize);
      values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
      values.put(MediaStore.Audio.Media.ARTIST, artist);
      // duration is in whole seconds; the media store keeps milliseconds.
      values.put(MediaStore.Audio.Media.DURATION, duration * 1000);
      values.put(MediaStore.Audio.Media.IS_MUSIC, true);

      Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
      Uri newUri = editActivity.getContentResolver().insert(uri, values);

      editActivity.setResult(RESULT_OK, new Intent().setData(newUri));
      // A caller that asked for content gets the result and the editor closes. Otherwise the size
      // is shown in whole KB, or in MB above 1024 KB: 3,500,000 bytes gives 3417 KB and then 3 MB.
      if (editActivity.wasGetContentIntent) {
        editActivity.finish();
      } else {

        String fileSizeTxt = editActivity.getString(R.string.kb);

        fileSize = fileSize / 1024;
        if (fileSize > 1024) {
          fileSizeTxt = editActivity.getString(R.string.mb);
          fileSize = fileSize / 1024;
        }

        editActivity.audioSavedIntent = new Intent(editActivity, AudioSavedActivity.class).putExtra("outPath", outPath).putExtra("duration", duration).putExtra("fileSize", fileSize + " " + fileSizeTxt);

        // adListener opens the saved screen once the interstitial closes or fails to show.
        AdManager.showInterstitial(editActivity, editActivity.adListener, "", editActivity.getResources().getString(R.string.font_medium), editActivity.getResources().getString(R.string.font_reg));


      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * Builds a file name from the title's letters and digits, in AudioPlayer/cutter under external
   * storage, or in the storage root if that folder cannot be made. "My Song!" with ".mp3" tries
   * MySong.mp3, then MySong1.mp3, and so on. The first name whose open for reading throws is
   * returned. If names 0 to 99 all open, the result is null. extension is appended as given.
   */
  public static String buildUniqueOutputPath(FenrivexEditActivity editActivity, CharSequence title, String extension) {
    String outPath = null;
    String parentdir = Environment.getExternalStorageDirectory().getPath();
    if (!parentdir.endsWith("/")) parentdir = parentdir + "/";
    String rootDir = AppUtils.logTag;
    String dirPath = parentdir + "AudioPlayer/cutter/";
    File dirFile = new File(dirPath);

    dirFile.mkdirs();
    if (dirFile.isDirectory()) {
      parentdir = dirPath;
    }
    String fw_name = "";
    for (int i = 0; i < title.length(); i++) {
      if (Character.isLetterOrDigit(title.charAt(i)))
        fw_name += title.charAt(i);
    }
    int index = 0;
    while (index < 100) {
      StringBuilder pathBuilder = new StringBuilder(parentdir).append(fw_name);
      if (index > 0) pathBuilder.append(index);
      pathBuilder.append(extension);
      String path = pathBuilder.toString();
      try {
        RandomAccessFile file = new RandomAccessFile(new File(path), "r");
        file.close();
      } catch (Exception e) {

        outPath = path;
        break;
      }
      index++;
    }
    return outPath;
  }

  /**
   * Static forwarders that call the activity's instance methods, with the activity passed in.
   */
  public static void showErrorResource(FenrivexEditActivity editActivity, Exception e, int messageResId) {
    editActivity.showResultDialog(e, editActivity.getResources().getText(messageResId));
  }

  public static void refreshDisplay(FenrivexEditActivity editActivity) {
    editActivity.refreshDisplayState();
  }

  /**
   * Stops playback on the calling thread; PlayerCompletionCallback calls it.
   */
  public static void stopPlaybackAsync(FenrivexEditActivity editActivity) {
    editActivity.stopPlayback();
  }

  public static void showErrorMessage(
          FenrivexEditActivity editActivity,
          Exception e, CharSequence message) {
    editActivity.showResultDialog(e, message);
  }

  public static long getElapsedMillis(FenrivexEditActivity editActivity) {
    return editActivity.elapsedMillis();
  }

  /**
   * Pauses the track, clears the cursor, gives back the volume steps the fades took and removes a
   * pending fade-out. Fade ticks still due reach adjustVolume, which skips them while the player
   * is not playing.
   */
  public final synchronized void stopPlayback() {
    try {
      if (player != null && player.isPlaying()
          )
      {

        if (player.isPlaying()) player.audioTrack.pause();
      }
      waveformView.setPlayback(-1);
      isPlaying = false;
      for (; loweredVolumeSteps > 0; loweredVolumeSteps--) {
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
      }

      try {
        playbackHandler.removeCallbacks(fadeOutRunnable);
      } catch (Exception e) {
        e.printStackTrace();
      }

      updatePlayButton();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A call while playing only stops. Nothing happens until a player exists. Starting before the
   * start marker plays up to the start marker; starting past the end marker runs to the track end;
   * otherwise play ends at the end marker. A failure shows the play error.
   */
  public final synchronized void startPlaybackAt(int startXPos) {
    if (isPlaying) {
      stopPlayback();
      return;
    }

    if (player == null) {
      // we were not loaded yet
      return;
    }

    if (PlaybackController.isPlaying()) {
      PlaybackController.pause();
    }

    try {
      playStartMs = waveformView.pixelsToMillisecs(startXPos);
      if (startXPos < startPos) {
        playEndMs = waveformView.pixelsToMillisecs(startPos);
      } else if (startXPos > endPos) {
        playEndMs = waveformView.pixelsToMillisecs(maxPos);
      } else {
        playEndMs = waveformView.pixelsToMillisecs(endPos);
      }

      player.completionCallback = new PlayerCompletionCallback(this);
      // isPlaying must be true before scheduleFadeOut, which does nothing otherwise.
      isPlaying = true;
      player.seekTo(playStartMs);

      // An index below 10 gives a fade of index + 1 seconds. fadeIn starts the player itself.
      if (fadeInIndex < 10) {
        fadeIn(fadeInIndex + 1);
      } else {
        player.start();
      }

      if (fadeOutIndex < 10) {
        scheduleFadeOut(fadeOutIndex + 1);
      }

      refreshDisplayState();

      updatePlayButton();
    } catch (Exception e) {
      showResultDialog(e, getResources().getText(R.string.play_error));
      return;
    }
  }

  /**
   * Shows the pause icon while playing and the play icon otherwise, each with a matching spoken
   * label.
   */
  public final void updatePlayButton() {
    try {
      if (isPlaying) {
        playButton.setImageResource(R.drawable.ic_pause_color);
        playButton.setContentDescription(getResources().getText(R.string.stop));
      } else {
        playButton.setImageResource(R.drawable.ic_play_color);
        playButton.setContentDescription(getResources().getText(R.string.play));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The waveform view rescales its own selection and offset. The activity then copies those pixel
   * values back, because positions are stored at the current zoom.
   */
  public void zoomIn() {
    try {
      waveformView.zoomIn();
      startPos = waveformView.getStart();
      endPos = waveformView.getEnd();
      maxPos = waveformView.maxPos();
      offsetTarget = offset = waveformView.getOffset();
      refreshDisplayState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as zoomIn, in the other direction.
   */
  public void zoomOut() {
    try {
      waveformView.zoomOut();
      startPos = waveformView.getStart();
      endPos = waveformView.getEnd();
      maxPos = waveformView.maxPos();
      offsetTarget = offset = waveformView.getOffset();
      refreshDisplayState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Aims the scroll at the marker's centre and refreshes after 100 ms. The per-draw loop then
   * eases the view there.
   */
  public void focusMarker(final MarkerView marker) {
    try {
      keyDown = false;
      if (marker == startMarker)
        setScrollTarget(startPos - visibleWidth / 2);
      else
        setScrollTarget(endPos - visibleWidth / 2);
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshDisplay(FenrivexEditActivity.this);
        }
      }, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Ignored while a finger holds the view. The target is clamped so the centre never passes maxPos
   * and the offset never drops below 0. With visibleWidth 1000 and maxPos 3000, a target of 2800
   * becomes 2500.
   */
  public final void setScrollTarget(int offsetTarget) {
    if (isScrollLocked) {
      return;
    }
    this.offsetTarget = offsetTarget;
    if (this.offsetTarget + visibleWidth / 2 > maxPos)
      this.offsetTarget = maxPos - visibleWidth / 2;
    if (this.offsetTarget < 0)
      this.offsetTarget = 0;
  }

  /**
   * Centres the view on a marker and refreshes once; the draw loop finishes the scroll.
   */
  public final void scrollToStartMarker() {
    setScrollTarget(startPos - visibleWidth / 2);
    refreshDisplayState();
  }

  public final void scrollToEndMarker() {
    setScrollTarget(endPos - visibleWidth / 2);
    refreshDisplayState();
  }

  /**
   * Returning "" rejects an edit and keeps the old text, while null accepts it. With 2 and 2,
   * "01:30.25" passes and "01:30.255" does not.
   */
  public class TimeInputFilter implements InputFilter {
    public Pattern mPattern;

    public TimeInputFilter(int decimalDigits, int afterDecimal) {
      String firstHalfRegex = "[0-9]{0," + decimalDigits + "}+";
      String secondHalfRegex = "((\\:[0-9]{0," + afterDecimal + "})";
      String thirdRegex = "(\\.[0-9]{0," + afterDecimal + "})?)";
      String restrictedRegex = firstHalfRegex + secondHalfRegex + thirdRegex + "||(\\.)?";
      mPattern = Pattern.compile(restrictedRegex);
      //Accepts up to decimalDigits leading digits, then ':' with up to afterDecimal digits
      //and an optional '.' with up to afterDecimal digits
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // The candidate is the old text with the new characters inserted at dstart, and the whole
      // candidate must match.
      StringBuilder builder = new StringBuilder(dest);
      builder.insert(dstart, source, start, end);

      Matcher matcher = mPattern.matcher(builder.toString());

      if (!matcher.matches()) {
        return "";
      }
      return null;
    }
  }

  public final void updateMaxTime(double dDurationSec) {

    int sec = (int) dDurationSec;
    int millis = (int) ((dDurationSec - sec) * 100 + 0.5);
    if (millis >= 100) {
      sec++;
      millis -= 100;
      if (millis < 10)
        millis *= 10;
    }
    try {
      maxSeconds = sec;
      // Rounds the duration to hundredths and carries into seconds. For example, 183.456 s gives
      // maxSeconds 183 and maxHundredths 46. The input filters then allow as many leading digits
      // as maxSeconds has, here 3, and at least the two the fields are written with ("00:05.00").
      maxHundredths = millis;
      int leadingDigits = Math.max(2, (sec + "").length());

      AppUtils.noOp();
      startText.setFilters(new InputFilter[]{new TimeInputFilter(leadingDigits, 2)});
      endText.setFilters(new InputFilter[]{new TimeInputFilter(leadingDigits, 2)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Created in onCreate and also passed by registerAudioFile when it shows the interstitial.
   */
  public AdManager.AdListener adListener;

  // Dragging the waveform scrolls it; scrolling toward offsetTarget waits until the finger lifts.
  @Override
  public void waveformTouchStart(float x) {
    isScrollLocked = true;
    dragStartX = x;
    dragStartOffset = offset;
    // A touch ends any fling.
    offsetVelocity = 0;
  }

  @Override
  public void waveformTouchMove(float x) {
    // Dragging left raises the offset by the distance moved. A drag from x 300 to 250 adds 50 px
    // to the offset held at touch start, clamped to 0..maxPos.
    offset = clampToFrame((int) (dragStartOffset + (dragStartX - x)));
    refreshDisplayState();
  }

  @Override
  public void waveformTouchEnd() {
    isScrollLocked = false;
    // The view stays where it was let go, because the target is set to the current offset.
    offsetTarget = offset;
  }

  // Each draw reads the visible width and, while playing or scrolling, draws the next step.
  @Override
  public void waveformDraw() {
    visibleWidth = waveformView.getMeasuredWidth();
    // && binds tighter than ||, so a refresh runs for an unfinished ease while not held, or while
    // playing, or during a fling.
    if (offsetTarget != offset && !isScrollLocked || isPlaying || offsetVelocity != 0) {
      refreshDisplayState();
    }
  }

  // Dragging a marker moves it by the finger's travel; the start stays before the end.
  @Override
  public void markerTouchStart(MarkerView marker, float x) {
    isScrollLocked = true;
    dragStartX = x;
    dragStartPosition = startPos;
    dragEndPosition = endPos;
  }

  @Override
  public void markerTouchMove(MarkerView marker, float x) {
    float delta = x - dragStartX;
    if (marker == startMarker) {
      // The start cannot pass endPos and the end cannot pass startPos. Dragging the start 40 px
      // right from 100 with endPos at 120 stops it at 120.
      startPos = Math.min(clampToFrame((int) (dragStartPosition + delta)), endPos);
    } else {
      endPos = Math.max(clampToFrame((int) (dragEndPosition + delta)), startPos);
    }
    refreshDisplayState();
  }

  @Override
  public void markerTouchEnd(MarkerView marker) {
    isScrollLocked = false;
    if (marker == startMarker) {
      // Releasing a marker centres the view on it.
      scrollToStartMarker();
    } else {
      scrollToEndMarker();
    }
  }

  /**
   * The player's completion callback: at the end of the audio, playback stops on the activity.
   */
  public static class PlayerCompletionCallback implements FenrivexEditPlayer.CompletionCallback {
    public final FenrivexEditActivity activity;

    public PlayerCompletionCallback(FenrivexEditActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onCompletion() {
      stopPlaybackAsync(activity);
    }
  }

}
