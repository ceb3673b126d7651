/*
 * Holds a Logger and a coroutine work context, and declares no methods.
 */
package com.stripe.android.core.networking

import com.stripe.android.core.Logger
import kotlin.coroutines.CoroutineContext

class DefaultAnalyticsRequestExecutor(
    private val logger: Logger,
    private val workContext: CoroutineContext,
)
