/*
 * The warmer activity's component takes the same four builder inputs as PassiveChallengeComponent.
 * It exposes only PassiveChallengeWarmerViewModel, which holds the same two fields as the
 * challenge view model.
 */
package com.stripe.android.challenge.warmer.activity

import android.content.Context
import com.stripe.android.model.PassiveCaptchaParams

/**
 * Builds the warmer activity's view model; DaggerPassiveChallengeWarmerActivityComponent
 * implements it.
 */
interface PassiveChallengeWarmerActivityComponent {
    val passiveChallengeWarmerViewModel: PassiveChallengeWarmerViewModel

    interface Builder {
        fun context(context: Context): Builder

        fun publishableKeyProvider(publishableKeyProvider: () -> String): Builder

        fun productUsage(productUsage: Set<String>): Builder

        fun passiveCaptchaParams(passiveCaptchaParams: PassiveCaptchaParams): Builder

        fun build(): PassiveChallengeWarmerActivityComponent
    }
}
