package com.datadog.android.flags.internal.aggregation

/**
 * Identifies a group of flag evaluations that should be collapsed into a single aggregated event.
 */
internal data class EvaluationAggregationKey(
    val flagKey: String,
    val variantKey: String?,
    val allocationKey: String?,
    val targetingKey: String?,
    val viewName: String?,
    val errorCode: String?
)
