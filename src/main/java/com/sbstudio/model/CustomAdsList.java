/*
 * A data holder pairing a sort order with the list of in-house ads; the list stays null until it
 * is set.
 */
package com.sbstudio.model;

import java.util.ArrayList;

/**
 * The in-house ads (the "custom_ads_update" and "store_ads_update" JSON): a sort order and the list.
 */
public class CustomAdsList {
    public String sort_type;
    public ArrayList<CustomAds> list;

    public String getSort_type() {
        return sort_type;
    }

    public ArrayList<CustomAds> getCustomAdsList() {
        return list;
    }
}
