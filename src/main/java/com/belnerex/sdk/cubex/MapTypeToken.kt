package com.belnerex.sdk.cubex

import com.google.gson.reflect.TypeToken

/** Reads a request parameter object back as a query map; numbers come out as their text. */
class MapTypeToken : TypeToken<Map<String, String>>()
