package com.belnerex.sdk.greenp.v3.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 각 페이지 전환 및 초기화 과정 중 발생하는 페이지 전환 중복 및 duplicate 현상 방지를 위해 추가
 */
class GreenpViewTransfer {
    companion object {
        /**
         * activity 환경에서 fragment 환경으로의 전환 처리 method
         */
        fun initActivityToFragment(savedInstanceState: Bundle?, ownerData: Bundle, supportFragmentManager: FragmentManager, childFragment: Fragment, containerViewId: Int, tag: String? = null) {
            // Only commits when there is no saved state, since after recreation the
            // FragmentManager restores the fragment and a second replace would duplicate it.
            savedInstanceState ?: run{
                childFragment.apply {
                    arguments = ownerData
                    supportFragmentManager.beginTransaction().replace(containerViewId, childFragment, tag).commit()
                }
            }
        }

        /**
         * fragment 내 child attach 처리 method 입니다.
         */
        fun replaceFragment(childFragmentManager: FragmentManager, fragment: Fragment?, containerViewId: Int,  tag: String? = null){
            // A null fragment clears the container by removing whatever fragment is in it; if the
            // container is empty the commit carries no operation.
            childFragmentManager.beginTransaction().apply {
                fragment?.run{
                    replace(containerViewId, this, tag)
                } ?: childFragmentManager.findFragmentById(containerViewId)?.run{
                    remove(this)
                }
            }.commit()
        }


    }
}
