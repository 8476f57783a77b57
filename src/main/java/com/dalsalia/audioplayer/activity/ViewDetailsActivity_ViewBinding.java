/*
 * Binds ViewDetailsActivity's layout views to its fields by resource id, and sends taps on the two
 * header buttons to its onViewClicked. Only tv_selectAll and tv_cancel get click listeners, which
 * are debouncing. The binding keeps references to those two views so unbind can detach the
 * listeners later. Every other view is looked up by type only. unbind clears the target reference,
 * nulls each field it bound, and detaches the listeners, and a second call throws.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.musical.mpthree.musicplayer.R;

public class ViewDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means the bindings are already gone.
     */
    public ViewDetailsActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    public View viewTvSelectAll;

    public View viewTvCancel;

    /**
     * Every lookup is required, so a layout missing any of these ids throws, and the quoted
     * description names the field in that error.
     */
    public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
        viewTvSelectAll = view;
        // Rapid repeat taps are dropped by ButterKnife's debouncing listener before onViewClicked
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These fields are only bound, not wired for clicks; findRequiredViewAsType also checks
        // each view's class.
        target.edtSongName = Utils.findRequiredViewAsType(source, R.id.edt_songName, "field 'edtSongName'", TextInputEditText.class);
        target.edtArtistName = Utils.findRequiredViewAsType(source, R.id.edt_artistName, "field 'edtArtistName'", TextInputEditText.class);
        target.edtAlbumName = Utils.findRequiredViewAsType(source, R.id.edt_albumName, "field 'edtAlbumName'", TextInputEditText.class);
        target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
        target.edtGenre = Utils.findRequiredViewAsType(source, R.id.edt_genre, "field 'edtGenre'", TextInputEditText.class);
        target.edtYear = Utils.findRequiredViewAsType(source, R.id.edt_year, "field 'edtYear'", TextInputEditText.class);
        target.edtTrack = Utils.findRequiredViewAsType(source, R.id.edt_track, "field 'edtTrack'", TextInputEditText.class);
        target.edtLyrics = Utils.findRequiredViewAsType(source, R.id.edt_lyrics, "field 'edtLyrics'", TextInputEditText.class);
        target.lnrOtherInfo = Utils.findRequiredViewAsType(source, R.id.lnr_otherInfo, "field 'lnrOtherInfo'", LinearLayout.class);
        target.lnrFileInfo = Utils.findRequiredViewAsType(source, R.id.lnr_fileInfo, "field 'lnrFileInfo'", LinearLayout.class);
        target.lnrMain = Utils.findRequiredViewAsType(source, R.id.lnr_main, "field 'lnrMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViewDetailsActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field lets the activity's views be released even if the activity
        // object outlives its layout.
        target.tvTitle = null;
        target.tvSelectAll = null;
        target.tvCancel = null;
        target.edtSongName = null;
        target.edtArtistName = null;
        target.edtAlbumName = null;
        target.tvFormat = null;
        target.tvSize = null;
        target.tvPath = null;
        target.edtGenre = null;
        target.edtYear = null;
        target.edtTrack = null;
        target.edtLyrics = null;
        target.lnrOtherInfo = null;
        target.lnrFileInfo = null;
        target.lnrMain = null;

        // Removing the listeners stops taps on these views from reaching the activity after
        // unbind.
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
