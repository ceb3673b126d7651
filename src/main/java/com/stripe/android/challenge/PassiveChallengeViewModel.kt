/*
 * ViewModel holding the captcha params and the HCaptchaService it is given, with no behavior of
 * its own.
 */
package com.stripe.android.challenge

import androidx.lifecycle.ViewModel
import com.stripe.android.hcaptcha.HCaptchaService
import com.stripe.android.model.PassiveCaptchaParams

class PassiveChallengeViewModel(
    val passiveCaptchaParams: PassiveCaptchaParams,
    val hCaptchaService: HCaptchaService,
) : ViewModel()
