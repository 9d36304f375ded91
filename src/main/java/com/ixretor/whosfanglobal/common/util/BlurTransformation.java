/*
 * Blurs images loaded through Glide with a box blur. transform copies out the pixels, runs one
 * horizontal and one vertical blur pass, and writes the result into a pooled bitmap of the
 * source's size. equals, hashCode and the disk cache key all derive from radius alone, so Glide
 * treats two instances with the same radius as the same transformation.
 */
package com.ixretor.whosfanglobal.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that blurs the image: each pixel becomes the average of the square of the given radius around it. */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        // The rows are blurred first, then the columns of that result; the two one-dimensional
        // passes together give the square average.
        pixels = blur(blur(pixels, w, h, 1, w), w, h, w, 1);
        // Always ARGB_8888, at the source's own size.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One pass of a box blur along rows (step 1) or columns (step w); line is the distance between lines. */
    private int[] blur(int[] in, int w, int h, int step, int line) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int l = 0; l < lines; l++) {
            int start = l * line;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed,
                // so edge pixels average fewer neighbours: with radius 2 the first pixel averages
                // 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[start + k * step];
                    // Alpha is shifted unsigned so that it stays within 0 to 255.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("blur" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * radius + 7;
    }
}
