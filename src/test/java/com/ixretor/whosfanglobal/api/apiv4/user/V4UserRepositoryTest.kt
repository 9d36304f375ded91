/*
 * Tests V4UserRepository and OAuthRepository against the local server. It covers a join by SNS id,
 * a rejected second join, SNS sign-in and logout, an e-mail join that needs a verified code first,
 * withdrawal, and a request held in a server waiting queue until its turn. Results are compared as
 * ApiResult values, where General carries the server's result code.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.api.data.user.JoinType
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ApiResult
import server.AuthRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class V4UserRepositoryTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Every request uses the same join type and user name, so two requests differ only in SNS id.
     */
    private fun request(sns: String) = JoinRequest().apply {
        setJoinType("N_KAKAO")
        setSnsId(sns)
        setUserName("Hana")
    }

    @Test
    fun joinStoresTheUserWhoCanThenSignInBySns() = runBlocking {
        val repository = V4UserRepository(UserRepository())
        val joined = repository.join(request("k-9")).first() as ApiResult.Success
        assertEquals("Hana", joined.data.userDetail!!.nickname)
        // One successful join stores exactly one user on the server.
        assertEquals(1, server.users.size)

        // The same SNS account cannot join twice (result code 811, duplicate).
        assertEquals(ApiResult.General("811"), repository.join(request("k-9")).first())

        val oauth = OAuthRepository(RuntimeEnvironment.getApplication() as WFApplication, OAuthService())
        // Signing in with the joined SNS id records its join type in V4AccountManager.
        assertEquals(ApiResult.Success("100"), oauth.getSNSToken("N_KAKAO", "k-9").first())
        assertEquals("N_KAKAO", V4AccountManager.joinType)
        // getUserInfo is called to load accountDto. let ignores its result and reads the nickname
        // from the loaded account.
        assertEquals("Hana", V4AccountManager.getUserInfo("en").let { V4AccountManager.accountDto!!.userDetail!!.nickname })

        // Logging out revokes the token on the server and leaves a fresh client token.
        val userToken = AnalyticsTracker.token
        assertEquals(ApiResult.Success("100"), oauth.logout(userToken).first())
        assertTrue(userToken !in server.tokens)
        // After logout the tracker holds a new token, which the server maps to 0 instead of to the
        // user.
        assertEquals(0, server.tokens[AnalyticsTracker.token])
    }

    @Test
    fun emailJoinNeedsAVerifiedAddressAndWithdrawRemovesTheUser() = runBlocking {
        val repository = V4UserRepository(UserRepository())
        val mail = "fan@example.com"
        // A count of 0 shows the address is not registered before the join.
        assertEquals(0, (repository.checkEmailDuplicate(mail, 0).first() as ApiResult.Success).data.count)
        // Without the verification code the join is refused.
        assertEquals(ApiResult.General("810"), repository.whosfanJoin(JoinType.N_KAKAO, null, mail, "pw", null).first())

        repository.verifyEmail(mail, "join").first()
        // server.sentCodes holds the code sent to this address, and checking it returns the
        // address as Success.
        assertEquals(ApiResult.Success(mail), repository.checkVerifyEmail(server.sentCodes[mail]!!).first())
        assertTrue(repository.whosfanJoin(JoinType.N_KAKAO, null, mail, "pw", null).first() is ApiResult.Success)
        assertEquals(ApiResult.General("811"), repository.whosfanJoin(JoinType.N_KAKAO, null, mail, "pw", null).first())
        // After the join, the duplicate check reports success for this address.
        assertTrue((repository.checkEmailDuplicate(mail).first() as ApiResult.Success).data.isSuccess)

        // single fails unless the join created exactly one user, and its userIdx lets the token
        // act as that user.
        val userIdx = server.users.values.single().userIdx
        server.tokens["t"] = userIdx
        AnalyticsTracker.token = "t"
        assertEquals(ApiResult.Success("100"), repository.withDraw().first())
        assertTrue(server.users.isEmpty())
        // Once the user is removed, the same token no longer resolves, and a second withdrawal
        // returns 821.
        assertEquals(ApiResult.General("821"), repository.withDraw().first())
    }

    @Test
    fun aQueuedRequestIsSentAgainWhenTheTurnComes() = runBlocking {
        // The gate holds POST v4/user/email/check behind the user waiting group, and three entries
        // are placed ahead before the request is sent.
        AuthRoutes.gate(server, "POST v4/user/email/check", "user")
        server.waitingGroups["user"] = mutableListOf("u-1", "u-2", "u-3")
        // The request runs on the IO dispatcher, so the runBlocking thread stays free to poll the
        // queue.
        val check = async(Dispatchers.IO) { V4UserRepository(UserRepository()).checkEmailDuplicate("fan@example.com", 0).first() }
        // The queue growing past three entries shows the request has joined it. The check locks
        // the server because server threads change the same lists.
        VoteTestSupport.waitFor("queued") { synchronized(server) { server.waitingGroups["user"]!!.size > 3 } }

        synchronized(server) { server.waitingGroups["user"]!!.removeAll(listOf("u-1", "u-2")) }
        // withTimeout fails the test if the held request is not answered within 20 s.
        assertEquals(0, (withTimeout(20_000) { check.await() } as ApiResult.Success).data.count)
    }
}
