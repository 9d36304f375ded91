/*
 * Tests FollowRepository against the local server. With a token mapped to a joined user, follow
 * and unfollow change that user's following set on the server, and V4AccountManager then holds the
 * followed stars. With an unknown token, nothing is stored on either side. Each call's flow is
 * read with first().
 */
package com.ixretor.whosfanglobal.api.apiv4.follow

import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ApiResult
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class FollowRepositoryTest {
    private lateinit var server: WhosfanServer
    /**
     * JUnit creates a new test instance per test method, so each test gets its own repository.
     */
    private val repository = FollowRepository(FollowService())

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun star(id: Int) = Star().apply { this.id = id }

    @Test
    fun followedStarsAreStoredAndLoadedIntoTheAccount() = runBlocking {
        // join returns the new userIdx, and mapping user-token to it makes calls that carry this
        // token act as that user.
        val userIdx = server.join("KAKAO", "k-2", "Ara")
        server.tokens["user-token"] = userIdx
        AnalyticsTracker.token = "user-token"

        assertEquals(ApiResult.Success(true), repository.follow(arrayListOf("1", "2")).first())
        assertEquals(ApiResult.Success(true), repository.unfollow(arrayListOf("1")).first())
        // Following 1 and 2, then unfollowing 1, leaves only star 2 on the server.
        assertEquals(setOf(2), server.users[userIdx]!!.following)

        // The follow calls are expected to have loaded the account's follow list already, so it is
        // read here without another request.
        val follows = V4AccountManager.getFollowStars()!!
        assertEquals(listOf(2), follows.map { it.getStarNum() })
        assertTrue(V4AccountManager.isFollowing(star(2)))
        assertFalse(V4AccountManager.isFollowing(star(1)))
        assertEquals("Star Two", V4AccountManager.starList.single().nameLang)
    }

    @Test
    fun withoutALoginTheServerRefusesAndNothingIsStored() = runBlocking {
        AnalyticsTracker.token = "unknown"
        assertFalse(repository.follow(arrayListOf("1")).first() is ApiResult.Success)
        // A refused call must neither fill the account's follow list nor create a user on the
        // server.
        assertNull(V4AccountManager.getFollowStars())
        assertTrue(server.users.isEmpty())
    }
}
