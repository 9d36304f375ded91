/*
 * Runs a banner ad waterfall inside a layout: load() picks the first network entry by weight, and
 * each failure moves on to the next entry in the list until one succeeds or the list runs out. The
 * adapters for each network are either created by reflection or called directly, and they report
 * back through loadSuccess, loadFailed, processCallResult and loadClicked. nFailCount and
 * statusAdCall hold the waterfall state across these callbacks. A house image, given as a resource
 * id or as raw bytes, is shown when every network fails or is preloaded in advance. setPlaceCenter
 * is the hook that adapters use to swap the shown ad view. onPause tears the adapters down.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewModule extends BaseAdLayout {
	private Context mContext;
	private Activity mActivity;
	/**
	 * Ordered fallback list for the current request; nFailCount indexes into it.
	 */
	protected List<AdEntry> mAdList;
	/**
	 * Holds the zone id, adid and obhversion set in load(), and is then replaced by the list entry
	 * being tried. Its width and height size the resource house ad.
	 */
	protected AdEntry mAdinfo;

	private AdViewGoogleAdMob AdNetworkGoogleAdMob = null;
	private AdViewGoogleAdManager AdNetworkGoogleAdManager = null;
	/**
	 * Adapter handles are created on first use and reused on later calls, so onPause can release
	 * only the ones that were used.
	 */
	private Reflection AdNetworkAtom = null;
	private Reflection AdNetworkAdPie = null;
	private Reflection AdNetworkAdfit = null;
	private Reflection AdNetworkPangle = null;
	private Reflection AdNetworkFyber = null;
	private Reflection AdNetworkPubMatic = null;
	private Reflection AdNetworkMobon = null;
	private Reflection AdNetworkPrebid = null;
	private Reflection AdNetworkAdColony = null;
	private Reflection AdNetworkUnityAds = null;
	private Reflection AdNetworkApplovin = null;
	private Reflection AdNetworkInMobi = null;
	private Reflection AdNetworkIronSource = null;
	private Reflection AdNetworkVungle = null;

	private CrossCallListener CrossCallListener = null;
	private AdViewListener AdViewListener = null;

	private DeviceInfo info;
	private String originalZoneId;
	/**
	 * Index of the list entry being tried. It is reset to 0 on success and when the list is
	 * exhausted, so the next waterfall starts from weighting again.
	 */
	private int nFailCount = 0;
	/**
	 * Milliseconds, kept between 60000 and 120000 by setInterval.
	 */
	private long nIntervalTime = 60000;

	Timer mTimer;
	TimerTask mTimerTask;

	/**
	 * Guards every house ad path. onPause sets it to false at the same time it drops mHouseAd, so
	 * those paths skip the null view.
	 */
	private boolean bHouseAd = true;
	private boolean isUnity = false;
	private boolean isFirst = false;

	/**
	 * Drawable resource id of the house image, where 0 means none was set. Paired with uHouseImg
	 * to decide whether a house ad can be shown.
	 */
	private int bHouseImg;
	private byte[] uHouseImg;
    private ImageView mHouseAd;
	protected ARPMEntry labelInfo;
    public  ARPMLabel mArpmLabel;
    private boolean bPreloadHouseBanner;

    private RelativeLayout mLoadHouseLayout, mLoadLayout;
    private View mLoadView;
	private boolean isFullBanner = true;

	/**
	 * Maps an entry uuid to true while a load for it is outstanding. Callbacks for uuids that are
	 * absent or false are ignored, so late or repeated adapter callbacks after success or
	 * exhaustion do nothing.
	 */
	private Map<String, Boolean> statusAdCall = new HashMap<String, Boolean>();

	/**
	 * Keeps the Activity only when the given context is one; otherwise getCurrentActivity returns
	 * null.
	 */
	public AdViewModule(Context context) {
		super(context);

		mContext = context;
		mActivity = context instanceof Activity ? (Activity) context : null;

		initUI();
	}
	/**
	 * The view itself is built on the application context, so getContext() here is not the
	 * Activity. mActivity keeps the Activity for adapters that need one.
	 */
	public AdViewModule(Activity context){
		super(context.getApplicationContext());

		mActivity = context;
		mContext = mActivity.getApplicationContext();

		initUI();
	}

	public Activity getCurrentActivity() {
		return mActivity;
	}

	public Context getCurrentContext() {
		return mContext;
	}

	protected boolean isFullBanner(){
        return isFullBanner;
    }

	/**
	 * Collects device info and prepares the reusable house ImageView. Any exception is logged
	 * rather than thrown, which leaves info or mHouseAd null.
	 */
	protected void initUI() {
		try {

			info = new DeviceInfo(this.getContext());
			info.getDeviceInfo();

			mHouseAd = new ImageView(getContext());

			removeAllViews();

		} catch(Exception ex) {
			LogUtil.write_Log("","Bidmad BaseAdView initUI error : "+ex.toString());
		}
	}

	/**
	 * Must be called after the listeners are set, because the first network call can report back
	 * synchronously. The list must be non-empty, since index nFailCount is read from it.
	 */
	public void load(AdEntry entry, List<AdEntry> listAd){

		setAdInfo(entry.getZoneid());
		mAdinfo.setAdid(entry.getAdid());
		mAdinfo.setObhversion(entry.getObhversion());

		mAdList = listAd;

		mAdinfo = mAdList.get(nFailCount);
		statusAdCall.put(mAdinfo.getUuid(),true);
		callAdNetwork(mAdinfo.getAdtype(),mAdinfo);
	}

	private void callAdNetwork(String adtype, AdEntry entry){
		// Only the first attempt goes through AdWeight. Later fallbacks use the list order
		// directly and log a request instead.
		if(nFailCount < 1) {
			AdWeight adWeight  = new AdWeight(getCurrentContext(),mAdList, ADS.ADTYPE.TYPE_BANNER.getName());
			// The entry AdWeight returns replaces the given one, and its weightorder becomes the
			// list index that later failures continue from. For example, weightorder 1 in a
			// 3-entry list means a failure moves on to index 2.
			AdEntry applyWeight = adWeight.applyWeight(entry,0);
			LogUtil.write_Log("AdWeight", "getOrder : " + entry.getOrder());
			if (applyWeight == null) {
				/** 최종단  **/
				int adSize = mAdList.size();
				// With no weighted pick, the index is set to the last entry so that loadFailed's
				// increment reaches the list size and goes straight to the exhausted path. For
				// example, size 3 gives index 2, and the increment makes it 3, which ends the
				// waterfall.
				nFailCount = adSize - 1;
				entry = mAdList.get(adSize - 1);
				new BMAdError(114).printMsg();
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),entry);
				return;
			} else {
				LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + applyWeight.getOrder());
				nFailCount = applyWeight.getWeightorder();
				adtype = applyWeight.getAdtype();
				entry = applyWeight;
			}
		} else {
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), entry);
		}

		// Stays null for the cases that do not use Reflection, so only the reflection adapters can
		// trigger the immediate failure below.
		Reflection.RunResult result = null;
		switch (adtype){

			case "2e88609b-d916-11e9-9e1d-02c31b446301":
				if (AdNetworkUnityAds == null) {
					AdNetworkUnityAds = new Reflection(ReflectionFactor.ClassName.UNITYADS.pop());
				}
				// Each reflection case binds the adapter class to a package plus the "adview"
				// detail, then runs LOAD with this view, the entry and labelInfo. The adapter
				// later answers through this class's public callbacks.
				AdNetworkUnityAds.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
				result = AdNetworkUnityAds.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
				break;

			case "e0d7c94e-d391-11e9-9e1d-02c31b446301":

				if (AdNetworkAdColony == null) {
					AdNetworkAdColony = new Reflection(ReflectionFactor.ClassName.ADCOLONY.pop());
				}
				AdNetworkAdColony.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
				result = AdNetworkAdColony.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
				break;

            case "1e1947d2-eff2-11e9-9e1d-02c31b446301":

                if (AdNetworkVungle == null) {
                    AdNetworkVungle = new Reflection(ReflectionFactor.ClassName.VUNGLE.pop());
                }
                AdNetworkVungle.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
                result = AdNetworkVungle.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
                break;

			case "b45c4d16-fa13-11e9-9e1d-02c31b446301":

				if (AdNetworkApplovin == null) {
					AdNetworkApplovin = new Reflection(ReflectionFactor.ClassName.APPLOVIN.pop());
				}
				AdNetworkApplovin.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
				result = AdNetworkApplovin.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
				break;

			case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
				if (AdNetworkInMobi == null) {
					AdNetworkInMobi = new Reflection(ReflectionFactor.ClassName.INMOBI.pop());
				}
				AdNetworkInMobi.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
				result = AdNetworkInMobi.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
				break;

			case "defa83bc-d2e0-11ea-8e02-021baddf8c08":

				if (AdNetworkIronSource == null) {
					AdNetworkIronSource = new Reflection(ReflectionFactor.ClassName.IRONSOURCE.pop());
				}
				AdNetworkIronSource.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
				result = AdNetworkIronSource.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry, labelInfo);
				break;

			case "259737b6-b23d-11e7-8214-02c31b446301":
				AdNetworkMobon = new Reflection(ReflectionFactor.ClassName.MOBON.pop());
				AdNetworkMobon.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkMobon.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "f797ee95-1172-11ed-a117-026864a21938":
				if (AdNetworkPrebid == null) {
					AdNetworkPrebid = new Reflection(ReflectionFactor.ClassName.PREBID.pop());
				}
				AdNetworkPrebid.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkPrebid.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			// The two Google adapters are typed classes called directly, and they report their
			// outcome only through the callbacks.
			case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
				if(AdNetworkGoogleAdManager == null) {
					AdNetworkGoogleAdManager = new AdViewGoogleAdManager();
				}
				AdNetworkGoogleAdManager.loadAdview(this,entry,labelInfo);
				break;

			case "ce56da00-1a18-11e9-9ed2-02c31b446301":
				if(AdNetworkGoogleAdMob == null) {
					AdNetworkGoogleAdMob = new AdViewGoogleAdMob();
				}
				AdNetworkGoogleAdMob.loadAdview(this,entry,labelInfo);
				break;

			case "2d4833cf-330b-11e8-bbc3-02c31b446301":
				if (AdNetworkAtom == null) {
					AdNetworkAtom = new Reflection(ReflectionFactor.ClassName.ATOM.pop());
				}
				AdNetworkAtom.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkAtom.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "c7923801-a94e-11ea-8e02-021baddf8c08":
				if (AdNetworkAdPie == null) {
					AdNetworkAdPie = new Reflection(ReflectionFactor.ClassName.ADPIE.pop());
				}
				AdNetworkAdPie.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkAdPie.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
				if (AdNetworkAdfit == null) {
					AdNetworkAdfit = new Reflection(ReflectionFactor.ClassName.ADFIT.pop());
				}
				AdNetworkAdfit.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkAdfit.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
				if (AdNetworkPangle == null) {
					AdNetworkPangle = new Reflection(ReflectionFactor.ClassName.PANGLE.pop());
				}
				AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "b0745bea-6069-11eb-8e02-021baddf8c08":
				if (AdNetworkFyber == null) {
					AdNetworkFyber = new Reflection(ReflectionFactor.ClassName.FYBER.pop());
				}
				AdNetworkFyber.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkFyber.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			case "ec4a2c71-58c8-11ed-a117-026864a21938":
				AdNetworkPubMatic = new Reflection(ReflectionFactor.ClassName.PUBMATIC.pop());
				AdNetworkPubMatic.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
				result = AdNetworkPubMatic.run(ReflectionFactor.MethodName.LOAD.pop(), this,entry,labelInfo);
				break;

			// This adtype is not loaded here; the entry is handed to the cross-call listener,
			// which must have been set with setCrossCallListener.
			case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
				this.CrossCallListener.onCalled(entry);

				break;

			// An unknown adtype prints error 111 without calling loadFailed, so no callback moves
			// the waterfall forward from here.
			default :
				new BMAdError(111).printMsg();
				break;
		}

		// A reflection failure, such as a missing adapter class, is treated as a load failure so
		// that the next entry is tried at once.
		if (result != null && result.isError()) {
			LogUtil.write_Log("","Reflection callNetwork Error");
			new BMAdError(115).printMsg();
			this.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
		}
	}

	// ad load failed (SDK)
	public void loadFailed(String logtype, AdEntry entry){

		// Proceeds only while the entry's uuid is marked outstanding, so a failure for a request
		// that already finished is dropped.
		if(statusAdCall.get(entry.getUuid()) == null){
			return ;
		}

		if(!statusAdCall.get(entry.getUuid())){
			return ;
		}
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), logtype, entry);

		// Advances to the next entry. The uuid flag is kept here, so the recursive callAdNetwork
		// continues under the same status map.
		this.nFailCount += 1;

		if(nFailCount < mAdList.size()) {
			AdEntry nextEntry = mAdList.get(nFailCount);
			callAdNetwork(nextEntry.getAdtype(),nextEntry);
		} else {
			// Exhausted: clears the flag so later callbacks for this uuid are ignored, logs a
			// no-show and resets the index for the next load.
			statusAdCall.remove(entry.getUuid());
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), entry);
			this.nFailCount = 0;

			// With neither a resource id nor image bytes, the app gets onLoadFailAd. Otherwise the
			// house image is shown and reported as a successful load.
			if(uHouseImg == null && bHouseImg == 0) {
				if(AdViewListener != null) {
					AdViewListener.onLoadFailAd(new BMAdError(111).printMsg());
				}
			}else {
				// isUnity is set only by the byte-array setHouseImg, which selects the bitmap path
				// over the resource path.
				if(isUnity) loadHouseAdInUnity();
				else loadHouseAd();

				ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), entry);
				if(AdViewListener != null)
				AdViewListener.onLoadAd();
			}
		}
	}

	// ad load success (NETWORK)
	public void loadSuccess(AdEntry entry){

		// The same uuid guard as loadFailed: a success for an unknown or finished request is
		// ignored.
		if(statusAdCall.get(entry.getUuid()) == null){
			return ;
		}

		if(!statusAdCall.get(entry.getUuid())){
			return ;
		}

		// Removing the flag ends this request, so any later failure callback for it returns early.
		statusAdCall.remove(entry.getUuid());
		this.nFailCount = 0;

		// A preloaded house banner sits in the view while networks load, and it is taken down once
		// a real ad arrives.
		if(bHouseImg > 0 && bPreloadHouseBanner)
			removeHouseView();

		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
		if(AdViewListener != null)
		AdViewListener.onLoadAd();
	}

	public void loadClicked(AdEntry entry){
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entry);
		if(AdViewListener != null)
		AdViewListener.onClickAd();
	}

	protected void loadClose(){}

	/**
	 * Any calltype other than the load log type counts as failure and is passed on as the log type
	 * for that failure.
	 */
	public void processCallResult(String calltype, AdEntry entry ){
		if(ADS.LOGTYPE.TYPE_LOAD.getName().equals(calltype)) {
			loadSuccess(entry);
		} else {
			new BMAdError(115).printMsg();
			loadFailed(calltype,entry);
		}
	}

	// House ad (로컬이미지 썸네일)
	private void loadHouseAd() {
		// Sizes the image from the ad info's width and height in dp. For example, 320 by 50 at
		// density 2.0 gives 640 by 100 pixels.
		if (bHouseAd) {
			removeAllViews();

			RelativeLayout layout = new RelativeLayout(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);

			// Integer.parseInt throws on a non-numeric width or height. An empty width keeps the
			// ImageView's earlier layout params.
			if(mAdinfo != null && !mAdinfo.getWidth().isEmpty()){
				DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
				int width = (int) (Integer.parseInt(mAdinfo.getWidth()) * displayMetrics.density);
				int height = (int) (Integer.parseInt(mAdinfo.getHeight()) * displayMetrics.density);
				RelativeLayout.LayoutParams houseParams =new RelativeLayout.LayoutParams(width, height);
				mHouseAd.setLayoutParams(houseParams);
				mHouseAd.setAdjustViewBounds(true);
				mHouseAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			mHouseAd.setImageResource(bHouseImg);

			// The house layout is attached only when the view has no children. It is remembered in
			// mLoadHouseLayout so that removeHouseView can detach it later.
			if (getChildCount() == 0) {
				removeHouseView();

				mLoadHouseLayout = layout;
				layout.addView(mHouseAd);
				addView(layout);
			}
		}
	}

	private void loadHouseAdInUnity() {
		if (bHouseAd) {
			// Decodes the byte image and scales it to a fixed 320 by 50 dp, ignoring the ad info
			// size. uHouseImg must be non-null here.
			if (this.getResources() == null) return;
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			mHouseAd.setLayoutParams(layoutParams);
			mHouseAd.setAdjustViewBounds(true);

			int width = (int) ARPMLabel.dp2pixel(this.getResources(), 320);
			int height = (int) ARPMLabel.dp2pixel(this.getResources(), 50);
			Bitmap bitmap = BitmapFactory.decodeByteArray(uHouseImg, 0, uHouseImg.length);
			Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
			mHouseAd.setImageBitmap(resized);

			// Unlike the resource path, this does not clear existing children first, so the image
			// is attached only if the view is already empty.
			if (getChildCount() == 0) {
				removeHouseView();
				addView(mHouseAd);
			}
		}
	}

	/**
	 * Detaches both the ImageView and its wrapper layout from whatever parent holds them. Each is
	 * checked for null, so it is harmless when nothing is attached.
	 */
	private void removeHouseView() {

		if(mHouseAd!=null && mHouseAd.getParent() !=null) {
			LogUtil.write_Log("","mHouseAd remove : ");
			((ViewGroup)mHouseAd.getParent()).removeView(mHouseAd);
		}
		if(mLoadHouseLayout != null && mLoadHouseLayout.getParent() != null) {

			LogUtil.write_Log("","banner AD remove Layout : ");
			((ViewGroup)mLoadHouseLayout.getParent()).removeView(mLoadHouseLayout);
		}

	}

	// Pause and release the network adapters, stop the timer and disable the house ad
	public void onPause() {

		// Does nothing when the context is null.
		LogUtil.write_Log("","onPause : "+(getContext() != null));

		if (getContext() != null) {

			isFirst = true;

			if(AdNetworkGoogleAdManager!=null)
			AdNetworkGoogleAdManager.onPause();

			if(AdNetworkGoogleAdManager!=null)
			AdNetworkGoogleAdManager.onDestroy();

			if(AdNetworkGoogleAdMob!=null)
			AdNetworkGoogleAdMob.onPause();

			// IronSource receives ONPAUSE and later ONDESTROY. The Google adapters get pause
			// followed by destroy, and the other reflection adapters get only ONDESTROY.
			if(AdNetworkIronSource != null)
				AdNetworkIronSource.run(ReflectionFactor.MethodName.ONPAUSE.pop());

			if(AdNetworkGoogleAdMob!=null)
			AdNetworkGoogleAdMob.onDestroy();

			if (AdNetworkAdPie != null) {
				AdNetworkAdPie.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkAdfit != null) {
				AdNetworkAdfit.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkPangle != null) {
				AdNetworkPangle.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkFyber != null) {
				AdNetworkFyber.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkApplovin != null) {
				AdNetworkApplovin.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkAdColony != null) {
				AdNetworkAdColony.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkUnityAds != null) {
				AdNetworkUnityAds.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkInMobi != null) {
				AdNetworkInMobi.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkIronSource != null) {
				AdNetworkIronSource.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkVungle != null) {
				AdNetworkVungle.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkPubMatic != null) {
				AdNetworkPubMatic.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			if (AdNetworkPrebid != null) {
				AdNetworkPrebid.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			// The timer task is cancelled before the timer, and purge drops cancelled tasks from
			// its queue.
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}

			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}

			// Disables the house ad paths, which keeps them from dereferencing the ImageView that
			// is released on the next line.
			bHouseAd = false;
			mHouseAd = null;
		}
	}

	/**
	 * Compares the milliseconds elapsed since mAdLoadTime with numHours times 3600000. For
	 * example, 2 hours gives a threshold of 7200000 ms.
	 */
	private boolean wasLoadTimeLessThanNHoursAgo(long numHours, long mAdLoadTime) {
		long dateDifference = (new Date()).getTime() - mAdLoadTime;
		long numMilliSecondsPerHour = 3600000;
		return        dateDifference > (numMilliSecondsPerHour * numHours);
	}

	public void setCrossCallListener(CrossCallListener listener){
		this.CrossCallListener = listener;
	}

	/**
	 * Replaces mAdinfo with a fresh entry, so any earlier targeting values set on it are lost.
	 */
	public void setAdInfo(String zoneid) {
		mAdinfo = new AdEntry(zoneid);
		originalZoneId = zoneid;
	}

	public void setAdViewListener(AdViewListener listener) {
		this.AdViewListener = listener;
	}

	private void setGender(String gender) {
		mAdinfo.setGender(gender);
	}

	private void setAge(int age) {
		mAdinfo.setAge(age);
	}

	private void setKeyword(String keyword) {
		mAdinfo.setKeyword(keyword);
	}

	public void setFullBanner(boolean fullBanner) {
		isFullBanner = fullBanner;
	}

	public void setHouseImg(int res) {
		bHouseImg = res;
	}
	/**
	 * Also switches the exhausted path to the bitmap-based house ad.
	 */
	public void setHouseImg(byte[] img) {
		uHouseImg = img;
		isUnity = true;
	}

	private void setHouseAd(boolean bHouse) {
		bHouseAd = bHouse;
	}

    /**
     * Shows the resource house image immediately when one is set. loadSuccess removes it only if
     * this preload flag is true.
     */
    public void setHouseImgPreload(boolean bPreload) {
        bPreloadHouseBanner = bPreload;

        if(bHouseImg > 0 && bPreloadHouseBanner)
            loadHouseAd();
    }

	/**
	 * Takes seconds and clamps them to 60 through 120. For example, 30 gives 60000, 90 gives 90000
	 * and 200 gives 120000 milliseconds.
	 */
	public void setInterval(int interval) {
		if(interval > 120){
			nIntervalTime = 1000 * 120;
		}else if(interval < 60){
			nIntervalTime = 1000 * 60;
		}else {
			nIntervalTime = (interval * 1000);
		}
	}

	/**
	 * Called with an adapter's ad view. It detaches the house ad and the previous ad view and
	 * wrapper, then returns a new wrapper holding the view for the caller to attach.
	 */
	public View setPlaceCenter(View view, AdEntry entry){
	    if(bHouseAd) removeHouseView();

		// Detaching first is needed because a view that still has a parent cannot be added to the
		// new layout.
		if(mLoadView != null) {
			ViewGroup parent = (ViewGroup)mLoadView.getParent();
			if(parent != null){
				LogUtil.write_Log("","banner AD removeView.");
				parent.removeView(mLoadView);
			}
		}
        if(mLoadLayout != null) {
	        ViewGroup parent = (ViewGroup)mLoadLayout.getParent();
	        if(parent != null){
		        LogUtil.write_Log("","banner AD remove Layout.");
		        parent.removeView(mLoadLayout);
	        }
        }

		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params;
		// A full banner spans the parent width and is centred. Otherwise the wrapper is fixed to
		// the entry's dp size converted to pixels.
		if(isFullBanner()){
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setGravity(Gravity.CENTER);
		}else{
			// The entry's width and height must be numeric, or parseInt throws.
			DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
			int width = (int) (Integer.parseInt(entry.getWidth()) * displayMetrics.density);
			int height = (int) (Integer.parseInt(entry.getHeight()) * displayMetrics.density);
			params = new RelativeLayout.LayoutParams(width, height);
		}
		layout.setLayoutParams(params);
		layout.addView(view);

        // Remembered so that the next call can detach this view and its wrapper before placing a
        // replacement.
        mLoadView = view;
        mLoadLayout = layout;
		return layout;
	}
}
