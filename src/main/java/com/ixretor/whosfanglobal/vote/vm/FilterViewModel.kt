/*
 * Keeps at most one selected view id in each of three filter groups (status, type, and every other
 * id) and publishes each group's list through its own LiveData. onFilterClicked sorts the clicked
 * view into a group by its id and asks the callback to reset the group's previous button. It then
 * either clears the group, when the same button is clicked again, or replaces the selection and
 * highlights the clicked view. The numbered getters and setters expose the same lists and
 * LiveData, and each setter swaps in a new copy of the given ids.
 */
package com.ixretor.whosfanglobal.vote.vm

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.vote.filter.FilterButtonListener

class FilterViewModel : ViewModel() {

    /**
     * Each LiveData is given the selection list object itself, not a copy, so a later clear() or
     * add() also changes the list that observers already hold.
     */
    val statusLiveData = MutableLiveData<MutableList<Int>>()
    val typeLiveData = MutableLiveData<MutableList<Int>>()
    val otherLiveData = MutableLiveData<MutableList<Int>>()

    var statusSelection: MutableList<Int> = arrayListOf()
    var typeSelection: MutableList<Int> = arrayListOf()
    var otherSelection: MutableList<Int> = arrayListOf()

    /**
     * Read once at construction from the application context; if that context is null, the
     * highlighting in onFilterClicked is skipped.
     */
    private val resources: Resources?

    init {
        val context: Context? = WFApplication.context
        resources = context?.resources
    }
    @SuppressLint("ResourceType")
    fun onFilterClicked(v: View, callback: FilterButtonListener){
        // Clicking the already selected filter of a group deselects it
        when(v.id){
            // Example: with ongoing selected, clicking ended resets ongoing, then publishes
            // [ended]; clicking ongoing again instead resets it and publishes null, returning
            // before any highlight.
            R.id.ongoing, R.id.ended, R.id.prearranged -> {
                if(statusSelection.size > 0){
                    callback.resetButton(statusSelection[0])
                    if(statusSelection[0] == v.id) {
                        statusSelection.clear()
                        statusLiveData.value = null
                        return
                    }
                    statusSelection.clear()
                }
                statusSelection.add(v.id)
                statusLiveData.value = statusSelection
            }
            R.id.vote, R.id.entry, R.id.mission, R.id.funding -> {
                if(typeSelection.size > 0){
                    callback.resetButton(typeSelection[0])
                    if(typeSelection[0] == v.id) {
                        typeSelection.clear()
                        typeLiveData.value = typeSelection
                        return
                    }
                    typeSelection.clear()
                }
                typeSelection.add(v.id)
                typeLiveData.value = typeSelection
            }
            else -> {
                if(otherSelection.size > 0){
                    callback.resetButton(otherSelection[0])
                    if(otherSelection[0] == v.id) {
                        otherSelection.clear()
                        otherLiveData.value = otherSelection
                        return
                    }
                    otherSelection.clear()
                }
                otherSelection.add(v.id)
                otherLiveData.value = otherSelection
            }
        }
        // Only reached after a selection is added, because both deselect paths return early; the
        // text colour uses getColor(int, Theme), which exists only from API 23.
        if(v is TextView){
            v.background = resources?.getDrawable(R.drawable.bg_vote_btn_pink, null)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources?.getColor(R.color.white, null)?.let { v.setTextColor(it) }
        }
    }

    fun firstIds() = statusSelection
    fun secondIds() = typeSelection
    fun thirdIds() = otherSelection
    fun setFirstIds(ids: List<Int>) { statusSelection = ArrayList(ids) }
    fun setSecondIds(ids: List<Int>) { typeSelection = ArrayList(ids) }
    fun setThirdIds(ids: List<Int>) { otherSelection = ArrayList(ids) }
    fun firstIdsChanged() = statusLiveData
    fun secondIdsChanged() = typeLiveData
    fun thirdIdsChanged() = otherLiveData
}
