/*
 * Adapts HCaptchaModule.provideHCaptchaService to Dagger's Factory. Each get() reads the provider
 * and then the reporter from their providers and builds a new HCaptchaService through the module
 * object. The static provideHCaptchaService does the same with values in hand, and
 * checkNotNullFromProvides turns a null result into an exception.
 */
package com.stripe.android.hcaptcha;

import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HCaptchaModule_ProvideHCaptchaServiceFactory implements Factory<HCaptchaService> {
  /**
   * The field named hCaptchaProvider is the Provider of an HCaptchaProvider, not the object
   * itself, and get() calls it each time.
   */
  private final Provider<HCaptchaProvider> hCaptchaProvider;

  private final Provider<CaptchaEventsReporter> captchaEventsReporterProvider;

  public HCaptchaModule_ProvideHCaptchaServiceFactory(Provider<HCaptchaProvider> hCaptchaProvider,
      Provider<CaptchaEventsReporter> captchaEventsReporterProvider) {
    this.hCaptchaProvider = hCaptchaProvider;
    this.captchaEventsReporterProvider = captchaEventsReporterProvider;
  }

  @Override
  public HCaptchaService get() {
    return provideHCaptchaService(hCaptchaProvider.get(), captchaEventsReporterProvider.get());
  }

  public static HCaptchaModule_ProvideHCaptchaServiceFactory create(
      Provider<HCaptchaProvider> hCaptchaProvider,
      Provider<CaptchaEventsReporter> captchaEventsReporterProvider) {
    return new HCaptchaModule_ProvideHCaptchaServiceFactory(hCaptchaProvider, captchaEventsReporterProvider);
  }

  public static HCaptchaService provideHCaptchaService(HCaptchaProvider hCaptchaProvider,
      CaptchaEventsReporter captchaEventsReporter) {
    return Preconditions.checkNotNullFromProvides(HCaptchaModule.INSTANCE.provideHCaptchaService(hCaptchaProvider, captchaEventsReporter));
  }
}
