/*
 * Keeps an album adapter's selection in step with a row's checkbox and refreshes the selection
 * header in MainActivity.
 */
package app.removeads.album;

import android.view.View;
import android.widget.CheckBox;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.album.AlbumAdapter;

public class AlbumCheckListener implements View.OnClickListener {


    public final AlbumAdapter.ItemHolder holder;
    public final int position;

    public AlbumCheckListener(AlbumAdapter.ItemHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // When onClick runs, the checkbox has already toggled, so isChecked is the new state:
            // unchecked removes the position, checked marks it true.
            if (!((CheckBox) v).isChecked()) {
                if (holder.adapter.selectedPositions.get(position, false))
                    holder.adapter.selectedPositions.delete(position);
            } else {
                holder.adapter.selectedPositions.put(position, true);
            }
            if (MainActivity.instance != null) {
                // The count is passed with 2, where the artist listener passes 1. Select-all gets
                // true only when the count equals sourceItems.size(), e.g. 4 of 4.
                MainActivity.instance.updateSelectionTitle(holder.adapter.selectedPositions.size(), 2);
                MainActivity.instance.setSelectAllText(holder.adapter.selectedPositions.size() == holder.adapter.sourceItems.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
