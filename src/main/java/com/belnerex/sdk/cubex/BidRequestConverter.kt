/*
 * Turns SDK ad entries into an AdRequestBody for a bid request. A single entry or a list enters
 * through convertRequestBody and is shaped into one AdForm by getSingleAdForm or getMultiAdForm.
 * createRequest then wraps that form with app, device, user and rule data from a newly built
 * CubeXConsents. Native entries are serialized with Gson into a JSON string inside NativeForm.
 * Each request carries the requestId and optional BlockingConfig given to the constructor, so one
 * converter reuses both across calls.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.view.SizeType
import com.google.gson.Gson

class BidRequestConverter(
    private val requestId: String,
    private val adConfigure: BlockingConfig?
) {
    /**
     * Builds a request for one banner or native entry; any failure is printed only in tracer mode
     * and then rethrown unchanged to the caller.
     */
    suspend fun convertRequestBody(ad: BaseAdEntry): AdRequestBody {
        return try {
            createRequest(getSingleAdForm(ad))
        } catch (e: Exception) {
            if (CubeXSettings.tracerMode) e.printStackTrace()
            throw e
        }
    }

    /**
     * Builds one request from several entries, but only the native ones reach it; an empty list,
     * or one with no native entries, fails and the exception is rethrown.
     */
    suspend fun convertRequestBody(list: List<BaseAdEntry>): AdRequestBody {
        return try {
            createRequest(getMultiAdForm(list))
        } catch (e: Exception) {
            if (CubeXSettings.tracerMode) e.printStackTrace()
            throw e
        }
    }

    private fun convertMimeTypesToStringList(list: List<MimeType>): List<String> {
        val stringList = ArrayList<String>(list.size)
        list.forEach {
            stringList.add(it.value)
        }
        return stringList
    }

    private fun convertToAppForm(appMetaData: AppMetadata): AppForm {
        val publisher = appMetaData.publisher
        val publisherForm = convertToPublisherForm(publisher)
        return AppForm(
            appMetaData.id, appMetaData.name, appMetaData.bundle,
            appMetaData.bundle, appMetaData.storeUrl, publisherForm
        )
    }

    private fun convertToDeviceForm(deviceProfile: DeviceProfile): DeviceForm {
        val geoProfile = deviceProfile.geo
        // Geo is optional, so a device without a geo profile is sent with a null geo form.
        val geoForm = if (geoProfile != null) {
            convertToGeoForm(geoProfile)
        } else {
            null
        }

        // Enum fields such as the track modes, device type and connection type are reduced to
        // their value before sending.
        return DeviceForm(
            deviceProfile.userAgent, geoForm, deviceProfile.mobileTrackMode.value,
            deviceProfile.webTrackMode.value, deviceProfile.networkAddress,
            deviceProfile.deviceType.value, deviceProfile.makeCompany,
            deviceProfile.model, deviceProfile.os, deviceProfile.osVersion,
            deviceProfile.hardWare, deviceProfile.language, deviceProfile.carrier,
            deviceProfile.connectionType.value, deviceProfile.ifa
        )
    }

    private fun convertToGeoForm(geo: GeoProfile): GeoForm {
        return GeoForm(
            geo.latitude, geo.longitude, geo.locationType.value, geo.country,
            geo.regionName, geo.cityName, geo.postalCode
        )
    }

    private fun convertToPublisherForm(publisher: AppPublisher): PublisherForm {
        return PublisherForm(publisher.id, publisher.name)
    }

    private fun convertToSizeFormList(list: List<SizeType>): List<SizeForm> {
        val sizeForm = ArrayList<SizeForm>(list.size)
        list.forEach {
            sizeForm.add(
                SizeForm(
                    it.width, it.height
                )
            )
        }
        return sizeForm
    }

    private fun convertToUserForm(profile: UserProfile): UserForm {
        // A user ext form is produced only when both the ext consent and its inner consent are
        // non-null; otherwise the user form carries null.
        val extConsent = profile.extConsent
        val userExtForm = if (extConsent != null) {
            val consent = extConsent.consent
            if (consent != null) {
                UserExtForm(consent)
            } else {
                null
            }
        } else {
            null
        }
        return UserForm(profile.id, profile.buyerUid, userExtForm)
    }

    private fun createRequest(ad: AdForm): AdRequestBody {
        // Consents are built on each call rather than held by the converter.
        val consents = CubeXConsents.Builder.build()
        val requestRules = consents.getRequestRules()
        // Block lists come from adConfigure and are null when no BlockingConfig was given; the
        // last two fields are passed as null here.
        return AdRequestBody(
            requestId,
            listOf(ad),
            convertToAppForm(consents.getAppMetaData()),
            convertToDeviceForm(consents.getDeviceProfile()),
            convertToUserForm(consents.getUserProfile()),
            if (consents.getDebugMode()) {
                // A true debug mode becomes 1, and false becomes 0 below.
                1
            } else {
                0
            },
            requestRules.bidPriceType.value,
            requestRules.timeout,
            requestRules.impressioMode.value,
            requestRules.currencyList,
            adConfigure?.blockedContentList,
            adConfigure?.blockDomainList,
            null,
            null,
        )
    }

    /**
     * Sends both the single banner size, as width and height, and the multi-format size list, with
     * position and top frame reduced to their values.
     */
    private fun getBannerAdForm(bannerAd: BannerAdEntry): BannerAdForm {
        val formatSize = bannerAd.bannerEntry.singleBannerSize
        val bannerList = bannerAd.bannerEntry.multiBannerFormat
        return BannerAdForm(
            convertToSizeFormList(bannerList),
            formatSize.width,
            formatSize.height,
            bannerAd.bannerEntry.position.value,
            convertMimeTypesToStringList(bannerAd.bannerEntry.mimeList),
            bannerAd.bannerEntry.topFrame.value
        )
    }

    private fun getDefaultRegionalPolicy(): RegionalPolicyForm {
        return RegionalPolicyForm(0, GdprForm(0))
    }

    private fun getMultiAdForm(list: List<BaseAdEntry>): AdForm {
        // first() throws on an empty list before any filtering; id, tag, floor and the other
        // shared fields come from this first entry even when it is not native.
        val firstAd = list.first()
        // Non-native entries are dropped here, and the banner part of the combined form is left
        // null.
        val nativeList = ArrayList<NativeAdEntry>()
        list.forEach {
            if (it is NativeAdEntry) {
                nativeList.add(it)
            }
        }
        return AdForm(
            firstAd.id,
            null,
            getNativeAdForm(nativeList),
            firstAd.displayManager,
            firstAd.displayManagerVersion,
            firstAd.instl,
            firstAd.tagId,
            firstAd.bidFloor,
            firstAd.bidFloorCurrency,
            firstAd.clickBrowser,
            firstAd.secure
        )
    }

    private fun getNativeAdForm(list: List<NativeAdEntry>): NativeForm {
        // Reached when a multi-entry list holds no native entries; the INTERNAL_ERROR reason
        // receives this message before the exception is thrown.
        if (list.isEmpty()) {
            AdErrorReason.INTERNAL_ERROR.message =
                "CubeX need at least one ad information is required."
            throw AdException(AdErrorReason.INTERNAL_ERROR)
        }

        val adSlotList = ArrayList<NativeSlotListForm>(list.size)
        list.forEach {
            adSlotList.add(getNativeBaseEntry(it))
        }

        // All slots are sent under the first entry's version, even when later entries have a
        // different one.
        val formVersion = list.first().nativeEntry.version

        // A single slot is sent as its item list; several slots are sent with their count.
        val nativeReqForm = if (adSlotList.size == 1) {
            NativeReqForm(formVersion, null, null, adSlotList.first().adItems)
        } else {
            // For example, three entries give a count of 3 and three slot lists, with the
            // top-level item list left null.
            NativeReqForm(formVersion, adSlotList.size, adSlotList, null)
        }

        // The native request is embedded as a JSON string rather than as a nested object.
        val nativeJson = Gson().toJson(nativeReqForm)
        return NativeForm(nativeJson)
    }

    /**
     * Adds one item per non-null element in a fixed order: title, main image, sub image, sub text,
     * price, action; an entry with none of them yields an empty item list.
     */
    private fun getNativeBaseEntry(entry: NativeAdEntry): NativeSlotListForm {

        val nativeAdEntry = entry.nativeEntry
        val itemList = ArrayList<NativeSlotForm>()

        if (nativeAdEntry.titleItem != null) {
            val titleForm = nativeAdEntry.titleItem!!
            // The second argument is 1 for the title, main image and sub text items and 0 for the
            // sub image, price and action items.
            itemList.add(
                NativeSlotForm(
                    titleForm.id.number, 1, SlotTitle(null, titleForm.length),
                    null, null
                )
            )
        }

        if (nativeAdEntry.mainImage != null) {
            val imageForm = nativeAdEntry.mainImage!!
            itemList.add(
                NativeSlotForm(
                    imageForm.id.number, 1, null,
                    SlotImage(imageForm.type.number, null, null, imageForm.width, imageForm.height),
                    null
                )
            )
        }

        if (nativeAdEntry.subImage != null) {
            val iconForm = nativeAdEntry.subImage!!
            itemList.add(
                NativeSlotForm(
                    iconForm.id.number, 0, null,
                    SlotImage(iconForm.type.number, null, null, iconForm.width, iconForm.height),
                    null
                )
            )
        }

        // Sub text, price and action all become data items that carry their type number and
        // length.
        if (nativeAdEntry.subText != null) {
            val dataForm = nativeAdEntry.subText!!
            itemList.add(
                NativeSlotForm(
                    dataForm.id.number, 1, null, null,
                    SlotData(dataForm.type.number, dataForm.length)
                )
            )
        }

        if (nativeAdEntry.priceText != null) {
            val priceForm = nativeAdEntry.priceText!!
            itemList.add(
                NativeSlotForm(
                    priceForm.id.number, 0, null, null,
                    SlotData(priceForm.type.number, priceForm.length)
                )
            )
        }

        if (nativeAdEntry.actionText != null) {
            val actionForm = nativeAdEntry.actionText!!
            itemList.add(
                NativeSlotForm(
                    actionForm.id.number, 0, null, null,
                    SlotData(actionForm.type.number, actionForm.length)
                )
            )
        }

        return NativeSlotListForm(itemList)
    }

    /**
     * Only the matching sub-form is filled: a banner entry gets a banner form and a null native
     * form, a native entry the reverse, and any other subtype gets both null.
     */
    private fun getSingleAdForm(ad: BaseAdEntry): AdForm {
        return AdForm(
            ad.id, if (ad is BannerAdEntry) getBannerAdForm(ad) else null,
            if (ad is NativeAdEntry) getNativeAdForm(listOf(ad)) else null,
            ad.displayManager, ad.displayManagerVersion, ad.instl,
            ad.tagId, ad.bidFloor, ad.bidFloorCurrency, ad.clickBrowser,
            ad.secure
        )
    }
}
