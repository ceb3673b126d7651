/*
 * Supplies a new DurationProvider on each call, and a logging flag that is always false.
 */
package com.stripe.android.challenge

import com.stripe.android.core.utils.DurationProvider

interface PassiveChallengeModule {
    companion object {
        fun provideDurationProvider(): DurationProvider = DurationProvider()

        fun providesEnableLogging(): Boolean = false
    }
}
