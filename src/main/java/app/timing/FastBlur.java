/*
 * Blurs a bitmap in two separable passes over a packed int copy of its pixels. The horizontal pass
 * reads pix and writes each pixel's blurred red, green and blue into r, g and b. The vertical pass
 * reads those arrays and writes the final colours back into pix, which is then stored in the
 * copied bitmap. Both passes share the circular stack that holds the current window, the dv lookup
 * table, and vmin, the precomputed index of the pixel entering the window. Edge pixels are
 * repeated past the borders, so the image keeps its size and its edges are not darkened.
 */
package app.timing;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU, used by BlurTransformation when RenderScript is not available. Each pass
 * keeps a running sum over a window of 2 × radius + 1 pixels, weighted like a triangle, first along
 * the rows and then along the columns.
 */
public class FastBlur {

    /**
     * Returns a blurred copy of sentBitmap; the source is left as it was. A radius under 1 returns
     * the copy unblurred.
     */
    public static Bitmap blur(Bitmap sentBitmap, float blurRadius) {
        // copy gives a mutable ARGB_8888 bitmap whatever the source's config, so getPixels and
        // setPixels work on 32-bit pixels.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The float radius is truncated; for example, 2.9 blurs with radius 2.
        int radius = (int) blurRadius;
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // Window width: radius 2 gives 5 pixels.
        int div = radius + radius + 1;
        int[] r = new int[w * h];
        int[] g = new int[w * h];
        int[] b = new int[w * h];
        // One slot per column in the first pass and per row in the second. It is filled on the
        // first row (or column) and reused for the rest.
        int[] vmin = new int[Math.max(w, h)];

        // dv[i] = i / divsum, so a weighted sum is turned back into a channel value by lookup.
        int divsum = (div + 1) >> 1;
        // divsum is (radius+1)², the sum of the window weights. For radius 2: (5+1)>>1 = 3,
        // squared is 9 = 1+2+3+2+1. So the largest sum, 255 × 9, still indexes inside the 256 ×
        // divsum table.
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }

        // Circular buffer of the div pixels in the window, each held as red, green and blue.
        // stackpointer marks the centre slot.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yw = 0, yi = 0;

        for (int y = 0; y < h; y++) {
            int rinsum = 0, ginsum = 0, binsum = 0, routsum = 0, goutsum = 0, boutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            // Primes the window for the row's first pixel. Positions left of 0 repeat pixel 0, and
            // positions past the right edge repeat the last pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // The weight peaks at radius+1 in the centre and falls to 1 at both ends.
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // insum holds the pixels right of centre, which gain weight as the window moves.
                // outsum holds the centre and the pixels left of it, which lose weight.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;

            // Each step writes out the current sum and then slides the window one pixel right. It
            // updates the running sums instead of adding div pixels again.
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Every pixel on the outgoing side loses one unit of weight.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int stackstart = stackpointer - radius + div;
                // The slot of the leftmost pixel, which leaves the window; the entering pixel
                // takes its place.
                int[] sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    // x + radius + 1 is the pixel entering on the right. It is clamped to the last
                    // column, so the edge pixel repeats.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // Every pixel on the incoming side gains one unit of weight.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The new centre pixel moves from the incoming group to the outgoing group.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            // yi has already advanced by w inside the row. yw moves to the start of the next row
            // in pix.
            yw += w;
        }

        for (int x = 0; x < w; x++) {
            int rinsum = 0, ginsum = 0, binsum = 0, routsum = 0, goutsum = 0, boutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            // The vertical window starts radius rows above the top, and max(0, yp) repeats row 0
            // for those positions.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // Stops advancing at the last row, so a radius larger than the image repeats the
                // bottom row instead of reading past it.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // The alpha of the source pixel is kept.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int stackstart = stackpointer - radius + div;
                int[] sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // Stored already multiplied by w, so vmin[y] is the offset of the row entering
                    // below.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                // Moves down one row in the same column.
                yi += w;
            }
        }

        // Writes the blurred pixels into the copy; sentBitmap is not changed.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
