/*
 * Shows a group's join list in a RecyclerView, or an empty view when there is nothing to show.
 * onCreate and onCreateView both read the "ARG_GROUP_CODE" argument, and the host activity is
 * finished if it is missing or if the group has no wall settings. When both are present,
 * onCreateView stores the wall settings, builds the view model and starts a repository request. A
 * successful request makes the view model fetch join data, and initView ties the list to that view
 * model's joinData. Each list update rebuilds the adapter from the new data and the stored
 * settings.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnerex.sdk.greenp.v3.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.JoinDataViewModel
import com.belnerex.sdk.greenp.v3.RecyclerBinding
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ViewModelFactory
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository
import com.belnerex.sdk.greenp.v3.ui.view.adapter.GreenpMyPageListAdapter
import com.ixretor.whosfanglobal.R

internal class MyPageJoinFragment : Fragment() {
    /**
     * Assigned only in initializeViewModel, and initView reads it without a check, so initView
     * must run after that call.
     */
    private lateinit var joinListModel: JoinDataViewModel
    /**
     * Wall settings taken from the group and handed to every adapter; the UI code checks
     * isInitialized before using it.
     */
    private lateinit var settingData: SettingData

    override fun onCreate(savedInstanceState: Bundle?) {
        // 크래시 데이터 처리
        try {
            // Because super.onCreate sits inside the try, an exception from it is also logged and
            // ends the host activity.
            super.onCreate(savedInstanceState)

            // A missing group code finishes the host activity, but onCreate still returns
            // normally, and onCreateView checks the same argument again.
            if (arguments?.getString("ARG_GROUP_CODE") == null) {
                requireActivity().finish()
            }
        } catch (e: Exception) {
            GreenpLog.d("MyPageJoinFragment onCreate Error : ${e.message}")
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyclerBinding.inflate(inflater, container, false)

        // Without a group code the bare layout is returned, and neither the view model nor
        // initView is touched.
        val groupCode = arguments?.getString("ARG_GROUP_CODE") ?: return binding.root
        val group = GroupInstance.getInstanceByCode(groupCode)

        val setting = group.greenpSetting
        setting?.wallData?.run {
            this@MyPageJoinFragment.settingData = this

            initializeViewModel(group)
        } ?: run {
            // Returning right after finish keeps initView from reading joinListModel, which is
            // never assigned on this path.
            requireActivity().finish()
            return binding.root
        }

        initView(binding)

        return binding.root
    }

    private fun initializeViewModel(group: GroupInstance) {
        val repository = CsRepository(apiService = ServiceLocator.greenpService)
        joinListModel = ViewModelProvider(this, ViewModelFactory(repository))[JoinDataViewModel::class.java]

        // The view model is created first so the success callback can tell it to fetch. The
        // request reaches the UI only through fetchJoinData, and failures and errors are just
        // logged.
        repository.getJoinList14DaysAgo(
            params = ActionStatusListParam().apply {
                setRequired(group.groupInfo)
            },
            listener = object: GreenpCallbackAdapter() {
                override fun onSuccess() {
                    joinListModel.run {
                        fetchJoinData()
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

    private fun initView(binding: RecyclerBinding) {
        val recyclerView = binding.recyclerView
        val emptyView = binding.headerLayout.listContainer

        // Decoration 설정
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, setDrawable is skipped and the decoration keeps its
        // default divider.
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider).apply {
            this?.setTint(ColorPalette.gr4_background)
        }
        drawable?.let { dividerItemDecoration.setDrawable(it) }

        // recyclerView에 Decoration 추가
        recyclerView.addItemDecoration(dividerItemDecoration)

        // 이미 데이터가 있는 경우 UI 설정
        joinListModel.joinData.value?.let { data ->
            if (::settingData.isInitialized) {
                emptyView.visibility = View.GONE
                recyclerView.apply {
                    adapter = GreenpMyPageListAdapter(data, settingData)
                    layoutManager = LinearLayoutManager(this@MyPageJoinFragment.context)
                    invalidate()
                }
            }
        } ?: run {
            emptyView.visibility = View.VISIBLE
        }
        joinListModel.joinData.observe(viewLifecycleOwner) { data ->
            if (::settingData.isInitialized) {
                // A list of three items hides the empty view and shows three rows through a new
                // adapter, while a list of zero items shows the empty view.
                when (data.size > 0) {
                    true -> {
                        emptyView.visibility = View.GONE
                        recyclerView.apply {
                            adapter = GreenpMyPageListAdapter(data, settingData)
                            layoutManager = LinearLayoutManager(this@MyPageJoinFragment.context)
                            invalidate() // 화면 리프레시
                        }
                    }
                    else -> emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * Returns a fragment with no arguments, so the caller must add ARG_GROUP_CODE or onCreate
         * will finish the activity.
         */
        fun newInstance(): MyPageJoinFragment = MyPageJoinFragment()
    }
}
