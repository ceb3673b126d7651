package io.refiner.shared.model

/**
 * State of one API call: loading, or its response, or the error text that replaced it.
 */
data class DataState<T>(
    val data: T? = null,
    val error: String? = null,
    val isLoading: Boolean = false,
)
