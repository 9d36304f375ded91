/*
 * Loads one Pangle native ad and turns it into an inflated layout that the caller receives through
 * UPanNativeListener.onLoaded. The Builder holds the layout and child view IDs plus the context
 * and listener, and UPanNative reads it on every load. On success, createView fills whichever
 * headline, body, media, icon and call-to-action views exist. It then registers the root for
 * interaction so that clicks, shows and dismissals are forwarded. onDestroy clears the Builder's
 * context and listener, after which pending callbacks deliver nothing.
 */
package com.belnerex.sdk.pangle.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belnerex.sdk.pangle.LogLevel
import com.belnerex.sdk.pangle.up_print
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest

class UPanNative private constructor(private val builder: Builder) {

    fun load() {
        up_print("native ad load start")

        // Each call starts a new, independent request, and results arrive through the anonymous
        // listener rather than a return value.
        PAGNativeAd.loadAd(
            builder.placementId, PAGNativeRequest(), object : PAGNativeAdLoadListener {
                override fun onAdLoaded(pagNativeAd: PAGNativeAd?) {
                    up_print("native ad load success!", level = LogLevel.INFO, extra = "adCode is [${builder.placementId}]")
                    // The view is built only when both the ad and the Builder's context are
                    // non-null; if onDestroy ran before this callback, context is null and
                    // onLoaded is not called.
                    pagNativeAd?.let { ad ->
                        builder.context?.let {
                            val view = createView(it, ad)
                            builder.listener?.onLoaded(view)
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {
                    up_print("native ad load error! : $code/$message", level = LogLevel.INFO, extra = "adCode is [${builder.placementId}]")
                    // A null message is passed on as an empty string because the listener's
                    // parameter is non-null.
                    val errorMessage = message ?: ""
                    builder.listener?.onLoadFailed(code, errorMessage)

                }
            })
    }

    /**
     * Views are found by the Builder's IDs; an ID left at its default of -1 matches no view, so
     * findViewById returns null and that section is skipped.
     */
    private fun createView(context: Context, nativeAd: PAGNativeAd): View {
        up_print("native ad create view")
        val nativeAdData = nativeAd.nativeAdData
        // The layout ID must have been set, since inflate needs a real resource; with a null
        // parent the root's layout params from the file are not applied, so the caller sets them
        // when adding the view.
        val view = LayoutInflater.from(context).inflate(builder.nativeItemID, null)

        val clickableView = ArrayList<View>()
        val creativeView = ArrayList<View>()

        val adHeadLine: TextView? = view.findViewById(builder.adHeadLineID)
        adHeadLine?.let {
            it.text = nativeAdData.title
            clickableView.add(it)
        }

        val adBody: TextView? = view.findViewById(builder.adBody)
        adBody?.let {
            it.text = nativeAdData.description
            clickableView.add(it)
        }

        val adMedia: ImageView? = view.findViewById(builder.adMediaID)
        adMedia?.let {
            // Replace the placeholder image with the ad's media view, keeping its position and layout
            (it.parent as? ViewGroup)?.let { group ->
                val index = group.indexOfChild(it)
                val params = it.layoutParams
                group.removeView(it)

                // Reusing the removed child's index and params keeps the slot, e.g. a placeholder
                // at index 2 leaves the media view at index 2 with the same size.
                group.addView(nativeAdData.mediaView, index, params)
                // This adds the media view, not the removed placeholder, to the clickable list.
                clickableView.add(nativeAdData.mediaView)
            }
        }

        val adAppIcon: ImageView? = view.findViewById(builder.appIconID)
        adAppIcon?.let { iv ->
            nativeAdData.icon?.let { icon ->
                if (!icon.imageUrl.isNullOrEmpty()) {
                    Glide.with(context).load(icon.imageUrl)
                        .into(iv)
                    creativeView.add(iv)

                }
            }
        }

        // The price view is looked up but not populated.
        val adPrice: TextView? = view.findViewById(builder.adPriceID)

        val adCallToAction: TextView? = view.findViewById(builder.adCallToActionID)
        adCallToAction?.let {
            it.text = nativeAdData.buttonText
            clickableView.add(it)
        }


        (view as? ViewGroup)?.let {
            // Call the register api to bind view interaction.
            nativeAd.registerViewForInteraction(
                it, clickableView, creativeView, View(it.context),
                object : PAGNativeAdInteractionListener {
                    override fun onAdClicked() {
                        up_print("native ad click", level = LogLevel.INFO, extra = "adCode is [${builder.placementId}]")
                        // The listener is read at event time, so after onDestroy clears it these
                        // events are only logged.
                        builder.listener?.onClicked()
                    }

                    override fun onAdDismissed() {
                        up_print("native ad dismiss", level = LogLevel.INFO, extra = "adCode is [${builder.placementId}]")
                        builder.listener?.onClose()
                    }

                    override fun onAdShowed() {
                        up_print("native ad display", level = LogLevel.INFO, extra = "adCode is [${builder.placementId}]")
                        builder.listener?.onDisplay()
                    }

                })
        }

        return view
    }

    /**
     * After release, a later load still runs, but with no context it never builds a view or calls
     * onLoaded.
     */
    fun onDestroy() {
        builder.release()
    }

    /**
     * IDs are set through chained setters that return the same Builder; each starts at -1 and is
     * exposed read-only to UPanNative.
     */
    class Builder(context: Context, internal val placementId: String, listener: UPanNativeListener) {
        private var _nativeItemID: Int = -1
        internal val nativeItemID: Int
            get() {
                return _nativeItemID
            }

        private var _adMediaID: Int = -1
        internal val adMediaID: Int
            get() {
                return _adMediaID
            }

        private var _adBodyID: Int = -1
        internal val adBody: Int
            get() {
                return _adBodyID
            }

        private var _adHeadLineID: Int = -1
        internal val adHeadLineID: Int
            get() {
                return _adHeadLineID
            }
        private var _adAppIconID: Int = -1
        internal val appIconID: Int
            get() {
                return _adAppIconID
            }

        private var _adCallToActionID: Int = -1
        internal val adCallToActionID: Int
            get() {
                return _adCallToActionID
            }

        private var _adPriceID: Int = -1
        internal val adPriceID: Int
            get() {
                return _adPriceID
            }

        internal var context: Context? = context

        internal var listener: UPanNativeListener? = listener

        fun build(): UPanNative {
            return UPanNative(this)
        }

        fun setNativeItemID(nativeItemID: Int): Builder {
            _nativeItemID = nativeItemID
            return this
        }

        fun setAdMediaID(adMediaID: Int): Builder {
            _adMediaID = adMediaID
            return this
        }

        fun setAdBodyID(adBodyID: Int): Builder {
            _adBodyID = adBodyID
            return this
        }

        fun setAdHeadLineID(adHeadLineID: Int): Builder {
            _adHeadLineID = adHeadLineID
            return this
        }

        fun setAdAppIconID(adAppIconID: Int): Builder {
            _adAppIconID = adAppIconID
            return this
        }

        fun setAdCallToActionID(adCallToActionID: Int): Builder {
            _adCallToActionID = adCallToActionID
            return this
        }

        fun setAdPriceID(adPriceID: Int): Builder {
            _adPriceID = adPriceID
            return this
        }

        internal fun release() {
            context = null
            listener = null
        }
    }
}
