/*
 * Builds the object graph behind the passive challenge warmer activity. A caller gets a Builder
 * from builder(), sets all four inputs (context, publishable key provider, product usage set and
 * captcha params), then calls build(), which checks that none is missing before it creates the
 * component. In initialize(), the component wraps the logger, the work coroutine context and the
 * duration provider in DoubleCheck, so each is created lazily and at most once per component.
 * Everything else is built again on every request, down to the HCaptchaService. As a result,
 * getPassiveChallengeWarmerViewModel() hands out a fresh view model each time.
 */
package com.stripe.android.challenge.warmer.activity;

import android.content.Context;

import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvideDurationProviderFactory;
import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory;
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

public final class DaggerPassiveChallengeWarmerActivityComponent {
  private DaggerPassiveChallengeWarmerActivityComponent() {
  }

  public static PassiveChallengeWarmerActivityComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements PassiveChallengeWarmerActivityComponent.Builder {
    private Context context;

    private Function0<String> publishableKeyProvider;

    private Set<String> productUsage;

    private PassiveCaptchaParams passiveCaptchaParams;

    @Override
    public Builder context(Context context) {
      // Each setter rejects null at once, so a null input fails at the setter call rather than
      // later at build().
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
    public PassiveChallengeWarmerActivityComponent build() {
      // checkBuilderRequirement throws if a setter was never called, so a component cannot exist
      // with a missing input.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(publishableKeyProvider, Function0.class);
      Preconditions.checkBuilderRequirement(productUsage, Set.class);
      Preconditions.checkBuilderRequirement(passiveCaptchaParams, PassiveCaptchaParams.class);
      // New module instances are made on every build, so the cached providers belong to this
      // component alone and are not shared with other components.
      return new PassiveChallengeWarmerActivityComponentImpl(new CoreCommonModule(), new CoroutineContextModule(), context, publishableKeyProvider, productUsage, passiveCaptchaParams);
    }
  }

  private static final class PassiveChallengeWarmerActivityComponentImpl implements PassiveChallengeWarmerActivityComponent {
    private final Context context;

    private final Function0<String> publishableKeyProvider;

    private final Set<String> productUsage;

    private final PassiveCaptchaParams passiveCaptchaParams;

    private final PassiveChallengeWarmerActivityComponentImpl passiveChallengeWarmerActivityComponentImpl = this;

    /**
     * Assigned once in initialize() and wrapped in DoubleCheck, so all executors built by this
     * component reuse one Logger.
     */
    private Provider<Logger> provideLoggerProvider;

    private Provider<CoroutineContext> provideWorkContextProvider;

    private Provider<DurationProvider> provideDurationProvider;

    private PassiveChallengeWarmerActivityComponentImpl(CoreCommonModule coreCommonModuleParam,
        CoroutineContextModule coroutineContextModuleParam, Context contextParam,
        Function0<String> publishableKeyProviderParam, Set<String> productUsageParam,
        PassiveCaptchaParams passiveCaptchaParamsParam) {

      this.passiveCaptchaParams = passiveCaptchaParamsParam;
      this.context = contextParam;
      this.publishableKeyProvider = publishableKeyProviderParam;
      this.productUsage = productUsageParam;
      // initialize must run before any factory method below, since they read the provider fields
      // it assigns, which stay null until then.
      initialize(coreCommonModuleParam, coroutineContextModuleParam, contextParam, publishableKeyProviderParam, productUsageParam, passiveCaptchaParamsParam);

    }

    /**
     * Makes a new executor per call from the cached logger and work context. One
     * captchaEventsReporter() call makes two executors: one directly and one inside
     * realErrorReporter().
     */
    private DefaultAnalyticsRequestExecutor defaultAnalyticsRequestExecutor() {
      return new DefaultAnalyticsRequestExecutor(provideLoggerProvider.get(), provideWorkContextProvider.get());
    }

    private PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory() {
      // Passes the key provider function itself, not a key string, so the request factory reads
      // the key through it.
      return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider, productUsage);
    }

    private RealErrorReporter realErrorReporter() {
      // Builds its own executor and request factory rather than sharing the ones given to the
      // events reporter alongside it.
      return new RealErrorReporter(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory());
    }

    private CaptchaEventsReporter captchaEventsReporter() {
      // Of the four arguments, only the duration provider is cached; the executor, request factory
      // and error reporter are newly built for this reporter.
      return HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory.provideChallengeEventsReporter$payments_core_release(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory(), provideDurationProvider.get(), realErrorReporter());
    }

    private HCaptchaService hCaptchaService() {
      // The hCaptcha provider comes from a static module method with no graph input, so one call
      // yields one new HCaptchaService with its own events reporter.
      return HCaptchaModule_ProvideHCaptchaServiceFactory.provideHCaptchaService(HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory.provideHCaptchaProvider$payments_core_release(), captchaEventsReporter());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreCommonModule coreCommonModuleParam,
        final CoroutineContextModule coroutineContextModuleParam, final Context contextParam,
        final Function0<String> publishableKeyProviderParam, final Set<String> productUsageParam,
        final PassiveCaptchaParams passiveCaptchaParamsParam) {
      // The enable-logging flag comes from the passive challenge module, and the core module's
      // logger factory combines it into the Logger.
      this.provideLoggerProvider = DoubleCheck.provider(CoreCommonModule_ProvideLoggerFactory.create(coreCommonModuleParam, PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory.create()));
      this.provideWorkContextProvider = DoubleCheck.provider(CoroutineContextModule_ProvideWorkContextFactory.create(coroutineContextModuleParam));
      // Cached like the logger, so every events reporter built by this component gets the same
      // DurationProvider instance.
      this.provideDurationProvider = DoubleCheck.provider(PassiveChallengeModule_Companion_ProvideDurationProviderFactory.create());
    }

    @Override
    public PassiveChallengeWarmerViewModel getPassiveChallengeWarmerViewModel() {
      // No caching here. Each call builds a new HCaptchaService chain, while the captcha params
      // stay the object handed to the builder.
      return new PassiveChallengeWarmerViewModel(passiveCaptchaParams, hCaptchaService());
    }
  }
}
