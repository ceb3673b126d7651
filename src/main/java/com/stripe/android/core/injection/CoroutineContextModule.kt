/*
 * Gives Dispatchers.IO as the coroutine work context.
 */
package com.stripe.android.core.injection

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class CoroutineContextModule {
    fun provideWorkContext(): CoroutineContext = Dispatchers.IO
}
