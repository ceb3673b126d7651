/*
 * Supplies the duration provider defined on the module companion; the instance get() and the
 * static method follow the same path. create() returns one shared factory held in a lazily loaded
 * holder class.
 */
package com.stripe.android.challenge;

import com.stripe.android.core.utils.DurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassiveChallengeModule_Companion_ProvideDurationProviderFactory implements Factory<DurationProvider> {
  @Override
  public DurationProvider get() {
    return provideDurationProvider();
  }

  public static PassiveChallengeModule_Companion_ProvideDurationProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DurationProvider provideDurationProvider() {
    // Throws if the companion returns null, so a null provider never reaches a caller.
    return Preconditions.checkNotNullFromProvides(PassiveChallengeModule.Companion.provideDurationProvider());
  }

  private static final class InstanceHolder {
    static final PassiveChallengeModule_Companion_ProvideDurationProviderFactory INSTANCE = new PassiveChallengeModule_Companion_ProvideDurationProviderFactory();
  }
}
