/*
 * A FrameLayout that requests one AdMob native ad for a zone and either renders it into a
 * caller-supplied layout or only keeps the loaded NativeAd. The zone given to a constructor is
 * resolved to a UAdEntry in initView, either built directly or looked up in UAdRegistry.uAdMap.
 * load then checks that entry with AdmobAdFeature and starts an AdLoader. When a Builder is set,
 * setNativeView inflates its layout, binds the ad's assets to the views found by the Builder's
 * ids, and swaps a MediaView in for the placeholder media view. Load, click, impression and
 * failure events all pass through UAdNativeInternalListener, and onDestroy releases the ad and its
 * view.
 */
package com.belnerex.sdk.adsu.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belnerex.sdk.adsu.AdType
import com.belnerex.sdk.adsu.AdmobAdFeature
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.UAdEntry
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.UAdRegistry
import com.belnerex.sdk.adsu.UAdSetup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Whether builder is null decides what happens to a delivered ad: null only stores it in
 * nativeAdInfo, non-null renders it into this container.
 */
open class UAdNative : FrameLayout {

    /**
     * This path leaves builder null, so ads are only stored unless setViewBuilder is called before
     * the ad arrives.
     */
    constructor(context: Context, zoneId: String) : super(context) {
        _context = context
        initView(zoneId)
    }

    /**
     * Reachable only through Builder.build. builder.listener is lateinit too, so build() throws if
     * no listener was set, before the zone id is even read.
     */
    private constructor(builder: Builder) : super(builder.context) {
        this.builder = builder
        this._context = builder.context
        this.userListener = builder.listener

        // Builder.zoneId is lateinit, so a Builder whose zone id was never set throws
        // UninitializedPropertyAccessException when read here.
        initView(builder.zoneId!!) // 빌더에서 필수 필드 확인
    }

    /**
     * Every id defaults to -1 (View.NO_ID), for which findViewById returns null, so an unset
     * element is just left unbound. nativeItemID must name a real layout, since inflating -1
     * throws.
     */
    class Builder(internal var context: Context) {
        private var _nativeItemID: Int = -1
        private var _adMediaID: Int = -1
        private var _adBodyID: Int = -1
        private var _adHeadLineID: Int = -1
        private var _adAppIconID:Int = -1
        private var _adCallToActionID: Int = -1
        private var _adPriceID: Int = -1
        internal lateinit var zoneId: String
        internal lateinit var listener: UAdNativeAdLoadListener

        /**
         * Sets both lateinit fields at once, so build() cannot fail on them.
         */
        constructor(context: Context, zoneId: String, listener: UAdNativeAdLoadListener) : this(context) {
            this.zoneId = zoneId
            this.listener = listener
        }

        fun setZoneId(zoneId: String): Builder {
            this.zoneId = zoneId
            return this
        }

        fun setListener(listener: UAdNativeAdLoadListener): Builder {
            this.listener = listener
            return this
        }

        fun setNativeItemID(nativeItemID:Int): Builder {
            this._nativeItemID = nativeItemID
            return this
        }

        fun setAdMediaID(adMediaID:Int): Builder {
            this._adMediaID = adMediaID
            return this
        }

        fun setAdBodyID(adBodyID:Int): Builder {
            this._adBodyID = adBodyID
            return this
        }

        fun setAdHeadLineID(adHeadLineID:Int): Builder {
            this._adHeadLineID = adHeadLineID
            return this
        }

        fun setAdAppIconID(adAppIconID:Int): Builder {
            this._adAppIconID = adAppIconID
            return this
        }

        fun setAdCallToActionID(adCallToActionID:Int): Builder {
            this._adCallToActionID = adCallToActionID
            return this
        }

        fun setAdPriceID(adPriceID:Int): Builder {
            this._adPriceID = adPriceID
            return this
        }

        internal val nativeItemID: Int
            get() = _nativeItemID

        internal val adMediaID: Int
            get() = _adMediaID

        internal val adBody: Int
            get() = _adBodyID

        internal val adHeadLineID: Int
            get() = _adHeadLineID

        internal val appIconID: Int
            get() = _adAppIconID

        internal val adCallToActionID: Int
            get() = _adCallToActionID

        internal val adPriceID: Int
            get() = _adPriceID

        /**
         * UAdNative keeps this Builder by reference, so setter calls made after build still change
         * how later ads are rendered.
         */
        fun build(): UAdNative {
            return UAdNative(this)
        }
    }


    private var builder: Builder? = null

    internal val TAG = "UAdNative"
    /**
     * Used for the AdLoader, each NativeAdView, the inflater and the MediaView.
     */
    val _context:Context
    var userListener: UAdNativeAdLoadListener? = null
    /**
     * Read on every event by UAdNativeInternalListener, so clearing userListener stops forwarding
     * at once.
     */
    internal val nativeListener: UAdNativeAdLoadListener?
        get() = userListener

    private val admobAdFeature = AdmobAdFeature()
    /**
     * Replaced by a new NativeAdView for each delivered ad.
     */
    private var nativeAdView: NativeAdView? = null
    private var nativeAdInfo:NativeAd? = null

    fun getNativeAdInfo():NativeAd? { return nativeAdInfo }

    internal var adData:UAdEntry? = null
    private var isLoading = false

    private val _listener = UAdNativeInternalListener(this)

    /**
     * Fills the parent, then resolves adData. A null map or a missing key leaves adData null, and
     * load passes it to checkAndBlockReason unchanged.
     */
    private fun initView(zone: String) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setLayoutParams(params)

        // Reads back the params just assigned so gravity can be centered; the cast holds because a
        // FrameLayout.LayoutParams was set above.
        val flParams = getLayoutParams() as FrameLayout.LayoutParams
        flParams.gravity = Gravity.CENTER

        // A zone of the form "ca-app-pub-..." is used as the AdMob unit id itself, skipping the
        // registry.
        val useSubModule = (zone.startsWith("ca-app-pub-"))

        if (useSubModule) {
            u_print(TAG, "This is sub module branch with : $zone")
            // The entry is built here with isLive set to true instead of being taken from the
            // registry.
            adData =
                UAdEntry(
                    network = "Admob",
                    type = AdType.BANNER,
                    code = zone,
                    isLive = true
                )
        } else {
            u_print(TAG, "This is single module branch with : $zone")
            UAdRegistry.uAdMap?.let { map ->
                adData = map[zone]

                u_print(TAG, "detail code info : ${adData?.code}/${adData?.network}/${adData?.type}/${adData?.isLive}")
            }
        }

    }

    /**
     * A null block reason lets the request go ahead. Errors raised while building or sending it
     * are caught and reported as onLoadFail, while asynchronous failures arrive through the
     * AdListener.
     */
    open fun load(){
        u_print(TAG,"load start")

        val blockReason = admobAdFeature.checkAndBlockReason(adData, isLoading, adData?.isLive, adData?.code)
        if (blockReason == null){
            try{
                isLoading = true
                val adRequest = AdRequest.Builder().build()

                val adListener = getAdmobListener()
                // The !! throws when adData or its code is null; the catch below turns that into
                // an onLoadFail message.
                val adLoader = AdLoader.Builder(_context, adData?.code!!)
                    .forNativeAd { nativeAd ->
                        // OnNativeAdLoadedListener implementation.

                        nativeAdView = NativeAdView(_context)

                        // With a Builder the fresh NativeAdView is filled and attached by
                        // setNativeView. Otherwise only the NativeAd is kept, and the empty
                        // NativeAdView is still what onLoaded receives.
                        if(builder != null)
                            setNativeView(nativeAd)
                        else
                            nativeAdInfo = nativeAd

                        nativeAd.getResponseInfo()?.let { admobAdFeature.loadSuccessAdInfoWithMediation(it) }

                        _listener.onLoaded(nativeAdView!!)
                    }
                    .withAdListener(adListener)
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()

                // Returns immediately; the result comes later through the forNativeAd callback or
                // the AdListener.
                adLoader.loadAd(adRequest)
            }catch (e:Exception){
                u_print(TAG,"Native Ad failed to load due to error : ${e.message}", LogLevel.ERROR);
                // The stack trace is printed only when UAdSetup.tracerMode is on.
                if(UAdSetup.tracerMode) e.printStackTrace()

                _listener.onLoadFail("Native load failed : ${e.message}")
            }
        }else{
            u_print(TAG,"load failed to $blockReason")
            _listener.onLoadFail("Ad call error : ${blockReason}")
        }
    }

    /**
     * Routes SDK callbacks to _listener; the failure text is built by AdmobAdFeature from the
     * error code and message.
     */
    private fun getAdmobListener(): AdListener {
        val listener = object : AdListener() {
            override fun onAdImpression() {
                u_print(TAG, "onAdImporession", LogLevel.INFO)
                _listener.onImpression()
            }

            override fun onAdClicked() {
                u_print(TAG, "onAdClicked", LogLevel.INFO)
                _listener.onClick()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                val errorMsg = admobAdFeature.getLoadFailedReasonMessage(TAG, error.code, error.message)
                _listener.onLoadFail(errorMsg)
            }
        }
        return listener
    }

    /**
     * userListener is cleared first, so later SDK callbacks are still logged but not forwarded. On
     * the Builder path nativeAdInfo stays null, so only nativeAdView.destroy() runs.
     */
    open fun onDestroy() {
        u_print(TAG,"destroy")

        userListener = null

        nativeAdInfo?.destroy()
        nativeAdInfo = null

        nativeAdView?.destroy()
        nativeAdView = null
    }

    /**
     * Does nothing when builder or nativeAdView is null.
     */
    fun setNativeView(nativeAd:NativeAd) {
        builder?.let{
            val adView = nativeAdView ?: return@let
            adView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Inflated with a null root, so the root's own layout_width/height attributes are not
            // applied.
            val view = LayoutInflater.from(_context).inflate(it.nativeItemID, null)

            // Any lookup may return null; each asset below is bound only when its view exists.
            val adViewAdMediaView = view.findViewById<View>(it.adMediaID)
            val adViewAdHeadLine = view.findViewById<TextView>(it.adHeadLineID)
            val adViewAdBody = view.findViewById<TextView>(it.adBody)
            val adViewAppIcon = view.findViewById<ImageView>(it.appIconID)
            val adViewAdCallToAction = view.findViewById<Button>(it.adCallToActionID)
            val adViewAdPrice = view.findViewById<TextView>(it.adPriceID)

            // The placeholder is replaced by a MediaView. For RelativeLayout and FrameLayout
            // parents, copyConstraints sets new params on mh, and those are used. For
            // ConstraintLayout, constraints are copied in the set for a generated id, and then the
            // placeholder's own params object is reused.
            adViewAdMediaView?.let {
                val mh = MediaView(_context)

                try {
                    val layoutParams = adViewAdMediaView.getLayoutParams()
                    when (layoutParams) {
                        is RelativeLayout.LayoutParams -> {
                            val parent = adViewAdMediaView.getParent() as RelativeLayout
                            copyConstraints(parent, adViewAdMediaView, mh)
                            mh.layoutParams as RelativeLayout.LayoutParams
                        }
                        is FrameLayout.LayoutParams -> {
                            val parent = adViewAdMediaView.getParent() as FrameLayout
                            copyConstraints(parent, adViewAdMediaView, mh)
                            mh.layoutParams as FrameLayout.LayoutParams
                        }
                        is ConstraintLayout.LayoutParams -> {
                            val parent = adViewAdMediaView.getParent() as ConstraintLayout
                            val constraintSet = ConstraintSet()

                            constraintSet.clone(parent)
                            mh.id = View.generateViewId()
                            copyConstraints(
                                constraintSet,
                                constraintSet,
                                adViewAdMediaView.id,
                                mh.id
                            )
                            constraintSet.applyTo(parent)

                            adViewAdMediaView.getLayoutParams()
                        }
                        else -> {
                            ViewGroup.LayoutParams(adViewAdMediaView.layoutParams)
                        }
                    }
                } catch (t: Throwable) {
                    if (t is NoClassDefFoundError || t is Exception) {
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    } else {
                        throw t
                    }
                }.let {
                    mh.layoutParams = it
                    // mh takes over the placeholder's id, so sibling rules and constraints that
                    // name that id keep resolving to the media view.
                    mh.id = adViewAdMediaView.id
                }

                (adViewAdMediaView.parent as? ViewGroup)?.let { parent ->
                    val index = parent.indexOfChild(adViewAdMediaView)
                    // Reinserting at the same index keeps the placeholder's position among its
                    // siblings. The MediaView is registered and given content only when the
                    // placeholder had a ViewGroup parent.
                    parent.removeView(adViewAdMediaView)
                    parent.addView(mh, index)
                    nativeAdView?.mediaView = mh
                    nativeAdView?.mediaView?.setMediaContent(nativeAd.mediaContent)
                }
            }

            adViewAdHeadLine?.let {
                // A null headline, body, call to action or price sets null text, and the TextView
                // shows empty.
                nativeAdView?.headlineView = adViewAdHeadLine
                (nativeAdView?.headlineView as? TextView)?.text = nativeAd.headline
            }

            adViewAdBody?.let {
                nativeAdView?.bodyView = adViewAdBody
                (nativeAdView?.bodyView as? TextView)?.text = nativeAd.body
            }

            adViewAppIcon?.let{
                nativeAdView?.iconView = adViewAppIcon
                // The icon view is shown when the ad has an icon and set to GONE when it has none.
                nativeAd.icon?.let { adIcon ->
                    adViewAppIcon.setImageDrawable(adIcon.drawable)
                    nativeAdView?.iconView?.let {
                        it.visibility = View.VISIBLE
                    }
                } ?: run { nativeAdView?.iconView?.visibility = View.GONE }
            }

            adViewAdCallToAction?.let {
                nativeAdView?.callToActionView = adViewAdCallToAction
                (nativeAdView?.callToActionView as? Button)?.text = nativeAd.callToAction
            }

            adViewAdPrice?.let {
                nativeAdView?.priceView = adViewAdPrice
                (nativeAdView?.priceView as? TextView)?.text = nativeAd.price
            }

            // Drops any previously rendered ad so that only the latest is shown; setNativeAd runs
            // only after every asset view is assigned.
            this.removeAllViews()
            nativeAdView?.setNativeAd(nativeAd)

            nativeAdView?.addView(view)
            this.addView(nativeAdView)

            val vc = nativeAd.mediaContent?.videoController
            val mainContent = nativeAd.mediaContent?.takeIf { it.hasVideoContent() }

            // Lifecycle callbacks are attached only when the media has video, and onVideoEnd only
            // logs.
            if (mainContent == null) {
                u_print(TAG,"Native ads Main content is Not Media", LogLevel.INFO)
            } else {
                vc?.let{ video_control ->
                    video_control.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoEnd() {
                            u_print(TAG,"onVideoEnd", LogLevel.INFO)
                            super.onVideoEnd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting a Builder here switches later deliveries from storing the ad to rendering it.
     */
    fun setViewBuilder(builder:Builder){
        this.builder = builder
    }
    fun setUAdNativeAdListener(listener:UAdNativeAdLoadListener) {
        userListener = listener
    }

    /**
     * Copies size, margins and padding, plus each non-zero rule; a zero entry means the verb is
     * unset. For example, a placeholder with BELOW a headline and an 8px top margin gives mh the
     * same rule and margin. parent is unused, and the call returns unchanged if the params are not
     * RelativeLayout's.
     */
    private fun copyConstraints(parent: RelativeLayout, from: View, to: View) {
        val layoutParams = from.getLayoutParams() as? RelativeLayout.LayoutParams ?: return
        RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height).apply {
            for (i in rules.indices) if (layoutParams.rules[i] != 0) addRule(i, layoutParams.rules[i])
            setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
            to.setPadding(from.getPaddingLeft(), from.getPaddingTop(), from.getPaddingRight(), from.getPaddingBottom())
            to.setLayoutParams(this)
        }
    }

    /**
     * Copies size, gravity, margins and padding into fresh params, so mh does not share the
     * placeholder's object.
     */
    private fun copyConstraints(parent: FrameLayout, from: View, to: View) {
        val layoutParams = from.getLayoutParams() as? FrameLayout.LayoutParams ?: return
        val lp = FrameLayout.LayoutParams(layoutParams.width, layoutParams.height).apply {
            gravity = layoutParams.gravity
            setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        }
        to.setPadding(from.getPaddingLeft(), from.getPaddingTop(), from.getPaddingRight(), from.getPaddingBottom())
        to.setLayoutParams(lp)
    }

    /**
     * The caller passes the same set twice. constrainWidth creates the entry for toId, so the
     * later lookup finds it. A missing fromId throws, which setNativeView catches. Only the fields
     * below are copied; dimension ratio, chains and similar attributes stay at their defaults for
     * toId.
     */
    private fun copyConstraints(constraintLayout: ConstraintSet, source: ConstraintSet, fromId: Int, toId: Int) {
        val sourceConstraint = source.getConstraint(fromId) ?: throw IllegalArgumentException("fromId($fromId)에 대한 Constraint가 없습니다.")
        source.constrainWidth(toId, sourceConstraint.layout.mWidth)
        source.constrainHeight(toId, sourceConstraint.layout.mHeight)
        val toConstraint = source.getConstraint(toId) ?: return

        // Layout 정보 복사
        toConstraint.layout.apply {
            mWidth = sourceConstraint.layout.mWidth
            mHeight = sourceConstraint.layout.mHeight

            // 제약조건들
            startToStart = sourceConstraint.layout.startToStart
            startToEnd = sourceConstraint.layout.startToEnd
            endToStart = sourceConstraint.layout.endToStart
            endToEnd = sourceConstraint.layout.endToEnd
            topToTop = sourceConstraint.layout.topToTop
            topToBottom = sourceConstraint.layout.topToBottom
            bottomToTop = sourceConstraint.layout.bottomToTop
            bottomToBottom = sourceConstraint.layout.bottomToBottom

            // 원형 제약
            circleConstraint = sourceConstraint.layout.circleConstraint
            circleRadius = sourceConstraint.layout.circleRadius
            circleAngle = sourceConstraint.layout.circleAngle

            // 편향
            horizontalBias = sourceConstraint.layout.horizontalBias
            verticalBias = sourceConstraint.layout.verticalBias

            // 마진 복사
            leftMargin = sourceConstraint.layout.leftMargin
            rightMargin = sourceConstraint.layout.rightMargin
            topMargin = sourceConstraint.layout.topMargin
            bottomMargin = sourceConstraint.layout.bottomMargin
            startMargin = sourceConstraint.layout.startMargin
            endMargin = sourceConstraint.layout.endMargin
        }

        // 속성 정보 복사
        toConstraint.propertySet.apply {
            visibility = sourceConstraint.propertySet.visibility
            alpha = sourceConstraint.propertySet.alpha
        }

        // 변형 정보 복사
        toConstraint.transform.apply {
            rotation = sourceConstraint.transform.rotation
            rotationX = sourceConstraint.transform.rotationX
            rotationY = sourceConstraint.transform.rotationY
            scaleX = sourceConstraint.transform.scaleX
            scaleY = sourceConstraint.transform.scaleY
            translationX = sourceConstraint.transform.translationX
            translationY = sourceConstraint.transform.translationY
            translationZ = sourceConstraint.transform.translationZ
        }

    }
}
