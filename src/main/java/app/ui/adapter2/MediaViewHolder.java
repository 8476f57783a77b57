/*
 * Base RecyclerView holder whose bind hook does nothing until a subclass overrides it for a Song.
 */
package app.ui.adapter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsalia.audioplayer.model.Song;

public abstract class MediaViewHolder<I> extends RecyclerView.ViewHolder {

	public MediaViewHolder(View itemView) {
	    super(itemView);
	}

	public void bind(Song item, boolean isSelected, int position) {
	}
}
