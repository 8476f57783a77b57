/*
 * Shows a web page in a WebView under a toolbar title, both taken from the launching intent's
 * "title" and "url" extras. initViews reads the extras, puts up a loading dialog that cannot be
 * cancelled, sets up the WebView and loads the URL. The WebViewClient dismisses the dialog when a
 * page finishes. It shows the dialog again for each link followed inside the view. The back button
 * finishes the activity.
 */
package com.dalsalia.audioplayer.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.util.AppUtils;

public class WebActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.webview)
    public WebView webview;

    /**
     * Both stay empty strings when the intent lacks the matching extra.
     */
    public String title = "";
    public String url = "";
    /**
     * Created in initViews and shared with the WebViewClient callbacks, which dismiss it and show
     * it again.
     */
    public ProgressDialog progressDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        try {
            if (getIntent() != null) {

                if (getIntent().hasExtra("title")) {
                    title = getIntent().getStringExtra("title");
                }
                if (getIntent().hasExtra("url")) {
                    url = getIntent().getStringExtra("url");
                }

                AppUtils.noOp();
                //set title
                toolbarTitle.setText(title + "");

                //loader
                progressDialog = ProgressDialog.show(WebActivity.this, getResources().getString(R.string.loading), getResources().getString(R.string.please_wait), true);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(AppUtils.getAltTextColor(WebActivity.this)));
                // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                // Enables Javascript
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setHorizontalScrollBarEnabled(false);
                // Overview mode plus a wide viewport lays pages out at their declared width and
                // zooms out to fit the screen.
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setUseWideViewPort(true);

                webview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true tells the WebView the navigation is handled here; loading
                        // the URL in this view keeps links inside it, with the dialog up until
                        // that page finishes.
                        progressDialog.show();
                        view.loadUrl(url);
                        return true;
                    }
                });
                webview.loadUrl(url);
            }
        } catch (Exception e) {
            // Any failure during setup is only logged.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
