/*
 * Connects ManageMusicTabsActivity's fields to views in its layout and installs two click
 * handlers. Back goes through the activity's onBackPressed, and Save stores the reordered tabs and
 * closes the screen. The constructor does all the wiring in one pass, and unbind drops the
 * references and listeners.
 */
package com.dalsalia.audioplayer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.musical.mpthree.musicplayer.R;

/**
 * Binds ManageMusicTabsActivity's views and clicks. unbind() undoes this, and only once.
 */
public class ManageMusicTabsActivity_ViewBinding implements Unbinder {
    public ManageMusicTabsActivity target;

    public View view7f0a010e;
    public View view7f0a0236;


    public ManageMusicTabsActivity_ViewBinding(final ManageMusicTabsActivity target, View source) {
        this.target = target;

        View view;
        // The back view is kept in a field so that unbind() can remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a010e = view;

        // DebouncingOnClickListener collapses rapid repeat taps into a single doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                // Because this routes through onBackPressed, the toolbar back button also shows
                // the unsaved-changes dialog after a drag.
                target.onBackPressed();
            }
        });

        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);

        view7f0a0236 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                try{
                    // Each tab's sort index becomes its current list position. A drag that turns
                    // [Songs, Albums] into [Albums, Songs] stores Albums at 0 and Songs at 1.
                    for(int i = 0; i  < target.tabs.size(); i++){
                        target.tabs.get(i).setSort_index(i);
                    }


                    target.prefs.saveLibraryTabs(target.tabs);
                    AppUtils.showToast(target, target.getResources().getString(R.string.saved_positions));
                    // The library screen, if one exists, is asked to rebuild its pager so that the
                    // new order shows.
                    if (LibraryFragment.instance != null) {
                        LibraryFragment.instance.setupViewPager();
                    }

                    // Calls finish directly rather than onBackPressed, so a save never triggers
                    // the confirmation dialog.
                    target.finish();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void unbind() {
        ManageMusicTabsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException( "Bindings already cleared.");

        this.target = null;

        target.tvToolbarTitle = null;
        target.tvSelect = null;
        target.recyclerView = null;
        target.btnSave = null;

        // Clearing the listeners removes the anonymous classes, which hold the target, from views
        // that may outlive it.
        view7f0a010e.setOnClickListener(null);
        view7f0a010e = null;

        view7f0a0236.setOnClickListener(null);
        view7f0a0236 = null;
    }
}
