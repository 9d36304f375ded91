/*
 * Forwards each emitted star list, null included, to the view model's LiveData with postValue, so
 * collection may run off the main thread.
 */
package com.ixretor.whosfanglobal.search.vm

import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import kotlinx.coroutines.flow.FlowCollector

internal class StarListCollector(
    private val model: SearchResultStarViewModel
) : FlowCollector<SearchStarList?> {

    override suspend fun emit(value: SearchStarList?) {
        model.getStarList().postValue(value)
    }
}
