/*
 * Opens a store app's page when it is tapped and records its package in the ad manager's
 * clickedAppsFromStore preference. It also adds the package to the activity's clickedPackages and
 * redraws the list.
 */
package app.listener;

import android.os.SystemClock;
import android.view.View;

import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.google.gson.Gson;
import com.sbstudio.model.CustomAds;

import ads.manager.AdManager;

import java.util.ArrayList;

public class StoreAppClickListener implements View.OnClickListener {
    public final AppsStoreActivity.AdsAdapter adapter;
    public final CustomAds ads;

    public StoreAppClickListener(AppsStoreActivity.AdsAdapter adapter, CustomAds ads) {
        this.adapter = adapter;
        this.ads = ads;
    }

    @Override
    public void onClick(View view) {
        // The click time is shared by the whole adapter, so any tap within 1000 ms of the last
        // accepted one is ignored. For example, a tap at 5000 blocks one at 5600 but not one at
        // 6000.
        if(SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000)
            return;
        adapter.lastClickTime = SystemClock.elapsedRealtime();
        // The store page opens even when there is no ad manager to record the click.
        AdManager.openAppInStore(adapter.activity, ads.getPkg());
        AdManager adManager = adapter.activity.adManager;
        if (adManager != null) {
            String app_pkg = ads.getPkg();
            ArrayList<String> clickendAppsList = adManager.getClickedApps();
            // The package is added only once, so the stored list holds no duplicates.
            if (!clickendAppsList.contains(app_pkg)) {
                clickendAppsList.add(app_pkg);
            }
            // The whole list is serialized to JSON and replaces the stored value.
            String jsonStr = new Gson().toJson(clickendAppsList);
            adManager.editor.putString("clickedAppsFromStore", jsonStr);
            adManager.editor.commit();

            adapter.activity.clickedPackages.add(ads.getPkg());
            // All rows are redrawn, since the adapter is not told which item changed.
            adapter.notifyDataSetChanged();
        }
    }
}
