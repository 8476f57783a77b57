/*
 * Holds a float alpha behind accessors marked @Keep, so code shrinking leaves them in place.
 */
package com.dalsalia.audioplayer.addon.fastscrollrecyclerview;

import androidx.annotation.Keep;

public class FastScrollPopup {

    @Keep
    public float getAlpha() {
        return alpha;
    }

    @Keep
    public void setAlpha(final float alpha) {
        this.alpha = alpha;
        throw null;
    }

    public float alpha;
}
