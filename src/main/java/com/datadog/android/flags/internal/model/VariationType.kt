package com.datadog.android.flags.internal.model

/**
 * The types a flag's config can give its variations, with the string the config carries.
 */
internal enum class VariationType(val value: String) {
    /**
     * Each value must match the config's string exactly.
     */
    BOOLEAN("boolean"),
    STRING("string"),
    INTEGER("integer"),
    NUMBER("number"),
    FLOAT("float"),
    OBJECT("object"),
}
