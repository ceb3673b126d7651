/*
 * Adapts HCaptchaModule's internal reporter function to Dagger's Factory, so a component can make
 * a CaptchaEventsReporter from four providers. Each get() reads each provider once, in constructor
 * order, and passes the results to the module. The static method does the same for callers that
 * already hold the four objects.
 */
package com.stripe.android.hcaptcha;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.analytics.RealErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory implements Factory<CaptchaEventsReporter> {
  /**
   * Each field is a Provider rather than a value, so an instance is read only when get() runs. A
   * provider that makes new objects therefore gives each reporter its own.
   */
  private final Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider;

  private final Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;

  private final Provider<DurationProvider> durationProvider;

  private final Provider<RealErrorReporter> errorReporterProvider;

  public HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory(
      Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider,
      Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider,
      Provider<DurationProvider> durationProvider,
      Provider<RealErrorReporter> errorReporterProvider) {
    this.analyticsRequestExecutorProvider = analyticsRequestExecutorProvider;
    this.paymentAnalyticsRequestFactoryProvider = paymentAnalyticsRequestFactoryProvider;
    this.durationProvider = durationProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public CaptchaEventsReporter get() {
    // Arguments are evaluated left to right, so the executor provider is read first and the error
    // reporter last. A provider that throws stops the call before the module runs.
    return provideChallengeEventsReporter$payments_core_release(analyticsRequestExecutorProvider.get(), paymentAnalyticsRequestFactoryProvider.get(), durationProvider.get(), errorReporterProvider.get());
  }

  public static HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory create(
      Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider,
      Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider,
      Provider<DurationProvider> durationProvider,
      Provider<RealErrorReporter> errorReporterProvider) {
    return new HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory(analyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, durationProvider, errorReporterProvider);
  }

  public static CaptchaEventsReporter provideChallengeEventsReporter$payments_core_release(
      DefaultAnalyticsRequestExecutor analyticsRequestExecutor,
      PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory,
      DurationProvider durationProvider, RealErrorReporter errorReporter) {
    // Calls through HCaptchaModule.INSTANCE because the module is a Kotlin object.
    // checkNotNullFromProvides would throw on a null result, which the function's non-null Kotlin
    // return type rules out.
    return Preconditions.checkNotNullFromProvides(HCaptchaModule.INSTANCE.provideChallengeEventsReporter$payments_core_release(analyticsRequestExecutor, paymentAnalyticsRequestFactory, durationProvider, errorReporter));
  }
}
