/*
 * Builds a new Logger on each call from the given logging flag.
 */
package com.stripe.android.core.injection

import com.stripe.android.core.Logger

class CoreCommonModule {
    fun provideLogger(enableLogging: Boolean): Logger = Logger(enableLogging)
}
