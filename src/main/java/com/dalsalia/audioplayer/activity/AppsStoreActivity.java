/*
 * Shows a store screen of promoted apps in two three-column grids, one for ads whose trend is
 * "new" and one for "hot", leaving out apps already installed on the device. initViews uses Gson
 * to parse a JSON ad list into allAds and starts LoadAdsTask. The JSON comes from the ad manager's
 * preferences, or from a built-in fallback when nothing is cached. The task splits the ads into
 * newAds and popularAds on a background thread. It then shuffles them and hands them to
 * showNewApps and showPopularApps on the main thread. clickedPackages is shared with AdsAdapter
 * and hides the trend label of apps already clicked.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.musical.mpthree.musicplayer.R;
import com.sbstudio.model.CustomAds;
import com.sbstudio.model.CustomAdsList;

import app.base.BaseActivity;
import app.listener.StoreAdsLoadCallback;
import app.listener.StoreAppClickListener;
import ads.manager.AdManager;
import app.util.AppUtils;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class AppsStoreActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.recycler_newApps)
    public RecyclerView recyclerNewApps;
    @BindView(R.id.recycler_popularApps)
    public RecyclerView recyclerPopularApps;
    @BindView(R.id.card_newApps)
    public CardView card_newApps;
    @BindView(R.id.card_popApps)
    public CardView card_popApps;
    /**
     * Refilled from adManager in initViews and onResume. The adapter hides the trend label of any
     * ad whose package appears here.
     */
    public final ArrayList<String> clickedPackages = new ArrayList<>();
    public FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    public AdManager adManager;
    public String storeAdsJson = "";
    /**
     * Ads whose package is not installed, rebuilt on each LoadAdsTask run; newAds and popularAds
     * are picked from it.
     */
    public ArrayList<CustomAds> notInstalledAds = new ArrayList<>();
    
    /**
     * Every parsed ad; loadAdsFromConfig replaces its content before starting the task that reads
     * it.
     */
    public ArrayList<CustomAds> allAds = new ArrayList<>();
    public FirebaseAnalytics analytics;

    /**
     * Each AdsAdapter holds this same list object, not a copy, so a later task run that clears and
     * refills it changes what the grid shows on its next rebind.
     */
    public ArrayList<CustomAds> newAds = new ArrayList<>();
    public ArrayList<CustomAds> popularAds = new ArrayList<>();

    public HashMap<String, Object> configDefaults;

    @Override
    public void initViews() {
        // Must run before loadAdsFromConfig, which reads adManager.preferences.
        adManager = delegate;
        loadAdsFromConfig();
        // The default lets getString("store_ads_update") return a value before any fetched config
        // is active.
        configDefaults = new HashMap<>();
        configDefaults.put("store_ads_update", "");
        remoteConfig.setDefaults(configDefaults);
        // Remote config settings: developer mode on, 60 s fetch timeout, default minimum fetch interval
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
        storeAdsJson = remoteConfig.getString("store_ads_update");
        AppUtils.noOp();
        // The fetch completion is delivered on the main thread to StoreAdsLoadCallback; the grids
        // built now come from the cached preference value, not from this fetch.
        remoteConfig.fetch().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new StoreAdsLoadCallback(AppsStoreActivity.this));
        // Filled before any adapter exists, since adapters are only created in the task's
        // onPostExecute, so their first bind already hides labels of clicked apps.
        clickedPackages.clear();
        clickedPackages.addAll(adManager.getClickedApps());
        // One analytics event, named after this screen, is logged each time initViews runs.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AppsStoreActivity");
        analytics.logEvent("AppsStoreActivity", bundle);
    }

    public void loadAdsFromConfig() {
        // The cached ad JSON under store_ads_update; null or blank means nothing is cached, and
        // the fallback below then lists three apps, two marked New and one Hot.
        String adsJson = adManager.preferences.getString("store_ads_update", "");
        AppUtils.noOp();
        // Fallback list used when no store ads are cached
        if (adsJson == null || adsJson.trim().isEmpty())
            adsJson = "{\n" +
                    "  \"sort_type\": \"desc\",\n" +
                    "  \"list\": [\n" +
                    "    {\n" +
                    "      \"id\": 1,\n" +
                    "      \"name\": \"Demo Studio App\",\n" +
                    "      \"pkg\": \"com.example.demostudio\",\n" +
                    "      \"logo_url\": \"https://assets.example/logo_one.png\",\n" +
                    "      \"trend\": \"New\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 2,\n" +
                    "      \"name\": \"Sample Sketch Pad\",\n" +
                    "      \"pkg\": \"com.example.sketchpad\",\n" +
                    "      \"logo_url\": \"https://assets.example/logo_two.png\",\n" +
                    "      \"trend\": \"New\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 3,\n" +
                    "      \"name\": \"Sample Logic Game\",\n" +
                    "      \"pkg\": \"com.example.logicgame\",\n" +
                    "      \"logo_url\": \"https://assets.example/logo_three.png\",\n" +
                    "      \"trend\": \"Hot\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";
        Gson jsonParser = new Gson();
        CustomAdsList adsList = jsonParser.fromJson(adsJson, CustomAdsList.class);
        // When parsing yields no list, allAds keeps its old content and no task starts, so neither
        // card is shown or hidden by this code.
        if (adsList != null && adsList.getCustomAdsList() != null) {
            allAds.clear();
            allAds.addAll(adsList.getCustomAdsList());
            // The task checks the installed state of every ad's package, so that work runs off the
            // main thread.
            new LoadAdsTask(null).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes clickedPackages and rebinds both grids so apps clicked since the last visit
        // lose their trend label. Before the task has set the adapters, getAdapter returns null
        // and the resulting exception is caught and printed.
        try {
            clickedPackages.clear();
            clickedPackages.addAll(adManager.getClickedApps());
            recyclerNewApps.getAdapter().notifyDataSetChanged();
            recyclerPopularApps.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_app_store;
    }

    /**
     * Builds a fresh adapter over newAds on each call and shows the card, or hides the card when
     * the list is empty, so this grid is never shown with no items.
     */
    public final void showNewApps() {
        if (newAds != null && newAds.size() > 0) {
            recyclerNewApps.setLayoutManager(new GridLayoutManager(AppsStoreActivity.this, 3));
            AdsAdapter adapter = new AdsAdapter(AppsStoreActivity.this, newAds);
            recyclerNewApps.setAdapter(adapter);
            card_newApps.setVisibility(View.VISIBLE);
        } else {
            card_newApps.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showNewApps, using popularAds and card_popApps.
     */
    public final void showPopularApps() {
        if (popularAds != null && popularAds.size() > 0) {
            recyclerPopularApps.setLayoutManager(new GridLayoutManager(AppsStoreActivity.this, 3));
            AdsAdapter adapter = new AdsAdapter(AppsStoreActivity.this, popularAds);
            recyclerPopularApps.setAdapter(adapter);
            card_popApps.setVisibility(View.VISIBLE);
        } else {
            card_popApps.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through AppsStoreActivity_ViewBinding, which also wires the
        // back button.
        ButterKnife.bind(this);

    }

    /**
     * Splits allAds into newAds and popularAds in doInBackground, then shuffles and displays them
     * in onPostExecute, which runs on the main thread.
     */
    public final class LoadAdsTask extends AsyncTask<Void, Void, String> {
        public LoadAdsTask(StoreAdsLoadCallback o) {
        }

        protected String doInBackground(Void... strArr) {
            allAds.size();
            AppUtils.noOp();

            // Clearing first makes a repeated run rebuild the lists instead of appending
            // duplicates.
            notInstalledAds.clear();
            newAds.clear();
            popularAds.clear();

            for (int i = 0; i < allAds.size(); i++) {
                if (!AppUtils.isPackageInstalled(AppsStoreActivity.this, allAds.get(i).getPkg())) {
                    allAds.get(i).getPkg();
                    notInstalledAds.add(allAds.get(i));
                }
            }

            // Sorts by trimmed, case-insensitive trend: " HOT " goes to popularAds and "New" to
            // newAds; a null trend or any other value is left out of both lists.
            for (int i = 0; i < notInstalledAds.size(); i++) {
                if (notInstalledAds.get(i).getTrend() == null) {
                    continue;
                }
                if (notInstalledAds.get(i).getTrend().trim().equalsIgnoreCase("new")) {
                    if (!AppUtils.isPackageInstalled(AppsStoreActivity.this, notInstalledAds.get(i).getPkg()))
                        newAds.add(notInstalledAds.get(i));
                } else if (notInstalledAds.get(i).getTrend().trim().equalsIgnoreCase("hot")) {
                    if (!AppUtils.isPackageInstalled(AppsStoreActivity.this, notInstalledAds.get(i).getPkg()))
                        popularAds.add(notInstalledAds.get(i));
                }
            }

            newAds.size();
            // Drops ads from newAds whose package is reported installed at this point.
            for (int i = 0; i < newAds.size(); i++) {
                if (AppUtils.isPackageInstalled(AppsStoreActivity.this, newAds.get(i).getPkg())) {
                    newAds.get(i).getPkg();
                    newAds.remove(newAds.get(i));
                }
            }
            newAds.size();
            popularAds.size();

            for (int i = 0; i < popularAds.size(); i++) {
                if (AppUtils.isPackageInstalled(AppsStoreActivity.this, popularAds.get(i).getPkg())) {
                    popularAds.get(i).getPkg();
                    popularAds.remove(popularAds.get(i));
                }
            }
            popularAds.size();
            return "";
        }

        protected void onPostExecute(String str) {

            // A new Random on each run gives a different order every time the store opens.
            Collections.shuffle(newAds, new Random());
            Collections.shuffle(popularAds, new Random());

            allAds.size();
            AppUtils.noOp();

            // Both calls touch views, which is why they run here on the main thread and not in
            // doInBackground.
            showNewApps();
            showPopularApps();
        }
    }

    /**
     * Binds one grid; ads is the list passed in, read directly on every bind and item count.
     */
    public class AdsAdapter extends RecyclerView.Adapter {
        public long lastClickTime;

        public Context context;
        public AppsStoreActivity activity = AppsStoreActivity.this;
        public ArrayList<CustomAds> ads;

        public class AdsViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout mainLayout;
            public RoundedImageView logoView;
            public TextView titleView;
            public TextView trendLabelView;

            public AdsViewHolder(View view) {
                super(view);
                this.mainLayout = (LinearLayout) view.findViewById(R.id.lnr_main);
                this.logoView = (RoundedImageView) view.findViewById(R.id.iv_logo);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
                this.trendLabelView = (TextView) view.findViewById(R.id.tv_lblAd);
            }
        }

        public AdsAdapter(Context context, ArrayList<CustomAds> items) {
            this.lastClickTime = 0;
            this.context = context;
            this.ads = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // An exception while binding one item is caught and printed instead of propagating out
            // of the bind.
            try {
                AdsViewHolder adsHolder = (AdsViewHolder) viewHolder;
                CustomAds ad = this.ads.get(position);
                if (ad != null) {
                    // String concatenation turns a null name into the text "null".
                    adsHolder.titleView.setText("" + ad.getName());
                    // Glide shows the app logo placeholder until the logo URL loads.
                    Glide.with(context)
                            .load(ad.getLogo_url())
                            .apply(new RequestOptions())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(adsHolder.logoView);

                    // The label is hidden for a null or blank trend, or when the package is in
                    // clickedPackages. onResume refreshes that list and rebinds.
                    if (ad.getTrend() == null || ad.getTrend().trim().isEmpty() || (clickedPackages != null && clickedPackages.size() > 0 && clickedPackages.contains(ad.getPkg())))
                        adsHolder.trendLabelView.setVisibility(View.GONE);
                    else {
                        adsHolder.trendLabelView.setVisibility(View.VISIBLE);
                        adsHolder.trendLabelView.setText("" + ad.getTrend());
                    }

                    // A new StoreAppClickListener gets this adapter and the bound ad, replacing
                    // any listener from the holder's earlier use.
                    adsHolder.mainLayout.setOnClickListener(new StoreAppClickListener(this, ad));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.ads.size();
        }
    }
}
