/*
 * Calls FlagValueConverter.convert with raw flag text, a variation type string and a target Kotlin
 * class, and prints each Result. The cases read boolean text, an integer as Int and as Double, and
 * a JSON object as Map. Then they ask for an Int from a string-typed flag and from fractional
 * text.
 */
package com.datadog.android.flags.internal

import org.junit.Test

/**
 * Converts flag values as the flags feature does, printing each Result.
 */
class FlagValueConverterExample {

    @Test
    fun run() {
        println("== Feature-flag converter (com.datadog)")
        println("convert(\"TRUE\", boolean, Boolean) -> ${FlagValueConverter.convert("TRUE", "boolean", Boolean::class)}")
        println("convert(\"42\", integer, Int) -> ${FlagValueConverter.convert("42", "integer", Int::class)}")
        println("convert(\"7\", integer, Double) -> ${FlagValueConverter.convert("7", "integer", Double::class)}")
        println("convert({\"theme\":...}, object, Map) -> " +
            FlagValueConverter.convert("""{"theme":"dark","sizes":[1,2]}""", "object", Map::class))
        println("convert(\"42\", string, Int) -> ${FlagValueConverter.convert("42", "string", Int::class)}")
        println("convert(\"3.5\", integer, Int) -> ${FlagValueConverter.convert("3.5", "integer", Int::class)}")
    }
}
