/*
 * Binds the store screen's views: each id is looked up in the source view and assigned to the
 * matching AppsStoreActivity field. The back button also gets a debounced click listener that
 * finishes the activity. unbind clears the target, the listed fields and the back button's
 * listener.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musical.mpthree.musicplayer.R;

public class AppsStoreActivity_ViewBinding implements Unbinder {
    public AppsStoreActivity target;
    public View backView;

    public AppsStoreActivity_ViewBinding(AppsStoreActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string in its message when the layout lacks
        // the id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // Debouncing ignores clicks that follow too quickly after one already handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        });
        target.recyclerNewApps = Utils.findRequiredViewAsType(source, R.id.recycler_newApps, "field 'recyclerNewApps'", RecyclerView.class);
        target.recyclerPopularApps = Utils.findRequiredViewAsType(source, R.id.recycler_popularApps, "field 'recyclerPopularApps'", RecyclerView.class);
        target.card_newApps = Utils.findRequiredViewAsType(source, R.id.card_newApps, "field 'card_newApps'", CardView.class);
        target.card_popApps = Utils.findRequiredViewAsType(source, R.id.card_popApps, "field 'card_popApps'", CardView.class);

    }

    @Override
    public void unbind() {
        AppsStoreActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerNewApps = null;
        target.recyclerPopularApps = null;
        target.card_newApps = null;
        target.card_popApps = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
