/*
 * A data holder for one ad type's settings on a screen; the getters return the fields unchanged.
 */
package com.sbstudio.model;

/**
 * One ad type on a screen ("full", "banner", "native", "native_banner"): whether the live AdMob and
 * Facebook ads show, and after how many shows the custom ad takes a turn.
 */
public class ScreenAdDetails {
    public String ad_type;
    public boolean show_live_admob;
    public boolean show_live_fb;
    /**
     * Both counts are 0 until they are set.
     */
    public int admob_custom_after;
    public int fb_custom_after;

    public String getAd_type() {
        return ad_type;
    }

    public boolean getShow_live_admob() {
        return show_live_admob;
    }

    public boolean getShow_live_fb() {
        return show_live_fb;
    }

    public int getAdmob_custom_after() {
        return admob_custom_after;
    }

    public int getFb_custom_after() {
        return fb_custom_after;
    }
}
