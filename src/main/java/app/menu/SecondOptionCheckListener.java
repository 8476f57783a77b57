/*
 * Reacts to its second radio button becoming checked by reporting option 1 with that button's
 * trimmed label to SongMenuActions, then clicking the given text view to pass the click on.
 */
package app.menu;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

public final class SecondOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final TextView textView;

    public SecondOptionCheckListener(RadioButton firstRadioButton, RadioButton secondRadioButton, TextView textView) {

        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.textView = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check that changes the recorded selection away from index 1 is reported;
        // unchecking, or checking while index 1 is already recorded, does nothing.
        boolean changed = SongMenuActions.selectedIndex != 1;
        if (isChecked && changed) {
            secondRadioButton.setChecked(true);
            SongMenuActions.notifySelection(1, secondRadioButton.getText().toString().trim());
            textView.performClick();
        }
    }
}
