package offerwall;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Play services on the test device: its advertising id (Robolectric has no Play services to bind). */
@Implements(AdvertisingIdClient.class)
public class PlayServicesAdId {
    public static final String ID = "ad-21";

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(ID, false);
    }
}
