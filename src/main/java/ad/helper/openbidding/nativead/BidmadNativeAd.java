package ad.helper.openbidding.nativead;

import android.app.Activity;
import android.util.AttributeSet;

import com.prilatec.sdk.nativead.NativeListener;

/**
 * Native ad for direct Android use; only the two-argument constructor builds the ad module.
 */
public class BidmadNativeAd extends BaseNativeAd  {
    private static String LOG_TAG = "BidmadNativeAd";

    public BidmadNativeAd(Activity activity, String zoneId) {
        super(activity, zoneId);
        setObject();
    }

    /**
     * No setObject() here, so load(), setListener() and the other module calls fail until a module
     * exists.
     */
    public BidmadNativeAd(Activity activity, String zoneId, AttributeSet attrs) {
        super(activity, zoneId, attrs);
    }

    public void setNativeListener(NativeListener listener) {
        super.setListener(listener);
    }
}
