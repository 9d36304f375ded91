package com.belnerex.sdk.cubid

import com.google.gson.reflect.TypeToken

/** Reads a request parameter object back as a query map. */
class AdListParam : TypeToken<Map<String, String>>()
