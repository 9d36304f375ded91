/*
 * Loads and renders a native ad for one zone into a layout that the host describes with
 * CubeXNativeParts. load builds a request for only those ad parts whose view ids exist. It sends
 * the request through NativeRepository on loadScope, stores the response in responseResultData and
 * passes it to rendingNative. rendingNative inflates the container on the main thread and calls
 * setAdContent to fill each view. Parts that could not be bound are kept in failedBindViewTypeSet,
 * and a global layout observer on the container reports display and retries them. setViewParts
 * must be called before load.
 */
package com.belnerex.sdk.cubex.ad

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnerex.sdk.cubex.ActionItemEntry
import com.belnerex.sdk.cubex.AdException
import com.belnerex.sdk.cubex.BidRequestConverter
import com.belnerex.sdk.cubex.BlockingConfig
import com.belnerex.sdk.cubex.AdErrorReason
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.MainImageItemEntry
import com.belnerex.sdk.cubex.NativeAdEntry
import com.belnerex.sdk.cubex.NativeBaseEntry
import com.belnerex.sdk.cubex.PriceItemEntry
import com.belnerex.sdk.cubex.ServiceProvider
import com.belnerex.sdk.cubex.SubImageItemEntry
import com.belnerex.sdk.cubex.SubTextItemEntry
import com.belnerex.sdk.cubex.TitleItemEntry
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.ActionTextViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.ContainerViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.IconImageViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.MainImageViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.PriceViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.SubTextViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.TitleViewId
import com.belnerex.sdk.cubex.ad.CubeXNativeParts.ViewIdHolder
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.model.repository.NativeRepository
import com.belnerex.sdk.cubex.model.request.ReloadThrottle
import com.belnerex.sdk.cubex.util.SdkUtils
import com.bumptech.glide.Glide
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * context must be an Activity, or rendingNative throws AdException. zoneId goes with every request
 * to callNativeData, and adConfigure, which may be null, goes to BidRequestConverter.
 */
class CubeXNative @JvmOverloads constructor(
    private val context: Context,
    internal val zoneId: Int,
    internal val adConfigure : BlockingConfig? = null
) : BaseAd() {

    internal val TAG = "CubeXNative"
    // View Id
    private var containerLayout : LinearLayout? = null
    /**
     * Set only through setViewParts. While it is uninitialized, load returns early after logging,
     * and rendingNative and setAdContent read it without a check.
     */
    private lateinit var nativeViewParts : CubeXNativeParts
    // Listener
    private var userCubeXNativeListener: CubeXNativeListener? = null
    // Util
    private fun getListener() = userCubeXNativeListener
    // Callback method
    private val onLoadedHandler : (View) -> Unit = { view ->
        cx_print("native ad load",LogLevel.INFO)
        getListener() ?. let { it.onLoaded(view) }
    }
    /**
     * Called by load when the SDK is not initialized and for any exception in the load coroutine;
     * it logs, then forwards the message to the listener if one is set.
     */
    internal val onLoadFailedHandler : (String) -> Unit = { resultStr ->
        cx_print("native ad load failed : $resultStr", LogLevel.INFO)
        getListener() ?. let { it.onLoadFailed(resultStr) }
    }
    /**
     * Called from the layout observer after the container is laid out. An empty impression list
     * skips trackIn, but onDisplay still fires.
     */
    internal val onDisplayHandler : (List<String>) -> Unit = { impTrackUrl ->
        cx_print("native ad display", LogLevel.INFO)
        if (impTrackUrl.isNotEmpty()) trackIn(impTrackUrl)

        getListener() ?. let { it.onDisplay() }
    }
    /**
     * Runs on every click of a bound clickable view. A null or empty click list skips trackIn,
     * while onClick still reaches the listener.
     */
    private val onClicked : (List<String>?) -> Unit = { clickTrackUrl ->
        cx_print("native ad click!", LogLevel.INFO)
        clickTrackUrl?.let{
            if (clickTrackUrl.isNotEmpty()) trackIn(clickTrackUrl)
        }
        getListener() ?. let { it.onClick() }
    }

    // Normal Utils
    internal val nativeRepository = NativeRepository(ServiceProvider.service)
    /**
     * Assigned in the load coroutine before rendering. The layout observer reads it when retrying,
     * so a later load replaces the data a pending retry uses.
     */
    internal lateinit var responseResultData : NativeRepository.NativeResponseModel
    /**
     * Holders that setAdContent could not bind. rendingNative writes it after the first pass, and
     * each retry replaces it with its own result; an empty set means every requested part was
     * bound.
     */
    internal lateinit var failedBindViewTypeSet : Set<ViewIdHolder>

    // drawing Process
    internal suspend fun rendingNative(
           resultData : NativeRepository.NativeResponseModel,
           bindViewTypes : Set<ViewIdHolder>) {
        // Inflation and view updates are moved to the main thread, whatever dispatcher the load
        // coroutine runs on.
        withContext(Dispatchers.Main) {
            if (context is Activity) {
                val inflater = LayoutInflater.from(context)
                // Inflated without a parent, so the ad view reaches the host only through
                // onLoaded.
                var nativeView = inflater.inflate(nativeViewParts.containerViewId, null, false)
                nativeView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // onLoaded fires before any content is bound, so the view the listener receives
                // may still be empty at that moment.
                onLoadedHandler(nativeView)

                // Set up ad content
                val failedTypeSet = setAdContent(nativeView,resultData, bindViewTypes)
                // The observer callback does nothing until this is set, and afterwards it uses the
                // set to choose between reporting display only or also retrying.
                failedBindViewTypeSet = failedTypeSet
            } else {
                // The exception leaves withContext and reaches the catch in load, which reports it
                // through onLoadFailedHandler.
                throw AdException(AdErrorReason.INTERNAL_ERROR.apply {
                    message = "Invalid context used. Please provide an Activity or Fragment context."
                })
            }
        }
    }
    // drawing utils
    internal suspend fun setAdContent(nativeView : View,
                                      resultData : NativeRepository.NativeResponseModel,
                                      bindViewTypes: Set<ViewIdHolder>) : Set<ViewIdHolder> = suspendCoroutine { continuation ->
        val failedViewIdTypes = mutableSetOf<ViewIdHolder>()

        // Tries every holder and resumes with the set of holders whose response value was null or
        // whose view id was not found.
        if (context is Activity) {
            val nativeRenderData = resultData.nativeRenderData
            val trackData = resultData.trackData
            val clickableSet = nativeViewParts.getClickableSet()

            // check exist holder.
            bindViewTypes.forEach { holder ->
                // attach data
                val bindData : View? = when (holder) {
                    is ContainerViewId ->
                        resultData.trackData?.imp?.let{
                            // The container counts as bound only when the response has impression
                            // URLs. Only then is the layout observer installed, so without them
                            // neither onDisplay nor any retry happens.
                            setViewContainer(nativeView, it)
                            nativeView
                        }
                    is MainImageViewId ->
                        cx_print("CubeXNativeParts Media url : ${nativeRenderData.mediaUrl}").let{
                            // A null media URL leaves the holder failed. The cx_print call only
                            // logs, and its result is ignored.
                            nativeRenderData.mediaUrl?.let{ // set image only when url is present
                                setViewImage(nativeView, holder.id, it)
                            }
                        }
                    is IconImageViewId -> nativeRenderData.iconUrl?.let{ setViewImage(nativeView, holder.id, it) }
                    is TitleViewId -> nativeRenderData.mainTitle?.let{ setViewText(nativeView, holder.id, it) }
                    is PriceViewId -> nativeRenderData.price?.let{ setViewText(nativeView, holder.id, it) }
                    is SubTextViewId -> nativeRenderData.subTitle?.let{ setViewText(nativeView, holder.id, it) }
                    is ActionTextViewId -> nativeRenderData.actionText?.let{ setViewText(nativeView, holder.id, it) }
                    else -> null
                }
                // if success attach data -> do action for view(if view is clickable):
                if (bindData != null) when(clickableSet.contains(holder.id)) {
                    // The listener goes on the bound view itself, for example the TextView for
                    // TitleViewId or the whole inflated view for ContainerViewId.
                    true -> bindData.setOnClickListener {
                        onClicked(trackData?.click)
                        // actionUrl is read and parsed when the click happens, not when the view
                        // is bound.
                        val uri = Uri.parse(nativeRenderData.actionUrl)
                        SdkUtils.popUpBrowser(it.context, uri)
                    }
                    else -> {}
                } else { // if failed attach data -> add failed type list
                    // Covers a null response value, a view id missing from the inflated layout,
                    // and any unknown holder type.
                    failedViewIdTypes.add(holder)
                }
            }
            cx_print("failed View Types : $failedViewIdTypes")
            continuation.resume(failedViewIdTypes)
        }
    }
    // bind View data (include Observer)
    private fun setViewContainer(nativeView : View, impUrl : List<String>) {
        val viewObserver = GlobalLayoutObserver()
        viewObserver.setObserverScope{
            cx_print("view 크기 : rending data - ${responseResultData.nativeRenderData} / track data - ${responseResultData.trackData}")
            // after layout, retry binding the views that failed before
            if (::failedBindViewTypeSet.isInitialized) {
                // Example: if the layout lacks the icon view, the set holds IconImageViewId, so
                // the else branch reports display and reruns setAdContent for that holder only.
                when (failedBindViewTypeSet.isEmpty()) {
                    true -> {
                        // The listener is removed before display is reported, so later layout
                        // passes do not report it again.
                        viewObserver.cleanUp(nativeView)
                        onDisplayHandler(impUrl)
                    }
                    else -> CoroutineScope(Dispatchers.Main).launch {
                        viewObserver.cleanUp(nativeView)
                        onDisplayHandler(impUrl)
                        // Retries only the holders that failed before, against the same response.
                        // Anything still unbound stays in the returned set.
                        val failedList = setAdContent(nativeView, responseResultData, failedBindViewTypeSet)
                        failedBindViewTypeSet = failedList
                    }// else
                }// when
            } // if
        } // scope
        // The callback fires on global layout passes of the view tree that this view belongs to.
        viewObserver.setUp(nativeView)
    }
    /**
     * Returns the ImageView as soon as it is found and the asynchronous Glide load has started, so
     * a URL that later fails to load still counts as bound. A null result marks the holder failed.
     */
    private fun setViewImage(parentView : View, viewId: Int, url : String) : ImageView? = Uri.parse(url).let{ uri ->
        val imageView = parentView.findViewById<ImageView>(viewId)
        imageView?.let{
            Glide.with(imageView.context).load(uri).into(imageView)
            imageView
        }
    }
    /**
     * Returns null when the layout has no view with this id, which marks the holder failed.
     */
    private fun setViewText(parentView: View, viewId: Int, text : String) : TextView? {
        val textView = parentView.findViewById<TextView>(viewId)
        textView?.let{ it.text = text }
        return textView
    }
    // onGlobal Scope utils
   class GlobalLayoutObserver {
        /**
         * Must be set through setObserverScope before setUp. Otherwise the first layout callback
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var layoutObserver : () -> Unit
        /**
         * Kept as a single instance so that cleanUp removes the same listener that setUp added.
         */
        private val listener = object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() { layoutObserver() }
        }

        fun setObserverScope(onLayout : () -> Unit) { layoutObserver = onLayout }
        fun setUp(view : View){ view.viewTreeObserver.addOnGlobalLayoutListener(listener) }
        fun cleanUp(view : View) {
            val parentView = view.viewTreeObserver
            // A ViewTreeObserver that is no longer alive cannot be changed, so removal is skipped.
            if (parentView.isAlive) parentView.removeOnGlobalLayoutListener(listener)
        }
    }

    /** Public methods
     * */
    // start loading
    @Throws(NoSuchAlgorithmException::class)
    fun load()  {
        cx_print("[$TAG] load start")
        if (!CubeXSettings.isInitialized) {
            cx_print("[$TAG] load failed : Not initialized")
            onLoadFailedHandler(AdErrorReason.AD_NOT_INITIALIZED.message)
            return
        }
        // Unlike the uninitialized case, no failure callback is sent here; there is only a log
        // line.
        if (!::nativeViewParts.isInitialized) {
            cx_print("[$TAG] load failed : Empty Resource ids")
            return
        }
        val existSet = nativeViewParts.getExistSet()
        // Each part is requested only when its view id is declared. For example, parts with
        // TitleViewId and MainImageViewId request only titleItem and mainImage, and every other
        // entry is null.
        val nativeContentsData =
            NativeBaseEntry( // 각 아이템이 존재하는 지를 체크해, insert
                titleItem = if (existSet.any{ it is TitleViewId }) TitleItemEntry()  else null,
                mainImage = if (existSet.any{it is MainImageViewId}) MainImageItemEntry() else null,
                subImage = if (existSet.any{it is IconImageViewId}) SubImageItemEntry() else null,
                subText = if (existSet.any{it is SubTextViewId}) SubTextItemEntry() else null,
                priceText = if (existSet.any{it is PriceViewId}) PriceItemEntry() else null,
                actionText = if (existSet.any{it is ActionTextViewId}) ActionItemEntry() else null
            )
        // Reload Throttle / 3 second
        val identifier = getUniqueId(nativeContentsData)
        // identifier is derived from the requested parts. When ReloadThrottle refuses it, load
        // returns with only a log line and no callback.
        if (!ReloadThrottle.canReload(identifier)) {
            cx_print("[$TAG] load failed : Reload blocked for 3 seconds")
            return
        }
        checkRestartLoadJob()
        val entryData = NativeAdEntry(adEntryId,
            identifier,
            nativeContentsData
        )
        // requestId is read before launch, so the coroutine uses the value current at this call.
        val requestInfo = requestId
        loadScope.launch {
            // Failures in building the body, in the network call and in rendering, including
            // AdException for a non-Activity context, all end in this catch.
            try {
                // body 작성
                val requestBody = BidRequestConverter(requestInfo,adConfigure).convertRequestBody(entryData)
                // api call
                responseResultData  = nativeRepository.callNativeData(zoneId,requestBody)
                cx_print("exits set : $existSet")
                // Drawing ad
                rendingNative(responseResultData, existSet)
            } catch (e : Exception) {
                cx_print("[$TAG] load error : ${e.message}", LogLevel.ERROR)
                // Stack traces are printed only in tracer mode.
                if (CubeXSettings.tracerMode) e.printStackTrace()
                onLoadFailedHandler(e.message.toString())
            }
        }
    } // func load

    // Listener Set-up
    fun setNativeListener(listener : CubeXNativeListener) { userCubeXNativeListener = listener }

    // Set-up View ids
    fun setViewParts(ids : CubeXNativeParts) {this.nativeViewParts = ids}
}
