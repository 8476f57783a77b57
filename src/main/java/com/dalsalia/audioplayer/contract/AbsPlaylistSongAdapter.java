/*
 * Base adapter for playlist song rows that keeps row visuals in step with playback and with short
 * song previews. Changes arrive as string payloads on notifyItemChanged ("play_state_changed",
 * "song_preview_changed", "palette_changed"). The payload-aware onBindViewHolder routes each
 * payload to a partial SongHolder update instead of a full rebind. preview holds the preview last
 * reported for a listed song; the SongPreviewListener callbacks set and clear it, and
 * updatePreviewProgress reads it. Subclasses supply onItemMenuClick. SongHolder turns row taps
 * into play or toggle and menu taps into that callback, both gated by one shared one-second
 * window.
 */
package com.dalsalia.audioplayer.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.EqualizerView;
import com.dalsalia.audioplayer.ui.widget.CircularPlayPauseProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

import app.ui.adapter2.MediaListAdapter;
import app.ui.adapter2.MediaViewHolder;
import app.timing.preview.SongPreview;
import app.timing.preview.SongPreviewListener;
import app.playback.PlaybackController;
import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.List;

public abstract class AbsPlaylistSongAdapter extends MediaListAdapter<MediaViewHolder, Song> implements SongPreviewListener {

    /**
     * Null until a progress report matches a song in sourceItems, and cleared whenever any preview
     * stops.
     */
    public SongPreview preview = null;

    @Override
    public void onPreviewStopped(SongPreview preview) {
        try {
            // Cleared before the lookup so the rebound row no longer finds a matching preview.
            this.preview = null;

            // indexOf relies on Song.equals; a song not in this list gives -1 and no row is
            // refreshed.
            int index = sourceItems.indexOf(preview.song);
            if (index != -1) {
                notifyItemChanged(index, "song_preview_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewProgress(SongPreview preview) {
        try {
            int index = sourceItems.indexOf(preview.song);
            if (index != -1) {
                // Only a preview of a listed song becomes the current one; progress for other
                // songs is ignored.
                this.preview = preview;

                notifyItemChanged(index, "song_preview_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position, List<Object> payloads) {
        MediaViewHolder holder1 = (MediaViewHolder) holder;
        // Payloads are acted on only for SongHolder rows. Any other holder, or an empty payload
        // list (a full change), falls back to the two-argument bind.
        if (holder1 instanceof SongHolder && !payloads.isEmpty()) {
            // RecyclerView can merge several pending payloads for one row, so each is applied in
            // turn.
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    switch ((String) obj) {
                        case "play_state_changed":
                            ((SongHolder) holder1).updateHighlight();
                            ((SongHolder) holder1).applyRippleColor();
                            break;
                        case "song_preview_changed":
                            ((SongHolder) holder1).updatePreviewProgress(items.get(position));
                        break;
                        case "palette_changed":
                            ((SongHolder) holder1).applyRippleColor();
                            break;
                        // Unknown strings and non-string payloads each cause a full rebind, once
                        // per such payload.
                        default:
                            onBindViewHolder(holder1, position);
                            break;
                    }
                } else {
                    onBindViewHolder(holder1, position);
                }
            }
        } else {
            onBindViewHolder(holder1, position);
        }
    }

    /**
     * Refreshes the previously selected row and the new one with play_state_changed, reading the
     * old index before overwriting it. Example: with row 2 selected, setPlayingPosition(5)
     * refreshes rows 2 and 5 and leaves selectedPosition at 5.
     */
    public void setPlayingPosition(int position) {
        notifyItemChanged(this.selectedPosition, "play_state_changed");
        notifyItemRangeChanged(position, 1, "play_state_changed");
        this.selectedPosition = position;
    }

    /**
     * Opens the options of the row whose menu button was tapped.
     */
    public abstract void onItemMenuClick(int position);

    /**
     * Hands the whole list to the playback queue starting at position. It then marks that row 50
     * ms later through a Handler on the calling thread's looper.
     */
    public void playAt(int position, boolean autoPlay) {
        PlaybackController.openQueue(sourceItems, position, autoPlay);
        new Handler().postDelayed(() -> setPlayingPosition(position), 50L);
    }

    public void onPlaybackChanged(String payload) {
        try {
            // Only these two payloads are handled; any other value does nothing, and a null
            // payload throws and is caught and logged below.
            if (payload.equals("play_state_changed")) {
                Song song = PlaybackController.getCurrentSong();
                // Nothing updates when no song is current (null or id -1) or the adapter has no
                // selected position.
                if (song != null && song.id != -1 && hasSelection()) {
                    // Refreshes the old selected row and then every row, so each row checks again
                    // whether it holds the current song.
                    notifyItemChanged(selectedPosition, "play_state_changed");
                    for (int i = 0; i < sourceItems.size(); i++) {
                        notifyItemChanged(i, "play_state_changed");
                    }
                    // If the selected row no longer holds the current song, selectedPosition moves
                    // to that song's index, or to -1 when it is not listed. Example: row 3
                    // selected, current song at index 7, so selectedPosition becomes 7 and row 7
                    // is refreshed.
                    if (!sourceItems.get(selectedPosition).equals(song)) {
                        int index = sourceItems.indexOf(song);
                        selectedPosition = index;
                        if (index != -1) {
                            notifyItemChanged(index, "play_state_changed");
                        }
                    }
                }
            } else if (payload.equals("palette_changed")) {
                int count = getItemCount();
                // A range update with palette_changed makes each bound row reapply only its ripple
                // and highlight colours.
                notifyItemRangeChanged(0, count, "palette_changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AbsPlaylistSongAdapter(Context context) {
        super(context);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }


    /**
     * Row view for one song. bind fills the whole row, while applyRippleColor, updateHighlight and
     * updatePreviewProgress each redo one aspect for payload updates.
     */
    public class SongHolder extends MediaItemViewHolder<Song> {

        @BindView(R.id.title)
        public TextView mTitle;

        @BindView(R.id.description)
        public TextView mDescription;

        @BindView(R.id.album)
        public TextView album;

        @BindView(R.id.chb_selected)
        public CheckBox chb_selected;

        @BindView(R.id.quick_play_pause)
        public ImageView mQuickPlayPause;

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


        /**
         * Shared by onClick and clickMenu, so an accepted tap on either blocks both for one
         * second; it is measured with elapsedRealtime, which ignores wall-clock changes.
         */
        public long lastClickTime = 0L;

        public SongHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Song song, boolean isSelected, int position) {
            try {
                // The menu button and selection checkbox are hidden on every bind in this base
                // class.
                mMenuButton.setVisibility(View.GONE);
                chb_selected.setVisibility(View.GONE);

                equalizer.setBarWidth(7);
                equalizer.setAnimationDuration(800);

                // Title
                mTitle.setText(song.title);

                // Description
                String artist = "Unknown artist";
                String album = "Unknown album";

                // Falls back to the placeholder text when the name is null, blank or the literal
                // <unknown>, compared case-insensitively; the album check below works the same
                // way.
                if (song.artistName != null && !song.artistName.trim().isEmpty() && !song.artistName.equalsIgnoreCase("<unknown>")) {
                    artist = song.artistName;
                }

                if (song.albumName != null && !song.albumName.trim().isEmpty() && !song.albumName.equalsIgnoreCase("<unknown>")) {
                    album = song.albumName;
                }

                mDescription.setText(artist);
                // The album gets a leading hyphen, e.g. Unknown album is shown as -Unknown album.
                this.album.setText("-" + album);

                // Image
                RequestManager requestManager = Glide.with(context);
                // Glide loads art from the albumId-based URI and shows ic_playlist_thumb while
                // loading and when loading fails.
                Uri albumArtUri = MusicUtils.getAlbumArtUri(song.albumId);
                RequestBuilder<Drawable> request = requestManager.asDrawable().load(albumArtUri);
                request.placeholder(R.drawable.ic_playlist_thumb).error(R.drawable.ic_playlist_thumb).into(mImage);

                // Colours and preview state are applied again on full binds because the holder may
                // be recycled from a row that was playing or previewing.
                applyRippleColor();
                updatePreviewProgress(song);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applyRippleColor() {
            try {
                // The casts below need both backgrounds to be RippleDrawables; if they are not,
                // the exception is logged and updateHighlight is skipped.
                final int clrAccent = AppUtils.getThemeColor(context);
                ((RippleDrawable) mPanel.getBackground()).setColor(ColorStateList.valueOf(clrAccent));
                ((RippleDrawable) mMenuButton.getBackground()).setColor(ColorStateList.valueOf(clrAccent));
                // A palette_changed payload reaches this call, so it also recolours the playing
                // row's text and equalizer.
                updateHighlight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void updateHighlight() {
            try {
                // Bars stop first so a recycled row never keeps animating; the matching branch
                // restarts them only while playback is running.
                equalizer.stopBars();
                // Rows match the playing song by id, not by object. With no current song the empty
                // song's id -1 matches no row, which stays as stopBars left it.
                if (PlaybackController.getCurrentSong().id == sourceItems.get(getAdapterPosition()).id) {

                    // Binding the row that holds the current song also moves the adapter's
                    // selectedPosition to it.
                    selectedPosition = getAdapterPosition();

                    int clr = context.getResources().getColor(R.color.colorAccent);
                    clr =  AppUtils.getThemeColor(context);
                    mQuickPlayPause.setColorFilter(clr);
                    mTitle.setTextColor(clr);
                    mDescription.setTextColor(clr);
                    this.album.setTextColor(clr);

                    equalizer.setBarColor(clr);
                    equalizer.setVisibility(View.VISIBLE);
                    if (PlaybackController.isPlaying()) {
                        equalizer.animateBars();
                    } else {
                        equalizer.stopBars();
                    }

                    return;
                }
                // Other rows lose the quick play/pause icon and use colorMenu. Description and
                // album use alpha 170 of 255, about 67% opacity.
                mQuickPlayPause.setImageDrawable(null);

                int clr = context.getResources().getColor(R.color.colorMenu);

                mTitle.setTextColor(context.getResources().getColor(R.color.colorMenu));
                mDescription.setTextColor(Color.argb(170, Color.red(clr), Color.green(clr), Color.blue(clr)));
                album.setTextColor(Color.argb(170, Color.red(clr), Color.green(clr), Color.blue(clr)));

                equalizer.stopBars();
                equalizer.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Enters the update branch when this row's song is the one previewing, or when the ring is
         * not idle; without a matching preview that branch leaves the ring untouched. Only an idle
         * ring with no matching preview is reset.
         */
        public final void updatePreviewProgress(Song song) {

            try {
                if ((preview != null && preview.song.equals(song)) || mPreviewButton.getMode() != CircularPlayPauseProgressBar.MODE_IDLE) {
                    //update progress
                    if (preview != null && preview.song.equals(song)) {
                        long elapsed = preview.getElapsedTime();
                        // A value of -1 resets the ring and stops the bars.
                        if (elapsed == -1) {
                            mPreviewButton.resetProgress();
                            equalizer.stopBars();
                            return;
                        }
                        // Any other negative value is clamped to 0.
                        if (elapsed < 0) elapsed = 0;

                        equalizer.stopBars();

                        // Progress is drawn only while elapsed is within the preview length
                        // endTime - startTime. Example: start 10000 and end 40000 give a length of
                        // 30000. Elapsed 12000 draws 12000 of 30000 and animates the bars, while
                        // 31000 leaves the ring as it was with the bars stopped.
                        if (elapsed <= preview.endTime - preview.startTime) {
                            mPreviewButton.updateProgress(preview.endTime - preview.startTime, (int) elapsed);
                            equalizer.animateBars();
                        }
                    }
                    return;
                }
                mPreviewButton.resetProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {

            // Returns when the holder has no adapter position (-1), as while a row is being
            // removed.
            if (getAdapterPosition() < 0) return;

            // Preventing multiple clicks, using threshold of 1 second
            long thresold = 1000;

            // Taps less than 1000 ms after the last accepted tap or menu tap are dropped; e.g.
            // last at 5000 and new at 5600 is ignored, while 6000 goes through.
            if (SystemClock.elapsedRealtime() - lastClickTime < thresold) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Same song as the one playing: toggle playback, otherwise start this one
            if (PlaybackController.getCurrentSong().id == AbsPlaylistSongAdapter.this.sourceItems.get(getAdapterPosition()).id) {
                // Rows are matched by id: tapping the row of the current song toggles play and
                // pause, then rebinds every row.
                PlaybackController.togglePlayPause();
                AbsPlaylistSongAdapter.this.notifyDataSetChanged();
            } else {
                // The position is captured now because the delayed runnable may run after this
                // holder has been rebound to another row; playback starts 100 ms later.
                final int position = getAdapterPosition();
                if (!AbsPlaylistSongAdapter.this.sourceItems.isEmpty()) {
                    new Handler().postDelayed(() -> playAt(position, true), 100L);
                }
            }

            // The highlight refreshes at once, before the delayed playAt has changed the current
            // song.
            updateHighlight();
        }

        public void clickMenu() {
            // Uses the same one-second gate as onClick and shares lastClickTime with it.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                lastClickTime = SystemClock.elapsedRealtime();
                AbsPlaylistSongAdapter.this.onItemMenuClick(getAdapterPosition());
            }
        }


    }



}
