/*
 * Holds an analytics request executor and a request factory, two of the inputs
 * CaptchaEventsReporter also takes, and has no methods.
 */
package com.stripe.android.payments.core.analytics

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor
import com.stripe.android.networking.PaymentAnalyticsRequestFactory

class RealErrorReporter(
    private val analyticsRequestExecutor: DefaultAnalyticsRequestExecutor,
    private val paymentAnalyticsRequestFactory: PaymentAnalyticsRequestFactory,
)
