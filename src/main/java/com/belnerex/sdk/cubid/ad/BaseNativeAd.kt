package com.belnerex.sdk.cubid.ad

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.InvocationTargetException

internal open class BaseNativeAd {

    internal interface NativeListener {
        /**
         * adView is the filled view for the caller to add to its own container.
         */
        fun onLoaded(adView: View)
        fun onLoadFailed(cubidError: CubidError)
        fun onDisplay()
        fun onClick()
    }

    /**
     * R.id 로 부터 시작되는 클래스다.
     * id를 통해 xml속 View들을 식별할 수 있다.
     */
    internal sealed class ViewId(val id: Int) {
        /**
         * 최상위 view이다. 대표적으로 addView를 위해 전달되는 리소스를 감싸는 view가 사용된다.
         */
        class TopLayoutId(@LayoutRes id: Int) : ViewId(id)

        /**
         * 광고의 하단에 표시될 CTA (행동을 유도하는 버튼/텍스트) view이다.
         */
        class CallToActionId(@IdRes id: Int) : ViewId(id)

        /**
         *  광고의 헤드라인 view이다.
         */
        class HeadLineId(@IdRes id: Int) : ViewId(id)

        /**
         *  광고의 상세 설명 view이다.
         */
        class BodyId(@IdRes id: Int) : ViewId(id)

        /**
         *  광고의 하단에 광고앱의 아이콘으로 표기될 ImageView이다.
         */
        class AppIconId(@IdRes id: Int) : ViewId(id)

        /**
         *  영상 또는 배너 이미지가 들어갈 view이다.
         */
        class MediaId(@IdRes id: Int) : ViewId(id)

        /**
         *  광고 앱의 가격 정보가 표시되는 view이다. (ex: 존재하지 않으면 무료)
         */
        class PriceId(@IdRes id: Int) : ViewId(id)
    }

    /**
     * 해당 ResourceIds의 멤버변수들은 등록된 xml과 정확히 일치하는 id를 가지고 있어야 한다.
     */
    internal data class ResourceIds(
        val container: ViewId.TopLayoutId = ViewId.TopLayoutId(-1),
        val media: ViewId.MediaId = ViewId.MediaId(-1),
        val icon: ViewId.AppIconId = ViewId.AppIconId(-1),
        val headLine: ViewId.HeadLineId = ViewId.HeadLineId(-1),
        val body: ViewId.BodyId = ViewId.BodyId(-1),
        val action: ViewId.CallToActionId = ViewId.CallToActionId(-1),
        val price: ViewId.PriceId = ViewId.PriceId(-1)
    )

    open fun load() {}
    /**
     * Declared for adapters that release through reflection; the base version does nothing.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    open fun release() {}
    /**
     * Both lateinit fields must be set through their setters before load(); otherwise reading them
     * throws.
     */
    protected lateinit var _listener: NativeListener
    protected lateinit var resourceIds: ResourceIds
    open fun setNativeListener(listener: NativeListener) {
        this._listener = listener
    }

    /**
     * id 값이 포함된 리소스 파일의 기본 정보를 정의하기 위해 사용한다.
     */
    open fun setLayoutIds(resId: ResourceIds) {
        this.resourceIds = resId
    }

    /**
     * Lets callers avoid reading _listener before a listener has been registered.
     */
    internal fun isListenerInit(): Boolean {
        return this::_listener.isInitialized
    }
}
