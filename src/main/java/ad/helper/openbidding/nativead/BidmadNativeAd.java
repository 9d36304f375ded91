package ad.helper.openbidding.nativead;

import android.app.Activity;
import android.util.AttributeSet;

import com.prilatec.sdk.nativead.NativeListener;

/**
 * Native ad for direct Android use; both constructors build the ad module.
 */
public class BidmadNativeAd extends BaseNativeAd  {
    private static String LOG_TAG = "BidmadNativeAd";

    public BidmadNativeAd(Activity activity, String zoneId) {
        super(activity, zoneId);
        setObject();
    }

    /**
     * Calls setObject() as the two-argument constructor does, so load(), setListener() and the other
     * module calls have a module.
     */
    public BidmadNativeAd(Activity activity, String zoneId, AttributeSet attrs) {
        super(activity, zoneId, attrs);
        setObject();
    }

    public void setNativeListener(NativeListener listener) {
        super.setListener(listener);
    }
}
