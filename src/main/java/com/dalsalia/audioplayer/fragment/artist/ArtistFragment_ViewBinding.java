/*
 * Fills the artist fragment's recycler view, no-data text and no-data panel from the inflated
 * layout by resource id. Each lookup throws if the id is missing or the view has another type.
 * unbind sets the three fields back to null and throws if called a second time, because it clears
 * target first.
 */
package com.dalsalia.audioplayer.fragment.artist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ArtistFragment_ViewBinding implements Unbinder {
  public ArtistFragment target;

  public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FastScrollRecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.lnrNoData = Utils.findRequiredViewAsType(source, R.id.lnr_noData, "field 'lnrNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArtistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvNoData = null;
    target.lnrNoData = null;
  }
}
