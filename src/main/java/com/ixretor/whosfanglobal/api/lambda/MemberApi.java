/*
 * Retrofit contract for per-user endpoints, each keyed by the user_num path value; every method
 * returns an unexecuted Call wrapping ApiResult. Only the contents list pages by offset and limit,
 * while the letter code and star request calls post a string map body.
 */
package com.ixretor.whosfanglobal.api.lambda;

import response.ApiResult;

import com.ixretor.whosfanglobal.api.data.ItemList;
import com.ixretor.whosfanglobal.api.data.State;
import com.ixretor.whosfanglobal.api.data.content.ContentList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.api.data.user.SubscribeInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface MemberApi {

    /**
     * Pages through the given user's contents with offset and limit.
     */
    @GET("users/{user_num}/contents")
    Call<ApiResult<ContentList>> getMyContents(@Path("user_num") int userNum, @Query("offset") int offset, @Query("limit") int limit);

    @GET("users/{user_num}/letter")
    Call<ApiResult<SubscribeInfo>> getSubscribeInfo(@Path("user_num") int userNum);

    /**
     * Posts the string map and returns a SubscribeCode; the keys it needs are set by the server.
     */
    @POST("users/{user_num}/letter/code")
    Call<ApiResult<SubscribeCode>> getSubscribeCode(@Path("user_num") int userNum, @Body Map<String, String> bodyParams);

    /** The stars the user follows (the home feed's star row). */
    @GET("users/{user_num}/stars")
    Call<ApiResult<ItemList<Star>>> getFollowingStars(@Path("user_num") int userNum);

    /**
     * Sends the request map and gets back only a State, with no created record.
     */
    @POST("users/{user_num}/star/request")
    Call<ApiResult<State>> requestStar(@Path("user_num") int userNum, @Body Map<String, String> bodyParams);

}
