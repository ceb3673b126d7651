package com.datadog.android.flags.internal

/**
 * A flag was read as a type its variation type does not allow.
 */
internal class TypeMismatchException(message: String) : Exception(message)
