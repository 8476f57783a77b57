/*
 * Shows the remove-ads purchase dialog and owns the billing state that PurchaseListener fills in.
 * onCreateView builds the view and creates the BillingHelper with a PurchaseListener pointing back
 * here. It then either queries owned purchases at once or marks the query pending until setup
 * finishes. Clicks close the dialog, re-query purchases, or start the purchase of ads_free_app,
 * connecting first if needed. showMessageDialog presents results on top of this dialog, and its OK
 * button closes both.
 */
package app.removeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.manager.AdManager;
import app.base.ActivityFragment;
import app.util.AppUtils;
import app.util.BillingHelper;
import app.util.KeyValueTask;
import com.musical.mpthree.musicplayer.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class RemoveAdsDialog extends ActivityFragment<Object>
        implements View.OnClickListener {

    public String logTag = "RemoveAdsDialogFragment";

    public ImageView closeButton;
    public Button removeAdsButton;
    public TextView restoreText;

    /**
     * Filled by PurchaseListener from the product details answer; starts empty and is cleared
     * before each refill.
     */
    public List<SkuDetails> skuDetails = new ArrayList<>();
    public List<Purchase> purchases;
    public BillingHelper billingHelper;
    public AdManager prefs;
    /**
     * Set when purchases could not be queried at creation; PurchaseListener.onSetupFinished runs
     * the query and resets it.
     */
    public boolean restorePending;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.dialog_remove_ads, container, false);
        // If any step in this block throws, the rest of the setup is skipped but the inflated view
        // is still returned.
        try {
            // A transparent window background lets only the layout's own background show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            billingHelper = new BillingHelper(getContext(), new PurchaseListener(this));

            prefs = new AdManager(getContext());
            closeButton = baseView.findViewById(R.id.iv_close);
            removeAdsButton = baseView.findViewById(R.id.btn_removeAds);
            restoreText = baseView.findViewById(R.id.tv_restore);
            closeButton.setOnClickListener(this);
            removeAdsButton.setOnClickListener(this);
            restoreText.setOnClickListener(this);

            if (billingHelper != null && billingHelper.connected) {
                billingHelper.queryPurchases("inapp");
            } else {
                // Query once the billing connection is set up
                restorePending = true;
            }
            AppUtils.noOp();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_restore) {
            // Restore only queries when already connected; otherwise the tap has no effect.
            if (billingHelper!=null && billingHelper.connected)
                billingHelper.queryPurchases("inapp");
        } else if (v.getId() == R.id.btn_removeAds) {
            BillingHelper helper = billingHelper;
            // The task carries the product id and the in-app type. It runs at once when connected;
            // otherwise it is passed to startConnection.
            KeyValueTask task = new KeyValueTask(helper, "ads_free_app", "inapp");
            if (helper.connected) {
                task.run();
            } else {
                helper.startConnection(task);
            }
        }
    }

    public void showMessageDialog(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                    R.style.myFullscreenAlertDialogStyle);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.alert_message, null);
            builder.setView(view);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
            Button okayBtn = (Button) view.findViewById(R.id.btn_ok);
            tvTitle.setText(title);
            tvMsg.setText(message);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x4BFFFFFF));
            // The OK button dismisses both this alert and the remove-ads dialog. It is the only
            // way out, because the alert is made non-cancelable below.
            okayBtn.setOnClickListener(new DialogButtonListener(this,alertDialog));

            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            // Assigning flags replaces any existing window flags with dim-behind alone; dimAmount
            // 0.5 darkens the screen behind by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            alertDialog.getWindow().setAttributes(lp);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.background_dark);
            alertDialog.setCancelable(false);
        // The alert is only shown while the hosting activity is not finishing, so a billing
        // callback that arrives during teardown shows nothing.
        if (!getActivity().isFinishing()) {

            alertDialog.show();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
