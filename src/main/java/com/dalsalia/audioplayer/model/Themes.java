/*
 * Plain holder pairing a theme name with an int color code. The public fields can be set directly
 * or through the setters, and the two-argument constructor takes the name first.
 */
package com.dalsalia.audioplayer.model;

public class Themes {
    public int colorCode;
    public String themeNAme;

    public Themes() {
    }

    public Themes(String themeNAme, int colorCode) {
        this.themeNAme = themeNAme;
        this.colorCode = colorCode;
    }

    public int getColorCode() {
        return this.colorCode;
    }

    public String getThemeNAme() {
        return this.themeNAme;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setThemeNAme(String themeNAme) {
        this.themeNAme = themeNAme;
    }
}
