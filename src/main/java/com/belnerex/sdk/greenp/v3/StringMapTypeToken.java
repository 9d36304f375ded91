package com.belnerex.sdk.greenp.v3;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Json 데이터 변환시 사용하는 객체.
 * @noinspection ALL
 */
public final class StringMapTypeToken extends TypeToken<Map<String, ?>> {
}
