/*
 * Shows a group's QnA list in a RecyclerView, with an empty view when there are no entries. It
 * needs the "ARG_GROUP_CODE" argument and the group's wall settings, and finishes the host
 * activity without them. When the settings are present, onCreateView stores them, creates the
 * nullable view model and requests the QnA list. On success the view model fetches its data, and
 * initView's observer puts in a new adapter for each non-empty list. If the view model was never
 * created, initView only sets a layout manager.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnerex.sdk.greenp.v3.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.QnAViewModel
import com.belnerex.sdk.greenp.v3.RecyclerLayoutBinding
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ViewModelFactory
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository
import com.belnerex.sdk.greenp.v3.ui.view.adapter.GreenpMyPageListAdapter

internal class MyPageQnaFragment : Fragment() {
    /**
     * Nullable rather than lateinit, so initView can still run when initializeViewModel was
     * skipped.
     */
    private var qnaListViewModel: QnAViewModel? = null

    private lateinit var settingData: SettingData

    override fun onCreate(savedInstanceState: Bundle?) {
        // 크래시 데이터 처리
        try {
            // Because super.onCreate sits inside the try, its exceptions are also logged and close
            // the host activity.
            super.onCreate(savedInstanceState)

            if (arguments?.getString("ARG_GROUP_CODE") == null) {
                requireActivity().finish()
            }
        } catch (e: Exception) {
            GreenpLog.d("MyPageQnAFragment onCreate Error : ${e.message}")
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyclerLayoutBinding.inflate(inflater, container, false)

        // Without a group code the layout is returned before any view model exists, and initView
        // is never called.
        val groupCode = arguments?.getString("ARG_GROUP_CODE") ?: return binding.root
        val group = GroupInstance.getInstanceByCode(groupCode)

        val setting = group.greenpSetting
        setting?.wallData?.run {
            this@MyPageQnaFragment.settingData = this

            initializeViewModel(group.groupInfo)
        } ?: run {
            // There is no return here, so this path still reaches initView; with qnaListViewModel
            // still null, the view-model blocks there are skipped.
            requireActivity().finish()
        }

        initView(binding)

        return binding.root
    }

    private fun initializeViewModel(info: Identity) {
        val repository = CsRepository(apiService = ServiceLocator.greenpService)
        qnaListViewModel = ViewModelProvider(this, ViewModelFactory(repository))[QnAViewModel::class.java]

        // Failures and errors are only logged. The list changes only when a successful call makes
        // the view model fetch QnA data.
        repository.getQnAList(
            params = ActionStatusListParam().apply {
                setRequired(info)
            },
            listener = object: GreenpCallbackAdapter() {
                override fun onSuccess() {
                    qnaListViewModel?.run {
                        fetchQnAData()
                    }
                }

                override fun onFail(error: ErrorCode) {
                    GreenpLog.d("[code:${error.code}] ${error.message}")
                }

                override fun onError(throwable: Throwable) {
                    GreenpLog.e(throwable.stackTraceToString())
                }
            }
        )
    }

    private fun initView(binding: RecyclerLayoutBinding) {
        val recyclerView = binding.recyclerView
        val emptyView = binding.contentContainer.listContainer
        // Fills the list at once when the view model already holds data and the settings are set.
        // If no value is set yet, the empty view is shown.
        qnaListViewModel?.run {
            qnAData.value?.let { data ->
                if (this@MyPageQnaFragment::settingData.isInitialized) {
                    emptyView.visibility = View.GONE
                    recyclerView.apply {
                        adapter = GreenpMyPageListAdapter(data, settingData)
                        layoutManager = LinearLayoutManager(this@MyPageQnaFragment.context)
                        invalidate()
                    }
                }
            } ?: run {
                emptyView.visibility = View.VISIBLE
            }
        }

        // LayoutManager 설정
        recyclerView.apply {
            // Runs whether or not a view model exists, so the recycler always gets a layout
            // manager.
            layoutManager = LinearLayoutManager(this@MyPageQnaFragment.context)
            invalidate() // 화면 리프레시
        }

        // qnaData 관찰
        qnaListViewModel?.run {
            qnAData.observe(viewLifecycleOwner) { dataList ->
                // 데이터가 업데이트되었을 때 RecyclerView의 데이터 업데이트
                if (this@MyPageQnaFragment::settingData.isInitialized) {
                    // Five entries hide the empty view and fill a new adapter with five rows,
                    // while zero entries show the empty view.
                    when (dataList.size > 0) {
                        true -> {
                            emptyView.visibility = View.GONE
                            recyclerView.apply {
                                adapter = GreenpMyPageListAdapter(dataList, settingData)
                                layoutManager = LinearLayoutManager(this@MyPageQnaFragment.context)
                                invalidate() // 화면 리프레시
                            }
                        }
                        else -> emptyView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The caller must set ARG_GROUP_CODE in the returned fragment's arguments, or onCreate
         * finishes the activity.
         */
        fun newInstance(): MyPageQnaFragment = MyPageQnaFragment()
    }
}
