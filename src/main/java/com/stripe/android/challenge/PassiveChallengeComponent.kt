/*
 * Exposes the challenge view model and a builder. The builder's context, key function and
 * product-usage set match what PaymentAnalyticsRequestFactory takes, and the captcha params reach
 * the view model.
 */
package com.stripe.android.challenge

import android.content.Context
import com.stripe.android.model.PassiveCaptchaParams

/**
 * Builds the passive challenge's view model; DaggerPassiveChallengeComponent implements it.
 */
interface PassiveChallengeComponent {
    val passiveChallengeViewModel: PassiveChallengeViewModel

    interface Builder {
        fun context(context: Context): Builder

        fun publishableKeyProvider(publishableKeyProvider: () -> String): Builder

        fun productUsage(productUsage: Set<String>): Builder

        fun passiveCaptchaParams(passiveCaptchaParams: PassiveCaptchaParams): Builder

        fun build(): PassiveChallengeComponent
    }
}
