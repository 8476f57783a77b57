package app.fenrivex;

import android.view.View;
import android.widget.AdapterView;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;

/**
 * Stores the pending position in pendingFadeInIndex; ApplyClickListener copies it to fadeInIndex only
 * when Apply is tapped.
 */
public class FirstSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final FenrivexEditActivity activity;

    public FirstSpinnerSelectListener(FenrivexEditActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.pendingFadeInIndex = position;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
