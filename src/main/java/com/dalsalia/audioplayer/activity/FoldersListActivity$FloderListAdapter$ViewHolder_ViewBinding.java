/*
 * Connects one folder row's views to its holder: the constructor looks up four child views of the
 * inflated row by id and stores them in the holder's fields, and unbind clears those fields again.
 * The adapter can only set text, check state and listeners on a holder after this constructor has
 * run.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.musical.mpthree.musicplayer.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FoldersListActivity$FloderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FoldersListActivity.FloderListAdapter.ViewHolder target;

  public FoldersListActivity$FloderListAdapter$ViewHolder_ViewBinding(FoldersListActivity.FloderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the row layout lacks the id or holds a
    // view of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.path, "field 'path'", TextView.class);
    target.chb_selected = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
    target.lnr_main = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.lnr_main, "field 'lnr_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FoldersListActivity.FloderListAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.path = null;
    target.chb_selected = null;
    target.lnr_main = null;
  }
}
