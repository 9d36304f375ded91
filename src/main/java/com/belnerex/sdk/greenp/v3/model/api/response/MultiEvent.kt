package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * One step of a multi-step event; every field is non-null, and reward is a Float.
 */
data class MultiEvent(
    @c_2("evt_name")
    val name: String,
    @c_2("evt_val")
    val value: String,
    @c_2("evt_con")
    val content: String,
    @c_2("reward")
    val reward: Float
)
