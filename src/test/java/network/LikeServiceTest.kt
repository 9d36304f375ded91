/*
 * Robolectric tests of LikeService calls against a WhosfanServer that is started for each test.
 * setUp writes one post by an author, with twelve top-level comments, straight into ContentRoutes
 * data. Each test then signs in a second user and drives the service through call, which blocks
 * until the callback fires.
 */
package network

import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.content.Comment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import response.ApiResult
import server.ContentRoutes
import server.WhosfanServer

/** The comment calls of the content screens against the server stand-in: page, reply, like, report, delete. */
@RunWith(RobolectricTestRunner::class)
class LikeServiceTest {
    private lateinit var server: WhosfanServer
    private var post = 0

    @Before fun setUp() {
        server = VoteTestSupport.startServer()
        val author = server.join("email", "a", "author")
        post = ContentRoutes.data(server).post(1, author, "hello", null)
        // Twelve comments with a page size of 10 give pages of 10 and 2.
        repeat(12) { ContentRoutes.data(server).comment(post, 0, author, "comment $it") }
    }

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    private fun signIn(name: String) {
        // The client token and the server's token map are set together, so later calls are made as
        // the user just joined.
        AnalyticsTracker.token = "token-$name"
        server.tokens["token-$name"] = server.join("email", name, name)
    }

    /**
     * Turns the callback API into a blocking call. On error only done is set, so call returns null
     * and the caller's !! fails the test.
     */
    private fun <T> call(send: (DataCallback<T>) -> Unit): T? {
        var answer: T? = null
        var done = false
        send(object : DataCallback<T>() {
            override fun onSuccess(result: T?) { answer = result; done = true }
            override fun onError(e: Throwable?) { done = true }
        })
        VoteTestSupport.waitFor("the answer") { done }
        return answer
    }

    private val service get() = ServiceLocator.getService(LikeService::class.java)

    private fun page(offset: Int) = call<ApiResult<ItemList<Comment>>> { service.loadComments(post, offset, 10, it) }!!.data

    @Test
    fun pagesRepliesAndLikesComments() {
        signIn("fan")
        assertEquals(listOf(10, 2), listOf(page(0).itemList!!.size, page(10).itemList!!.size))
        val first = page(0).itemList!![0]

        val reply = call<ApiResult<Comment>> { service.createComment(post, first.id, "a reply", emptyList<Any>(), it) }!!
        assertEquals("SUCCESS", reply.data.state)
        // The reply is expected at index 1, right after its parent, with parentId set to the first
        // comment's id.
        assertEquals(listOf(first.id, "a reply"), page(0).itemList!![1].let { listOf(it.parentId, it.comment) })

        call<ApiResult<State>> { service.like(post, first.id, it) }
        // Liking twice must not count twice: likeCount stays 1 and likeYN is 1.
        call<ApiResult<State>> { service.like(post, first.id, it) }
        assertEquals(listOf(1, 1), page(0).itemList!![0].let { listOf(it.likeCount, it.likeYN) })
        // One unlike brings the count back to 0.
        call<ApiResult<State>> { service.unlike(post, first.id, it) }
        assertEquals(0, page(0).itemList!![0].likeCount)
    }

    @Test
    fun onlyTheAuthorDeletesAndAnyoneReports() {
        signIn("fan")
        val theirs = page(0).itemList!![0]
        call<ApiResult<State>> { service.reportComment(post, theirs.id, it) }
        // The report is checked on the server's own record of the post, not through the API.
        assertEquals(1, ContentRoutes.data(server).posts[post]!!.comments[0].reports)
        // Deleting another author's comment returns a result with isSuccess false rather than
        // calling onError.
        assertEquals(false, call<ApiResult<State>> { service.deleteComment(post, theirs.id, it) }!!.isSuccess)

        // A parent id of 0 makes a top-level comment, as in setUp. Attachments are null here,
        // where the reply above passed an empty list.
        val mine = call<ApiResult<Comment>> { service.createComment(post, 0, "mine", null, it) }!!.data
        assertEquals(true, call<ApiResult<State>> { service.deleteComment(post, mine.id, it) }!!.isSuccess)
        // totalCount is 12 again after the fan's own comment is deleted, which leaves the twelve
        // from setUp.
        assertEquals(12, page(0).totalCount)
        // The signed-in fan did not write the post, so deleting it is refused.
        assertEquals(false, call<ApiResult<State>> { service.deleteContent(post, it) }!!.isSuccess)
    }
}
