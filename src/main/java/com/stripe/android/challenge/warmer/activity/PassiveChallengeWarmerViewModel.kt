/*
 * ViewModel with the same two fields as PassiveChallengeViewModel, captcha params and an
 * HCaptchaService, and no behavior.
 */
package com.stripe.android.challenge.warmer.activity

import androidx.lifecycle.ViewModel
import com.stripe.android.hcaptcha.HCaptchaService
import com.stripe.android.model.PassiveCaptchaParams

class PassiveChallengeWarmerViewModel(
    val passiveCaptchaParams: PassiveCaptchaParams,
    val hCaptchaService: HCaptchaService,
) : ViewModel()
