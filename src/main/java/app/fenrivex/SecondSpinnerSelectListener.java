package app.fenrivex;

import android.view.View;
import android.widget.AdapterView;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;

/**
 * Stores the pending position in pendingFadeOutIndex; ApplyClickListener copies it to fadeOutIndex only
 * when Apply is tapped.
 */
public class SecondSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final FenrivexEditActivity activity;

    public SecondSpinnerSelectListener(FenrivexEditActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.pendingFadeOutIndex = position;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
