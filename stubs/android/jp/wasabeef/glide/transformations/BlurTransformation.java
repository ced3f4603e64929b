// Stand-in for glide-transformations' BlurTransformation (library not served here): scales down by sampling and box-blurs by radius.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.stand-in";
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is capped only by the scaled size, and two box-blur passes replace the
        // library's RenderScript or stack blur, so results look different and radii above 25 still
        // work here.
        int r = Math.max(1, Math.min(radius, Math.max(width, height)));
        pixels = boxBlur(pixels, width, height, r, true);
        // Vertical pass over the horizontally blurred pixels; with the scaled bitmap 40 by 30 and
        // radius 50, r becomes 40.
        pixels = boxBlur(pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int n = 0;
            for (int i = -r; i < len + r; i++) {
                if (i + r < len) {
                    int c = in[index(line, i + r, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
                int drop = i - r - 1;
                if (drop >= 0) {
                    int c = in[index(line, drop, w, horizontal)];
                    a -= c >>> 24; red -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF; n--;
                }
                if (i >= 0 && i < len && n > 0) {
                    out[index(line, i, w, horizontal)] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                }
            }
        }
        return out;
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
