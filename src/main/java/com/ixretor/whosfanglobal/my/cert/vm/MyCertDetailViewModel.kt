/*
 * Holds the state for one certificate's detail screen. setData posts the certificate, plus the
 * current account's nickname and profile URL, to LiveData. The two click handlers emit true or
 * false on showShareFlow to open or close sharing. getCertShareLink fetches a share link from the
 * repository and emits the variant matching the device language on shareLinkFlow. The exchange
 * action is a callback the screen supplies through setOnClickExchange, and that call has to come
 * before clickExchange.
 */
package com.ixretor.whosfanglobal.my.cert.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.api.apiv4.user.UserDetail
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.Locale

class MyCertDetailViewModel(private val repo: IxretorQRRepository) : BaseViewModel(repo) {

    val shareLinkFlow = MutableSharedFlow<String>()

    val certModelLiveData = MutableLiveData<QRCertModel>()

    val primaryTextLiveData = MutableLiveData<String>()

    // true when share is clicked, false when ok is clicked
    val showShareFlow = MutableSharedFlow<Boolean>()

    val secondaryTextLiveData = MutableLiveData<String>()

    private lateinit var onClickExchange: () -> (Unit)

    fun getCertShareLink(referIdx: String, title: String, deeplinkUrl: String, contentsUrl: String, autoRedirect: Boolean) {
        viewModelScope.launch(ioContext) {
            repo.getCertShareLink(referIdx, title, deeplinkUrl, contentsUrl, autoRedirect).collect {
                // For each result, false is emitted on cancelFlow before the null check, so this
                // happens even when the result is null.
                cancelFlow.emit(false)
                if (it == null) return@collect

                val language = Locale.getDefault().language

                // The device language is matched case-insensitively against ko, en and es. For any
                // other language, such as fr, nothing reaches shareLinkFlow.
                when (language.lowercase(Locale.ROOT)) {
                    "ko" -> shareLinkFlow.emit(it.koLink!!)
                    "en" -> shareLinkFlow.emit(it.enLink!!)
                    "es" -> shareLinkFlow.emit(it.esLink!!)

                    else -> {
                    }
                }
            }
        }

    }

    fun clickExchange() {
        onClickExchange.invoke()
    }

    fun onClickOk() {
        viewModelScope.launch(ioContext) {
            showShareFlow.emit(false)
        }
    }

    fun onClickShare() {
        viewModelScope.launch(ioContext) {
            showShareFlow.emit(true)
        }
    }

    fun setData(qrModel: QRCertModel) {
        V4AccountManager.accountDto?.apply {
            // With no account or no user detail, the method returns without posting anything, not
            // even the certificate model.
            val detail: UserDetail = this.userDetail ?: return
            viewModelScope.launch(ioContext) {
                certModelLiveData.postValue(qrModel)
                primaryTextLiveData.postValue(detail.nickname)
                secondaryTextLiveData.postValue(detail.profileUrl)
            }
        }
    }

    fun setOnClickExchange(onClickExchange: () -> Unit) {
        this.onClickExchange = onClickExchange
    }

}
