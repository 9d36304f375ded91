/*
 * A single static decoder that chooses network or file loading from the source's prefix and
 * returns null on any failure.
 */
package com.pridabex.keyboard.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Bitmaps from a file path or a web address (off the main thread). */
public class ImageUtils {
    /** The picture at path or URL, or null; with mutable, a copy the caller may draw on. */
    public static Bitmap decodeBitmap(String source, boolean mutable) {
        // A null or empty source gives null without touching the disk or the network.
        if (source == null || source.isEmpty()) return null;
        Bitmap bitmap = null;
        try {
            // Any source starting with "http" is fetched, so https is fetched too. Everything else
            // is read as a local file path.
            if (source.startsWith("http")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                // The connect limit is 5000 milliseconds.
                conn.setConnectTimeout(5000);
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(source);
            }
        } catch (Exception e) {
            // The error is logged and swallowed, so bitmap stays null and null is returned.
            Logger.e("decodeBitmap " + source + " : " + e);
        }
        // Copies only when a mutable bitmap was asked for and the decoded one is not. In every
        // other case the decoded bitmap, or null, is returned as it is.
        return bitmap != null && mutable && !bitmap.isMutable() ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
    }
}
