/*
 * Dagger factory that builds PassiveChallengeWarmerViewModel from two providers, one for the
 * passive captcha params and one for the HCaptchaService. Either create overload yields the same
 * kind of factory, and each get() builds a new view model through newInstance().
 */
package com.stripe.android.challenge.warmer.activity;

import com.stripe.android.hcaptcha.HCaptchaService;
import com.stripe.android.model.PassiveCaptchaParams;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PassiveChallengeWarmerViewModel_Factory implements Factory<PassiveChallengeWarmerViewModel> {
  /**
   * Both fields are final and set only by the constructor, so a factory's sources never change
   * after creation.
   */
  private final Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider;

  private final Provider<HCaptchaService> hCaptchaServiceProvider;

  public PassiveChallengeWarmerViewModel_Factory(
      Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      Provider<HCaptchaService> hCaptchaServiceProvider) {
    this.passiveCaptchaParamsProvider = passiveCaptchaParamsProvider;
    this.hCaptchaServiceProvider = hCaptchaServiceProvider;
  }

  @Override
  public PassiveChallengeWarmerViewModel get() {
    // Both providers are read on every get(), unlike the saver factory, which hands two of its
    // providers on unread.
    return newInstance(passiveCaptchaParamsProvider.get(), hCaptchaServiceProvider.get());
  }

  /**
   * Wraps each javax.inject provider with asDaggerProvider, so both overloads store Dagger
   * Provider fields.
   */
  public static PassiveChallengeWarmerViewModel_Factory create(
      javax.inject.Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      javax.inject.Provider<HCaptchaService> hCaptchaServiceProvider) {
    return new PassiveChallengeWarmerViewModel_Factory(Providers.asDaggerProvider(passiveCaptchaParamsProvider), Providers.asDaggerProvider(hCaptchaServiceProvider));
  }

  public static PassiveChallengeWarmerViewModel_Factory create(
      Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      Provider<HCaptchaService> hCaptchaServiceProvider) {
    return new PassiveChallengeWarmerViewModel_Factory(passiveCaptchaParamsProvider, hCaptchaServiceProvider);
  }

  /**
   * Calls the constructor directly with no provider lookup, for callers that already hold both
   * dependencies.
   */
  public static PassiveChallengeWarmerViewModel newInstance(PassiveCaptchaParams passiveCaptchaParams,
      HCaptchaService hCaptchaService) {
    return new PassiveChallengeWarmerViewModel(passiveCaptchaParams, hCaptchaService);
  }
}
