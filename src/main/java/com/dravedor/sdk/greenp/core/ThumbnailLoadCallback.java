/*
 * Receives ImageDownloader results for a NewsPagerAdapter offer page. On success the file path
 * becomes a URI shown in the image view; on failure a placeholder drawable is shown.
 */
package com.dravedor.sdk.greenp.core;

import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

import rewards.Drawables;

public class ThumbnailLoadCallback implements ImageDownloader.ResultListener {
    public final AppCompatImageView view;

    public ThumbnailLoadCallback(NewsPagerAdapter adapter, AppCompatImageView view) {
        this.view = view;
    }

    @Override
    public void onDownloaded(boolean success, String filePath) {
        if (success) {
            Uri uri = Uri.parse(filePath);
            view.setImageURI(uri);
        } else {
            view.setImageResource(Drawables.thumbnailPlaceholder);
        }
    }
}
