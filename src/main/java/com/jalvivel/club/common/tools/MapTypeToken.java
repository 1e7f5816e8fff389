/*
 * Captures Map<String, Object> as a runtime Type for GsonUtil.fromJsonMap.
 */
package com.jalvivel.club.common.tools;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map<String, Object>> {
}
