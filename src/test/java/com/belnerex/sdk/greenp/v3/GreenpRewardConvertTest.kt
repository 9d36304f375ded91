/*
 * Starts the local GreenpServer at the address the SDK reads from the greenp.api.url property,
 * then initializes the reward converter with an empty user id and waits for its listener to
 * report. The settings load, but registration is refused, so exactly one callback arrives: a
 * failure named NOT_REGIST. No offerwall builder is created, and the group kept under the app code
 * still has an empty app code.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.greenp.GreenpServer

@RunWith(RobolectricTestRunner::class)
class GreenpRewardConvertTest {
    private val server = GreenpServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aRegistrationTheServerRefusesHandsOutNoWall() {
        // Set before initialize so the SDK's requests reach this local server and not a remote
        // one.
        System.setProperty("greenp.api.url", GreenpServer.URL)
        server.start()
        val results = mutableListOf<String>()
        // The host names no user: the settings load, the registration is refused
        GreenpRewardConvert.initialize(RuntimeEnvironment.getApplication(), "app-1", "",
            object : GreenpRewardConvert.OnRewardListener {
                override fun onSuccess(code: String?) { results += "ok $code" }
                override fun onFailed(error: GreenpError) { results += "failed ${error.name}" }
            })
        // waitFor polls until the listener has appended something; the exact-list assertion after
        // it would also catch a second, unexpected callback that had already arrived.
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("failed NOT_REGIST"), results)
        assertNull(GreenpRewardConvert.offerwallBuilder)
        assertEquals("", GroupInstance.getInstanceByCode("app-1").groupInfo.appCode)
    }
}
