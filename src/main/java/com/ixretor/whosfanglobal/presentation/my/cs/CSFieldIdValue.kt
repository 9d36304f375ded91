/*
 * Holds the Zendesk custom field id and the fixed category values that CSBottomSheetFragment sends
 * in that field, one value for each support button.
 */
package com.ixretor.whosfanglobal.presentation.my.cs

class CSFieldIdValue {
    companion object {
        const val CUSTOM_FIELD_ID = 360021590651L
        const val ERR_OTHER = "기타_문의사항"
        const val ERR_ACCOUNT = "계정_차단_/_해제_문의"
        const val ERR_ADD_STAR = "스타_추가_요청"
        const val ERR_ALBUM_AUTH = "앨범인증_오류"
        const val ERR_LOGIN = "로그인_오류"
        const val ERR_SYS = "시스템_오류"
        const val ERR_STORE = "store_/_tienda"
        const val ERR_SUGGESTION = "개선_제안"
        const val ERR_COIN = "gold_coin_/_gold_ticket"
        const val ERR_CREDIT = "크레딧_획득_관련"
    }
}
