/*
 * Base ViewModel holding one coroutine scope on the main dispatcher, tied to a job that is
 * cancelled on clearing, and a repository created on first request.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.GreenpEventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class GreenpEventBaseViewModel : ViewModel() {

    /**
     * Null until createEventPRepository runs; it is public, so subclasses and callers must handle
     * null.
     */
    var _repository: GreenpEventRepository? = null
    val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Creates the repository once; later calls with a different param are ignored.
     */
    open fun createEventPRepository(param: EventParam) {
        if(_repository == null) {
            _repository = GreenpEventRepository(ServiceLocator.greenpService, param)
        }
    }

    /**
     * Cancelling the job stops every coroutine launched in scope when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
