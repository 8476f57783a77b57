/*
 * Plain holder pairing an image URL with an app URL. It has a no-argument constructor, getters and
 * setters, and a two-argument constructor that takes the image URL first.
 */
package com.dalsalia.audioplayer.model;

public class PopupAds {
    public String app_url;
    public String img_url;

    public PopupAds() {
    }

    public PopupAds(String img_url, String app_url) {
        this.img_url = img_url;
        this.app_url = app_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
