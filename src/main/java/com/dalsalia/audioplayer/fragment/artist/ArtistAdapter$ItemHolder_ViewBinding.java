/*
 * Fills an ArtistAdapter.ItemHolder's view fields from the inflated row by resource id, and makes
 * a click on the row panel call goToThisArtist. The constructor runs when the holder calls
 * ButterKnife.bind. unbind undoes both steps and may be called only once.
 */
package com.dalsalia.audioplayer.fragment.artist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.musical.mpthree.musicplayer.R;
import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class ArtistAdapter$ItemHolder_ViewBinding implements Unbinder {
  public ArtistAdapter.ItemHolder target;
  /**
   * Kept so unbind can still remove the panel's click listener after target.mPanel has been set to
   * null.
   */
  public View panelView;

  public ArtistAdapter$ItemHolder_ViewBinding(final ArtistAdapter.ItemHolder target,
      final View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the row layout lacks the id or
    // the view has a different type. The layout inflated by ArtistAdapter must therefore contain
    // all seven views.
    target.mArtist = Utils.findRequiredViewAsType(source, R.id.title, "field 'mArtist'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.image, "field 'mImage'", RoundedImageView.class);
    target.chb_selected = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
    view = Utils.findRequiredView(source, com.musical.mpthree.musicplayer.R.id.panel, "field 'mPanel' and method 'goToThisArtist'");
    target.mPanel = view;
    panelView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable
    // step. A quick double tap therefore opens the artist, or toggles its selection, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToThisArtist();
      }
    });
    target.mRoot = Utils.findRequiredView(source, com.musical.mpthree.musicplayer.R.id.root, "field 'mRoot'");
    target.mCount = Utils.findRequiredViewAsType(source, com.musical.mpthree.musicplayer.R.id.count, "field 'mCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ArtistAdapter.ItemHolder target = this.target;
    // target is cleared before the fields are nulled, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtist = null;
    target.iv_more = null;
    target.mImage = null;
    target.chb_selected = null;
    target.mPanel = null;
    target.mCount = null;

    // Uses panelView because target.mPanel was nulled just above.
    panelView.setOnClickListener(null);
    panelView = null;
  }
}
