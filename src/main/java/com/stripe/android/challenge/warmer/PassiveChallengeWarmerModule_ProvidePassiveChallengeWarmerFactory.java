/*
 * Supplies a PassiveChallengeWarmer to Dagger through a stateless factory: both get() and the
 * static providePassiveChallengeWarmer() call the module singleton and reject a null result.
 */
package com.stripe.android.challenge.warmer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory implements Factory<PassiveChallengeWarmer> {
  @Override
  public PassiveChallengeWarmer get() {
    return providePassiveChallengeWarmer();
  }

  public static PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory create() {
    // Every call returns the same shared factory, because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static PassiveChallengeWarmer providePassiveChallengeWarmer() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(PassiveChallengeWarmerModule.INSTANCE.providePassiveChallengeWarmer());
  }

  /**
   * The JVM creates the holder's instance only when create() first touches it, which makes the
   * singleton lazy.
   */
  private static final class InstanceHolder {
    static final PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory INSTANCE = new PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory();
  }
}
