/*
 * Exposes the module companion's logging flag as a Boolean factory; create() returns one shared
 * instance from a holder class.
 */
package com.stripe.android.challenge;

import dagger.internal.Factory;

public final class PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive to fit Factory<Boolean>; no null check is needed because a boolean
    // cannot be null.
    return Boolean.valueOf(providesEnableLogging());
  }

  public static PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean providesEnableLogging() {
    return PassiveChallengeModule.Companion.providesEnableLogging();
  }

  private static final class InstanceHolder {
    static final PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory INSTANCE = new PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory();
  }
}
