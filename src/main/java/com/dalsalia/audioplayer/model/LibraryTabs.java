/*
 * Plain holder for one library tab: its index, its sort_index, its title and a tags string, with
 * getters and setters. The no-argument constructor leaves both ints at 0 and both strings null.
 */
package com.dalsalia.audioplayer.model;

public class LibraryTabs {
    public LibraryTabs() {
    }

    public LibraryTabs(int index, int sort_index, String tabTitle, String tags) {
        this.index = index;
        this.sort_index = sort_index;
        this.tabTitle = tabTitle;
        this.tags = tags;
    }

    public int index, sort_index;
    public String tabTitle, tags;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
