/*
 * Wires up a passive captcha challenge: the builder collects four caller-supplied values and
 * checks each is non-null. It hands them, with fresh module instances, to the component, which
 * caches one logger, one work coroutine context and one duration provider per component. Each
 * view-model request then builds a new HCaptcha service from those cached pieces plus newly made
 * analytics objects. Every builder setter must be called before build(), or build() throws.
 */
package com.stripe.android.challenge;

import android.content.Context;

import com.stripe.android.core.Logger;
import com.stripe.android.core.injection.CoreCommonModule;
import com.stripe.android.core.injection.CoreCommonModule_ProvideLoggerFactory;
import com.stripe.android.core.injection.CoroutineContextModule;
import com.stripe.android.core.injection.CoroutineContextModule_ProvideWorkContextFactory;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideHCaptchaServiceFactory;
import com.stripe.android.hcaptcha.HCaptchaService;
import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;
import com.stripe.android.model.PassiveCaptchaParams;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.analytics.RealErrorReporter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

/**
 * Use {@code DaggerPassiveChallengeComponent.builder()} to get an instance of
 * {@link PassiveChallengeComponent}.
 */
public final class DaggerPassiveChallengeComponent {
  private DaggerPassiveChallengeComponent() {}

  /**
   * Returns a new builder on every call, so components from separate builders share no state,
   * including their cached providers.
   */
  public static PassiveChallengeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Holds the caller's values as plain fields and three lazily created, cached providers;
   * everything else is rebuilt on each view-model request.
   */
  private static final class PassiveChallengeComponentImpl implements PassiveChallengeComponent {
    private Provider<Logger> provideLoggerProvider;

    private Provider<CoroutineContext> provideWorkContextProvider;

    private Provider<DurationProvider> provideDurationProvider;

    private final PassiveChallengeComponentImpl passiveChallengeComponentImpl = this;

    private final PassiveCaptchaParams passiveCaptchaParams;

    private final Context context;

    private final Function0<String> publishableKeyProvider;

    private final Set<String> productUsage;

    /**
     * The four values are stored before initialize runs, and initialize only fills the providers,
     * which the getters below need before first use.
     */
    private PassiveChallengeComponentImpl(
        CoreCommonModule coreCommonModuleParam,
        CoroutineContextModule coroutineContextModuleParam,
        Context contextParam,
        Function0<String> publishableKeyProviderParam,
        Set<String> productUsageParam,
        PassiveCaptchaParams passiveCaptchaParamsParam) {
      passiveCaptchaParams = passiveCaptchaParamsParam;
      context = contextParam;
      publishableKeyProvider = publishableKeyProviderParam;
      productUsage = productUsageParam;
      initialize(coreCommonModuleParam, coroutineContextModuleParam, contextParam, publishableKeyProviderParam, productUsageParam, passiveCaptchaParamsParam);
    }

    /**
     * A new executor on each call, but the logger and work context come from the cached providers,
     * so every executor from one component shares them.
     */
    private DefaultAnalyticsRequestExecutor defaultAnalyticsRequestExecutor() {
      return new DefaultAnalyticsRequestExecutor(provideLoggerProvider.get(), provideWorkContextProvider.get());
    }

    private PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory() {
      return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider, productUsage);
    }

    /**
     * Builds its own executor and request factory, so the error reporter shares neither instance
     * with the events reporter that receives it.
     */
    private RealErrorReporter realErrorReporter() {
      return new RealErrorReporter(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory());
    }

    /**
     * The events reporter ends up with two executors and two request factories: one pair passed
     * directly and one inside the error reporter; the duration provider is the component's single
     * cached one.
     */
    private CaptchaEventsReporter captchaEventsReporter() {
      return HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory.provideChallengeEventsReporter$payments_core_release(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory(), provideDurationProvider.get(), realErrorReporter());
    }

    private HCaptchaService hCaptchaService() {
      return HCaptchaModule_ProvideHCaptchaServiceFactory.provideHCaptchaService(HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory.provideHCaptchaProvider$payments_core_release(), captchaEventsReporter());
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final CoreCommonModule coreCommonModuleParam,
        final CoroutineContextModule coroutineContextModuleParam,
        final Context contextParam,
        final Function0<String> publishableKeyProviderParam,
        final Set<String> productUsageParam,
        final PassiveCaptchaParams passiveCaptchaParamsParam) {
      // DoubleCheck wraps each factory so the first get() creates the value and later calls return
      // that same object; the logger factory is given the logging-flag factory, not a flag value.
      this.provideLoggerProvider = DoubleCheck.provider(CoreCommonModule_ProvideLoggerFactory.create(coreCommonModuleParam, PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory.create()));
      this.provideWorkContextProvider = DoubleCheck.provider(CoroutineContextModule_ProvideWorkContextFactory.create(coroutineContextModuleParam));
      this.provideDurationProvider = DoubleCheck.provider(PassiveChallengeModule_Companion_ProvideDurationProviderFactory.create());
    }

    /**
     * Each call returns a new view model with a new HCaptcha service, events reporter and error
     * reporter, while the logger, work context and duration provider stay the same objects across
     * calls.
     */
    @Override
    public PassiveChallengeViewModel getPassiveChallengeViewModel() {
      return new PassiveChallengeViewModel(passiveCaptchaParams, hCaptchaService());
    }
  }

  private static final class Builder implements PassiveChallengeComponent.Builder {
    private Context context;

    private Function0<String> publishableKeyProvider;

    private Set<String> productUsage;

    private PassiveCaptchaParams passiveCaptchaParams;

    @Override
    public Builder context(Context context) {
      // Null is rejected at set time, so each builder field is either unset or non-null.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder publishableKeyProvider(Function0<String> publishableKeyProvider) {
      this.publishableKeyProvider = Preconditions.checkNotNull(publishableKeyProvider);
      return this;
    }

    @Override
    public Builder productUsage(Set<String> productUsage) {
      this.productUsage = Preconditions.checkNotNull(productUsage);
      return this;
    }

    @Override
    public Builder passiveCaptchaParams(PassiveCaptchaParams passiveCaptchaParams) {
      this.passiveCaptchaParams = Preconditions.checkNotNull(passiveCaptchaParams);
      return this;
    }

    @Override
    public PassiveChallengeComponent build() {
      // Checks run in this order, so when several values are missing the error names context
      // first; any unset value makes build() throw instead of creating a component.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(publishableKeyProvider, Function0.class);
      Preconditions.checkBuilderRequirement(productUsage, Set.class);
      Preconditions.checkBuilderRequirement(passiveCaptchaParams, PassiveCaptchaParams.class);
      return new PassiveChallengeComponentImpl(new CoreCommonModule(), new CoroutineContextModule(), context, publishableKeyProvider, productUsage, passiveCaptchaParams);
    }
  }
}
