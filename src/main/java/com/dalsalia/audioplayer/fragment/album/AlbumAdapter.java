/*
 * Shows Artist items in a fast-scroll RecyclerView, with one ItemHolder per row. Rows work in two
 * modes. Normally a panel click hands the artist to the listener. In selection mode a click
 * toggles the row's adapter position in selectedPositions. selectAll, deselectAll and each bind
 * report the selection count to MainActivity.instance. getSelectedPositions and getSelectedArtists
 * turn the stored keys back into positions and Artist items. onDataChanged must size
 * genresByPosition to the current sourceItems before rows bind.
 */
package com.dalsalia.audioplayer.fragment.album;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Genre;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.ui.adapter2.MediaListAdapter;
import app.ui.adapter2.MediaViewHolder;
import app.ringtone.sheet.LibraryMenuSheet;
import app.ringtone.sheet.MediaOptionsSheet;
import app.removeads.album.AlbumCheckListener;
import app.menu.SongMenuActions;
import app.util.AppUtils;
import app.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends MediaListAdapter<MediaViewHolder, Artist>
        implements FastScrollRecyclerView.SectionedAdapter, SongMenuActions.SelectionCallback {

  /**
   * This holds one slot per source item. It is reallocated on each data change and read by
   * position in onBindViewHolder, so its length must match sourceItems when rows bind.
   */
  public ArrayList<Genre>[] genresByPosition;
  public AlbumListener listener;
  public boolean selectionMode = false;
  /**
   * Keys are adapter positions, and a key's presence means that row is selected. Stored values are
   * always true.
   */
  public SparseBooleanArray selectedPositions;

  public AlbumAdapter(Context context) {
    super(context);
    this.selectedPositions = new SparseBooleanArray();
  }

  public void setListener(
      AlbumListener listener) {
    this.listener = listener;
  }

  @Override
  public void onDataChanged() {
    try{
      // A generic array cannot be created directly, so this is a raw ArrayList array assigned
      // unchecked.
      genresByPosition = new ArrayList[sourceItems.size()];
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public String getSectionName(int position) {
    // The fast-scroll popup shows the first character of the name, for example "Adele" gives "A".
    // An empty name gives "".
    return sourceItems.get(position).getName().isEmpty() ? ""
        : sourceItems.get(position).getName().substring(0, 1);
  }

  @Override
  public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_album_child, parent, false));
  }

  @Override
  public void onBindViewHolder(MediaViewHolder holder, int position) {
    if (holder instanceof ItemHolder) {
      final Artist album = sourceItems.get(position);

      ArrayList<Genre> genreList = genresByPosition[position];

      ((ItemHolder) holder).bind(album, genreList, position);
    }
  }

  @Override
  public void onBindViewHolder(MediaViewHolder holder, int position, List payloads) {
    // A non-empty payload on an ItemHolder skips binding entirely. selectAll passes a null
    // payload, which RecyclerView delivers as an empty list, so those rows get a full bind.
    if (payloads.isEmpty() || !(holder instanceof ItemHolder)) {
      onBindViewHolder(holder, position);
    }
  }

  public class ItemHolder extends MediaItemViewHolder {


    @BindView(R.id.panel)
    public View mPanel;
    @BindView(R.id.iv_more)
    public ImageView iv_more;
    @BindView(R.id.chb_selected)
    public CheckBox chb_selected;
    @BindView(R.id.title)
    public TextView mArtist;
    @BindView(R.id.image)
    public RoundedImageView mImage;

    @BindView(R.id.root)
    public View mRoot;
    @BindView(R.id.count)
    public TextView mCount;
    public final AlbumAdapter adapter = AlbumAdapter.this;

    public ItemHolder(View itemView) {
      super(itemView);
      // ButterKnife finds the generated AlbumAdapter$ItemHolder_ViewBinding for this class and
      // fills the annotated fields from itemView.
      ButterKnife.bind(this, itemView);
    }

    /**
     * Outside selection mode a click opens the artist. Inside it, the click toggles this row's key
     * and rebinds every row so checkboxes and counts refresh. Nothing happens while getAdapterPosition() is
     * negative.
     */
    @OnClick(R.id.panel)
    void goToThisArtist() {
      try {
        if (getAdapterPosition() >= 0) {
          if (!selectionMode) {
            if (AlbumAdapter.this.listener != null) {
              AlbumAdapter.this.listener
                  .goToArtist(AlbumAdapter.this.sourceItems.get(getAdapterPosition()));
            }
          } else {
            if (selectedPositions.get(getAdapterPosition(), false)) {
              selectedPositions.delete(getAdapterPosition());
            } else {
              selectedPositions.put(getAdapterPosition(), true);
            }
            notifyDataSetChanged();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * In selection mode the checkbox shows and the count and more icon hide; outside it the
     * reverse holds. Both modes also push the selection count and the all-selected state to
     * MainActivity and then set the texts and thumbnail.
     */
    void bind(final Artist artist, ArrayList<Genre> genreList, int position) {
      try {
        if (AlbumAdapter.this.selectionMode) {
          // The checked state and every other state get the same theme color, so the tint does not
          // change when the box is ticked.
          int[][] states = new int[][]{
                  new int[]{android.R.attr.state_checked}, // checked
                  new int[]{} // any other state
          };

          int[] colors = new int[]{
                  AppUtils.getThemeColor(context),
                  AppUtils.getThemeColor(context)
          };

          ColorStateList myList = new ColorStateList(states, colors);

          chb_selected.setButtonTintList(myList);
          chb_selected.setVisibility(View.VISIBLE);
          // getSelectedPositions builds a new list on each call, so this check scans every
          // selected key for each row bound.
          chb_selected.setChecked(getSelectedPositions().contains(position));
          mCount.setVisibility(View.GONE);
          iv_more.setVisibility(View.GONE);
          // The listener is given the position as it was at bind time.
          chb_selected.setOnClickListener(new AlbumCheckListener(this, position));
        } else {
          chb_selected.setVisibility(View.GONE);
          mCount.setVisibility(View.VISIBLE);
          iv_more.setVisibility(View.VISIBLE);
        }
        if (MainActivity.instance != null) {
          MainActivity.instance.updateSelectionTitle(selectedPositions.size(), 2);
          // The button's text state depends on whether the number of selected keys equals
          // sourceItems.size().
          MainActivity.instance.setSelectAllText(selectedPositions.size() == sourceItems.size());
        }
        mArtist.setText(artist.getName());
        // For example, a song count of 12 gives "12 " followed by the songs string resource.
        mCount.setText(String
                .format("%d %s", artist.getSongCount(), mCount.getContext().getResources().getString(R.string.songs)));
        loadThumbnail(artist);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Glide loads the image only when the artist's image file exists. Otherwise mImage is left as
     * it was. The placeholder shows while the image loads, and the error drawable shows if loading
     * fails.
     */
    public final void loadThumbnail(Artist album) {
      try {
        File imageFile = MusicUtils.getArtistImageFile(album);
        if (imageFile.exists()) {
          RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
          // the file is set directly as the request's model
          request.load(imageFile)
                  .placeholder(R.drawable.ic_album_thumb)
                  .error(R.drawable.ic_album_thumb)
                  .into(mImage);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * AlbumFragment implements this. The adapter calls it with the Artist at the clicked position
   * when selection mode is off.
   */
  public interface AlbumListener {

    void goToArtist(Artist album);
  }

  /**
   * Vibrates and opens the options sheet tagged "artist_option". Returning true consumes the long
   * press. The context must be an AppCompatActivity for the cast to succeed.
   */
  @Override
  public boolean onItemLongClick(MediaViewHolder holder, int position) {
    UiUtils.vibrate(context);
    // The sheet receives the shared menu labels together with the long-pressed Artist.
    MediaOptionsSheet.newInstance(SongMenuActions.menuLabels,
            sourceItems.get(position)).show(((AppCompatActivity) context).getSupportFragmentManager(), "artist_option");
    return true;
  }

  @Override
  public void onItemSelected(int index) {

  }

  @Override
  public void onOptionChosen(int resId, String label) {
  }

  /**
   * Shown only when the context is an AppCompatActivity; otherwise nothing happens.
   */
  public void showOptionsMenu() {
    try {
      if (context instanceof AppCompatActivity) {
        int[] menuLabels = new int[]{R.string.empty,
                R.string.empty,
                R.string.scan_local_songs,
                R.string.manage_albums,
                R.string.divider,
                R.string.cancel};
        // The adapter passes itself as the sheet's SelectionCallback.
        LibraryMenuSheet settingsSheet =
                LibraryMenuSheet.newInstance(context, menuLabels, this);
        settingsSheet.show(((AppCompatActivity) context).getSupportFragmentManager(),
                "song_popup_menu");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getSelectedIndex() {
    // The selected index reported to the callback is always 0.
    return 0;
  }

  /**
   * The positions are copied before clearing because getSelectedPositions reads selectedPositions.
   * Each copied position is then passed to notifyItemChanged(), the items' flags are reset, and all rows are
   * rebound.
   */
  public final void deselectAll() {

    try {
      List<Integer> positions = getSelectedPositions();
      selectedPositions.clear();
      for (Integer position : positions) {
        notifyItemChanged(position);
      }
      if (this.items != null) {
        for (int index = 0; index < this.items.size(); index++) {
          this.items.get(index).setSelected(false);
        }
      }
      if (MainActivity.instance != null) {
        // The count reported here is zero, because the map was cleared above.
        MainActivity.instance.updateSelectionTitle(selectedPositions.size(), 2);
      }
      notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The map is cleared first, so every index from 0 to items.size() - 1 is absent and gets put.
   * For example, 3 items give keys 0, 1 and 2. Each row is then refreshed, and the final count
   * goes to MainActivity.
   */
  public void selectAll() {
    try {
      selectedPositions.clear();
      for (int i = 0; i < this.items.size(); i++) {
        try {
          if (selectedPositions.get(i, false)) {
            selectedPositions.delete(i);
          } else {
            selectedPositions.put(i, true);
          }
          notifyItemRangeChanged(i, 1, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      AppUtils.noOp();
      if (MainActivity.instance != null) {
        MainActivity.instance.updateSelectionTitle(selectedPositions.size(), 2);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * SparseBooleanArray keeps its keys sorted, so the result is in ascending order. For example,
   * toggling 5 and then 2 gives [2, 5].
   */
  public List<Integer> getSelectedPositions() {
    List<Integer> postions = new ArrayList<>(selectedPositions.size());
    for (int i = 0; i < selectedPositions.size(); i++) {
      postions.add(selectedPositions.
              keyAt(i));
    }
    return postions;
  }

  /**
   * Each key indexes items as they are now, so a selection maps to different artists if the list
   * changes after rows were picked.
   */
  public ArrayList<Artist> getSelectedArtists() {
    ArrayList<Artist> artists = new ArrayList<>();
    for (int i = 0; i < selectedPositions.size(); i++) {
      artists.add(items.get(selectedPositions.keyAt(i)));
    }
    return artists;
  }

}
