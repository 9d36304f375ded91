package com.belnerex.sdk.greenp.v3.connect

/** How ReflectionObject reaches its class: a new instance, an inner-class instance, statics, or an enum constant. */
enum class ObjType { STATE_INSTANCE_STANDARD, STATE_INSTANCE_INNER, STATE_STATIC_STANDARD, STATE_ENUM_STANDARD }
