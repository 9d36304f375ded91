/*
 * Gson model of one event as the event endpoints return it: title and contents, image, start and
 * end dates, entry requirement flags, credit reward, the user's participation flags, the list of
 * entries and the comment count.
 */
package com.ixretor.whosfanglobal.api.data.event;

import com.ixretor.whosfanglobal.api.data.content.ImageData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventData {
    /**
     * These four constants are the only state values the code names, 0 to 3; a response value
     * outside that range matches none of them.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_ING = 1;
    public static final int STATE_PRIZE = 2;
    public static final int STATE_END = 3;

    @SerializedName("idx")
    public int idx;
    @SerializedName("title")
    public String title;
    @SerializedName("contents")
    public String contents;
    /**
     * Like every object field here, image, enter and the strings stay null when the response omits
     * their key, so check before use.
     */
    @SerializedName("image")
    public ImageData image;
    @SerializedName("sdate")
    public String sdate;
    @SerializedName("edate")
    public String edate;
    @SerializedName("clause")
    public String clause;
    @SerializedName("link_url")
    public String linkUrl;
    // state : 0~3 (0=준비중, 1=진행중, 2=당첨자발표, 3=종료)
    @SerializedName("state")
    public int state;
    /**
     * The check flags are plain ints mapped straight from the response rather than booleans, so
     * compare them against numbers.
     */
    @SerializedName("check_email")
    public int checkEmail;
    @SerializedName("check_nation")
    public int checkNation;
    @SerializedName("check_phone")
    public int checkPhone;
    @SerializedName("prize_date")
    public String prizeDate;
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("credit")
    public int credit;
    @SerializedName("overlap_yn")
    public int overlapYn; // 0 = 미참여 , 1 = 참여
    @SerializedName("credit_yn")
    public int creditYn; // 0 = 크레딧 없음, 1 = 크레딧 있음
    @SerializedName("enter_button_yn")
    public int enterButtonYn; // 0 = 참여버튼 비활성화, 1 = 활성화
    @SerializedName("comment_yn")
    public int comment_yn; // 0 = 댓글만 비활성, 1 = 활성화
    @SerializedName("enter")
    public List<EnterInfo> enter;
    @SerializedName("comment_count")
    public int commentCount;
}
