/*
 * Checks FlagValueConverter, which turns a flag's string value and its declared type name into a
 * requested Kotlin class, and its isTypeCompatible table. Results are read with getOrThrow and
 * failures with exceptionOrNull, so each conversion is expected to return a Result rather than
 * throw.
 */
package com.datadog.android.flags.internal

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FlagValueConverterTest {

    @Test
    fun convertParsesEachAllowedType() {
        // "TRUE" is accepted, so boolean parsing is expected to ignore case, while "yes" further
        // down is rejected.
        assertEquals(true, FlagValueConverter.convert("TRUE", "boolean", Boolean::class).getOrThrow())
        assertEquals("blue", FlagValueConverter.convert("blue", "string", String::class).getOrThrow())
        assertEquals(42, FlagValueConverter.convert("42", "integer", Int::class).getOrThrow())
        // An "integer" flag may be requested as Double: "3" comes back as 3.0, and the 0.0 delta
        // makes the comparison exact.
        assertEquals(3.0, FlagValueConverter.convert("3", "integer", Double::class).getOrThrow(), 0.0)
        // Nested JSON becomes plain Kotlin maps and lists, and a JSON null stays a null value in
        // the map.
        assertEquals(
            mapOf("size" to 2, "tags" to listOf("a", mapOf("b" to null))),
            FlagValueConverter.convert("""{"size":2,"tags":["a",{"b":null}]}""", "object", Map::class).getOrThrow(),
        )
        assertEquals(1, FlagValueConverter.convert("""{"x":1}""", "object", JSONObject::class).getOrThrow().getInt("x"))
    }

    @Test
    fun convertFailsOnAMismatchedTypeOrAnUnparseableValue() {
        val mismatch = FlagValueConverter.convert("42", "string", Int::class).exceptionOrNull()
        assertTrue(mismatch is TypeMismatchException)
        assertEquals("Flag has type 'string' but Int was requested", mismatch!!.message)
        // "3.5" requested as an integer fails with IllegalArgumentException and is not rounded.
        assertTrue(FlagValueConverter.convert("3.5", "integer", Int::class).exceptionOrNull() is IllegalArgumentException)
        assertTrue(FlagValueConverter.convert("yes", "boolean", Boolean::class).exceptionOrNull() is IllegalArgumentException)
        assertTrue(FlagValueConverter.convert("{oops", "object", Map::class).exceptionOrNull() is JSONException)
    }

    @Test
    fun typeCompatibilityFollowsTheFlagsType() {
        // Each target class is tried against all six flag types, so any type missing from its set
        // must be rejected: for example "float" as Int is false, and List accepts no type at all.
        val allowed = mapOf(
            Boolean::class to setOf("boolean"),
            String::class to setOf("string"),
            Int::class to setOf("integer", "number"),
            Double::class to setOf("integer", "number", "float"),
            JSONObject::class to setOf("object"),
            Map::class to setOf("object"),
            HashMap::class to setOf("object"),
            List::class to emptySet(),
        )
        val types = listOf("boolean", "string", "integer", "number", "float", "object")
        for ((target, ok) in allowed) {
            for (type in types) assertEquals("$type as $target", type in ok, FlagValueConverter.isTypeCompatible(type, target))
        }
    }
}
