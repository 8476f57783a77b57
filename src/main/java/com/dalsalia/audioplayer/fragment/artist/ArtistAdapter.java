/*
 * Backs a fast-scroll RecyclerView with one row per Artist. Each row shows the artist's name, a
 * song count, and an image that Glide loads from the artist's image file. In multi-select mode
 * each row shows a themed checkbox instead of the count and the more icon. Selection is a
 * SparseBooleanArray keyed by adapter position. A panel click or an ArtistCheckListener toggles
 * it, clearSelection and selectAll reset it, and getSelectedArtists reads it. Every row bind
 * reports the current selection count and the select-all state to MainActivity.instance.
 */
package com.dalsalia.audioplayer.fragment.artist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.ArtistSongsFragment;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Genre;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.ui.adapter2.MediaListAdapter;
import app.ui.adapter2.MediaViewHolder;
import app.removeads.artist.ArtistCheckListener;
import app.menu.SongMenuActions;
import app.ringtone.sheet.LibraryMenuSheet;
import app.util.AppUtils;
import app.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing artists.
 */
public class ArtistAdapter extends MediaListAdapter<MediaViewHolder, Artist> implements FastScrollRecyclerView.SectionedAdapter, SongMenuActions.SelectionCallback {
    /**
     * Reallocated with one null slot per sourceItems entry each time onDataChanged runs.
     * onBindViewHolder reads the slot for its position.
     */
    public ArrayList<Genre>[] genres;

    /**
     * Row holder. The binding class fills its view fields during construction, and it reads the
     * enclosing adapter's multiSelect, selectedItems, sourceItems and listener directly.
     */
    public class ItemHolder extends MediaListAdapter.MediaItemViewHolder {
        @BindView(R.id.title)
        public TextView mArtist;
        @BindView(R.id.iv_more)
        public ImageView iv_more;
        @BindView(R.id.image)
        public RoundedImageView mImage;
        @BindView(R.id.chb_selected)
        public CheckBox chb_selected;
        @BindView(R.id.panel) public View mPanel;
        @BindView(R.id.root)
        public View mRoot;
        @BindView(R.id.count)
        public TextView mCount;
        /**
         * Gives code that holds only a holder a reference to the adapter that owns it.
         */
        public final ArtistAdapter adapter = ArtistAdapter.this;

        public ItemHolder(View view) {
            super(view);
            // Must run in the constructor so that every view field is set before bind is first
            // called.
            ButterKnife.bind(this, view);
        }

        /**
         * Everything from the mode switch to loadImage sits in one try. An exception stops the
         * remaining steps of that block, but the ripple tint at the end still runs.
         */
        public void bind(Artist artist, final int position) {
            try {
                if (multiSelect) {
                    // The checked state and the empty catch-all state both use the theme color, so
                    // the checkbox tint stays the same whether it is ticked or not.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{},
                    };
                    int[] colors = new int[]{
                            AppUtils.getThemeColor(context),
                            AppUtils.getThemeColor(context)
                    };
                    chb_selected.setButtonTintList(new ColorStateList(states, colors));
                    chb_selected.setVisibility(View.VISIBLE);
                    // getSelectedPositions builds a new list on every call, so this check costs
                    // time in proportion to the selection size for each row bound.
                    chb_selected.setChecked(getSelectedPositions().contains(position));
                    mCount.setVisibility(View.GONE);
                    iv_more.setVisibility(View.GONE);
                    // A new listener is set on every bind so that it carries this row's current
                    // position.
                    chb_selected.setOnClickListener(new ArtistCheckListener(this, position));
                } else {
                    chb_selected.setVisibility(View.GONE);
                    mCount.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.VISIBLE);
                }

                if (MainActivity.instance != null) {
                    MainActivity.instance.updateSelectionTitle(selectedItems.size(), 1);

                    // Select-all reads as on only when the selected count equals
                    // sourceItems.size(). For example, 3 of 3 gives true and 2 of 3 gives false;
                    // an empty list with nothing selected also gives true.
                    MainActivity.instance.setSelectAllText(selectedItems.size() == sourceItems.size());
                }
                mArtist.setText(artist.getName());
                // For example, a song count of 12 renders as "12" followed by a space and the
                // songs string resource.
                mCount.setText(String.format("%d %s", artist.getSongCount(), mCount.getContext().getResources().getString(R.string.songs)));

                loadImage(artist);
            }  catch (Exception e) {
                e.printStackTrace();
            }

            // This sits outside the try, so a panel background that is not a RippleDrawable throws
            // a ClassCastException out of bind; onBindViewHolder catches it.
            int pColor = AppUtils.getThemeColor(context);

            ((RippleDrawable) mPanel.getBackground()).setColor(ColorStateList.valueOf(pColor));

        }

        /**
         * Loads only when the image file exists. Otherwise no request is made, and mImage keeps
         * whatever drawable the recycled view already held.
         */
        public final void loadImage(Artist artist) {
            try {
                File imageFile = MusicUtils.getArtistImageFile(artist);
                if (imageFile.exists()) {
                    RequestBuilder<Drawable> request = Glide.with(context).asDrawable().load(imageFile);
                    request.placeholder(R.drawable.ic_artist_thumb).error(R.drawable.ic_artist_thumb).into(mImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the artist's songs, or toggles the row's selection in multi-select mode.
         */
        public void goToThisArtist() {
            try {
                // getAdapterPosition is negative while the holder is being removed or its position
                // is still pending layout, so a click at that moment does nothing.
                if (getAdapterPosition() >= 0) {
                    if (!multiSelect) {
                        // Opening the artist requires listener to be non-null, although no
                        // listener method is called; ArtistFragment sets it.
                        if (listener != null) {
                            Artist artist = sourceItems.get(getAdapterPosition());
                            AppUtils.noOp();
                            try {
                                if (MainActivity.instance != null) {
                                    MainActivity.instance.showFragment(ArtistSongsFragment.newInstance(artist));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A selected position is deleted rather than stored as false, so
                        // selectedItems.size() always equals the number of selected rows.
                        if (selectedItems.get(getAdapterPosition(), false)) {
                            selectedItems.delete(getAdapterPosition());
                        } else {
                            selectedItems.put(getAdapterPosition(), true);
                        }
                        // Rebinding every row also refreshes the activity's selection title,
                        // because bind reports the count.
                        notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no methods; the adapter only checks whether listener is set.
     */
    public interface OnArtistClickListener {
    }

    public ArtistAdapter.OnArtistClickListener listener;
    public boolean multiSelect = false;

    public ArtistAdapter(Context context, boolean multiSelect) {
        super(context);

        this.multiSelect = multiSelect;
    }

    /**
     * Keys are adapter positions and only true values are stored, so keyAt walks the selected
     * positions in ascending order.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public List<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    /**
     * Positions are taken before clearing so each row can still be redrawn. If that fails, the
     * method returns without touching rows or the activity.
     */
    public void clearSelection() {
        List<Integer> selection = null;
        try {
            selection = getSelectedPositions();
            selectedItems.clear();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Notifies the previously selected rows so they redraw unchecked. The full
            // notifyDataSetChanged below then rebinds every row.
            for (int i : selection) {
                notifyItemChanged(i);
            }

            // items is the adapter's displayed list, and each Artist's own selected flag is reset
            // along with the array.
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setSelected(false);
                }
            }
            if (MainActivity.instance != null) {
                // selectedItems is empty at this point, so the title is updated with a count of
                // zero.
                MainActivity.instance.updateSelectionTitle(selectedItems.size(), 1);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectAll() {
        try {
            // Clearing first means the toggle below always takes the put branch, so every index
            // ends up selected. For example, 5 items give keys 0 through 4.
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                try {
                    if (selectedItems.get(i, false)) {
                        selectedItems.delete(i);
                    } else {
                        selectedItems.put(i, true);
                    }
                    // A null payload reaches onBindViewHolder as an empty payload list, which
                    // causes a full rebind of the row.
                    notifyItemRangeChanged(i, 1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtils.noOp();
            if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(selectedItems.size(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataChanged() {
        genres = new ArrayList[sourceItems.size()];
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets an ItemHolder. The view is inflated without attaching it, because
        // RecyclerView adds it to the parent itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_child, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        try {
            if (holder instanceof ItemHolder) {
                Artist artist = sourceItems.get(position);
                ArrayList<Genre> artistGenres = genres[position];
                ((ItemHolder) holder).bind(artist, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(MediaViewHolder viewHolder, int position, List<Object> payloads) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        try {
            // A non-empty payload for an ItemHolder skips the rebind entirely, so partial updates
            // leave the row unchanged.
            if (payloads.isEmpty() || !(holder instanceof ItemHolder)) {
                onBindViewHolder(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(MediaViewHolder holder, int position) {
        // Consumes the long click after vibrating; selection is not changed.
        UiUtils.vibrate(context);
        return true;
    }

    public ArrayList<Artist> getSelectedArtists() {
        ArrayList<Artist> artists = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // Looks up each selected position in items, so every stored key must still be a valid
            // index into that list.
            artists.add(items.get(selectedItems.keyAt(i)));
        }
        return artists;
    }

    @Override
    public String getSectionName(int i) {
        // The fast-scroll popup label is the name's first character, or an empty string for an
        // empty name. For example, "Zed" gives "Z".
        if (sourceItems.get(i).getName().isEmpty()) {
            return "";
        } else {
            return sourceItems.get(i).getName().substring(0, 1);
        }
    }

    public void showPopupMenu() {
        try {
            // Shown only when the context is an AppCompatActivity. This adapter serves as the sheet's callback.
            if (context instanceof AppCompatActivity) {
                int[] menuLabels = {R.string.empty, R.string.empty, R.string.scan_local_songs, R.string.manage_artists, R.string.divider, R.string.cancel};
                // The "song_popup_menu" tag is the name under which the sheet is added to the
                // activity's support fragment manager.
                LibraryMenuSheet.newInstance(context, menuLabels, ArtistAdapter.this).show(((AppCompatActivity) context).getSupportFragmentManager(), "song_popup_menu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so this adapter takes no action when this is called.
     */
    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onOptionChosen(int position, String selectedItem) {

    }

    @Override
    public int getSelectedIndex() {
        // Always reports index 0.
        return 0;
    }
}
