package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GreenpRewardConvertTest {

    @Test
    fun initializeEndsInTheSdkErrorPathWhenItsServerAddressCannotBeDecrypted() {
        val results = mutableListOf<String>()
        val thrown = runCatching {
            GreenpRewardConvert.initialize(RuntimeEnvironment.getApplication(), "app-1", "user-1",
                object : GreenpRewardConvert.OnRewardListener {
                    override fun onSuccess(code: String?) { results += "ok $code" }
                    override fun onFailed(error: GreenpError) { results += "failed ${error.name}" }
                })
        }.exceptionOrNull()
        // The encrypted base URL of ApiClient does not decrypt (the cipher rejects its length):
        // the API client cannot be built, so nothing is registered and no builder is handed out.
        assertTrue(thrown is ExceptionInInitializerError || thrown is NoClassDefFoundError)
        assertEquals(emptyList<String>(), results)
        assertNull(GreenpRewardConvert.offerwallBuilder)
        assertNull(GreenpRewardConvert.getOfferwallInstanceBuilder("app-1"))
    }
}
