package app.listener;

import android.os.SystemClock;
import android.view.View;

import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.google.gson.Gson;
import com.sbstudio.model.CustomAds;

import ads.manager.AdManager;

import java.util.ArrayList;

public class StoreAppClickListener implements View.OnClickListener {
    public final AppsStoreActivity.AdsAdapter holder;
    public final CustomAds ads;

    public StoreAppClickListener(AppsStoreActivity.AdsAdapter holder, CustomAds ads) {
        this.holder = holder;
        this.ads = ads;
    }

    @Override
    public void onClick(View view) {
        if(SystemClock.elapsedRealtime() - holder.defaultStableId < 1000)
            return;
        holder.defaultStableId = SystemClock.elapsedRealtime();
        AdManager.openAppInStore(holder.activity, ads.getPkg());
        AdManager ads_manager = holder.activity.adManager;
        if (ads_manager != null) {
            String app_pkg = ads.getPkg();
            ArrayList<String> clickendAppsList = ads_manager.getClickedApps();
            if (!clickendAppsList.contains(app_pkg)) {
                clickendAppsList.add(app_pkg);
            }
            String jsonStr = new Gson().toJson(clickendAppsList);
            ads_manager.editor.putString("clickedAppsFromStore", jsonStr);
            ads_manager.editor.commit();

            holder.activity.clickedPackages.add(ads.getPkg());
            holder.notifyDataSetChanged();
        }
    }
}
