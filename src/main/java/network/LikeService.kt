/*
 * Wraps the content API in DataCallback results: each method builds a call, enqueues it and
 * returns it so the screen can cancel it. Write calls assemble their JSON body as a map, with
 * uploaded images turned into a JSON tree by imageList; posts also merge the link preview fields
 * from meta. Share logs go through a second API taken from ServiceLocator, and their answer is
 * dropped.
 */
package network

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.annotation.Exclude
import com.ixretor.whosfanglobal.api.data.content.Comment
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.api.data.content.ContentList
import com.ixretor.whosfanglobal.api.data.content.VideoInfo
import com.ixretor.whosfanglobal.api.data.star.StarList
import com.ixretor.whosfanglobal.api.lambda.ContentApi
import response.ApiResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The content API of posts, comments, likes and reports (service of ServiceLocator): each call is sent at once
 * and answers through its callback; the returned Call can cancel it.
 */
class LikeService {
    /**
     * ServiceLocator caches each API per base URL, so this is the same instance other callers get.
     */
    private val api = ServiceLocator.getService(ContentApi::class.java)

    /**
     * A cancel on the returned call silences the callback, since DataCallback ignores cancelled
     * calls.
     */
    private fun <T> send(call: Call<T>, callback: DataCallback<T>): Call<T> = call.also { it.enqueue(callback) }

    fun loadContent(contentCode: Int, callback: DataCallback<ApiResult<ContentItem>>) =
        send(api.getContentItem(contentCode), callback)

    /** The play info of a video content (its address and play-log URLs). */
    fun getVideoInfo(contentCode: Int, callback: DataCallback<ApiResult<VideoInfo>>) =
        send(api.getVideoInfo(contentCode), callback)

    /**
     * offset and limit page the comments as given; nothing here checks them.
     */
    fun loadComments(contentCode: Int, offset: Int, limit: Int, callback: DataCallback<ApiResult<ItemList<Comment>>>) =
        send(api.getCommentList(contentCode, offset, limit), callback)

    /** Likes a comment of a content. */
    fun like(contentCode: Int, commentId: Int, callback: DataCallback<ApiResult<State>>) =
        send(api.likeComment(contentCode, commentId), callback)

    /**
     * Takes the same content and comment pair as like.
     */
    fun unlike(contentCode: Int, commentId: Int, callback: DataCallback<ApiResult<State>>) =
        send(api.unLikeComment(contentCode, commentId), callback)

    fun reportComment(contentCode: Int, commentId: Int, callback: DataCallback<ApiResult<State>>) =
        send(api.reportComment(contentCode, commentId), callback)

    fun deleteComment(contentCode: Int, commentId: Int, callback: DataCallback<ApiResult<State>>) =
        send(api.deleteComment(contentCode, commentId), callback)

    fun deleteContent(contentCode: Int, callback: DataCallback<ApiResult<State>>) =
        send(api.contentsDelete(contentCode), callback)

    /** Reports a content with the reason the user chose. */
    fun reportContent(contentCode: Int, reason: String, callback: DataCallback<ApiResult<State>>) =
        send(api.reportContent(contentCode, mapOf("reason" to reason)), callback)

    /** The recommended stars of the home feed. */
    fun load(callback: DataCallback<ApiResult<StarList>>) = send(api.getStarList("recommend", 0, 20), callback)

    fun getContents(offset: Int, limit: Int, order: String?, callback: DataCallback<ApiResult<ContentList>>) =
        send(api.getContents(offset, limit, order), callback)

    /** A star's videos in [order] (new, play_count, old, like_count, comment_count). */
    fun getAuthorContents(starNum: Int, order: String?, offset: Int, limit: Int, callback: DataCallback<ApiResult<ContentList?>>) =
        send(api.getVideoContentListForStar(starNum, order, offset, limit), callback)

    fun searchContents(keyword: String?, order: String?, offset: Int, limit: Int, callback: DataCallback<ApiResult<ContentList?>>) =
        send(api.searchContents(keyword, order, offset, limit), callback)

    /**
     * The event comment body plus parent_idx, which ties the comment to its parent.
     */
    fun createComment(contentCode: Int, parentId: Int, text: String, images: List<*>?,
                      callback: DataCallback<ApiResult<Comment>>) =
        send(api.writeComment(contentCode, commentBody(text, images).also { it["parent_idx"] = parentId }), callback)

    /**
     * The body holds only comment and imageList; no parent is sent.
     */
    fun createEventComment(eventIdx: Int, text: String, images: List<*>?,
                           callback: DataCallback<ApiResult<Comment>>) =
        send(api.writeEventComment(eventIdx, commentBody(text, images)), callback)

    /** A comment (or with [parentCommentId], a reply at [depth]) on the vote [voteId]. */
    fun writeComment(voteId: String?, parentCommentId: String?, depth: String, contents: String, images: List<*>?,
                     callback: DataCallback<ApiResult<Comment>>) = send(api.writeVoteComment(voteId,
        hashMapOf("contents" to contents, "parentId" to parentCommentId, "depth" to depth, "imageList" to imageList(images))), callback)

    /** A post of a star: type "text" or "photo", its hashtags, uploaded images and the link preview fields in meta. */
    fun writePost(type: String, text: String, starNum: Int, hashtags: List<String>?, images: List<*>?,
                  meta: JsonObject, callback: DataCallback<ApiResult<State?>?>): Call<ApiResult<State>> {
        // The values have mixed types, so the map is typed to Any.
        val body = HashMap<String, Any>()
        body["type"] = type
        body["contents"] = text
        body["star_num"] = starNum
        // A null hashtag list is sent as an empty list.
        body["hashtags"] = hashtags ?: emptyList<String>()
        body["imageList"] = imageList(images)
        // Merged last, so a meta key equal to one set above replaces it; Gson reads meta numbers
        // into this untyped map as Double, so 3 goes out as 3.0.
        body.putAll(Gson().fromJson<Map<String, Any>>(meta, object : TypeToken<Map<String, Any>>() {}.type))
        // Enqueued here rather than through send; as with send, the call goes out before it is
        // returned.
        return api.writeWithMeta(body).also { it.enqueue(callback) }
    }

    /**
     * Body shared by both comment writers: text under "comment" and images under "imageList".
     */
    private fun commentBody(text: String, images: List<*>?): HashMap<String, Any> =
        hashMapOf("comment" to text, "imageList" to imageList(images))

    /** The uploaded images (WriteActivity.ImageAttach: url, width, height) as Gson writes them, without @Exclude fields. */
    private fun imageList(images: List<*>?) = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // A field marked @Exclude stays out of the JSON; no class is skipped, and null images give
        // an empty array.
        override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(Exclude::class.java) != null
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create().toJsonTree(images.orEmpty())

    /** Logs that a [type] item [id] went out through the channel [key]; the answer is not read. */
    fun sendShareLog(type: String, id: String?, key: String) {
        // Fire and forget: NoopCallback drops both the answer and any error.
        ServiceLocator.getService(ShareLogApi::class.java).logShare(type, id, key).enqueue(NoopCallback())
    }

    interface ShareLogApi {
        /**
         * type, id and key go as query parameters; Retrofit leaves id out when it is null.
         */
        @POST("log/share")
        fun logShare(@Query("type") type: String, @Query("id") id: String?, @Query("key") key: String): Call<State>
    }
}
