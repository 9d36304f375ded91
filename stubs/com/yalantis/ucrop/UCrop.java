// Stand-in for uCrop (com.github.yalantis:ucrop), not served by the registry. The crop screen is UCropActivity: it
// writes the source image to the destination (the whole image, as the square crop of an already square picture)
// and answers RESULT_OK with the output, or RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("com.yalantis.ucrop.AspectRatioX", x).putExtra("com.yalantis.ucrop.AspectRatioY", y);
        return this;
    }

    /**
     * The crop screen here never reads these extras, so the output is not scaled down, whereas
     * uCrop caps the result at this size.
     */
    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("com.yalantis.ucrop.MaxSizeX", width).putExtra("com.yalantis.ucrop.MaxSizeY", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(intent).setClass(context, UCropActivity.class);
    }

    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setHideBottomControls(boolean hide) { bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide); }
        public void setCircleDimmedLayer(boolean circle) { bundle.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", circle); }
        public void setToolbarTitle(String title) { bundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", title); }
        public void setStatusBarColor(int color) { bundle.putInt("com.yalantis.ucrop.StatusBarColor", color); }
        public void setShowCropGrid(boolean show) { bundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", show); }
    }

    /** The crop screen. */
    public static class UCropActivity extends Activity {
        /**
         * Finishes at once with no crop screen shown and reads no extra but the two URIs, whereas
         * uCrop lets the user crop under the chosen ratio and options.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Uri source = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
            Uri destination = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
            // A file: destination is written as a file, as uCrop's own copy does (no file descriptor through the resolver).
            try (InputStream in = getContentResolver().openInputStream(source);
                 OutputStream out = "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath())
                         : getContentResolver().openOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, destination));
            } catch (Exception e) {
                setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
            }
            finish();
        }
    }
}
