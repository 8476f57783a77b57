/*
 * Applies a Glide bitmap transformation that shrinks the source by a power-of-two factor and then
 * blurs the small copy. It blurs with RenderScript's intrinsic blur and falls back to FastBlur
 * when RenderScript throws RSRuntimeException. The Builder supplies the context and radius.
 * sampleSize starts at 0, which makes transform pick a factor for each bitmap. The disk cache key
 * and equality depend only on the radius.
 */
package app.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.timing.FastBlur;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public static Charset CHARSET = Charset.forName("UTF-8");
    public static final byte[] ID_BYTES =
            "com.ldt.musicr.glide.BlurTransformation".getBytes(CHARSET);
    public Context context;
    public float radius;
    public int sampleSize;

    public BlurTransformation(Builder builder) {
        this.context = builder.context;
        this.radius = builder.radius;
        // Zero means "choose the downscale factor from the bitmap's shape" inside transform.
        this.sampleSize = 0;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        int sampleSize = this.sampleSize;
        if (sampleSize == 0) {
            // Pick a power-of-two downscale factor based on the bitmap's aspect ratio
            int wd = source.getWidth();
            int hd = source.getHeight();
            // d is the long-to-short side ratio, using integer division, times 100. For example,
            // 1000x500 gives 2*100 = 200.
            int d = (wd < hd ? hd / wd : wd / hd) * 100;
            if (hd > d || wd > d) {
                int hl = hd / 2;
                int wl = wd / 2;
                // Doubles the factor while both half-sides divided by it still exceed d. For
                // 1000x500 with d = 200, 500/1 and 250/1 both pass, so the factor becomes 2. Then
                // 250/2 = 125 fails, so it stays 2 and the output is 500x250.
                for (sampleSize = 1; hl / sampleSize > d && wl / sampleSize > d; )
                    sampleSize *= 2;
            } else sampleSize = 1;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;


        // Reuses a pooled ARGB_8888 bitmap of the scaled size when one is available, and otherwise
        // allocates a new one.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale lets the source be drawn at full size yet land inside the smaller
        // bitmap. FILTER_BITMAP_FLAG smooths that downscale.
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        try {
            RenderScript rs = RenderScript.create(context.getApplicationContext());
            ScriptIntrinsicBlur blurScript = null;

            Allocation allocIn;
            Allocation allocOut;

            allocIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The blur cannot write into its own input, so the output goes to a second allocation
            // of the same type and is then copied back into the same bitmap.
            allocOut = Allocation.createTyped(rs, allocIn.getType());

            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(radius);
            blurScript.setInput(allocIn);
            blurScript.forEach(allocOut);

            allocOut.copyTo(bitmap);
            rs.destroy();
        } catch (RSRuntimeException e) {
            // If RenderScript fails, the same scaled bitmap is blurred on the CPU with the same
            // radius.
            bitmap = FastBlur.blur(bitmap, radius);
        }

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key and equals take the radius, so each radius has its own cached bitmap.
        // hashCode and context are left out.
        messageDigest.update(ID_BYTES);
        // The radius is written as its 4 raw float bytes, so any change in radius changes the key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant is returned for every instance. Instances that are equal by radius therefore
        // still share a hash, as equals requires.
        return -1917986213;
    }

    public static class Builder {

        public Context context;
        /**
         * Radius used when the caller does not set one.
         */
        public float radius = 5f;

        public Builder(Context context) {
            this.context = context;
        }
    }


}
