/*
 * Drives a RecyclerView list of songs: rows are bound from Song items, and the row of the current
 * track shows the theme color and an animated equalizer in place of its duration. Playback changes
 * arrive through handlePayload and setPlayingIndex, which post string payloads that
 * onBindViewHolder turns into partial row refreshes instead of full rebinds. A row tap either
 * toggles the current song or opens the whole list as a queue through PlaybackController. In
 * selection mode a checkbox edits SongSelectionAdapter2's shared selectedPositions and updates
 * whichever screen instance is live, while selectedPosition from the superclass records the
 * playing row.
 */
package com.dalsalia.audioplayer.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SongsCollectionForPlayListActivity;
import com.dalsalia.audioplayer.fragment.ArtistSongsFragment;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.EqualizerView;
import com.dalsalia.audioplayer.ui.widget.CircularPlayPauseProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.adapter2.MediaListAdapter;
import app.ui.adapter2.MediaViewHolder;
import app.ui.songs.adapter.SongSelectionAdapter2;
import app.playback.PlaybackController;
import app.timing.preview.SongPreview;
import app.timing.preview.SongPreviewListener;
import app.util.AppUtils;

import java.util.List;

/**
 * clickMenu casts this instance to SongSelectionAdapter2, so menu taps expect the concrete adapter
 * to be that subclass.
 */
public abstract class AbsSongAdapter extends MediaListAdapter implements SongPreviewListener {
    /**
     * Uptime in milliseconds of the last accepted tap. It is shared by every holder of this
     * adapter, so a menu tap also blocks a row tap on any row for one second, and the other way
     * round.
     */
    public long lastClickTime = 0;

    public AbsSongAdapter(Context context) {
        super(context);
    }

    /**
     * Preview events are ignored; both callbacks are empty.
     */
    @Override
    public void onPreviewStopped(SongPreview event) {}
    @Override
    public void onPreviewProgress(SongPreview event) {
    }

    @Override
    public void release() {
        super.release();
    }

    // Known string payloads refresh only part of the row; anything else rebinds it fully
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list, or a holder of another type, takes the full bind.
        if (holder instanceof SongHolder && !payloads.isEmpty()) {
            SongHolder song = (SongHolder) holder;
            // Each entry in payloads is handled on its own, so two unknown entries call
            // onBindViewHolder(holder, position) twice.
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    switch ((String) payload) {
                        // The playing row changed, so the equalizer and title colors are redone;
                        // applyPaletteColor also resets the ripple tints.
                        case "play_state_changed":
                            SongHolder.refreshHolder(song);
                            song.applyPaletteColor();
                            break;
                        case "song_preview_changed":
                            // Reads the Song from items at this position. updatePreview has an
                            // empty body, so the row is left as is.
                            SongHolder.updatePreview(song, (Song) items.get(position));
                            break;
                        case "palette_changed":
                            song.applyPaletteColor();
                            break;
                        default:
                            onBindViewHolder(holder, position);
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public void setPlayingIndex(int position) {
        // notifyItemChanged receives the old index first, so selectedPosition is overwritten only
        // after both notifications.
        notifyItemChanged(selectedPosition, "play_state_changed");
        notifyItemChanged(position, "play_state_changed");
        selectedPosition = position;
    }

    /**
     * Hands the whole items list to PlaybackController as a queue starting at position, then marks
     * that row 50 ms later. new Handler() binds to the calling thread's Looper, so this must run
     * on a thread that has one, such as the main thread.
     */
    public void playAt(int position, boolean lastPositionFrom) {
        PlaybackController.openQueue(items, position, lastPositionFrom);
        new Handler().postDelayed(() -> setPlayingIndex(position), 50);
    }

    /**
     * For play_state_changed, refreshes the marked row and, when that row no longer holds the
     * playing song, searches sourceItems with equals and refreshes the new row. Example:
     * selectedPosition is 3 but the playing song now sits at 7, so row 3 is notified, indexOf
     * gives 7, and row 7 is notified. Nothing happens without a playing song (null or id -1), or
     * when hasSelection() is false.
     */
    public void handlePayload(String payload) {
        String playStateChanged = "play_state_changed";
        String palletChanged = "palette_changed";
        if (payload.equals(playStateChanged)) {
            Song playingSong = PlaybackController.getCurrentSong();
            if (playingSong != null && playingSong.id != -1) {
                if (hasSelection()) {
                    notifyItemChanged(selectedPosition, playStateChanged);
                    // The range check keeps get from throwing when selectedPosition is -1 or lies
                    // past the end of a shrunken list.
                    if (selectedPosition < 0 || selectedPosition >= sourceItems.size()
                            || !sourceItems.get(selectedPosition).equals(playingSong)) {
                        selectedPosition = sourceItems.indexOf(playingSong);
                        // indexOf returns -1 when the playing song is not in this list;
                        // selectedPosition then stays -1 and no further row is notified.
                        if (selectedPosition != -1) {
                            notifyItemChanged(selectedPosition, playStateChanged);
                        }
                    }
                }
            }
        } else if (payload.equals(palletChanged)) {
            int count = getItemCount();
            // The payload keeps every row in place and only reaches applyPaletteColor in
            // onBindViewHolder.
            notifyItemRangeChanged(0, count, palletChanged);
        }
    }

    public class SongHolder extends MediaListAdapter<MediaViewHolder, Song>.MediaItemViewHolder<Song> {
        @BindView(R.id.chb_selected)
        public CheckBox chb_selected;

        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.description)
        public TextView mDescription;
        @BindView(R.id.album)
        public TextView album;
        @BindView(R.id.duration)
        public TextView duration;

        @BindView(R.id.menu_button)
        public View mMenuButton;

        @BindView(R.id.image)
        public RoundedImageView mImage;

        @BindView(R.id.panel)
        public View mPanel;
        @BindView(R.id.preview_button)
        public CircularPlayPauseProgressBar mPreviewButton;
        @BindView(R.id.equalizer)
        public EqualizerView equalizer;


        public SongHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Used by onBindViewHolder for the play_state_changed payload; it only delegates to
         * refreshPlaying.
         */
        public static void refreshHolder(SongHolder song) {
            song.refreshPlaying();
        }


        /**
         * Tints the ripples of the panel, menu button and preview button with the theme color,
         * then reapplies the playing-row look. All three backgrounds must be RippleDrawable
         * instances, or the casts throw ClassCastException.
         */
        public void applyPaletteColor() {
            int themeColor = AppUtils.getThemeColor(AbsSongAdapter.this.context);
            ((RippleDrawable) mPanel.getBackground()).setColor(ColorStateList.valueOf(themeColor));
            ((RippleDrawable) mMenuButton.getBackground()).setColor(ColorStateList.valueOf(themeColor));
            ((RippleDrawable) mPreviewButton.getBackground()).setColor(ColorStateList.valueOf(themeColor));

            refreshPlaying();
        }

        // Repeated taps within one second are ignored
        void clickMenu() {
            // A negative adapter position (NO_POSITION) means the row is being removed or not yet
            // laid out. Such taps are dropped before the debounce clock is touched.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
            if (SystemClock.elapsedRealtime() - AbsSongAdapter.this.lastClickTime < 1000) {
                return;
            }
            AbsSongAdapter.this.lastClickTime = SystemClock.elapsedRealtime();

                ((SongSelectionAdapter2) AbsSongAdapter.this).onItemSelected(adapterPosition);
            }
        }

        // The preview button has no action
        void clickPresent() {
        }

        public static void updatePreview(SongHolder song, Song item) {
        }

        /**
         * Row tap: the same song toggles play/pause and redraws the whole list, while another song
         * is queued 100 ms later through playAt. Errors anywhere in the handler are only printed.
         */
        @Override
        public void onClick(View view) {
            try {
                // Repeated taps within one second are ignored
                if (SystemClock.elapsedRealtime() - AbsSongAdapter.this.lastClickTime < 1000) {
                    return;
                }
                AbsSongAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                // While SongsCollectionForPlayListActivity has a live instance, row taps do
                // nothing, though the debounce clock has already been reset.
                if (SongsCollectionForPlayListActivity.instance != null) {
                    return;
                }
                if (getAdapterPosition() < 0) {
                    return;
                }
                // With no current song this reads the empty song's id -1, so the tap plays the row.
                int playingId = PlaybackController.getCurrentSong().id;
                if (playingId == ((Song) AbsSongAdapter.this.items.get(getAdapterPosition())).id) {
                    PlaybackController.togglePlayPause();
                    PlaybackController.isPlaying();
                    try {
                        // notifyDataSetChanged redraws every row, so the equalizer state of all
                        // rows follows the toggle.
                        AbsSongAdapter.this.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    AbsSongAdapter adapter = AbsSongAdapter.this;
                    // The position is read now and captured by the lambda, so the delayed playAt
                    // uses the tapped row even if the list shifts during the 100 ms delay.
                    int position = getAdapterPosition();
                    if (!adapter.items.isEmpty()) {
                        new Handler().postDelayed(() -> adapter.playAt(position, true), 100);
                    }
                }
                // The state is read right after the toggle or after posting playAt, before the
                // delayed queue opens.
                if (PlaybackController.isPlaying()) {
                    equalizer.animateBars();
                } else {
                    equalizer.stopBars();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Fills the row: the selection checkbox or menu button, highlighted title, artist and
         * album, an mm:ss duration, the album art, then the colors. Everything runs inside one
         * try, so an exception stops binding at that step and is only printed.
         */
        @Override
        @SuppressLint("SetTextI18n")
        public void bind(final Song sng, boolean isSelected, int itemPosition) {
            // Passed as the network policy of the Picasso requests below; OFFLINE makes Picasso
            // skip the network and read from cache.
            NetworkPolicy loadedFrom = NetworkPolicy.OFFLINE;

            try {

                // Equalizer size and speed are set on every bind because holders are recycled.
                equalizer.setBarWidth(7);
                equalizer.setAnimationDuration(800);

                //show or hide checkboxes
                if (SongSelectionAdapter2.selectionMode) {
                    // The checked state and the default state both map to the theme color, so the
                    // tint does not change when the box is ticked.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{},
                    };
                    int[] colors = new int[]{
                            AppUtils.getThemeColor(AbsSongAdapter.this.context),
                            AppUtils.getThemeColor(AbsSongAdapter.this.context),
                    };
                    ColorStateList colorStateList = new ColorStateList(states, colors);
                    chb_selected.setButtonTintList(colorStateList);
                    chb_selected.setVisibility(View.VISIBLE);
                    chb_selected.setChecked(isSelected);
                    mMenuButton.setVisibility(View.GONE);
                    // The listener captures itemPosition from this bind, so selection keys are
                    // bind-time positions; each rebind replaces the listener.
                    chb_selected.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CheckBox chb = (CheckBox) v;
                            // Unchecking removes the key and checking stores true, so
                            // selectedPositions.size() is the number of ticked rows.
                            if (!chb.isChecked()) {
                                if (SongSelectionAdapter2.selectedPositions.get(itemPosition, false)) {
                                    SongSelectionAdapter2.selectedPositions.delete(itemPosition);
                                }
                            } else {
                                SongSelectionAdapter2.selectedPositions.put(itemPosition, true);
                            }

                            // The title and select-all label go to the first live screen in this
                            // order: SongsCollectionForPlayListActivity, PlayListSongsFragment,
                            // ArtistSongsFragment, MainActivity. The label shows undo when every
                            // source item is selected, for example 12 of 12, and select_all
                            // otherwise.
                            SongsCollectionForPlayListActivity mActivity = SongsCollectionForPlayListActivity.instance;
                            if (mActivity != null) {
                                mActivity.updateSelectionTitle(SongSelectionAdapter2.selectedPositions.size());
                                boolean allSelected = SongSelectionAdapter2.selectedPositions.size() == sourceItems.size();
                                try {
                                    mActivity.tvSelectAll.setText(mActivity.getString(allSelected ? R.string.undo : R.string.select_all));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                PlayListSongsFragment fragment = PlayListSongsFragment.sInstance;
                                if (fragment != null) {
                                    fragment.updateSelectionTitle(SongSelectionAdapter2.selectedPositions.size());
                                    boolean allSelected = SongSelectionAdapter2.selectedPositions.size() == sourceItems.size();
                                    try {
                                        fragment.tvSelectAll.setText(fragment.getString(allSelected ? R.string.undo : R.string.select_all));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    ArtistSongsFragment fragment1 = ArtistSongsFragment.instance;
                                    if (fragment1 != null) {
                                        fragment1.updateSelectionTitle(SongSelectionAdapter2.selectedPositions.size());
                                        boolean allSelected = SongSelectionAdapter2.selectedPositions.size() == sourceItems.size();
                                        try {
                                            fragment1.tvSelectAll.setText(fragment1.getString(allSelected ? R.string.undo : R.string.select_all));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        MainActivity mainActivity = MainActivity.instance;
                                        if (mainActivity != null) {
                                            mainActivity.updateSelectionTitle(SongSelectionAdapter2.selectedPositions.size(), 0);
                                            mainActivity.setSelectAllText(SongSelectionAdapter2.selectedPositions.size() != sourceItems.size() ? false : true);
                                        }
                                    }
                                }

                            }
                        }
                    });
                } else {
                    // Outside selection mode the checkbox is hidden and unchecked so a recycled
                    // row shows no stale tick, and the menu button comes back.
                    chb_selected.setVisibility(View.GONE);
                    chb_selected.setChecked(false);
                    mMenuButton.setVisibility(View.VISIBLE);
                }

                //TITLE
                if (LibraryFragment.searchQuery != null && LibraryFragment.searchQuery.trim().length() > 0 && sng.title.toLowerCase().contains(LibraryFragment.searchQuery.toLowerCase())) {
                    int start = sng.title.toLowerCase().indexOf(LibraryFragment.searchQuery.toLowerCase());
                    int end = start + LibraryFragment.searchQuery.length();
                    mTitle.setText(sng.title);
                    // The title is set plain first, then wrapped as a Spannable so a
                    // BackgroundColorSpan can be attached.
                    Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(mTitle.getText());
                    WordtoSpan.setSpan(new BackgroundColorSpan(AbsSongAdapter.this.context.getResources().getColor(R.color.span_yellow)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitle.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                } else {
                    mTitle.setText(sng.title);

                }

                //DESCRIPTION
                String descriptionName = "Unknown artist";
                String albumName = "Unknown album";
                // A null, blank or <unknown> tag keeps the Unknown artist or Unknown album text.
                if (sng.artistName != null && !sng.artistName.trim().isEmpty() && !sng.artistName.equalsIgnoreCase("<unknown>")) {
                    descriptionName = sng.artistName;

                }
                if (sng.albumName != null && !sng.albumName.trim().isEmpty() && !sng.albumName.equalsIgnoreCase("<unknown>")) {
                    albumName = sng.albumName;
                }

                mDescription.setText(descriptionName);
                // The album text carries a leading dash, so its highlight offsets below are
                // measured on the dashed text.
                album.setText("-" + albumName);

                //DURATION

                int minutes = 0;
                int seconds = 0;
                // The duration is in milliseconds: 125000 gives minutes 2 and seconds 5, so the
                // label reads 02:05. Minutes are not wrapped into hours, so 3725000 gives 62:05.
                minutes = (int) (sng.duration / 1000 / 60);
                seconds = (int) (sng.duration / 1000 - (minutes * 60));
                String mins = minutes + "";
                if (minutes < 10) mins = "0" + mins;

                String durationLabel = mins + ":";

                // The string concatenation runs left to right, so the int 0 is appended as the
                // character 0 rather than added to seconds.
                durationLabel = (seconds < 10) ? durationLabel + 0 + seconds : durationLabel + seconds;
                duration.setText(durationLabel);


                // Artist and album are highlighted separately in Color.YELLOW, and each check
                // repeats the non-blank query test before finding its own first match.
                if (LibraryFragment.searchQuery != null && LibraryFragment.searchQuery.trim().length() > 0 && ((descriptionName.toLowerCase().contains(LibraryFragment.searchQuery.toLowerCase()) || album.getText().toString().toLowerCase().contains(LibraryFragment.searchQuery.toLowerCase())))) {
                    if (descriptionName.toLowerCase().contains(LibraryFragment.searchQuery.toLowerCase())) {
                        int start = descriptionName.toLowerCase().indexOf(LibraryFragment.searchQuery.toLowerCase());
                        int end = start + LibraryFragment.searchQuery.length();
                        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(mDescription.getText());
                        WordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDescription.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                    }
                    if (LibraryFragment.searchQuery != null && LibraryFragment.searchQuery.trim().length() > 0 && album.getText().toString().toLowerCase().contains(LibraryFragment.searchQuery.toLowerCase())) {
                        int start = album.getText().toString().toLowerCase().indexOf(LibraryFragment.searchQuery.toLowerCase());
                        int end = start + LibraryFragment.searchQuery.length();
                        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(album.getText());
                        WordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        album.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                    }
                }


                // With an art URI, Picasso shows ic_song_thumb while loading and loads that
                // drawable itself on failure; without a URI the thumb is loaded directly.
                Uri albumArtUri = MusicUtils.getAlbumArtUri(sng.albumId);
                if (albumArtUri != null) {
                    RequestCreator request = Picasso.get().load(albumArtUri);
                    request.networkPolicy(loadedFrom);
                    request.placeholder(R.drawable.ic_song_thumb);
                    request.into(mImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            RequestCreator fallback = Picasso.get().load(R.drawable.ic_song_thumb);
                            fallback.networkPolicy(NetworkPolicy.OFFLINE);
                            fallback.placeholder(R.drawable.ic_song_thumb);
                            fallback.error(R.drawable.ic_song_thumb);
                            fallback.into(mImage, null);
                        }
                    });

                } else {
                    RequestCreator request = Picasso.get().load(R.drawable.ic_song_thumb);
                    request.networkPolicy(loadedFrom);
                    request.placeholder(R.drawable.ic_song_thumb);
                    request.error(R.drawable.ic_song_thumb);
                    request.into(mImage, null);
                }
                // Run last so the ripple tints and the playing-row colors apply to the freshly
                // bound text.
                applyPaletteColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Marks the row as playing when its song id matches the current song: the title turns the
         * theme color and the equalizer replaces the duration, animating only while playback runs.
         * It also stores this row as selectedPosition, so binding keeps the adapter's playing
         * index current. Other rows get colorMenu for the title, and that color at alpha 170 of
         * 255 for artist and album.
         */
        public final void refreshPlaying() {
            // The bars are stopped first so a row recycled from the playing song does not keep
            // animating.
            equalizer.stopBars();
            if (PlaybackController.getCurrentSong().id == ((Song) sourceItems.get(getAdapterPosition())).id) {
                selectedPosition = getAdapterPosition();
                int themeColor = AppUtils.getThemeColor(AbsSongAdapter.this.context);
                equalizer.setBarColor(themeColor);
                mTitle.setTextColor(themeColor);
                equalizer.setVisibility(View.VISIBLE);
                duration.setVisibility(View.GONE);
                if (PlaybackController.isPlaying()) {
                    equalizer.animateBars();
                } else {
                    equalizer.stopBars();
                }
            } else {
                int currentTextColor = AbsSongAdapter.this.context.getResources().getColor(R.color.colorMenu);
                mTitle.setTextColor(AbsSongAdapter.this.context.getResources().getColor(R.color.colorMenu));
                mDescription.setTextColor(Color.argb(170, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor)));
                album.setTextColor(Color.argb(170, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor)));

                equalizer.setVisibility(View.GONE);
                duration.setVisibility(View.VISIBLE);

            }

        }
    }
}
