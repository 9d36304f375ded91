/*
 * Robolectric calls this shadow in place of AdvertisingIdClient's static lookup. The code under
 * test always gets the fixed ID, or an IllegalStateException when it asks from the main looper.
 */
package offerwall;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Play services on the test device: its advertising id, off the main thread (Robolectric has no Play services to bind). */
@Implements(AdvertisingIdClient.class)
public class PlayServicesAdId {
    public static final String ID = "ad-21";

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        // As Play services does
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        // The second argument is the limit-ad-tracking flag, left off.
        return new AdvertisingIdClient.Info(ID, false);
    }
}
