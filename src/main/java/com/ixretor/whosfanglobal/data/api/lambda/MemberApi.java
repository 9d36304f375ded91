package com.ixretor.whosfanglobal.data.api.lambda;

import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.ContentList;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

import java.util.Map;

import retrofit2.b_2;

import sf.a_2;
import sf.f_2;
import sf.o_2;
import sf.s_2;
import sf.t_2;

public interface MemberApi {

    @f_2("users/{user_num}/letter")
    b_2<BaseResponse<SubscribeInfo>> getSubscribeInfo(@s_2("user_num") int userNum);

    @o_2("users/{user_num}/letter/code")
    b_2<BaseResponse<SubscribeCode>> getSubscribeCode(@s_2("user_num") int userNum,
                                                      @a_2 Map<String, String> body);

    @o_2("users/{user_num}/star/request")
    b_2<BaseResponse<State>> requestStar(@s_2("user_num") int userNum,
                                         @a_2 Map<String, String> body);

    @f_2("users/{user_num}/contents")
    b_2<BaseResponse<ContentList>> getMyContents(@s_2("user_num") int userNum,
                                                 @t_2("offset") int offset,
                                                 @t_2("limit") int limit);
}
