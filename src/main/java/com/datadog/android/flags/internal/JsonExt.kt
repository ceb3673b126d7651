package com.datadog.android.flags.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a JSON object's text into a Map; nested objects become maps and arrays lists. Malformed
 * text throws JSONException.
 */
internal fun toMap(json: String): Map<String, Any?> = JSONObject(json).toMap()

private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { unwrap(get(it)) }

private fun unwrap(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
    // JSONObject.NULL is a marker object, not null; without this branch it would leak into the
    // maps and lists.
    JSONObject.NULL -> null
    else -> value
}
