/*
 * Shows one native ad inside a FrameLayout by working through an ordered list of ad-network
 * entries. load() inflates the caller's detail layout from the IDs stored by
 * setViewForInteraction, reads the advertising ID on an io thread, and then has DataParsingTask
 * supply the entry list. callAdNetwork picks a starting entry by weight and hands the views to the
 * adapter chosen by that entry's type key. loadSuccess and loadFailed are the public points that
 * end or advance an attempt, and when the list runs out a house ad or a listener failure closes
 * the cycle. nFailCount, mAdinfo and mAdList are the state these paths share, and setAdInfo must
 * run before load.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NativeAdModule extends FrameLayout {
    private Activity mActivity;

    /**
     * Entry list returned by DataParsingTask, in the order the fallback walks it; null until the
     * first parse completes.
     */
    protected List<AdEntry> mAdList;
    /**
     * Entry currently being tried. It starts as the one parsed in setAdInfo and is replaced by
     * list entries, so logs sent after a failure describe the entry that failed.
     */
    protected AdEntry mAdinfo;
    protected ARPMEntry labelInfo;
    public ARPMLabel mArpmLabel;
    protected String directNo;

    private Button mAdCallToAction;
    private TextView mBodyView;
    private CustomNativeAdLayout mContainerLayout;
    private View mDetailLayout;
    private ImageView mIconView;
    private ImageView mMainImage;
    private TextView mTitleView;

    private String sHouseButtonText, sHouseBodyText, sHouseTitleText;

    // 하우스 아이콘/메인 이미지 리소스 ID

    private int iHouseIconImage;

    /**
     * A non-zero value here is what turns on the house-ad fallback in the parse-failure,
     * loadFailed and loadBiddingFailed paths.
     */
    private int iHouseMainImage;

    // 레이아웃 ID 및 관련 하위 UI요소 ID
    private int mDetailLayoutID;
    private int mMainImageID;
    private int mIconID;
    private int mTextID;
    private int mTitleID;
    private int mActionID;

    /**
     * Adapter references are kept only so that onPause can destroy or drop the one from the last
     * attempt.
     */
    private NativeGoogleAdmob AdNetworkAdMob = null;
    private NativeGoogleAdManager AdNetworkAdManager = null;
    private Reflection AdNetworkPangle = null;
    private Reflection AdNetworkMobon = null;

    /**
     * Index into mAdList of the entry being tried. It is reset to 0 by loadSuccess and when the
     * list is exhausted, so the next load starts again with weighting.
     */
    private int nFailCount = 0;

    private NativeListener NativeListener = null;
    private DeviceInfo info;

    /**
     * Set by onEnded so that the next onPause reloads instead of tearing the adapters down.
     */
    private boolean isEnded = false;

    /**
     * mActivity is assigned before initUI because initUI builds the container from mActivity's
     * application context.
     */
    public NativeAdModule(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        initUI();
    }

    public NativeAdModule(Activity mActivity, AttributeSet attrs) {
        super(mActivity, attrs);
        this.mActivity = mActivity;
        initUI();
    }

    /**
     * Starts one network attempt for mAdinfo. Only on the first attempt (nFailCount 0) is the
     * entry replaced by a weighted choice; later attempts use the entry loadFailed selected and
     * send a request log instead.
     */
    private void callAdNetwork(String mAdData) {
        if (nFailCount < 1) {
            AdWeight mAdWeight = new AdWeight(mActivity, mAdList, ADS.ADTYPE.TYPE_NATIVE.getName());
            // Weighting starts from position 0, and its result decides both the entry to try and
            // where the fallback resumes.
            AdEntry weightEntry = mAdWeight.applyWeight(mAdinfo, 0);

            LogUtil.write_Log("AdWeight", "getOrder : " + mAdinfo.getOrder());
            if(weightEntry == null) {
                // With no weighted entry, the counter is moved to the last index so that
                // loadFailed's increment reaches the list size and goes straight to the house-ad
                // or failure ending. For example, with 3 entries nFailCount becomes 2, loadFailed
                // makes it 3, and 3 < 3 fails.
                nFailCount = mAdList.size() - 1;
                mAdinfo = mAdList.get(nFailCount);
                new BMAdError(114).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            } else {
                LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                // Later failures continue from the position after the weighted entry, because
                // loadFailed increments from this value.
                nFailCount = weightEntry.getWeightorder();
                mAdinfo = weightEntry;
                // The key passed in is overridden so that the switch below dispatches on the
                // weighted entry's type.
                mAdData = weightEntry.getAdtype();
            }

        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
        }

        // The button is shown again before each attempt, since the house-ad path also changes its
        // visibility.
        if (getAdCallToAction() != null) {
            getAdCallToAction().setVisibility(View.VISIBLE);
        }


        String adType = mAdData;
        Reflection.RunResult result = null;
        // Each case rebuilds its adapter from scratch. An unrecognized key only prints error 111:
        // no loadFailed call is made, so the cycle stops there and no listener callback is made
        // here.
        switch (adType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdNetworkAdMob = null;
                AdNetworkAdMob = new NativeGoogleAdmob();
                AdNetworkAdMob.loadNativeAd(this, mAdinfo,
                        this.getIconImage(), this.getMainImage(), this.getAdCallToAction(), labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                AdNetworkAdManager = null;
                AdNetworkAdManager = new NativeGoogleAdManager();
                AdNetworkAdManager.loadNativeAd(this, mAdinfo,
                        this.getIconImage(), this.getMainImage(), this.getAdCallToAction(), labelInfo);
                break;
            // The reflection-loaded adapters get the container and the title and body views as
            // well. Their RunResult is what lets a failed invocation be detected below.
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
                AdNetworkPangle = null;
                AdNetworkPangle = new Reflection(ReflectionFactor.ClassName.PANGLE.pop());
                AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("nativead"));
                result = AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), this, mAdinfo,
                        this.getNativeAdContainer(), this.getIconImage(), this.getTitleText(),
                        this.getBodyText(), this.getMainImage(), this.getAdCallToAction(), labelInfo);
                break;
            case "259737b6-b23d-11e7-8214-02c31b446301":
                AdNetworkMobon = null;
                AdNetworkMobon = new Reflection(ReflectionFactor.ClassName.MOBON.pop());
                AdNetworkMobon.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("nativead"));
                result = AdNetworkMobon.run(ReflectionFactor.MethodName.LOAD.pop(), this, mAdinfo,
                        getNativeAdContainer(), this.getIconImage(), this.getTitleText(),
                        this.getBodyText(), this.getMainImage(), this.getAdCallToAction(), labelInfo);
                break;
            default:
                new BMAdError(111).printMsg();
                break;
        }

        // result is set only in the two reflection cases. A reflection error is treated like a
        // network failure and advances to the next entry.
        if(result != null && result.isError()) {
            LogUtil.write_Log("", "Reflection callNetwork Error");
            new BMAdError(115).printMsg();
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    }

    /**
     * Checks the views in this order: icon, body, title, action button. The first one that is null
     * has its message printed, and the method returns false. The main image is not checked.
     */
    private boolean checkRequiredView() {
        try {

            if (this.getIconImage() == null)
                throw new Exception("You inputted an invalid IconView ID. Please check setViewForInteraction.");
            else if (this.getBodyText() == null)
                throw new Exception("You inputted an invalid BodyText ID. Please check setViewForInteraction.");
            else if (this.getTitleText() == null)
                throw new Exception("You inputted an invalid TitleText ID. Please check setViewForInteraction.");
            else if (this.getAdCallToAction() == null)
                throw new Exception("You inputted an invalid Action Button ID. Please check setViewForInteraction.");

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Precondition: setViewForInteraction has stored the IDs. An invalid layout ID makes inflate
     * throw; the exception is printed and the previous view references are left as they were.
     */
    private void createDetailView() {
        try {
            LayoutInflater inf = LayoutInflater.from(getContext());
            // Inflated without a parent. This class does not attach the layout itself; callers
            // reach it through getNativeAdInnerContainer.
            mDetailLayout = inf.inflate(mDetailLayoutID, null);

            // findViewById returns null for an ID not present in the layout, and that null is
            // stored through the setters below.
            ImageView mLayoutMainImage = mDetailLayout.findViewById(getMainImageID());
            ImageView mLayoutIcon = mDetailLayout.findViewById(getIconID());
            TextView mLayoutText = mDetailLayout.findViewById(getTextID());
            TextView mLayoutTitle = mDetailLayout.findViewById(getTitleID());
            Button mLayoutActionBtn = mDetailLayout.findViewById(getActionID());

            this.setMainImage(mLayoutMainImage);
            this.setIconImage(mLayoutIcon);
            this.setBodyText(mLayoutText);
            this.setTitleText(mLayoutTitle);
            this.setAdCallToAction(mLayoutActionBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getActionID() {
        return mActionID;
    }

    private int getIconID() {
        return mIconID;
    }

    private int getMainImageID() {
        return mMainImageID;
    }

    private int getTextID() {
        return mTextID;
    }

    private int getTitleID() {
        return mTitleID;
    }
    /**
     * Detaches the container from this frame as well as clearing it, so that the addView in
     * loadSuccess does not receive a child that already has a parent.
     */
    private void removeNativeAdView() {
        this.removeAllViews();
        mContainerLayout.removeAllViews();
    }
    private void setActionID(int actionID) {
        this.mActionID = actionID;
    }

    private void setIconID(int iconID) {
        this.mIconID = iconID;
    }

    private void setMainImageID(int mainImageID) {
        this.mMainImageID = mainImageID;
    }

    private void setTextID(int textID) {
        this.mTextID = textID;
    }

    private void setTitleID(int titleID) {
        this.mTitleID = titleID;
    }

    public Button getAdCallToAction() {
        return mAdCallToAction;
    }

    public TextView getBodyText() {
        return mBodyView;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public int getDetailLayoutID() {
        return mDetailLayoutID;
    }

    public String getHouseAdCallToActionText() {
        return sHouseButtonText;
    }

    public String getHouseBodyText() {
        return sHouseBodyText;
    }

    public int getHouseIconImage() {
        return iHouseIconImage;
    }

    public int getHouseMainImage() {
        return iHouseMainImage;
    }

    public String getHouseTitleText() {
        return sHouseTitleText;
    }

    public ImageView getIconImage() {
        return mIconView;
    }

    public ImageView getMainImage() {
        return mMainImage;
    }

    public CustomNativeAdLayout getNativeAdContainer() {
        return mContainerLayout;
    }

    public View getNativeAdInnerContainer() {
        return mDetailLayout;
    }

    public TextView getTitleText() {
        return mTitleView;
    }

    /**
     * The container stays invisible and unattached until loadSuccess adds it. DeviceInfo is read
     * here so that its country is ready when AdidTask's subscriber runs.
     */
    protected void initUI() {
        try {
            mContainerLayout = new CustomNativeAdLayout(mActivity.getApplicationContext());
            mContainerLayout.setVisibility(View.INVISIBLE);

            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseNativeAd initUI error : " + e.toString());
        }
    }

    /**
     * Views are inflated first because callAdNetwork passes them to the adapters once the entry
     * list arrives.
     */
    public void load() {
        createDetailView();
        new AdidTask(this).execute();
    }

    // Fetches the advertising ID, then requests the ad list and loads the first network.
    private class AdidTask {
        final Object layout;
        Disposable backgroundTask;
        public AdidTask(Object layout) {
            this.layout = layout;
        }

        /**
         * The ADID lookup runs on an io thread, and the parsing request is made on the main
         * thread. A failed lookup is logged and yields an empty string rather than an error.
         */
        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> {
                String adidStr="";
                try {
                    adidStr = Common.getADID(getContext());
                } catch (Exception e) {
                    LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
                }
                return adidStr;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> {
                        // Requires mAdinfo to have been set by setAdInfo. The country is
                        // upper-cased and attached before the list request.
                        mAdinfo.setCountry(info.getCountry().toUpperCase());
                        new DataParsingTask(ADS.ADTYPE.TYPE_NATIVE.getName(), mAdinfo, getContext(), new DataParsingTask.DataParsingTaskCallback() {
                            @Override
                            public void complete(List<AdEntry> list) {
                                mAdList = list;
                                // nFailCount is normally 0 here, because both success and
                                // exhaustion reset it, so the first entry seeds the weighting in
                                // callAdNetwork.
                                mAdinfo = mAdList.get(nFailCount);
                                removeNativeAdView();
                                String mNetworkKey = mAdinfo.getAdtype();
                                callAdNetwork(mNetworkKey);
                            }

                            @Override
                            public void fail() {
                                LogUtil.write_Log("", "Native Ad Data Parsing Failed");
                                // When the list cannot be parsed, the house ad is used if a main
                                // image resource was given, and the listener is told the load
                                // succeeded.
                                if (iHouseMainImage != 0) {
                                    LogUtil.write_Log("", "Native Load AD loadHouseAd");
                                    loadHouseAd();
                                    LogUtil.write_Log("", "Native Load AD loadHouseAd Success");
                                    if (NativeListener != null) {
                                        NativeListener.onLoadAd();
                                    }
                                } else if (NativeListener != null) {
                                    NativeListener.onLoadFailAd(new BMAdError(113).printMsg(null, "Native Ad Data Parsing Failed"));
                                }
                            }
                        }).start();
                        // Ends the Rx subscription once its single ADID value has been handled.
                        backgroundTask.dispose();
                    }, error -> {
                        // On this path only logs are written. The listener is not notified.
                        LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + error.toString());
                        new BMAdError(113).printMsg(null, error.getMessage());
                    });
        }
    }

    // 로드시 사용자 정의 화면 처리가 필요한 경우
    protected void loadClose() {
    }

    /**
     * Unlike loadFailed, this sends no logs and advances the counter only after callAdNetwork
     * returns. Exhaustion reports error 102 instead of 111.
     */
    protected void loadBiddingFailed(final String msg) {
        removeNativeAdView();
        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);

            callAdNetwork(mAdinfo.getAdtype());
            nFailCount++;
        } else {
            if (iHouseMainImage != 0) {
                loadHouseAd();

                if (NativeListener != null) {
                    NativeListener.onLoadAd();
                }
            } else {
                if (NativeListener != null) {
                    NativeListener.onLoadFailAd(new BMAdError(102));
                }
            }

            nFailCount = 0;
        }
    }

    public void loadFailed(final String msg) {
        // The counter is advanced before the log, and mAdinfo still holds the failed entry, so the
        // failure is logged against it. For example, with 3 entries a failure at index 0 moves to
        // index 1, which callAdNetwork tries without weighting.
        nFailCount++;
        removeNativeAdView();
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), msg, mAdinfo);

        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);
            callAdNetwork(mAdinfo.getAdtype());
        } else {
            // Reached once every entry has been tried. The no-show log comes before the house-ad
            // or failure decision, and the counter is reset for the next load.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);

            if (iHouseMainImage != 0) {
                loadHouseAd();

                if (NativeListener != null) {
                    ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), mAdinfo);
                    NativeListener.onLoadAd();
                }
            } else {
                if (NativeListener != null) {
                    NativeListener.onLoadFailAd(new BMAdError(111).printMsg());
                }
            }

            nFailCount = 0;
        }
    }

    /**
     * Fills the caller's views with the house values. Text is set only when both the view and the
     * house string are non-null. The button is always given the house text and made visible when
     * it exists.
     */
    public void loadHouseAd() {
        LogUtil.write_Log("", "loadHouseAd : " + getHouseTitleText());
        if (this.getTitleText() != null) {
            if (this.getHouseTitleText() != null) {
                this.getTitleText().setText("" + this.getHouseTitleText());
            }
        }

        if (this.getBodyText() != null) {
            if (this.getHouseBodyText() != null) {
                this.getBodyText().setText("" + this.getHouseBodyText());
            }
        }

        if (this.getIconImage() != null) {
            RelativeLayout.LayoutParams iconImagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView iconImage = new ImageView(getContext());
            iconImage.setLayoutParams(iconImagerParams);
            iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.getIconImage().setImageResource(this.getHouseIconImage());
        }

        if (this.getMainImage() != null) {
            RelativeLayout.LayoutParams iconImagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView mainImage = new ImageView(getContext());
            mainImage.setLayoutParams(iconImagerParams);
            mainImage.setAdjustViewBounds(false);
            mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.getMainImage().setImageResource(this.getHouseMainImage());
        }

        LogUtil.write_Log("", "getAdCallToAction() : " + this.getAdCallToAction());
        if (this.getAdCallToAction() != null) {
            this.getAdCallToAction().setText(this.getHouseAdCallToActionText());
            this.getAdCallToAction().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resetting the counter makes the next load start again with weighting. The container can be
     * added here because removeNativeAdView detached it before the attempt.
     */
    public void loadSuccess() {
        nFailCount = 0;

        this.addView(mContainerLayout);
        mContainerLayout.setVisibility(View.VISIBLE);
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        // Runs after the container is visible and the load log is sent, just before the listener
        // hears of the success.
        this.replaceBodyText();
        if (NativeListener != null) {
            NativeListener.onLoadAd();
        }
    }

    /**
     * Records a click against the entry currently shown, then notifies the listener if one is set.
     */
    public void onClicked(final String msg) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), mAdinfo);
        if (NativeListener != null) {
            NativeListener.onClickAd();
        }
    }

    public void onEnded(){
        isEnded = true;
    }

    /**
     * If onEnded was called, this reloads and keeps the adapters. Otherwise the two directly
     * created adapters are destroyed, and the reflection ones are only dereferenced.
     */
    public void onPause() {
        if (getContext() != null) {
            if(isEnded){
                isEnded = false;
                load();
                return;
            }

            if (AdNetworkAdMob != null) {
                AdNetworkAdMob.nativeOnDestroy();
                AdNetworkAdMob = null;
            }

            if (AdNetworkAdManager != null) {
                AdNetworkAdManager.nativeOnDestroy();
                AdNetworkAdManager = null;
            }

            if (AdNetworkPangle != null) {
                AdNetworkPangle = null;
            }

            if (AdNetworkMobon != null) {
                AdNetworkMobon = null;
            }

        }
    }

    /**
     * Each resume starts a full new cycle: inflate, ADID, list request, network attempt.
     */
    public void onResume() {
        if (getContext() != null) {
            load();
        }
    }

    /**
     * Only for the NativeGoogleAdmob key: if the adapter's body view reads exactly "description"
     * after trimming, it is emptied. For example, " description " is cleared but "Description" is
     * not, because equals is case-sensitive.
     */
    protected void replaceBodyText() {
        // 글 제거할 대상
        final String findcopy = "description";
        final String replacecopy = "";

        // This local variable hides the field, so the text checked is the container's AdMob body
        // view, not the caller's body view.
        TextView mBodyView = null;
        String adtype = mAdinfo.getAdtype();
        switch(adtype){
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                mBodyView = (TextView) this.mContainerLayout.getAdmobLayout().getBodyView();
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                break;
        }

        if(mBodyView == null){
            return;
        }

        String title = mBodyView.getText().toString().trim();
        if (findcopy.equals(title)) {
            LogUtil.write_Log("", "bodytext : ");
            mBodyView.setText(replacecopy);
        }
    }

    public void setAdCallToAction(Button mAdCallToAction) {
        this.mAdCallToAction = mAdCallToAction;
    }

    /**
     * Must run before load and setObhVersion, since both use mAdinfo without a null check.
     */
    public void setAdInfo(String adinfo) {
        mAdinfo = new AdEntry(adinfo);
        this.directNo = mAdinfo.getDirectNo();
    }



    public void setBodyText(TextView mBodyView) {
        this.mBodyView = mBodyView;
    }

    public void setHouseAdCallToActionText(String sHouseButtonText) {
        this.sHouseButtonText = sHouseButtonText;
    }

    public void setHouseBodyText(String sHouseBodyText) {
        this.sHouseBodyText = sHouseBodyText;
    }

    public void setHouseIconImage(int iHouseIconImage) {
        this.iHouseIconImage = iHouseIconImage;
    }

    public void setHouseMainImage(int iHouseMainImage) {
        this.iHouseMainImage = iHouseMainImage;
    }

    public void setHouseTitleText(String sHouseTitleText) {
        this.sHouseTitleText = sHouseTitleText;
    }

    public void setIconImage(ImageView mIconView) {
        this.mIconView = mIconView;
    }

    public void setMainImage(ImageView mMainImage) {
        this.mMainImage = mMainImage;
    }

    public void setNativeListener(NativeListener NativeListener) {
        this.NativeListener = NativeListener;
    }

    public void setObhVersion(final String v) {
        mAdinfo.setObhversion(v);
    }


    public void setTitleText(TextView mTitleView) {
        this.mTitleView = mTitleView;
    }

    /**
     * The IDs take effect only at the next load, when createDetailView inflates and looks them up.
     */
    public void setViewForInteraction(int DetailLayoutID, int MainImageID, int IconID, int TextID, int TitleID, int ActionID) {
        try {
            this.mDetailLayoutID = DetailLayoutID;
            this.setMainImageID(MainImageID);
            this.setIconID(IconID);
            this.setTextID(TextID);
            this.setTitleID(TitleID);
            this.setActionID(ActionID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
