/*
 * Receives ImageDownloader results for one ItemAdapter row. On success the file path is parsed
 * into a URI and shown in the row's thumbnail; on failure the thumbnail gets a placeholder
 * drawable.
 */
package com.dravedor.sdk.greenp.core;

import android.net.Uri;

import rewards.Drawables;

public class ImageLoadCallback implements ImageDownloader.ResultListener {
    public final ItemAdapter.ItemViewHolder view;

    public ImageLoadCallback(ItemAdapter adapter, ItemAdapter.ItemViewHolder view) {
        this.view = view;
    }

    @Override
    public void onDownloaded(boolean success, String filePath) {
        if (success) {
            Uri uri = Uri.parse(filePath);
            view.thumbnail.setImageURI(uri);
        } else {
            view.thumbnail.setImageResource(Drawables.thumbnailPlaceholder);
        }
    }
}
