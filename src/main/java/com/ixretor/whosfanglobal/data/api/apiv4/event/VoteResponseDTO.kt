/*
 * Holds the parsed JSON reply to a vote request, with Gson matching each field to the JSON key
 * named in its annotation.
 */
package com.ixretor.whosfanglobal.data.api.apiv4.event

import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.data.api.apiv4.user.UserDetail

/**
 * Every field but user has a default, so its missing keys stay null; user has no default.
 */
data class VoteResponseDTO(

    @SerializedName("result")
    var result: Int? = null,

    @SerializedName("voteDataList")
    var voteDataList: List<VoteData>? = null,
    @SerializedName("user")
    var user: UserDetail
) {
    /**
     * One entry in voteDataList, tying a candidate to an event and a user, with its rank, its
     * value against totalValue, and percent kept as text rather than a number.
     */
    data class VoteData(
        @SerializedName("lang")
        var lang: String? = null,

        @SerializedName("eventIdx")
        var eventIdx: Int? = null,

        @SerializedName("userIdx")
        var userIdx: Int? = null,

        @SerializedName("candidateIdx")
        var candidateIdx: Int? = null,

        @SerializedName("candidateName")
        var candidateName: String? = null,

        @SerializedName("candidateInfo")
        var candidateInfo: String? = null,

        @SerializedName("rank")
        var rank: Int? = null,

        @SerializedName("percent")
        var percent: String? = null,

        @SerializedName("value")
        var value: Int? = null,

        @SerializedName("totalValue")
        var totalValue: Int? = null,

        @SerializedName("regDate")
        var regDate: String? = null,

        @SerializedName("voted")
        var voted: Boolean? = null
    )
}
