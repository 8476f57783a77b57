/*
 * Wires WebActivity's views from a source view by id, casting each required view into its field;
 * findRequiredView throws if an id is missing. The back button gets a debounced click listener
 * that forwards to onViewClicked. unbind nulls the title and web view fields, removes the back
 * button listener and may run once; a second call throws IllegalStateException.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class WebActivity_ViewBinding implements Unbinder {
    public WebActivity target;

    /**
     * Kept here so unbind can still remove the click listener after target is cleared.
     */
    public View backButtonView;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the click method, for the error raised
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.webview = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
