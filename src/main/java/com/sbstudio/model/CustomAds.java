/*
 * A plain data holder for one in-house ad: identity, store package, display texts, logo, and lists
 * of image URLs per ad format. Getters cover only some fields; the rest are read directly.
 */
package com.sbstudio.model;

import java.util.ArrayList;

/**
 * One in-house ad: an app of the maker with its store package, logo, texts and ad images.
 */
public class CustomAds {
    public int id;
    public String name;
    public String pkg;
    public String description;
    public String app_type;
    public String logo_url;
    public String app_rating;
    public String total_downloads;
    public String trend;
    /**
     * None of the lists is initialised here, so each stays null until it is set.
     */
    public ArrayList<String> native_urls;
    public ArrayList<String> interestitial_urls;
    public ArrayList<String> banner_urls;

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTrend() {
        return trend;
    }

    public ArrayList<String> getInterestitial_urls() {
        return interestitial_urls;
    }
}
