/*
 * Reacts to a radio button becoming checked by reporting option 0 with the button's trimmed label
 * to SongMenuActions, then clicking the given text view.
 */
package app.menu;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

public final class FirstOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RadioButton radioButton;
    public final TextView textView;

    public FirstOptionCheckListener(RadioButton view, TextView textView) {
        this.radioButton = view;
        this.textView = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips the report when option 0 is already the recorded selection, so checking the same
        // choice again does nothing.
        boolean changed = SongMenuActions.selectedIndex != 0;
        if (isChecked && changed) {
            radioButton.setChecked(true);
            SongMenuActions.notifySelection(0, radioButton.getText().toString().trim());
            textView.performClick();
        }
    }
}
