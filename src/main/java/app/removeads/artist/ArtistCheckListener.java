/*
 * Artist counterpart of AlbumCheckListener: a checkbox click adds or removes the row position in
 * the adapter's selectedItems, then updates MainActivity's selection title and select-all state.
 */
package app.removeads.artist;

import android.view.View;
import android.widget.CheckBox;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.artist.ArtistAdapter;

public class ArtistCheckListener implements View.OnClickListener {


    public final ArtistAdapter.ItemHolder holder;
    public final int position;

    public ArtistCheckListener(ArtistAdapter.ItemHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removal is only attempted when the position is marked, so unchecking an unmarked row
        // changes nothing.
        if (!((CheckBox)v).isChecked()) {
            if (holder.adapter.selectedItems.get(position, false))
                holder.adapter.selectedItems.delete(position);
        } else {
            holder.adapter.selectedItems.put(position, true);
        }
        if (MainActivity.instance != null) {
            MainActivity.instance.updateSelectionTitle(holder.adapter.selectedItems.size(), 1);
            MainActivity.instance.setSelectAllText(holder.adapter.selectedItems.size() == holder.adapter.sourceItems.size());
        }
    }
}
