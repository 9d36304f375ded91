// TEMPORARY placeholder for src/main/java/com/ixretor/whosfanglobal/MainActivity.kt, which needs the Chart, Vote,
// News, My, Search, HATS, Login and WebView classes of other parts. Delete this file when MainActivity.kt leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
