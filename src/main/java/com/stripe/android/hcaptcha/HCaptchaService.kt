/*
 * HCaptchaService only holds an HCaptchaProvider and an events reporter, and neither class has
 * methods.
 */
package com.stripe.android.hcaptcha

import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter

class HCaptchaProvider

class HCaptchaService(
    private val hCaptchaProvider: HCaptchaProvider,
    private val captchaEventsReporter: CaptchaEventsReporter,
)
