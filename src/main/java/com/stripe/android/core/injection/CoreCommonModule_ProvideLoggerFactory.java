/*
 * Adapts CoreCommonModule.provideLogger to Dagger's Factory. Each get() reads the flag from its
 * provider and asks the held module for a new Logger. The static provideLogger does the same
 * without a factory. checkNotNullFromProvides throws if the module returns null.
 */
package com.stripe.android.core.injection;

import com.stripe.android.core.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreCommonModule_ProvideLoggerFactory implements Factory<Logger> {
  private final CoreCommonModule module;

  private final Provider<Boolean> enableLoggingProvider;

  public CoreCommonModule_ProvideLoggerFactory(CoreCommonModule module,
      Provider<Boolean> enableLoggingProvider) {
    this.module = module;
    this.enableLoggingProvider = enableLoggingProvider;
  }

  @Override
  public Logger get() {
    return provideLogger(module, enableLoggingProvider.get());
  }

  public static CoreCommonModule_ProvideLoggerFactory create(CoreCommonModule module,
      Provider<Boolean> enableLoggingProvider) {
    return new CoreCommonModule_ProvideLoggerFactory(module, enableLoggingProvider);
  }

  public static Logger provideLogger(CoreCommonModule instance, boolean enableLogging) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogger(enableLogging));
  }
}
