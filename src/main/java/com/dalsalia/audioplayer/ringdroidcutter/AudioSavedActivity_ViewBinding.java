/*
 * Connects the saved-audio layout's views to the fields of an AudioSavedActivity and routes clicks
 * to its onViewClicked. The constructor looks up each view by id with ButterKnife's required-view
 * helpers and casts it to the field's type. For the eight clickable views it also keeps the view
 * and attaches a debouncing listener. unbind undoes all of this: it nulls every field, detaches
 * the listeners, and throws if called a second time.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

public class AudioSavedActivity_ViewBinding implements Unbinder {

    /**
     * Clickable views are kept so unbind can remove their listeners; the fields on the activity
     * are nulled separately.
     */
    public View ringtoneView;
    public View alarmView;
    public View notificationView;
    public View contactView;
    public View shareView;
	/**
	 * Becomes null in unbind, which is how a second unbind call is detected.
	 */
	public AudioSavedActivity target;
    public View backView;
    public View doneView;
    public View playPauseView;

    /**
     * Each required lookup throws when the id is missing from view; the description string names
     * the field and method for that error.
     */
    public AudioSavedActivity_ViewBinding(final AudioSavedActivity activity, View view) {
        this.target = activity;
        View view2 = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        activity.ivBack = Utils.castView(view2, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.backView = view2;
        // The debouncing listener filters rapid repeated clicks, then passes the view to
        // onViewClicked, which switches on its id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // Views without click handling use findRequiredViewAsType, which finds and casts in one
        // step and keeps no reference here.
        activity.tvToolbarTitle = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        // The done button gets the same find, cast, keep and listen sequence as the back button.
        view2 = Utils.findRequiredView(view, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
        activity.ivDone = Utils.castView(view2, R.id.iv_done, "field 'ivDone'", ImageView.class);
        this.doneView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        activity.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", RoundedImageView.class);
        activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        activity.tvSize = Utils.findRequiredViewAsType(view, R.id.tv_size, "field 'tvSize'", TextView.class);
        // The play/pause button also routes to onViewClicked, so one handler serves all eight
        // clickable views.
        view2 = Utils.findRequiredView(view, R.id.iv_playPause, "field 'ivPlayPause' and method 'onViewClicked'");
        activity.ivPlayPause = Utils.castView(view2, R.id.iv_playPause, "field 'ivPlayPause'", ImageView.class);
        this.playPauseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // The seek bar and progress label are bound for display only; their listener is set in the
        // activity, not here.
        activity.seekbar_progress = Utils.findRequiredViewAsType(view, R.id.seekbar_progress, "field 'seekbar_progress'", SeekBar.class);
        activity.tv_progress = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        // The ringtone, alarm, notification, contact and share rows follow the same pattern, each
        // kept in its own field.
        view2 = Utils.findRequiredView(view, R.id.lnr_ringtone, "field 'lnrRingtone' and method 'onViewClicked'");
        activity.lnrRingtone = Utils.castView(view2, R.id.lnr_ringtone, "field 'lnrRingtone'", LinearLayout.class);
        this.ringtoneView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.lnr_alarm, "field 'lnrAlarm' and method 'onViewClicked'");
        activity.lnrAlarm = Utils.castView(view2, R.id.lnr_alarm, "field 'lnrAlarm'", LinearLayout.class);
        this.alarmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.lnr_notification, "field 'lnrNotification' and method 'onViewClicked'");
        activity.lnrNotification = Utils.castView(view2, R.id.lnr_notification, "field 'lnrNotification'", LinearLayout.class);
        this.notificationView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.lnr_contact, "field 'lnrContact' and method 'onViewClicked'");
        activity.lnrContact = Utils.castView(view2, R.id.lnr_contact, "field 'lnrContact'", LinearLayout.class);
        this.contactView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.lnr_share, "field 'lnrShare' and method 'onViewClicked'");
        activity.lnrShare = Utils.castView(view2, R.id.lnr_share, "field 'lnrShare'", LinearLayout.class);
        this.shareView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // Bound as a plain FrameLayout with no click handling.
        activity.lnrNativeAds = Utils.findRequiredViewAsType(view, R.id.lnr_nativeAds, "field 'lnrNativeAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AudioSavedActivity audioSavedActivity = this.target;
        if (audioSavedActivity != null) {
            this.target = null;
            audioSavedActivity.ivBack = null;
            audioSavedActivity.tvToolbarTitle = null;
            audioSavedActivity.ivDone = null;
            audioSavedActivity.toolbar = null;
            audioSavedActivity.image = null;
            audioSavedActivity.title = null;
            audioSavedActivity.tvSize = null;
            audioSavedActivity.ivPlayPause = null;
            audioSavedActivity.seekbar_progress = null;
            audioSavedActivity.tv_progress = null;
            audioSavedActivity.lnrRingtone = null;
            audioSavedActivity.lnrAlarm = null;
            audioSavedActivity.lnrNotification = null;
            audioSavedActivity.lnrContact = null;
            audioSavedActivity.lnrShare = null;
            audioSavedActivity.lnrNativeAds = null;
            // Removing each listener drops the anonymous listeners that hold the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.doneView.setOnClickListener(null);
            this.doneView = null;
            this.playPauseView.setOnClickListener(null);
            this.playPauseView = null;
            this.ringtoneView.setOnClickListener(null);
            this.ringtoneView = null;
            this.alarmView.setOnClickListener(null);
            this.alarmView = null;
            this.notificationView.setOnClickListener(null);
            this.notificationView = null;
            this.contactView.setOnClickListener(null);
            this.contactView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            return;
        }
        // Reached only when the bindings have already been cleared, that is, on a repeated call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
