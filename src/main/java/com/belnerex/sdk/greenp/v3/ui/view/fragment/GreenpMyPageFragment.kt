/*
 * Shows a two-tab my-page screen that swaps child fragments between a joined-ads list and a QnA
 * list. onCreate resolves SettingData for the group named by the "ARG_GROUP_CODE" argument and
 * finishes the activity when the code or its wall data is missing. onCreateView builds the tabs
 * only if settingData was assigned. Both children receive this fragment's arguments, and a local
 * flag tracks the visible tab so clicking the active tab does not replace it again.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ui.GreenpViewTransfer
import com.belnerex.sdk.greenp.databinding.FragmentGreenpMyPageBinding

/**
 *  마이페이지 > 참여중인 AD,  QnA 리스트
 **/
class GreenpMyPageFragment : Fragment() {
    /**
     * Left unset whenever onCreate finishes the activity, which is why onCreateView checks
     * isInitialized.
     */
    private lateinit var settingData: SettingData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val groupCode = arguments?.getString("ARG_GROUP_CODE")
        if(groupCode == null) {
            requireActivity().finish()
            // finish() does not stop this lifecycle call, so the return keeps the lookup below
            // from running with a null code.
            return
        }

        val greenpSettings = GroupInstance.getInstanceByCode(groupCode).greenpSetting
        // If greenpSetting or its wallData is null, the elvis branch finishes the activity and
        // settingData stays unset.
        greenpSettings?.wallData?.let {
            settingData = it
        } ?: requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentGreenpMyPageBinding.inflate(inflater, container, false)

        // Without settingData, the bare inflated layout is returned while the activity finishes.
        if(::settingData.isInitialized) {
            initView(binding)
        }

        return binding.root
    }

    private fun initView(binding: FragmentGreenpMyPageBinding) {
        // True means the join tab is showing; it starts true because initView ends by showing
        // joinFragment.
        var isToggle = true
        // Created up front and reused, while qnaFragment is created on the first QnA click and
        // then reused, so each tab keeps one instance across switches.
        val joinFragment = MyPageJoinFragment().apply { arguments = this@GreenpMyPageFragment.arguments }
        var qnaFragment: Fragment? = null

        // 참여한 광고 버튼
        binding.gMyPageJoinTab.run {
            setTextColor(Color.parseColor(settingData.fontColor))
            backgroundTintList = ColorStateList.valueOf(Color.parseColor(settingData.themeColor))
            setOnClickListener {
                // Replaces only when coming from QnA, but the tints below are reapplied on every
                // click.
                if(!isToggle) {
                    isToggle = true
                    GreenpViewTransfer.replaceFragment(childFragmentManager, joinFragment, binding.gMyPageContainer.id)
                }

                this.backgroundTintList = ColorStateList.valueOf(Color.parseColor(settingData.themeColor))
                // The inactive tab uses fixed gray #d1d1d1 and the active one uses themeColor.
                binding.gMyPageQnaTab.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#d1d1d1"))
            }
        }

        // QnA 타이틀 클릭 시 리스트 표시
        binding.gMyPageQnaTab.run {
            setTextColor(Color.parseColor(settingData.fontColor))
            backgroundTintList = ColorStateList.valueOf(Color.parseColor("#d1d1d1"))
            setOnClickListener {
                if(isToggle) {
                    isToggle = false

                    if(qnaFragment == null) {
                        qnaFragment = MyPageQnaFragment().apply { arguments = this@GreenpMyPageFragment.arguments }
                    }
                    // qnaFragment was assigned just above when it was still null.
                    GreenpViewTransfer.replaceFragment(childFragmentManager, qnaFragment!!, binding.gMyPageContainer.id)
                }

                this.backgroundTintList = ColorStateList.valueOf(Color.parseColor(settingData.themeColor))
                binding.gMyPageJoinTab.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#d1d1d1"))
            }
        }
        // Shows the join list as the initial content.
        GreenpViewTransfer.replaceFragment(childFragmentManager, joinFragment, binding.gMyPageContainer.id)
    }
}
