/*
 * Fills the title text and the clickable row container of a playlist row's view holder, and clears
 * both again on unbind.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.musical.mpthree.musicplayer.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddToPlayListActivity$PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public AddToPlayListActivity.PlayListAdapter.ViewHolder target;

    public AddToPlayListActivity$PlayListAdapter$ViewHolder_ViewBinding(AddToPlayListActivity.PlayListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.lnr_main = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.lnr_main, "field 'lnr_main'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddToPlayListActivity.PlayListAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.lnr_main = null;
    }
}
