/*
 * Builds the captcha objects in three steps: a bare HCaptchaProvider, then a CaptchaEventsReporter
 * from four analytics collaborators, then an HCaptchaService from those two. Each function makes a
 * new object on every call.
 */
package com.stripe.android.hcaptcha

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor
import com.stripe.android.core.utils.DurationProvider
import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter
import com.stripe.android.networking.PaymentAnalyticsRequestFactory
import com.stripe.android.payments.core.analytics.RealErrorReporter

/**
 * The internal functions keep, for Java, the names their generated factories call.
 */
object HCaptchaModule {
    /**
     * Kotlin already adds the module suffix to internal members' JVM names. The JvmName pins that
     * name so the Java factory can call it.
     */
    @JvmName("provideHCaptchaProvider\$payments_core_release")
    internal fun provideHCaptchaProvider(): HCaptchaProvider = HCaptchaProvider()

    @JvmName("provideChallengeEventsReporter\$payments_core_release")
    internal fun provideChallengeEventsReporter(
        analyticsRequestExecutor: DefaultAnalyticsRequestExecutor,
        paymentAnalyticsRequestFactory: PaymentAnalyticsRequestFactory,
        durationProvider: DurationProvider,
        errorReporter: RealErrorReporter,
    ): CaptchaEventsReporter = CaptchaEventsReporter(
        analyticsRequestExecutor,
        paymentAnalyticsRequestFactory,
        durationProvider,
        errorReporter,
    )

    /**
     * This function is public, so its JVM name is plain and its factory calls
     * provideHCaptchaService directly.
     */
    fun provideHCaptchaService(
        hCaptchaProvider: HCaptchaProvider,
        captchaEventsReporter: CaptchaEventsReporter,
    ): HCaptchaService = HCaptchaService(hCaptchaProvider, captchaEventsReporter)
}
