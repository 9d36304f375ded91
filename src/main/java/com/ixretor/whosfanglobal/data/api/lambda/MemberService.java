package com.ixretor.whosfanglobal.data.api.lambda;

import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.ContentList;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.b_2;

public class MemberService extends ApiService<MemberApi> {

    public MemberService() {
        super(MemberApi.class);
    }

    public b_2<BaseResponse<SubscribeInfo>> getSubscribeInfo(int userNum,
                                                             DefaultCallback<BaseResponse<SubscribeInfo>> callback) {
        b_2<BaseResponse<SubscribeInfo>> call = api.getSubscribeInfo(userNum);
        call.g(callback);
        return call;
    }

    public b_2<BaseResponse<SubscribeCode>> getSubscribeCode(int userNum, String email,
                                                             DefaultCallback<BaseResponse<SubscribeCode>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        b_2<BaseResponse<SubscribeCode>> call = api.getSubscribeCode(userNum, body);
        call.g(callback);
        return call;
    }

    public b_2<BaseResponse<State>> requestStar(int userNum, String name,
                                                DefaultCallback<BaseResponse<State>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        b_2<BaseResponse<State>> call = api.requestStar(userNum, body);
        call.g(callback);
        return call;
    }

    public b_2<BaseResponse<ContentList>> getMyContents(int userNum, int offset, int limit,
                                                        DefaultCallback<BaseResponse<ContentList>> callback) {
        b_2<BaseResponse<ContentList>> call = api.getMyContents(userNum, offset, limit);
        call.g(callback);
        return call;
    }
}
