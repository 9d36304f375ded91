package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdListParam
import com.belnerex.sdk.greenp.v3.AdListViewModel
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.DialogType
import com.belnerex.sdk.greenp.v3.EnableListener
import com.belnerex.sdk.greenp.v3.EtcInfoRegistParam
import com.belnerex.sdk.greenp.v3.FragmentMainBinding
import com.belnerex.sdk.greenp.v3.FragmentNavigator
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.MenuChangedModel
import com.belnerex.sdk.greenp.v3.MenuStatus
import com.belnerex.sdk.greenp.v3.OnCategoryChangedListener
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SortData
import com.belnerex.sdk.greenp.v3.SortListAdapter
import com.belnerex.sdk.greenp.v3.model.entity.SortType
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.WallLayoutBinding
import com.belnerex.sdk.greenp.v3.WallViewModel
import com.belnerex.sdk.greenp.v3.model.repository.ProfileRepository
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.belnerex.sdk.greenp.v3.ui.view.dialog.MessageDialog
import kotlin.jvm.internal.Ref

/**
 * Main Fragment
 */
class GreenpMainFragment : Fragment() {

    private lateinit var adListViewModel: AdListViewModel
    private lateinit var wallViewModel: WallViewModel
    private lateinit var menuChangedModel: MenuChangedModel
    private lateinit var productActivityResult: ActivityResultLauncher<Intent>
    private var keyword: String = ""
    private var groupCode: String? = null

    /**
     * Sends the chosen age and gender together with the caller's identity, and hands the view and
     * completion callback to ViewHideCallback once the profile request finishes.
     */
    private class ProfileConfirmHandler(
        private val identity: Identity,
        private val view: View,
        private val onComplete: () -> Unit
    ) : ConfirmListener {
        override fun onConfirm(age: String, gender: String) {
            val etcInfoRegistRequest = EtcInfoRegistParam(
                age = age,
                gender = gender
            )

            // The request carries the identity in required, the same way every ad list request in
            // this fragment does.
            etcInfoRegistRequest.required = identity

            val profileRepository = ProfileRepository(ServiceLocator.greenpService)

            profileRepository.sendProfile(
                etcInfoRegistRequest,
                ViewHideCallback(view, onComplete)
            )
        }
    }

    /** 안내 메시지를 INFO 다이얼로그로 표시 */
    private inner class InfoDialogLambda(
        private val wallData: SettingData
    ) : (String) -> Unit {
        override fun invoke(msg: String) {
            val dialog = MessageDialog.createTypeDialog(DialogType.INFO, wallData)
            dialog.setMessage(msg)
            dialog.show(childFragmentManager, "")
        }
    }

    private inner class WallDataLambda(
        private val subCateViewPager: FrameLayout,
        private val wall: WallLayoutBinding,
        private val sortSpinnerContainer: LinearLayout,
        private val sortSpinner: Spinner,
        private val sortItemPosition: Ref.IntRef
    ) : (SettingData) -> Unit {
        override fun invoke(wallData: SettingData) {
            // 메뉴 뷰 on/off 설정 따라 표시
            if (wallData.isMenuView) {
                if (wallData.isSmallMenuView) {
                    subCateViewPager.visibility = View.VISIBLE
                } else {
                    subCateViewPager.visibility = View.GONE
                }
                wall.menuContainer.visibility = View.VISIBLE
            } else {
                wall.menuContainer.visibility = View.GONE
            }

            // sort spinner 표시 설정
            if (wallData.isSort) {
                sortSpinnerContainer.visibility = View.VISIBLE
                context?.let { ctx ->
                    val sortList = listOf(
                        SortData(SortType.SORT_RECOMM, R.drawable.greenp_round_star_18, "인기순"),
                        SortData(SortType.SORT_HIGH, R.drawable.greenp_round_price_up_18, "높은순"),
                        SortData(SortType.SORT_LOW, R.drawable.greenp_round_price_down_18, "낮은순")
                    )

                    sortSpinner.adapter = SortListAdapter(ctx, sortList, wallData)
                    // Passing false as the animate flag restores the remembered position without
                    // animation; the IntRef is shared with the listener, so the choice survives
                    // each new SettingData emission that rebuilds the adapter.
                    sortSpinner.setSelection(sortItemPosition.element, false)
                    sortSpinner.onItemSelectedListener = SortItemSelectedListener(sortItemPosition, wallData, sortList)
                }
                // Returning here keeps the sort mode and the spinner visible; the lines below run
                // only when sorting is turned off.
                return
            }
            // SettingData can arrive before adListViewModel is assigned; the guard avoids an
            // UninitializedPropertyAccessException, and in that case the sort mode is not cleared.
            if (this@GreenpMainFragment::adListViewModel.isInitialized) {
                adListViewModel.removeSortMode()
            }
            sortSpinnerContainer.visibility = View.GONE
        }
    }

    private inner class SortItemSelectedListener(
        private val sortItemPosition: Ref.IntRef,
        private val wallData: SettingData,
        private val sortList: List<SortData>
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position is saved before the fetch so a later rebuild of the spinner adapter
            // reselects the same entry.
            sortItemPosition.element = position
            wallData.sortType = sortList[position].sortCode
            // The sort choice is still stored in wallData even when the view model is not yet
            // ready, but no fetch happens in that case.
            if (this@GreenpMainFragment::adListViewModel.isInitialized) {
                adListViewModel.setSortMode(sortList[position].sortCode)
                adListViewModel.fetchAdsData()
            }

            // spinner arrow 처리
            view?.findViewById<ImageView>(R.id.down_arrow)?.apply {
                // Kotlin's % keeps the sign of the dividend, so adding 360 and taking the
                // remainder again maps any rotation into 0..359; a rotation of -90 becomes 270 and
                // is treated the same as a rotation of 270.
                val angle = (this.rotation % 360 + 360) % 360  // 정규화된 각도
                this.visibility = View.VISIBLE
                // Only an arrow resting at 270 degrees is turned back by 180 degrees, so a
                // repeated selection at any other angle leaves the arrow where it is.
                if (angle == 270f) {
                    animate()?.rotationBy(-180f)?.setDuration(300)?.start()
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private inner class AdItemClickListener(
        private val identity: Identity,
        private val settingData: SettingData?
    ) : AdListAdapter.OnItemClickListener {
        override fun onItemClick(item: AdData) {
            GreenpLog.d("onItemClick : $item")
            GreenpProductActivity.setAlreadyJoinCheck(
                item,
                identity,
                ProductAccessCallback(item, settingData, identity)
            )
        }
    }

    private inner class ProductAccessCallback(
        private val item: AdData,
        private val settingData: SettingData?,
        private val identity: Identity
    ) : GreenpProductActivity.JoinCheckCallback() {
        override fun onAccessible() {
            try {
                val intent = Intent(activity, GreenpProductActivity::class.java)
                intent.putExtra("ARG_GROUP_CODE", groupCode)
                intent.putExtra("ARG_AD_DATA", item)
                // If the launcher is not yet registered the product screen is not opened, but the
                // impression is still counted when settingData is present.
                if (this@GreenpMainFragment::productActivityResult.isInitialized) {
                    productActivityResult.launch(intent)
                }
                if (settingData != null) {
                    countImp(identity, settingData.isImpressionCheck)
                }
            } catch (e: Exception) {
                GreenpLog.d("GreenpProductActivity Start Error : ${e.message}")
            }
        }

        override fun onAccessibleMultiReward(url: String) {
            context?.let { ctx ->
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                // resolveActivity returning null means no app can handle the VIEW intent for this
                // URL; the error dialog then needs settingData, so without it nothing is shown.
                if (intent.resolveActivity(ctx.packageManager) != null) {
                    startActivity(intent)
                } else if (settingData != null) {
                    // 브라우저를 찾지 못한 경우 오류 다이얼로그 표시
                    val dialog = MessageDialog.createTypeDialog(DialogType.ERROR, settingData)
                    dialog.setMessage(GreenpError.NOT_FOUND_WEB_BROWSER.message)
                    dialog.show(childFragmentManager, "")
                }
                // The impression is counted whether or not a browser was found, but only while the
                // fragment has a context.
                if (settingData != null) {
                    countImp(identity, settingData.isImpressionCheck)
                }
            }
        }

        override fun onBlock(msg: String) {
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val value = wallViewModel.wallData.value
                if (value != null) {
                    val dialog = MessageDialog.createTypeDialog(DialogType.INFO, value)
                    dialog.setMessage(msg)
                    dialog.show(childFragmentManager, "")
                }
            }
            // The hot list is reloaded even when no dialog could be shown because the wall data is
            // missing.
            getHotData(identity)
        }
    }

    private class MenuChangeLambda(
        private val menuTemp: Ref.ObjectRef<Set<String>>,
        private val subMenuTemp: Ref.ObjectRef<Set<Int>>,
        private val menuListener: CategoryChangeListener
    ) : (MenuStatus) -> Unit {
        override fun invoke(menuStatus: MenuStatus) {
            // An empty menu set is ignored, so neither the category nor the sub-category selection
            // changes and no request is sent.
            if (menuStatus.menu.size > 0) {
                // 카테고리가 바뀌면 하위 카테고리 선택을 초기화
                if (menuStatus.menu != menuTemp.element) {
                    menuTemp.element = menuStatus.menu
                    // 1000 is the marker that onSubCateChanged treats as no sub-category filter,
                    // so the next emission with the same menu sends a sub-category request only if
                    // its subMenu differs from this marker.
                    subMenuTemp.element = setOf(1000)
                    menuListener.onCateChanged(menuStatus.menu)
                    return
                }
                if (menuStatus.subMenu != subMenuTemp.element) {
                    subMenuTemp.element = menuStatus.subMenu
                    menuListener.onSubCateChanged(menuStatus.menu, menuStatus.subMenu)
                }
            }
        }
    }

    private inner class CategoryChangeListener(
        private val identity: Identity,
        private val recyclerView: RecyclerView
    ) : OnCategoryChangedListener {
        override fun onCateChanged(cate: Set<String>) {
            // Codes are joined with a pipe, so {"A","B"} is sent as "A|B"; the order follows the
            // set's iteration order.
            val cateText = cate.joinToString("|")
            val request = AdListParam(cate = cateText)
            request.required = identity
            getAdData(request)
        }

        override fun onSubCateChanged(cate: Set<String>, subCate: Set<Int>) {
            // 하위 카테고리에 1000이 포함되면 카테고리 기준으로 조회
            if (!subCate.contains(1000)) {
                val cateText = cate.joinToString("|")
                val subCateText = subCate.joinToString("|")
                (recyclerView.adapter as AdListAdapter?)?.filterByCategory(cate, subCate)

                val request = AdListParam(cate = cateText, subCate = subCateText)
                request.required = identity
                val filterList = (recyclerView.adapter as AdListAdapter?)?.filterList
                if (filterList != null) {
                    val requestSubCate = request.subCate
                    if (requestSubCate != null && this@GreenpMainFragment::adListViewModel.isInitialized) {
                        adListViewModel.repository.setSubCateList(requestSubCate, filterList)
                    }
                }
                getAdData(request)
                return
            }
            onCateChanged(cate)
        }
    }

    private class TitleTextLambda(
        private val view: FragmentMainBinding
    ) : (String) -> Unit {
        override fun invoke(it: String) {
            view.titleText.text = it
        }
    }

    private inner class SearchEnableListener(
        private val isSearchMode: Ref.BooleanRef,
        private val searchToolbar: SearchFragment,
        private val viewBiding: FragmentMainBinding
    ) : EnableListener {
        /**
         * The search toolbar fragment replaces the left frame on every call, whether search mode
         * is being turned on or off.
         */
        override fun onEnable(enable: Boolean) {
            isSearchMode.element = enable
            FragmentNavigator.replaceFragment(
                childFragmentManager,
                searchToolbar,
                viewBiding.leftFrame.id
            )
        }
    }

    /**
     * isOn is fixed when the lambda is created, so one instance always switches search mode the
     * same way.
     */
    private inner class SearchModeLambda(
        private val isSearchMode: Ref.BooleanRef,
        private val isOn: Boolean,
        private val isSearching: Ref.BooleanRef,
        private val identity: Identity
    ) : () -> Unit {
        override fun invoke() {
            isSearchMode.element = isOn
            checkSearchComplete(isSearching.element, isOn, SearchCompleteLambda(identity))
        }
    }

    private inner class SearchCompleteLambda(
        private val identity: Identity
    ) : () -> Unit {
        /**
         * The keyword is cleared after backToData runs, even when menuChangedModel is not
         * initialized.
         */
        override fun invoke() {
            if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                backToData(menuChangedModel.menuChangeData.value, identity)
            }
            keyword = ""
        }
    }
}
