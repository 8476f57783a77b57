/*
 * Base for media adapters. It keeps a context used for long-click vibration and a selected
 * position, and its inner view holder forwards long clicks to the adapter.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.View;

import com.dalsalia.audioplayer.model.Media;

import app.util.UiUtils;

public abstract class MediaListAdapter<VH extends MediaViewHolder,I extends Media>
extends BaseListAdapter<VH,I> {



    public Context context;
    /**
     * -1 means nothing is selected; hasSelection checks the value against sourceItems, not the
     * shown list.
     */
    public int selectedPosition = -1;

    public void clearItems() {
        // Neither cleared list is announced, so callers must call notifyDataSetChanged to redraw.
        this.sourceItems.clear();
        this.items.clear();

    }


    public boolean hasSelection() {
		return -1 < selectedPosition && selectedPosition < sourceItems.size(); 
	}

	public abstract void onItemSelected(int position);

    /**
     * Frees what the adapter holds when its screen goes away. Nothing here; subclasses add to it.
     */
    public void release() {
    }

    public MediaListAdapter(Context c)
    {
        context = c;
    }

    public boolean onItemLongClick(MediaViewHolder item, int position) {
        UiUtils.vibrate(context);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }



    /**
     * An inner, non-static class, so each holder can reach its adapter's onItemLongClick.
     */
    public class MediaItemViewHolder<I extends Media> extends MediaViewHolder<I>
            implements View.OnClickListener,
                       View.OnLongClickListener
    {
        public MediaItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public boolean onLongClick(View view) {
            return onItemLongClick(this,getAdapterPosition());
        }

    }

}
