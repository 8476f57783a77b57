/*
 * Handles the end of a remote config fetch for the app store screen. On success it activates the
 * fetched values, caches the store_ads_update JSON in the ad manager's preferences, and has the
 * activity load ads from the config. On failure it reuses the activity's current allAds, dropping
 * installed apps. It splits the rest into shuffled new and popular lists, then shows both.
 */
package app.listener;

import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ads.manager.AdManager;

import app.util.AppUtils;

import java.util.Collections;
import java.util.Random;

public class StoreAdsLoadCallback implements OnCompleteListener<Void> {
    public final AppsStoreActivity activity;

    public StoreAdsLoadCallback(AppsStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        AppUtils.noOp();
        if (task.isSuccessful()) {
            // Fetched values become readable through getString only after they are activated.
            activity.remoteConfig.activateFetched();
            String storeAdsJson = activity.remoteConfig.getString("store_ads_update");
            AppUtils.noOp();
            AdManager adManager = activity.adManager;
            // Without an ad manager the JSON is not cached, but ads are still loaded from the
            // config.
            if (adManager != null) {
                adManager.editor.putString("store_ads_update", storeAdsJson);
                adManager.editor.commit();
            }
            activity.loadAdsFromConfig();
        } else {
            AppUtils.noOp();
            // Drop apps that are already installed
            for (int i = 0; i < activity.allAds.size(); i++) {
                if (AppUtils.isPackageInstalled(activity, activity.allAds.get(i).getPkg())) {
                    activity.allAds.remove(activity.allAds.get(i));
                    // Removal shifts the next item into index i, so i is stepped back to check it.
                    // For example, removing index 2 of 5 moves the old index 3 to 2, which is
                    // checked next.
                    i--;
                }
            }
            // Both lists are cleared before refilling, so repeated failures do not add duplicates.
            activity.newAds.clear();
            activity.popularAds.clear();
            for (int i = 0; i < activity.allAds.size(); i++) {
                if (activity.allAds.get(i).getTrend().equalsIgnoreCase("new")) {
                    activity.newAds.add(activity.allAds.get(i));
                } else if (activity.allAds.get(i).getTrend().equalsIgnoreCase("hot")) {
                    activity.popularAds.add(activity.allAds.get(i));
                }
            }
            // A fresh shuffle on each call gives a different order every time the lists are
            // rebuilt.
            Collections.shuffle(activity.newAds, new Random());
            Collections.shuffle(activity.popularAds, new Random());

            activity.showNewApps();
            activity.showPopularApps();
        }
    }
}
