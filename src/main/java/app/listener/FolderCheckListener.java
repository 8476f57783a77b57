/*
 * Keeps a folder adapter's selectedItems map in step with the checkbox at a fixed position, then
 * updates the activity's cancel text.
 */
package app.listener;

import android.view.View;
import android.widget.CheckBox;

import com.dalsalia.audioplayer.activity.FoldersListActivity;

public class FolderCheckListener implements View.OnClickListener {
    public final FoldersListActivity.FloderListAdapter adapter;
    public final int position;

    public FolderCheckListener(FoldersListActivity.FloderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CheckBox check = (CheckBox) v;
        // The checkbox has already toggled when the click listener runs, so this is the new state.
        boolean current = check.isChecked();
        if (current) {
            adapter.selectedItems.put(position, true);
        } else if (adapter.selectedItems.get(position, false)) {
            adapter.selectedItems.delete(position);
        }
        // The cancel text is refreshed after every change, using whether every item is now
        // selected.
        FoldersListActivity.setCancelText(adapter.activity, adapter.isAllSelected());
    }
}
