package com.datadog.android.flags.internal

import com.datadog.android.flags.internal.model.VariationType
import java.util.Locale
import kotlin.reflect.KClass
import org.json.JSONObject

internal object FlagValueConverter {

    /**
     * Convert a String variation value to the target type.
     * @param variationValue the string value from flag evaluation
     * @param variationType the type string from the flag config
     * @param targetType the expected type to convert to
     * @return Result containing the converted value or an error
     */
    fun <T : Any> convert(
        variationValue: String,
        variationType: String,
        targetType: KClass<T>
    ): Result<T> {
        // Check for type mismatch
        if (!isTypeCompatible(variationType, targetType)) {
            // The message names the requested Kotlin type, such as "Int", beside the flag's own
            // type string.
            val expectedTypeName = getTypeName(targetType)
            return Result.failure(
                TypeMismatchException(
                    "Flag has type '$variationType' but $expectedTypeName was requested"
                )
            )
        }

        return try {
            @Suppress("UNCHECKED_CAST")
            val value = when (targetType) {
                // Lowercasing first lets "TRUE" or "True" parse, while toBooleanStrictOrNull still
                // rejects anything other than "true" or "false", such as "1" or "yes".
                Boolean::class -> variationValue.lowercase(Locale.US).toBooleanStrictOrNull()
                String::class -> variationValue
                // Under an INTEGER or NUMBER flag, a value like "3.5" gives null here rather than
                // a truncated 3, so it ends as a parse failure.
                Int::class -> variationValue.toIntOrNull()
                Double::class -> variationValue.toDoubleOrNull()
                Map::class -> toMap(variationValue)
                // The JSONObject constructor throws on malformed input rather than returning null,
                // and the catch below turns that into a failed Result.
                JSONObject::class -> JSONObject(variationValue)
                else -> when {
                    // Generic Map type (e.g., Map<String, Any?>)
                    Map::class.java.isAssignableFrom(targetType.java) ->
                        toMap(variationValue)
                    else -> null
                }
            } as? T

            // A null here covers both an unparseable value and a result that is not an instance of
            // T, and each becomes an IllegalArgumentException.
            if (value != null) {
                Result.success(value)
            } else {
                Result.failure(IllegalArgumentException("Failed to parse value '$variationValue'"))
            }
        } catch (e: Throwable) {
            // Catching Throwable keeps every parse error inside the Result, so convert does not
            // throw for a bad value.
            Result.failure(e)
        }
    }

    /**
     * Check type compatibility between flag type and requested type.
     * Rules:
     * - BOOLEAN flags only work with Boolean type
     * - STRING flags only work with String type
     * - NUMBER flags work with Int or Double
     * - INTEGER flags work with Int or Double
     * - FLOAT flags work with Double
     * - OBJECT flags work with JSONObject or Map
     */
    fun isTypeCompatible(variationType: String, targetType: KClass<*>): Boolean {
        return when (targetType) {
            Boolean::class -> variationType == VariationType.BOOLEAN.value
            String::class -> variationType == VariationType.STRING.value
            Int::class -> {
                variationType == VariationType.INTEGER.value ||
                    variationType == VariationType.NUMBER.value
            }
            // Double accepts INTEGER flags, since an integer string such as "3" parses as 3.0.
            Double::class -> {
                variationType == VariationType.NUMBER.value ||
                    variationType == VariationType.FLOAT.value ||
                    variationType == VariationType.INTEGER.value
            }
            JSONObject::class -> variationType == VariationType.OBJECT.value
            Map::class -> variationType == VariationType.OBJECT.value
            else -> when {
                // Map subtypes are matched by assignability, so a request for one is still checked
                // against OBJECT, as in convert.
                Map::class.java.isAssignableFrom(targetType.java) ->
                    variationType == VariationType.OBJECT.value
                else -> false
            }
        }
    }

    fun getTypeName(targetType: KClass<*>): String {
        return when (targetType) {
            Boolean::class -> "Boolean"
            String::class -> "String"
            Int::class -> "Int"
            Double::class -> "Double"
            JSONObject::class -> "JSONObject"
            Map::class -> "Map"
            else -> targetType.simpleName ?: "Unknown"
        }
    }
}
