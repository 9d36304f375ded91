/*
 * Retrofit contract for search, content, star, comment, event and vote comment endpoints. Retrofit
 * builds the implementation, and each method returns an unexecuted Call whose body is converted
 * into an ApiResult around the named model. Paths are relative and resolve against the base URL of
 * whichever Retrofit instance creates this interface. List endpoints page with offset and limit
 * query parameters, and write or report methods send a Map body serialised by that instance's
 * converter. The interface keeps no state, so calls may be made in any order.
 */
package com.ixretor.whosfanglobal.api.lambda;

import androidx.annotation.Nullable;

import response.ApiResult;

import com.ixretor.whosfanglobal.api.data.ItemList;
import com.ixretor.whosfanglobal.api.data.State;
import com.ixretor.whosfanglobal.api.data.content.Comment;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentList;
import com.ixretor.whosfanglobal.api.data.content.HashtagList;
import com.ixretor.whosfanglobal.api.data.content.VideoInfo;
import com.ixretor.whosfanglobal.api.data.event.EventInfo;
import com.ixretor.whosfanglobal.api.data.search.SearchResultAllData;
import com.ixretor.whosfanglobal.api.data.search.SearchStarList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.data.star.StarList;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ContentApi {

    @GET("search")
    Call<ApiResult<SearchResultAllData>> search(@Query("keyword") String keyword);

    /**
     * searchStar and both getStarList overloads hit the same stars path; only the query keys
     * differ, keyword versus offset, limit and optional type.
     */
    @GET("stars")
    Call<ApiResult<StarList>> searchStar(@Query("keyword") String keyword); // 해시태그 자동완성 쿼리

    @GET("search/stars")
    Call<ApiResult<SearchStarList>> searchStars(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    @GET("search/hashtags")
    Call<ApiResult<HashtagList>> searchHashtags(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * order is passed through as given; the accepted values are set by the server, not checked
     * here.
     */
    @GET("search/contents")
    Call<ApiResult<ContentList>> searchContents(@Query("keyword") String keyword, @Query("order") String order, @Query("offset") int offset, @Query("limit") int limit);

    @GET("hashtags/popular")
    Call<ApiResult<HashtagList>> hashtagPopular();

    /**
     * The map is posted as is, so any key the server expects must already be in it; nothing is
     * validated client side.
     */
    @POST("contents/meta")
    Call<ApiResult<State>> writeWithMeta(@Body Map<String, Object> params);

    @GET("contents/stars/{star_num}")
    Call<ApiResult<ContentList>> getContentListForStar(@Path("star_num") int starNum, @Query("offset") int offset, @Query("limit") int limit);

    @GET("contents/stars/{star_num}/news")
    Call<ApiResult<ContentList>> getNewsListForStar(@Path("star_num") int starNum, @Query("offset") int offset, @Query("limit") int limit);

    @GET("contents/stars/{star_num}/fan")
    Call<ApiResult<ContentList>> getUserContentListForStar(@Path("star_num") int starNum, @Query("offset") int offset, @Query("limit") int limit);

    @GET("contents/stars/{star_num}/video")
    Call<ApiResult<ContentList>> getVideoContentListForStar(@Path("star_num") int starNum, @Query("order") String order, @Query("offset") int offset , @Query("limit") int limit);

    @GET("contents")
    Call<ApiResult<ContentList>> getContents(@Query("offset") int offset, @Query("limit") int limit, @Query("order") String order);

    @GET("contents/recommend")
    Call<ApiResult<ContentList>> getRecommendContentList();

    @GET("stars/{star_num}")
    Call<ApiResult<Star>> getStar(@Path("star_num") int starNum);

    @GET("stars")
    Call<ApiResult<StarList>> getStarList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * A null type is left out of the query string by Retrofit, which makes the request the same as
     * the two-argument overload.
     */
    @GET("stars")
    Call<ApiResult<StarList>> getStarList(@Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The three getContentItem overloads share one path and differ only in the query parameters
     * appended to it.
     */
    @GET("contents/{contents_code}")
    Call<ApiResult<ContentItem>> getContentItem(@Path("contents_code") int contentsCode);

    @DELETE("contents/{contents_code}")
    Call<ApiResult<State>> contentsDelete(@Path("contents_code") int contentsCode);

    /**
     * Like and unlike use one path, POST to add and DELETE to remove; comment likes and event
     * comment likes follow the same pairing.
     */
    @POST("contents/{contents_code}/like")
    Call<ApiResult<State>> contentsLike(@Path("contents_code") int contentsCode);

    @DELETE("contents/{contents_code}/like")
    Call<ApiResult<State>> contentsUnLike(@Path("contents_code") int contentsCode);

    @POST("contents/{contents_code}/comments")
    Call<ApiResult<Comment>> writeComment(@Path("contents_code") int contentsCode, @Body Map<String, Object> data);

    /**
     * nextcontentstype is always sent; a null order is dropped from the URL, so the server applies
     * its own default.
     */
    @GET("contents/{contents_code}")
    Call<ApiResult<ContentItem>> getContentItem(@Path("contents_code") int contentsCode,
                                                @Query("nextcontentstype") int nextcontentstype,
                                                @Query("order") @Nullable String order);

    /**
     * keyword is appended after the other parameters and, like order, is omitted when null.
     */
    @GET("contents/{contents_code}")
    Call<ApiResult<ContentItem>> getContentItem(@Path("contents_code") int contentsCode,
                                                @Query("nextcontentstype") int nextcontentstype,
                                                @Query("order") @Nullable String order,
                                                @Query("keyword") String keyword);

    /**
     * Video playback data comes from a separate play path rather than from the content item
     * itself.
     */
    @GET("contents/play/{contents_code}")
    Call<ApiResult<VideoInfo>> getVideoInfo(@Path("contents_code") int contentsCode);

    @GET("contents/{contents_code}/comments")
    Call<ApiResult<ItemList<Comment>>> getCommentList(@Path("contents_code") int contentsCode, @Query("offset") int offset, @Query("limit") int limit);

    @POST("contents/{contents_code}/comments/{comment_id}/like")
    Call<ApiResult<State>> likeComment(@Path("contents_code") int contentsCode, @Path("comment_id") int commentId);

    @DELETE("contents/{contents_code}/comments/{comment_id}")
    Call<ApiResult<State>> deleteComment(@Path("contents_code") int contentsCode, @Path("comment_id") int commentId);

    @DELETE("contents/{contents_code}/comments/{comment_id}/like")
    Call<ApiResult<State>> unLikeComment(@Path("contents_code") int contentsCode, @Path("comment_id") int commentId);

    @POST("contents/{contents_code}/report")
    Call<ApiResult<State>> reportContent(@Path("contents_code") int contentsCode, @Body Map<String, String> params);

    /**
     * Unlike reportContent, this report sends no body, only the two path ids.
     */
    @POST("contents/{contents_code}/comments/{comment_id}/report")
    Call<ApiResult<State>> reportComment(@Path("contents_code") int contentsCode, @Path("comment_id") int commentId);

    @GET("event/{event_idx}")
    Call<ApiResult<EventInfo>> getEventDetail(@Path("event_idx") int event_idx);

    /**
     * The event id is a String here but an int in getEventDetail; Retrofit URL-encodes the path
     * value either way.
     */
    @POST("event/{event_idx}")
    Call<ApiResult<EventInfo>> goEnterEvent(@Path("event_idx") String event_idx, @Body Map<String, String> params);

    /**
     * Parameter order differs from getCommentList: order comes before offset and limit.
     */
    @GET("event/{event_idx}/comments")
    Call<ApiResult<ItemList<Comment>>> getEventComments(@Path("event_idx") int event_idx, @Query("order") String order, @Query("offset") int offset, @Query("limit") int limit);

    @POST("event/{event_idx}/comments")
    Call<ApiResult<Comment>> writeEventComment(@Path("event_idx") int event_idx, @Body Map<String, Object> params);

    /**
     * Share logging is not tied to a content path; the map alone identifies what was shared.
     */
    @POST("log/share")
    Call<ApiResult<State>> logShare(@Body Map<String, String> params);

    /**
     * Event comment paths use idx for the comment id where content comment paths use comment_id.
     */
    @DELETE("event/{event_idx}/comments/{idx}")
    Call<ApiResult<State>> deleteEventComment(@Path("event_idx") int event_idx, @Path("idx") int idx);

    @POST("event/{event_idx}/comments/{idx}/like")
    Call<ApiResult<State>> likeEventComment(@Path("event_idx") int event_idx, @Path("idx") int idx);

    @DELETE("event/{event_idx}/comments/{idx}/like")
    Call<ApiResult<State>> unLikeEventComment(@Path("event_idx") int event_idx, @Path("idx") int idx);

    /**
     * The vote id is a String path value, and the comment body is the same kind of map as
     * writeEventComment takes.
     */
    @POST("vote/{vote_idx}/comments")
    Call<ApiResult<Comment>> writeVoteComment(@Path("vote_idx") String vote_idx , @Body Map<String, Object> params);


}
