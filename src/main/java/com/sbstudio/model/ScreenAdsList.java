/*
 * A top-level data holder: global switches for live ads and each ad source, show counts for the
 * splash and exit ads, and the per-screen list.
 */
package com.sbstudio.model;

import java.util.ArrayList;

/**
 * Remote screen-ad config (the "screen_ads_update" JSON): the global switches and one entry per
 * screen.
 */
public class ScreenAdsList {
    public boolean is_live_ads;
    public boolean show_fb_ads;
    public boolean show_admob_ads;
    public int show_splash_ad_after;
    public int show_exit_ad_after;
    public ArrayList<ScreenAds> screens;

    public ArrayList<ScreenAds> getScreens() {
        return screens;
    }
}
