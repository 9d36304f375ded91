/*
 * Wraps each MemberApi endpoint so that one method call builds the request, starts it
 * asynchronously with the given DefaultCallback, and returns the started Call, which the caller
 * can cancel. Each method uses the api field inherited from ApiService, which this class gives the
 * MemberApi type. The two methods that send a single string put it into a new one-entry map that
 * becomes the request body.
 */
package com.ixretor.whosfanglobal.data.api.lambda;

import com.ixretor.whosfanglobal.data.api.data.ItemList;
import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.ContentList;
import com.ixretor.whosfanglobal.data.api.data.star.Star;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MemberService extends ApiService<MemberApi> {

    public MemberService() {
        // Hands ApiService the interface type; every method below goes through the inherited api
        // field.
        super(MemberApi.class);
    }

    public Call<BaseResponse<SubscribeInfo>> getSubscribeInfo(int userNum,
                                                             DefaultCallback<BaseResponse<SubscribeInfo>> callback) {
        Call<BaseResponse<SubscribeInfo>> call = api.getSubscribeInfo(userNum);
        // The result is delivered only through callback. The returned Call is already started, so
        // calling enqueue or execute on it again throws IllegalStateException, and cancel is the
        // one useful action left.
        call.enqueue(callback);
        return call;
    }

    public Call<BaseResponse<SubscribeCode>> getSubscribeCode(int userNum, String email,
                                                             DefaultCallback<BaseResponse<SubscribeCode>> callback) {
        // Each call builds a fresh map, so the body is exactly {email: email}. HashMap accepts a
        // null value, so a null email is passed on unchanged.
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        Call<BaseResponse<SubscribeCode>> call = api.getSubscribeCode(userNum, body);
        call.enqueue(callback);
        return call;
    }

    public Call<BaseResponse<ItemList<Star>>> getFollowingStars(int userNum,
                                                               DefaultCallback<BaseResponse<ItemList<Star>>> callback) {
        Call<BaseResponse<ItemList<Star>>> call = api.getFollowingStars(userNum);
        call.enqueue(callback);
        return call;
    }

    public Call<BaseResponse<State>> requestStar(int userNum, String name,
                                                DefaultCallback<BaseResponse<State>> callback) {
        // This mirrors getSubscribeCode, but the single key is "name".
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        Call<BaseResponse<State>> call = api.requestStar(userNum, body);
        call.enqueue(callback);
        return call;
    }

    public Call<BaseResponse<ContentList>> getMyContents(int userNum, int offset, int limit,
                                                        DefaultCallback<BaseResponse<ContentList>> callback) {
        // Offset and limit are forwarded unchecked, so negative or zero values reach the request
        // as given.
        Call<BaseResponse<ContentList>> call = api.getMyContents(userNum, offset, limit);
        call.enqueue(callback);
        return call;
    }
}
