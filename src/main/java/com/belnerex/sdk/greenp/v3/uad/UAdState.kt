package com.belnerex.sdk.greenp.v3.uad

import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback

/**
 * GreenAd 기능에 UAd sdk 정보를 전달 해주는 기능
 * GreenAd sdk 에서 UAd sdk 에 존재하는 method 를 reflection 을 하여 호출 하여준다.
 */
class UAdState{
    /**
     * onAttach runs each time the UAd side reports success through the callback; onDettach runs
     * once, only when the UAd convert class cannot be found by reflection.
     */
    fun callUAd(onAttach:()->Unit, onDettach: ()-> Unit){
        ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdCommonConvert")?.run{
            ReflectionObject(this, ObjType.STATE_INSTANCE_STANDARD).apply {
                setMethodCallback(object : ResultCallback{
                    override fun onSuccess() { // 이벤트 발생시
                        onAttach.invoke()
                    }
                    override fun onFailed(msg: String) {}
                })
                invokeMethod("checkAttachCallback", ParamAction().also{
                    it.setType(Any::class.java)
                    it.setValue(this)
                })
            }
        } ?: run { onDettach.invoke() }
    }
}
