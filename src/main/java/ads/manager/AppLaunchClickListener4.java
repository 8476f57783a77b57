/*
 * Click handler that passes the package name of the custom ad it was built with to
 * AdManager.openPackage.
 */
package ads.manager;

import android.content.Context;
import android.view.View;

import com.sbstudio.model.CustomAds;

public final class AppLaunchClickListener4 implements View.OnClickListener {

    public final Context context;
    public final CustomAds customAd;

    public AppLaunchClickListener4(Context context, CustomAds customAd) {
        this.context = context;
        this.customAd = customAd;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; only the stored context and package are used.
        AdManager.openPackage(context, customAd.getPkg());
    }
}
