/*
 * Keeps the adapter's selectedPositions in step with a row's checkbox. It then pushes the new
 * count and the select-all state to MainActivity.instance when that instance exists.
 */
package app.ui.playlist.item;

import android.view.View;
import android.widget.CheckBox;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistAdapter;

public class SelectionClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final int position;

    public SelectionClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox. isChecked already holds the new state after the
        // click.
        if (!((CheckBox) v).isChecked()) {
            if (adapter.selectedPositions.get(position, false)) {
                adapter.selectedPositions.delete(position);
            }
        } else {
            // The first entries are fixed and cannot be selected
            if (position > 2) {
                adapter.selectedPositions.put(position, true);
            }
        }
        if (MainActivity.instance != null) {
            // Passes the current selected count together with the constant 3.
            MainActivity.instance.updateSelectionTitle(adapter.selectedPositions.size(), 3);

            MainActivity.instance
                    .setSelectAllText(adapter.isAllSelected());
        }
    }
}
