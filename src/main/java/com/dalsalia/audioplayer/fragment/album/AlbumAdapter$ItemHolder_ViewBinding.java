/*
 * Looks up the row views of an AlbumAdapter.ItemHolder by id in the inflated item layout and
 * stores them in the holder's public fields. It also routes clicks on the panel view to the
 * holder's goToThisArtist through a debouncing listener. The constructor must run before unbind.
 * unbind clears the bindings and the panel's click listener, and it throws IllegalStateException
 * if it runs a second time.
 */
package com.dalsalia.audioplayer.fragment.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;

public class AlbumAdapter$ItemHolder_ViewBinding implements Unbinder {
  public AlbumAdapter.ItemHolder target;

  public View panelView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type.
   * The quoted text names the field in that error message.
   */
  public AlbumAdapter$ItemHolder_ViewBinding(final AlbumAdapter.ItemHolder target, View source) {
    this.target = target;

    View view;
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.chb_selected = Utils.findRequiredViewAsType(source, R.id.chb_selected, "field 'chb_selected'", CheckBox.class);
    target.mArtist = Utils.findRequiredViewAsType(source, R.id.title, "field 'mArtist'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.panel, "field 'mPanel' and method 'goToThisArtist'");
    target.mPanel = view;
    // The panel view is kept in this binding so that unbind can detach its click listener after
    // target is cleared.
    panelView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives while an earlier click
    // is still being handled, so a double tap opens the artist only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToThisArtist();
      }
    });
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumAdapter.ItemHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_more = null;
    target.chb_selected = null;
    target.mArtist = null;
    target.mImage = null;
    target.mCount = null;

    panelView.setOnClickListener(null);
    panelView = null;
  }
}
