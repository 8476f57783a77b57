/*
 * Adapts a song list for a RecyclerView with multi-select, fast-scroll sections and text
 * filtering. Selection is a static SparseBooleanArray keyed by adapter position, paired with a
 * static selectionMode flag. Every instance therefore shares them, and each constructor call
 * replaces the set. selectAll and deselectAll rewrite the set, rebind rows and report the count to
 * the first non-null screen singleton. SongFilter matches songs from sourceItems and remaps the
 * selection onto the new positions. Menu callbacks are forwarded to selectionListener.
 */
package app.ui.songs.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.MenuResources;
import app.menu.SongMenuActions;
import app.ringtone.sheet.LibraryMenuSheet;
import app.ringtone.sheet.MediaOptionsSheet;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SongsCollectionForPlayListActivity;
import com.dalsalia.audioplayer.contract.AbsSongAdapter;
import com.dalsalia.audioplayer.fragment.ArtistSongsFragment;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SongSelectionAdapter2 extends AbsSongAdapter implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter, SongMenuActions.SelectionCallback, Filterable {


    /**
     * Static, so a newer adapter's constructor resets the selection that older instances also
     * read.
     */
    public static SparseBooleanArray selectedPositions;
    public static boolean selectionMode;
    /**
     * Receives forwarded getSelectedIndex and onOptionChosen calls. clearItems sets it back to
     * null.
     */
    public SongMenuActions.SelectionCallback selectionListener;
    public Filter filter;
    /**
     * Also serves as the view type, so onCreateViewHolder inflates it directly.
     */
    public int layoutRes;


    public SongSelectionAdapter2(Context context, boolean selectionMode) {
        super(context);
        layoutRes = R.layout.item_song_normal;
        selectedPositions = new SparseBooleanArray();
        SongSelectionAdapter2.selectionMode = selectionMode;

    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Keys come out in ascending order because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }
        return positions;
    }

    /**
     * Clears the set first, then turns the flag off and redraws every row.
     */
    public final void exitSelectionMode() {
        try {
            deselectAll();
            selectionMode = false;
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Song> getSelectedSongs() {
        int i = 0;
        ArrayList<Song> selectedSongs = new ArrayList<>();
        try {
            // Each key is used as an index into items. If a key is out of range, the exception is
            // caught and the songs collected so far are returned.
            for (i = 0; i < selectedPositions.size(); i++) {
                selectedSongs.add((Song) items.get(selectedPositions.keyAt(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedSongs;
    }

    public void setSelectionMode(boolean mode, boolean notify) {
        try {
            selectionMode = mode;
            if (notify)
                notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectAll() {
        try {
            // The set is cleared first, so get(i) is false on every pass and each index 0 to
            // size-1 ends up selected.
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                if (selectedPositions.get(i, false)) {
                    selectedPositions.delete(i);
                } else {
                    selectedPositions.put(i, true);
                }
                notifyItemChanged(i, null);
            }
            // Only the first non-null screen in this order receives the new count.
            if (SongsCollectionForPlayListActivity.instance != null) {
                SongsCollectionForPlayListActivity.instance.updateSelectionTitle(getSelectedCount());
            } else if (PlayListSongsFragment.sInstance != null) {
                PlayListSongsFragment.sInstance.updateSelectionTitle(getSelectedCount());
            } else if (ArtistSongsFragment.instance != null) {
                ArtistSongsFragment.instance.updateSelectionTitle(getSelectedCount());
            } else if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(getSelectedCount(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deselectAll() {
        try {
            // Positions are copied before the clear so exactly those rows can be rebound
            // afterwards. The local name shadows the static field.
            List<Integer> selectedPositions = getSelectedPositions();
            SongSelectionAdapter2.selectedPositions.clear();
            for (Integer position : selectedPositions) {
                notifyItemChanged(position);
            }
            if (SongsCollectionForPlayListActivity.instance != null) {
                SongsCollectionForPlayListActivity.instance.updateSelectionTitle(getSelectedCount());
            } else if (PlayListSongsFragment.sInstance != null) {
                PlayListSongsFragment.sInstance.updateSelectionTitle(getSelectedCount());
            } else if (ArtistSongsFragment.instance != null) {
                ArtistSongsFragment.instance.updateSelectionTitle(getSelectedCount());
            } else if (MainActivity.instance != null) {
                MainActivity.instance.updateSelectionTitle(getSelectedCount(), 0);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSectionName(int position) {
        // Position 0 and empty titles map to "A". Any other row uses the first character of its
        // title, so "Zed" gives "Z".
        if (position == 0) {
            return "A";
        } else {
            if (((Song) items.get(position)).title.isEmpty()) {
                return "A";
            } else {
                return ((Song) items.get(position)).title.substring(0, 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songHolder = (SongViewHolder) holder;
        Song song = (Song) items.get(position);
        // Builds the full selected-position list on every bind, so each bind costs time in
        // proportion to the selection size.
        List<Integer> selectedPositions = getSelectedPositions();
        songHolder.bind(song, selectedPositions.contains(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType for every position, so it
        // is inflated directly.
        return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return layoutRes;
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
        // Every row reports the same fixed height, which the fast scroller uses to measure the
        // list.
        return recyclerView.getResources().getDimensionPixelSize(R.dimen.item_song_child_height);
    }

    @Override
    public void clearItems() {
        selectionListener = null;
        super.clearItems();
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // Applies the saved language (default "") from the package-named preferences before
            // opening the song's option sheet. Any failure is swallowed without a trace.
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String lang = sharedPreferences.getString("languageToLoad", "");
            AppUtils.setLocale(new Locale(lang), context);
            MediaOptionsSheet.newInstance(MenuResources.itemIds, (Song) items.get(position)).show(((AppCompatActivity) context).getSupportFragmentManager(), "song_popup_menu");
        } catch (Exception e) {
        }
    }

    @Override
    public int getSelectedIndex() {
        if (selectionListener != null)
            return selectionListener.getSelectedIndex();
        // Returns 0 when no listener is attached.
        return 0;
    }

    @Override
    public void onOptionChosen(int position, String option) {
        if (selectionListener != null)
            selectionListener.onOptionChosen(position, option);
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused by later calls.
        if (filter == null)
            filter = new SongFilter();
        return filter;
    }

    /**
     * Nothing is shown unless the context is an AppCompatActivity.
     */
    public void showPopupMenu() {
        try {
            if (context instanceof AppCompatActivity) {
                // This adapter is passed to the sheet as its callback.
                LibraryMenuSheet sheet = LibraryMenuSheet.newInstance(context,
                        new int[]{R.string.empty, R.string.empty,
                                R.string.select_sorting_method,
                                R.string.scan_local_songs,
                                R.string.manage_songs,
                                R.string.divider,
                                R.string.cancel
                        }, this);
                sheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "song_popup_menu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
     * thread. Only publishResults touches items and the selection.
     */
    public class SongFilter extends Filter {

        @Override
        public void publishResults(CharSequence constraint,
                                   FilterResults results) {
            // results.values stays null when performFiltering caught an exception, which leaves
            // the list empty.
            List<Song> filterList = (ArrayList<Song>) results.values;
            // The selection follows its songs to their new rows; a song the filter hides leaves it.
            List<Song> selectedSongs = getSelectedSongs();
            // The selected songs were read before this clear because getSelectedSongs depends on
            // the old items. For example, a song selected at row 5 that lands at row 1 is re-keyed
            // to 1 below.
            items.clear();
            if (filterList != null && filterList.size() > 0)
                items.addAll(filterList);
            selectedPositions.clear();
            for (Song song : selectedSongs) {
                // indexOf uses equals, so a song listed twice maps only to its first row.
                int position = items.indexOf(song);
                if (position != -1)
                    selectedPositions.put(position, true);
            }
            notifyDataSetChanged();
            notifyDataSetChanged();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the whole sourceItems list.
            if (constraint != null && constraint.length() != 0) {
                try {
                    List<Song> filterList = new ArrayList<>();
                    for (Song temp : (List<Song>) sourceItems) {
                        // Matches a case-insensitive substring after trimming both sides against
                        // the title, album or artist. For example, " Love " matches the title
                        // "Lovely". A null field throws, the exception is caught, and
                        // results.values stays null.
                        if (temp.title
                                .toLowerCase().trim()
                                .contains(constraint.toString()
                                        .toLowerCase().trim())
                                || temp.albumName
                                .toLowerCase().trim()
                                .contains(constraint.toString()
                                        .toLowerCase().trim())
                                || temp.artistName
                                .toLowerCase().trim()
                                .contains(constraint.toString()
                                        .toLowerCase().trim())) {
                            filterList.add(temp);
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                results.values = sourceItems;
                results.count = sourceItems.size();
            }
            return results;
        }
    }

    public class SongViewHolder extends AbsSongAdapter.SongHolder {


        public SongViewHolder(View itemView) {
            super(itemView);
        }


    }

}
