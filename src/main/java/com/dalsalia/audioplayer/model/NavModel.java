/*
 * Navigation entry holding an int icon, a name, and a showTimer flag, with plain getters and
 * setters. All three values are set only through the constructor or the setters.
 */
package com.dalsalia.audioplayer.model;

public class NavModel {

    public int icon;
    public String name;
    public boolean showTimer;

    public NavModel(int icon, String name, boolean showTimer) {
        this.icon = icon;
        this.name = name;
        this.showTimer = showTimer;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowTimer() {
        return showTimer;
    }

    public void setShowTimer(boolean showTimer) {
        this.showTimer = showTimer;
    }
}
