/*
 * Base RecyclerView adapter that keeps the full list in sourceItems and the shown list in items.
 * setItems refills both, lets onDataChanged reshape items, then redraws.
 */
package app.ui.adapter2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<VH extends MediaViewHolder,I>
extends RecyclerView.Adapter<VH> {	
	public final List<I> sourceItems = new ArrayList<>();
	public final List<I> items = new ArrayList<>();

	public final void setItems(List<I> items1) {
        this.sourceItems.clear();
        this.items.clear();
	    if (items1 != null) {
            this.sourceItems.addAll(items1);
	        this.items.addAll(items1);
	    }
	    onDataChanged();
	    // notify the adapter's registered observers of the change
	    notifyDataSetChanged();
	}
	
	public abstract void onDataChanged();
	
	@Override
	public int getItemCount()  {
		// Counts the shown list, not sourceItems.
		return items.size();
	}		
}
