/*
 * Shows a song's tags and file details, received as the "songs" intent extra, in text fields that
 * are editable only when the "edit" extra is true. initViews fills the fields and switches the
 * layout: in edit mode the fields are enabled and the other-info section is shown, and in view
 * mode the fields are disabled and path, format and size are shown. On done, onViewClicked asks
 * hasUnsavedChanges whether any field differs from the song. In edit mode it copies changed fields
 * back into the song and saves them through SongLoader.updateSong. tvSelectAll is relabelled as
 * cancel and tvCancel as done.
 */
package com.dalsalia.audioplayer.activity;

import android.content.ContentUris;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Song;
import com.google.android.material.textfield.TextInputEditText;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.audio.player.loader.SongLoader;
import app.util.AppUtils;

import java.io.File;

public class ViewDetailsActivity  extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_selectAll)
    public TextView tvSelectAll;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.edt_songName)
    public TextInputEditText edtSongName;
    @BindView(R.id.edt_artistName)
    public TextInputEditText edtArtistName;
    @BindView(R.id.edt_albumName)
    public TextInputEditText edtAlbumName;
    @BindView(R.id.tv_format)
    public TextView tvFormat;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_path)
    public TextView tvPath;
    @BindView(R.id.edt_genre)
    public TextInputEditText edtGenre;
    @BindView(R.id.edt_year)
    public TextInputEditText edtYear;
    @BindView(R.id.edt_track)
    public TextInputEditText edtTrack;
    @BindView(R.id.edt_lyrics)
    public TextInputEditText edtLyrics;
    @BindView(R.id.lnr_otherInfo)
    public LinearLayout lnrOtherInfo;
    @BindView(R.id.lnr_fileInfo)
    public LinearLayout lnrFileInfo;
    @BindView(R.id.lnr_main)
    public LinearLayout lnrMain;

    /**
     * From the "edit" extra; false when the extra is absent.
     */
    public boolean editMode = false;
    /**
     * From the "songs" extra; if it is null, the fields stay empty and done simply finishes,
     * because hasUnsavedChanges returns false.
     */
    public Song song;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_view_detail;
    }

    @Override
    public void initViews() {
        try {

            tvTitle.setText(getString(R.string.details));
            // The ids and labels differ: tv_selectAll acts as cancel and tv_cancel as done,
            // matching onViewClicked.
            tvSelectAll.setText(getString(R.string.cancel));
            tvCancel.setText(getString(R.string.done));

            if (getIntent() != null) {
                if (getIntent().hasExtra("songs")) {
                    song = getIntent().getParcelableExtra("songs");
                }
            }

            if (getIntent() != null) {
                if (getIntent().hasExtra("edit")) {
                    editMode = getIntent().getBooleanExtra("edit", false);
                }
            }

            if (song != null) {
                edtSongName.setText("" + song.title);
                edtAlbumName.setText("" + song.albumName);
                edtArtistName.setText("" + song.artistName);

                if (song.genre != null && !song.genre.trim().isEmpty()) {
                    edtGenre.setText("" + song.genre);
                } else {
                    // "unknown" is shown as the hint, so it is never saved as the genre; a
                    // non-blank genre tag read from the file fills the field instead.
                    edtGenre.setHint("unknown");

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // Reads the genre tag from the file itself, through the MediaStore content URI
                    // built from song.id.
                    mediaMetadataRetriever.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));

                    String m_genre = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);


                    if (m_genre != null && !m_genre.trim().isEmpty()) {
                        // Updating song.genre in memory makes hasUnsavedChanges compare the field
                        // against the tag just read, not against the empty value.
                        song.genre = m_genre;
                        edtGenre.setText("" + m_genre);
                    }

                    AppUtils.noOp();

                }

                edtYear.setText("" + song.year);
                edtTrack.setText("" + song.trackNumber);
                edtLyrics.setText(MusicUtils.getLyrics(song));
                // Path is everything before the last dot and format everything after it; for
                // example, "/m/a.b.mp3" gives "/m/a.b" and "mp3". A path with no dot makes
                // substring throw, and the catch then skips the mode setup below.
                tvPath.setText("" + (song.data).substring(0, (song.data).lastIndexOf(".")));
                tvFormat.setText("" + (song.data).substring((song.data).lastIndexOf(".") + 1, (song.data).length()));
                tvSize.setText("" + formatFileSize(new File(song.data)));
            }

            // Edit mode enables every field and shows the cancel button and the other-info
            // section; view mode disables the fields and shows the file section instead.
            if (editMode) {
                setGroupEnabled(true, lnrMain);
                tvSelectAll.setVisibility(View.VISIBLE);

                lnrOtherInfo.setVisibility(View.VISIBLE);
                lnrFileInfo.setVisibility(View.GONE);
            } else {
                setGroupEnabled(false, lnrMain);
                tvSelectAll.setVisibility(View.GONE);

                lnrOtherInfo.setVisibility(View.GONE);
                lnrFileInfo.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_selectAll, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel discards any edits.
            case R.id.tv_selectAll:
                finish();
                break;
            case R.id.tv_cancel:
                try {
                    hasUnsavedChanges();

                    AppUtils.noOp();

                    // Saves only in edit mode and only when some field differs; otherwise done
                    // just finishes.
                    if (hasUnsavedChanges() && editMode) {

                        // A blank title shows a toast and keeps the activity open with nothing
                        // saved.
                        if (edtSongName.getText().toString().trim().isEmpty()) {
                            AppUtils.showToast(this, getString(R.string.enter_song_name));
                            return;
                        } else {
                            song.title = edtSongName.getText().toString().trim();
                        }
                        song.artistName = edtArtistName.getText().toString().trim();
                        song.albumName = edtAlbumName.getText().toString().trim();

                        if (editMode) {
                            song.genre = edtGenre.getText().toString().trim();

                            // A blank year or track is stored as 0; non-numeric text makes
                            // parseInt throw, the catch logs it, and the activity stays open with
                            // the earlier fields already copied into song.
                            if (edtYear.getText().toString().trim().isEmpty()) {
                                song.year = 0;
                            } else {
                                song.year = Integer.parseInt(edtYear.getText().toString().trim());
                            }

                            if (edtTrack.getText().toString().trim().isEmpty()) {
                                song.trackNumber = 0;
                            } else {
                                song.trackNumber = Integer.parseInt(edtTrack.getText().toString().trim());
                            }

                            song.lyrics = edtLyrics.getText().toString().trim();
                        }

                        // When the update fails, a toast is shown and the activity stays open;
                        // only a successful update reaches finish.
                        if (!SongLoader.updateSong(this, song)) {
                            AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
                            return;
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.soong_edited));
                        }
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Changes only the descendants of viewGroup, not viewGroup itself; clearing clickable as well
     * makes disabled children ignore taps.
     */
    public final void setGroupEnabled(boolean enabled, ViewGroup viewGroup) {
        try {
            // enables or disables every child view, recursively
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.setEnabled(enabled);
                child.setClickable(enabled);
                if (child instanceof ViewGroup) {
                    setGroupEnabled(enabled, (ViewGroup) child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A directory's size is the recursive sum of its children; a plain file uses length, which is
     * 0 for a file that does not exist.
     */
    public static long getFileSize(File file) {
        long size;
        if (file.isDirectory()) {
            size = 0;
            for (File child : file.listFiles()) {
                size += getFileSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * Uses integer division, so values truncate: 5,000,000 bytes gives 4882 KB, which is at least
     * 1024, so the result is "4 MB"; 500,000 bytes gives "488 KB"; anything under 1024 bytes gives
     * "0 KB".
     */
    public static String formatFileSize(File file) {
        long fileSizeInBytes = getFileSize(file);
        long fileSizeInKB = fileSizeInBytes / 1024;

        if (fileSizeInKB >= 1024) {
            long fileSizeInMB = fileSizeInKB / 1024;
            return fileSizeInMB + " MB";
        } else {
            return fileSizeInKB + " KB";
        }
    }

    /**
     * Returns true at the first field that differs from the song, comparing trimmed text without
     * regard to case; a blank field never counts as a change. For example, title "Song" edited to
     * "song" is not a change. Outside edit mode only title, artist and album are checked, and any
     * exception yields false.
     */
    public final boolean hasUnsavedChanges() {
        try {
            if (song != null) {
                if (!edtSongName.getText().toString().trim().isEmpty() && !song.title.trim().equalsIgnoreCase(edtSongName.getText().toString().trim())) {
                    return true;
                } else if (!edtArtistName.getText().toString().trim().isEmpty() && !song.artistName.trim().equalsIgnoreCase(edtArtistName.getText().toString().trim())) {
                    return true;
                } else if (!edtAlbumName.getText().toString().trim().isEmpty() && !song.albumName.trim().equalsIgnoreCase(edtAlbumName.getText().toString().trim())) {
                    return true;
                } else if (editMode) {
                    // A missing genre counts as changed as soon as the field holds any text.
                    if (song.genre == null && !edtGenre.getText().toString().trim().isEmpty()) {
                        return true;
                    } else if (!edtGenre.getText().toString().trim().isEmpty() && song.genre != null && !song.genre.trim().equalsIgnoreCase(edtGenre.getText().toString().trim())) {
                        return true;
                    } else if (!edtYear.getText().toString().trim().isEmpty() && !("" + song.year).trim().equalsIgnoreCase(edtYear.getText().toString().trim())) {
                        return true;
                    } else if (!edtTrack.getText().toString().trim().isEmpty() && !("" + song.trackNumber).trim().equalsIgnoreCase(edtTrack.getText().toString().trim())) {
                        return true;
                    } else if (!edtLyrics.getText().toString().trim().isEmpty() && !MusicUtils.getLyrics(song).trim().equalsIgnoreCase(edtLyrics.getText().toString().trim())) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
