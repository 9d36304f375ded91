/*
 * Wraps one native ad module, a FrameLayout that the SDK loads and draws, and gives subclasses and
 * the app one set of calls on it. The constructors only store the activity, zone id and
 * attributes. Any method that calls into the module needs setObject() to have run first. load()
 * checks SDK initialization before it touches the module.
 */
package ad.helper.openbidding.nativead;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.prilatec.sdk.nativead.NativeListener;

import java.util.HashMap;
import java.util.Map;

public class BaseNativeAd {
    protected static Map<String, BaseNativeAd> mInstanceMap = new HashMap<>();
    protected Activity mActivity;
    protected Context mContext;
    protected String mZoneId;
    protected AttributeSet mAttrs;

    protected NativeAdModule mNativeAd;
    protected NativeListener mListener;

    public BaseNativeAd(Activity activity) {
        this.mActivity = activity;
    }

    public BaseNativeAd(Activity activity, String zoneId) {
        this.mActivity = activity;
        this.mZoneId = zoneId;
    }

    public BaseNativeAd(Activity activity, String zoneId, AttributeSet attrs) {
        this.mActivity = activity;
        this.mZoneId = zoneId;
        this.mAttrs = attrs;
    }

    public FrameLayout getNativeLayout() {
        // Returns null until setObject() has run.
        return mNativeAd;
    }

    public void load() {
        // Before initialization finishes, the load is refused: error code 100 goes to the
        // listener, if one is set, and the module is never called.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(error);
            }
            return;
        }
        // Throws if setObject() was never called.
        mNativeAd.load();
    }

    public void onPause() {
        mNativeAd.onPause();
    }

    public void removeNativeAdView() {
        if (mNativeAd != null) {
            // The module is detached only when it has a parent, so calling this before it is
            // shown, or twice, does nothing.
            if (mNativeAd.getParent() != null) {
                ((ViewGroup) mNativeAd.getParent()).removeView(mNativeAd);
            }
        }
    }

    public void setAdInfo(String zoneId) {
        mNativeAd.setAdInfo(zoneId);
    }

    public void setListener(NativeListener listener) {
        // Kept here as well so load() can report the initialization failure itself, which the
        // module never sees.
        mListener = listener;
        mNativeAd.setNativeListener(listener);
    }

    protected void setObject() {
        mNativeAd = new NativeAdModule(mActivity);
        // Each call builds a new module, and a listener set earlier is not passed to it.
        mNativeAd.setAdInfo(mZoneId);
        mNativeAd.setObhVersion(Constant.getSDKVersion());
    }

    //네이티브 광고 태그시 레이아웃을 직접 설계할수있는 커스텀 기능 제공 함수
    public void setViewForInteraction(int mainmedia, int iconmedia, int viewCallToAction, int viewPrice, int viewRating, int viewBody) {
        mNativeAd.setViewForInteraction(mainmedia, iconmedia, viewCallToAction, viewPrice, viewRating, viewBody);
    }
}
