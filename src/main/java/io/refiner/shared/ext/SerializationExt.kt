/*
 * Turns arbitrary Kotlin values into kotlinx.serialization JSON trees. toJsonElement picks a
 * branch by runtime type and recurses through the array and map converters for nested data.
 * toJsonString encodes the tree as text, and addUpdateJsonObject merges two objects.
 */
package io.refiner.shared.ext

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun Array<*>.toJsonArray(): JsonArray {
    return JsonArray(this.map { element ->
        element.toJsonElement()
    })
}

internal fun Iterable<*>.toJsonArray(): JsonArray {
    return JsonArray(this.map { element ->
        element.toJsonElement()
    })
}

/**
 * Keys go through toString, so the keys 1 and "1" collide and the later entry wins.
 */
internal fun Map<*, *>.toJsonObject(): JsonObject {
    return JsonObject(this.mapKeys { it.key.toString() }.mapValues { value ->
        value.value.toJsonElement()
    })
}

/**
 * Any other type, such as null, a Set or a data class, becomes JsonNull instead of throwing,
 * because a Set is not a List.
 */
internal fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Array<*> -> this.toJsonArray()
        is List<*> -> this.toJsonArray()
        is Map<*, *> -> this.toJsonObject()
        is JsonElement -> this
        else -> JsonNull
    }
}

/**
 * Null input returns null rather than the text null, while a non-null Set encodes as the text
 * null.
 */
internal fun Any?.toJsonString(): String? {
    return this?.toJsonElement()?.let { Json.encodeToString(JsonElement.serializer(), it) }
}

// Returns a copy of this object with the entries of updateJsonObject added or overwritten
internal fun JsonObject.addUpdateJsonObject(updateJsonObject: JsonObject): JsonObject {
    val map = this.toMutableMap()
    for ((key, value) in updateJsonObject) {
        map[key] = value
    }
    return JsonObject(map)
}
