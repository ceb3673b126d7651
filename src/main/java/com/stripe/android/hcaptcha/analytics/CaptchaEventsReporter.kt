/*
 * Holds the four collaborators HCaptchaModule passes in, in the same order: request executor,
 * request factory, duration provider and error reporter. It declares no methods.
 */
package com.stripe.android.hcaptcha.analytics

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor
import com.stripe.android.core.utils.DurationProvider
import com.stripe.android.networking.PaymentAnalyticsRequestFactory
import com.stripe.android.payments.core.analytics.RealErrorReporter

class CaptchaEventsReporter(
    private val analyticsRequestExecutor: DefaultAnalyticsRequestExecutor,
    private val paymentAnalyticsRequestFactory: PaymentAnalyticsRequestFactory,
    private val durationProvider: DurationProvider,
    private val errorReporter: RealErrorReporter,
)
