// TEMPORARY placeholder for scan/ScanActivity.java (older copy of the album scan), which stays in
// build-tools/excluded.txt until its view model is built; delete it then.
package com.ixretor.whosfanglobal.scan;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class ScanActivity extends AppCompatActivity {
    public static Intent createIntent(Context context, String scanType, String qrResult) {
        return new Intent(context, ScanActivity.class).putExtra("type_scan", scanType).putExtra("qr_result", qrResult);
    }
}
