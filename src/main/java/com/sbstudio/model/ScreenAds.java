/*
 * A data holder pairing a screen name with its ad settings, one entry per ad type.
 */
package com.sbstudio.model;

import java.util.ArrayList;

/**
 * The ads configured for one screen ("splash", "middle", "exit", ...).
 */
public class ScreenAds {
    public String screen_name;
    public ArrayList<ScreenAdDetails> ads;

    public String getScreen_name() {
        return screen_name;
    }

    public ArrayList<ScreenAdDetails> getAds() {
        return ads;
    }
}
