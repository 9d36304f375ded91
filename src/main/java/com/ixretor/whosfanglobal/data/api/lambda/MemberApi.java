/*
 * Declares Retrofit endpoints for one member's newsletter subscription, subscription code,
 * followed stars, star requests and paged content. Each path is keyed by the numeric user_num
 * segment. Each method returns an unstarted Call of a BaseResponse, which the caller must enqueue
 * or execute.
 */
package com.ixretor.whosfanglobal.data.api.lambda;

import com.ixretor.whosfanglobal.data.api.data.ItemList;
import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.ContentList;
import com.ixretor.whosfanglobal.data.api.data.star.Star;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MemberApi {

    @GET("users/{user_num}/letter")
    Call<BaseResponse<SubscribeInfo>> getSubscribeInfo(@Path("user_num") int userNum);

    /**
     * The map is serialized as the request body. MemberService sends a one-entry map holding only
     * the email.
     */
    @POST("users/{user_num}/letter/code")
    Call<BaseResponse<SubscribeCode>> getSubscribeCode(@Path("user_num") int userNum,
                                                      @Body Map<String, String> body);

    @GET("users/{user_num}/stars")
    Call<BaseResponse<ItemList<Star>>> getFollowingStars(@Path("user_num") int userNum);

    @POST("users/{user_num}/star/request")
    Call<BaseResponse<State>> requestStar(@Path("user_num") int userNum,
                                         @Body Map<String, String> body);

    /**
     * Offset and limit become query parameters; for example, getMyContents(7, 20, 10) requests
     * users/7/contents?offset=20&limit=10.
     */
    @GET("users/{user_num}/contents")
    Call<BaseResponse<ContentList>> getMyContents(@Path("user_num") int userNum,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);
}
