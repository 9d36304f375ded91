// TEMPORARY placeholder for common/write/WriteActivity.kt (part "app shared layers"); delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.common.write;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixretor.whosfanglobal.api.data.star.Star;

public class WriteActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static Intent createIntent(Context context, Star star, String initTags) {
        return Companion.createIntent(context, star, initTags);
    }

    public static final class Companion {
        public Intent createIntent(Context context, Star star, String initTags) {
            return new Intent(context, WriteActivity.class).putExtra("star", star).putExtra("init_tags", initTags);
        }
    }
}
