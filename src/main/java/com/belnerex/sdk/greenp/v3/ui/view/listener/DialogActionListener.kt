package com.belnerex.sdk.greenp.v3.ui.view.listener

/** Dialog 확인 버튼 클릭 이벤트 */
interface DialogActionListener {

    /**
     * Every overload has an empty default body, so an implementer overrides only the one its
     * dialog uses.
     */
    fun onConfirm() {}
    fun onConfirm(age: String, gender: String) {}
    fun onConfirm(flag: Boolean) {}
}
