/*
 * Binds ThemeActivty's layout views to its fields by resource id, and sends taps on back and done
 * to its onViewClicked. Those two views get debouncing click listeners, and the binding keeps
 * references to them so unbind can detach the listeners. unbind also nulls the target and may run
 * only once.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class ThemeActivty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    public ThemeActivty target;

    public View viewIvBack;

    public View viewIvDone;

    /**
     * Every lookup is required, so a layout missing any of these ids throws, and the quoted text
     * names the field in that error.
     */
    public ThemeActivty_ViewBinding(final ThemeActivty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's debouncing listener drops rapid repeat taps before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
        viewIvDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lnrThemes = Utils.findRequiredViewAsType(source, R.id.lnr_themes, "field 'lnrThemes'", LinearLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThemeActivty target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnrThemes = null;
        target.ivImage = null;

        // Detaching the listeners stops these views from reaching the activity after unbind.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvDone.setOnClickListener(null);
        viewIvDone = null;
    }
}
