/*
 * Adapts CoroutineContextModule.provideWorkContext to Dagger's Factory. Each get() asks the held
 * module again, which returns Dispatchers.IO, and checkNotNullFromProvides throws on a null
 * result. The static method lets callers skip creating a factory.
 */
package com.stripe.android.core.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextModule_ProvideWorkContextFactory implements Factory<CoroutineContext> {
  private final CoroutineContextModule module;

  public CoroutineContextModule_ProvideWorkContextFactory(CoroutineContextModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContext get() {
    return provideWorkContext(module);
  }

  public static CoroutineContextModule_ProvideWorkContextFactory create(CoroutineContextModule module) {
    return new CoroutineContextModule_ProvideWorkContextFactory(module);
  }

  public static CoroutineContext provideWorkContext(CoroutineContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkContext());
  }
}
