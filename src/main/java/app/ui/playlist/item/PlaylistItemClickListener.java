/*
 * Handles a click on a playlist row according to its position and the adapter's selection mode.
 * Position 2 opens the new-playlist dialog. In selection mode, a click toggles the row in the
 * adapter's selectedPositions, the same set SelectionClickListener edits, and rebinds that row.
 * Otherwise the row bounces and the playlist's song list opens through MainActivity.instance.
 */
package app.ui.playlist.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.animation.BounceInterpolator;
import app.dialog.NewPlaylistDialog;

import androidx.fragment.app.FragmentActivity;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistAdapter;
import com.dalsalia.audioplayer.model.Playlist;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.musical.mpthree.musicplayer.R;

public class PlaylistItemClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final int position;
    public final PlaylistAdapter.ItemHolder holder;

    /**
     * The position is fixed when the listener is created, so it must be recreated whenever the row
     * is rebound to another index.
     */
    public PlaylistItemClickListener(PlaylistAdapter adapter, int position, PlaylistAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // Position 2 acts as the create-playlist entry and never takes part in selection.
            if (position == 2) {
                NewPlaylistDialog.newInstance().show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "ADD_TO_PLAYLIST");
            } else {
                if (adapter.selectionMode) {
                    // An already-selected row is removed whatever its position. Only rows above 2
                    // can be added.
                    if (adapter.selectedPositions.get(position, false)) {
                        adapter.selectedPositions.delete(position);
                    } else {
                        // The first entries are fixed and cannot be selected
                        if (position > 2) {
                            adapter.selectedPositions.put(position, true);
                        }
                    }
                    // Rebinds the row so its check state reflects the updated set.
                    adapter.notifyItemChanged(position);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.bounce_slow);
                    animation.setInterpolator(new BounceInterpolator(0.1, 30));
                    // Overrides whatever duration the bounce_slow resource sets, giving 350 ms.
                    animation.setDuration(350);
                    holder.itemView.startAnimation(animation);
                    if (adapter.listener != null) {
                        Drawable drawable = holder.mImage.getDrawable();

                        Bitmap bitmap = null;
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else if (drawable instanceof RoundedDrawable) {
                            bitmap = ((RoundedDrawable) drawable).getSourceBitmap();
                        }
                        // adapter.playlists is indexed directly by adapter position, so the list
                        // must line up with the rows.
                        Playlist playlist = adapter.playlists.get(position);
                        try {
                            // If MainActivity.instance is null, nothing opens and the click only
                            // animates the row.
                            if (MainActivity.instance != null) {
                                MainActivity.instance.showFragment(PlayListSongsFragment.newInstance(playlist));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    holder.itemView.startAnimation(animation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
