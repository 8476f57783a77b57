/*
 * Shows the playlist screen's rows in a RecyclerView and tracks a multi-row selection. The first
 * three rows are fixed entries with their own icons. Only rows from index 3 on can be selected,
 * deleted or renamed. onBindViewHolder lays out each row for the current selectionMode from
 * selectedPositions and starts a LoadThumbTask, which builds a thumbnail off the main thread and
 * hands it to Glide. The selection helpers change selectedPositions, notify the affected rows and
 * report the count to MainActivity.instance.
 */
package com.dalsalia.audioplayer.fragment.playlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.menu.SongMenuActions;
import app.dialog.RenamePlaylistDialog;
import app.ringtone.sheet.DeletePlaylistSheet;
import app.ringtone.sheet.LibraryMenuSheet;
import app.ui.adapter.AdapterListener;
import app.ui.playlist.item.PlaylistItemClickListener;
import app.ui.playlist.item.SelectionClickListener;
import app.util.AppUtils;
import app.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter implements SongMenuActions.SelectionCallback {
    public boolean selectionMode = false;
    public boolean useMediaStore;
    /**
     * Keys are the adapter positions of selected rows, each mapped to true. Keys are kept in
     * ascending order, so selection lists follow row order.
     */
    public SparseBooleanArray selectedPositions;
    /**
     * Row data in display order, where indices 0 to 2 are the fixed rows. PlaylistFragment refills
     * this same list in place.
     */
    public ArrayList<Playlist> playlists = new ArrayList<>();
    public Context context;
    public AdapterListener listener;

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        @BindView(R.id.chb_selected)
        public CheckBox chb_selected;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.iv_more)
        public ImageView iv_more;
        @BindView(R.id.lnr_main)
        public LinearLayout lnr_main;
        @BindView(R.id.image)
        public ImageView mImage;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.view)
        public View view;
        @BindView(R.id.over)
        public View view_over;

        /**
         * Ripple color last applied to view_over. It starts at 0, so the first touch sets the
         * color unless the blue color is itself 0.
         */
        public int lastRippleColor = 0;

        /**
         * Clicks are handled by the PlaylistItemClickListener attached in onBindViewHolder, not here.
         */
        @Override
        public void onClick(View view) {
        }

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This must come after the bind call, because view_over is only assigned by that call.
            this.view_over.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Recolors the ripple only when the shared blue has changed since the last touch. This
            // assumes the background of view_over is a RippleDrawable.
            if (this.lastRippleColor != UiUtils.blueColor) {
                this.lastRippleColor = UiUtils.blueColor;
                ((RippleDrawable) this.view_over.getBackground()).setColor(ColorStateList.valueOf(UiUtils.blueColor));
            }
            // Returning false lets the touch continue to the click listener on view_over.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    public PlaylistAdapter(Context context, boolean useMediaStore) {
        this.context = context;
        this.useMediaStore = useMediaStore;
        this.selectedPositions = new SparseBooleanArray();
        this.selectionMode = false;
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList(this.selectedPositions.size());
        // Copies the keys in ascending order. For example, selecting rows 5 and then 3 gives [3,
        // 5]. The result is empty when nothing is selected.
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            positions.add(this.selectedPositions.keyAt(i));
        }
        return positions;
    }

    public ArrayList<Playlist> getSelectedPlaylists() {
        ArrayList<Playlist> playlists = new ArrayList();
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            // Each selected position is used directly as an index, so it must still be valid in
            // playlists.
            playlists.add(this.playlists.get(this.selectedPositions.keyAt(i)));
        }
        return playlists;
    }

    // Selects every user playlist; the first three rows are fixed entries
    public void selectAll() {
        try {
            // Clearing first means every row from 3 up ends up selected, whatever was selected
            // before. For example, with 5 rows, positions 3 and 4 are put and both rows are
            // redrawn. A failure on one row is printed and the loop goes on.
            this.selectedPositions.clear();
            for (int i = 3; i < this.playlists.size(); i++) {
                try {
                    if (this.selectedPositions.get(i, false)) {
                        this.selectedPositions.delete(i);
                    } else if (i > 2) {
                        this.selectedPositions.put(i, true);
                    }
                    notifyItemChanged(i, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Skipped when no MainActivity instance is set.
            if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(selectedPositions.size(),3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAllSelected() {
        // The three fixed rows count as never selectable. With 6 rows and 3 selected, 3 + 3 == 6
        // gives true. With exactly three rows and nothing selected, the result is also true.
        return getSelectedPositions().size() + 3 == this.playlists.size();
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    public void showPopupMenu() {
        try {
            // Does nothing unless the context is an AppCompatActivity.
            if (this.context instanceof AppCompatActivity) {
                AppUtils.noOp();
                // The longer menu, which includes manage_playlist, is offered only when there are
                // more than three rows, that is, at least one user playlist. This adapter is
                // passed as the sheet's callback.
                LibraryMenuSheet.newInstance(this.context, this.playlists.size() > 3 ? new int[]{R.string.empty, R.string.empty, R.string.scan_local_songs, R.string.manage_playlist, R.string.divider, R.string.cancel} : new int[]{R.string.empty, R.string.empty, R.string.scan_local_songs, R.string.divider, R.string.cancel}, this).show(((AppCompatActivity) this.context).getSupportFragmentManager(), "song_popup_menu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDeleteSheet() {
        try {
            ArrayList<Playlist> playlists = new ArrayList();
            // The selection is copied first, and nothing opens when it is empty. isAllSelected
            // tells the sheet whether every user playlist is included.
            playlists.addAll(getSelectedPlaylists());
            if (!playlists.isEmpty()) {
                // The cast needs the context to be a FragmentActivity; otherwise the exception is
                // caught and printed.
                DeletePlaylistSheet.newInstance(DeletePlaylistSheet.DELETE_ITEMS, playlists, isAllSelected()).show(((FragmentActivity) this.context).getSupportFragmentManager(), "ringtone_popup_menu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOptionChosen(int id, String name) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is an ItemHolder, since onCreateViewHolder creates no other type.
        ItemHolder h = (ItemHolder) holder;
        try {
            Playlist playlist = this.playlists.get(position);
            // Position 2 is the "create playlist" row
            if (position == 2) {
                h.view.setVisibility(View.VISIBLE);
                h.description.setVisibility(View.GONE);

            } else {
                h.view.setVisibility(View.GONE);
                h.description.setVisibility(View.VISIBLE);

            }
            // Each branch sets clickability, alpha and visibility explicitly, because a recycled
            // holder may still carry state from its previous row or mode.
            try {
                if (this.selectionMode) {
                    // The checked state and the default state both use the theme color, so the box
                    // keeps one tint whether it is ticked or not.
                    h.chb_selected.setButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{AppUtils.getThemeColor(this.context), AppUtils.getThemeColor(this.context)}));

                    // Fixed rows cannot be selected, so they are dimmed to half opacity and their
                    // tap area is disabled.
                    if (position <= 2) {
                        h.view_over.setClickable(false);
                        h.view_over.setEnabled(false);
                        h.lnr_main.setAlpha(0.5f);
                        h.chb_selected.setVisibility(View.GONE);
                    }

                    if (position > 2) {
                        h.view_over.setClickable(true);
                        h.view_over.setEnabled(true);
                        h.lnr_main.setAlpha(1f);
                        h.chb_selected.setVisibility(View.VISIBLE);
                        // The tick is recomputed from selectedPositions on every bind rather than
                        // kept in the view.
                        h.chb_selected.setChecked(getSelectedPositions().contains(Integer.valueOf(position)));
                        h.description.setVisibility(View.GONE);
                        h.iv_more.setVisibility(View.GONE);
                    }

                    // The listener captures the position at bind time, so a change in row
                    // positions needs a rebind to refresh it.
                    h.chb_selected.setOnClickListener(new SelectionClickListener(this, position));


                } else {
                    // Normal mode undoes anything that selection mode left on this holder.
                    h.view_over.setClickable(true);
                    h.view_over.setEnabled(true);
                    h.lnr_main.setAlpha(1f);
                    h.chb_selected.setVisibility(View.GONE);
                    if (position == 2) {
                        h.description.setVisibility(View.GONE);
                    } else {
                        h.description.setVisibility(View.VISIBLE);
                    }

                    h.iv_more.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only rows after the fixed three get a background thumbnail load. The placeholder
            // icon shows until the load finishes, or stays if it yields nothing. Tasks run on the
            // thread pool executor, so several rows can load in parallel.
            if (position == 0) {
                h.mImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_recent));
            } else if (position == 1) {
                h.mImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_fav_playlist));
            } else if (position == 2) {
                h.mImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_create));
            } else {
                h.mImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_playlist_thumb));
                new LoadThumbTask(this, playlist, h).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            // The favorites playlist is matched by a fixed untranslated name, ignoring case, and
            // is shown under the localized label.
            if (playlist.name.equalsIgnoreCase(this.context.getString(R.string.favorites_do_not_translate))) {
                h.mTitle.setText(this.context.getString(R.string.favorites));
            } else {
                h.mTitle.setText(playlist.name);
            }
            // Counts above zero take the plural string, so a count of 1 also takes it. Zero takes
            // the singular string, giving "0 " followed by the song string.
            if (playlist.count > 0) {
                h.description.setText(playlist.count + " " + this.context.getResources().getString(R.string.songs));
            } else {
                h.description.setText(playlist.count + " " + this.context.getResources().getString(R.string.song));
            }
            // A new click listener holding this row's position and holder is attached on every
            // bind.
            h.view_over.setOnClickListener(new PlaylistItemClickListener(this, position, h));
            // Each bind refreshes the activity's selection title and select-all label, so both
            // follow the latest selection.
            if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(selectedPositions.size(),3);
                MainActivity.instance.setSelectAllText(isAllSelected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_child, parent, false);
        // The view type is stored as the tag, and every row shares one layout.
        itemView.setTag(Integer.valueOf(viewType));
        return new ItemHolder(itemView);
    }

    public final void deselectAll() {
        try {
            // Positions are copied before clearing so that each previously selected row can still
            // be redrawn. The full refresh that follows redraws every row anyway.
            List<Integer> selection = getSelectedPositions();
            this.selectedPositions.clear();
            for (Integer intValue : selection) {
                notifyItemChanged(intValue.intValue());
            }
            if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(selectedPositions.size(),3);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRenameDialog() {
        try {
            ArrayList<Playlist> playlists = new ArrayList();
            playlists.addAll(getSelectedPlaylists());
            if (!playlists.isEmpty()) {
                // Rename proceeds only when exactly one playlist is selected; with two or more,
                // nothing happens.
                if (playlists.size() <= 1) {
                    long playlist_id = playlists.get(0).id;
                    RenamePlaylistDialog dialog = new RenamePlaylistDialog();
                    Bundle args = new Bundle();
                    args.putLong("playlist_id", playlist_id);
                    dialog.setArguments(args);
                    dialog.show(((FragmentActivity) this.context).getSupportFragmentManager(), "RENAME_PLAYLIST");
                    // After the dialog is shown, selection mode is ended in the adapter, in the
                    // fragment through its static instance, and in the activity.
                    selectionMode=false;
                    PlaylistFragment.instance.clearSelectionMode();
                    MainActivity.instance.setSelectionMode(false,3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a playlist thumbnail in the background. It holds the adapter and holder only weakly,
     * so neither is kept alive by the task. If either has been collected, doInBackground returns
     * null.
     */
    public static class LoadThumbTask extends AsyncTask<Void, Void, Bitmap> {

        public final WeakReference<PlaylistAdapter> adapterRef;
        public final WeakReference<ItemHolder> holderRef;
        public Playlist playlist;

        public LoadThumbTask(PlaylistAdapter adapter, Playlist list, ItemHolder holder) {
            this.adapterRef = new WeakReference(adapter);
            this.holderRef = new WeakReference(holder);
            this.playlist = list;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            List<Song> songs = null;
            try {
                PlaylistAdapter adapter = this.adapterRef.get();
                ItemHolder holder = this.holderRef.get();
                if (!(adapter == null || holder == null)) {
                    // The position is read when the task runs, not when it was started.
                    int position = holder.getAdapterPosition();
                    int id = this.playlist.id;
                    if (adapter.context != null) {
                        // With MediaStore enabled, the song source depends on the row: 0 is last
                        // added, 1 is recently played, 2 is top tracks, and any other row uses the
                        // playlist's own songs by id. Otherwise songs stays null.
                        if (adapter.useMediaStore) {
                            switch (position) {
                                case 0:
                                    songs = MusicUtils.getLastAddedSongs(adapter.context);
                                    break;
                                case 1:
                                    songs = MusicUtils.getRecentlyPlayedSongs(adapter.context);
                                    break;
                                case 2:
                                    songs = MusicUtils.getTopTracks(adapter.context);
                                    break;
                                default:
                                    songs = new ArrayList(MusicUtils.getPlaylistSongs(adapter.context, id));
                                    break;
                            }
                        } else {
                            MusicUtils.getPlaylistSongs(adapter.context, id);
                        }
                    }
                    try {
                        if (songs != null) {
                            // When the first song has no album art file, null is returned and the
                            // row keeps its placeholder.
                            if (songs.size() > 0 && MusicUtils.getAlbumArtFile(songs.get(0).albumId) == null) {
                                return null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return MusicUtils.createPlaylistArt(adapter.context, songs);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            try {
                ItemHolder holder = this.holderRef.get();
                if (holder != null && result != null) {
                    try {
                        // Glide is bound to the application context, so the load is not tied to an
                        // activity's lifecycle. The same drawable serves as both the placeholder
                        // and the error image.
                        RequestBuilder<Drawable> thumbRequest = Glide.with(App.getInstance().getApplicationContext()).asDrawable();
                        // Use the loaded bitmap as the request's model
                        thumbRequest.load(result).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.ic_playlist_thumb)
                                .error(R.drawable.ic_playlist_thumb).into(holder.mImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
