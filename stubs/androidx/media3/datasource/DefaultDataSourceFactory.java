// Stand-in for androidx.media3.datasource.DefaultDataSourceFactory (media3 is not served): reads nothing.
package androidx.media3.datasource;

import android.content.Context;

public class DefaultDataSourceFactory {
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) { this.userAgent = userAgent; }
}
