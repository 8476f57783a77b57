/*
 * Declares offset accessors marked @Keep, so code shrinking leaves them in place.
 */
package com.dalsalia.audioplayer.addon.fastscrollrecyclerview;

import androidx.annotation.Keep;

public class FastScroller {

    @Keep
    public int getOffsetX() {
        throw null;
    }

    @Keep
    public void setOffsetX(final int offsetX) {
        throw null;
    }

}
