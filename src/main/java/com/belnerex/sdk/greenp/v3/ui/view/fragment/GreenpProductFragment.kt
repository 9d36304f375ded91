/*
 * Shows an ad product screen that reads its ad data and group code from the fragment arguments and
 * finishes the host activity when either is missing or reading them throws. On each resume, unless
 * isInstallFragment is set, a non-empty actionId triggers a review call through ReviewRepository,
 * with parameters built from the group's info. ReviewCallback turns an error into a fixed-message
 * dialog. It turns a failure into a dialog whose confirm returns actionId as the activity result
 * and finishes. onCreate must have set groupCode, and actionId must be assigned, before onResume
 * does any work.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.LogLevel
import com.belnerex.sdk.greenp.v3.SerializableBase
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.model.repository.ReviewRepository
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment

/**
 * Description : 광고 상품 정보 프래그먼트
 */
open class GreenpProductFragment : Fragment() {
    val client: AdApiService
    lateinit var itemData: SerializableBase
    lateinit var groupCode: String
    var actionId: String? = null
    /**
     * completeId holds no value of its own; it always reads the current actionId.
     */
    val completeId: String?
        get() = // 미션 완료
        actionId

    /**
     * When true, onResume skips the review call entirely, whatever actionId holds.
     */
    var isInstallFragment = false


    /**
     * Both handlers show a dialog only when group.greenpSetting?.wallData is non-null; otherwise
     * the outcome is dropped without any UI.
     */
    internal class ReviewCallback(private val group: GroupInstance, private val owner: GreenpProductFragment) : GreenpCallbackAdapter() {
        override fun onError(throwable: Throwable) {
            group.greenpSetting?.wallData?.let {
                AlertDialogFragment.createTypeDialog(
                    LogLevel.ERROR, it
                ).apply {
                    setMessage("code 1 관리자 에게 문의하세요.")
                    setActionHandleListener(object : ConfirmListener {
                        override fun onConfirm() {}
                    })
                }.show(
                    owner.childFragmentManager, ""
                )
            }
        }

        override fun onFail(error: ErrorCode) {
            group.greenpSetting?.wallData?.let {
                AlertDialogFragment.createTypeDialog(
                    LogLevel.ACTION, it
                ).apply {
                    setMessage(error.message)
                    setActionHandleListener(object : ConfirmListener {
                        override fun onConfirm() {
                            // 완료된 액션 ID를 결과로 돌려주고 화면을 닫는다
                            val intent = Intent()
                            // actionId is read at confirm time, not when the callback was created,
                            // so the extra may be null.
                            intent.putExtra("ARG_PRODUCT_RESULT_DATA", owner.actionId)
                            this@apply.requireActivity().setResult(Activity.RESULT_OK, intent)
                            this@apply.requireActivity().finish()
                        }
                    })
                }.show(
                    owner.childFragmentManager, ""
                )
             }
        }
    }

    init {
        client = ServiceLocator.greenpService
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            arguments?.let {
                // The class loader is set before getSerializable so the bundle can rebuild
                // SerializableBase instances.
                arguments?.classLoader = SerializableBase::class.java.classLoader
                // On API 33 and above, a missing or mismatched value yields null. On older
                // versions the non-null cast throws instead, and the catch below finishes the
                // activity.
                val data =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable(
                        "ARG_AD_DATA", SerializableBase::class.java
                    ) else it.getSerializable("ARG_AD_DATA") as SerializableBase

                arguments?.classLoader = String::class.java.classLoader
                val code = it.getString("ARG_GROUP_CODE")

                if (null != data && null != code) {
                    itemData = data
                    groupCode = code
                    // Returning here is the only path that keeps the activity open; every other
                    // path reaches finish.
                    return
                }

            }
            requireActivity().finish()
        } catch (e: Exception) {
            GreenpLog.d("GreenpProductFragment onCreate Error : " + e.message)
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (!isInstallFragment) {
                // The isNullOrEmpty check is what makes the actionId!! below non-null.
                if (!actionId.isNullOrEmpty()) {
                    // groupCode is lateinit, so if onCreate did not set it this access throws and
                    // the catch only logs.
                    val group = GroupInstance.getInstanceByCode(groupCode)
                    val appUniqKey = group.groupInfo.appUniqKey
                    val param = AdJoinParam(actionId!!, appUniqKey)
                    param.setRequired(group.groupInfo)
                    ReviewRepository(client).callReview(
                        param, ReviewCallback(group, this)
                    )
                }
            }
        } catch (e: Exception) {
            // Failures here are logged only; the screen stays as it is.
            GreenpLog.e(e.stackTraceToString())
        }
    }

    companion object {
        fun newInstance(): GreenpProductFragment {
            return GreenpProductFragment()
        }
    }


}
