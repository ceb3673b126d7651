/*
 * Factory for HCaptchaProvider with no inputs. create() returns one shared factory held by
 * InstanceHolder, built when that holder class is first initialized. Each get() still asks
 * HCaptchaModule for a new HCaptchaProvider.
 */
package com.stripe.android.hcaptcha;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory implements Factory<HCaptchaProvider> {
  @Override
  public HCaptchaProvider get() {
    return provideHCaptchaProvider$payments_core_release();
  }

  public static HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HCaptchaProvider provideHCaptchaProvider$payments_core_release() {
    return Preconditions.checkNotNullFromProvides(HCaptchaModule.INSTANCE.provideHCaptchaProvider$payments_core_release());
  }

  private static final class InstanceHolder {
    static final HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory INSTANCE = new HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory();
  }
}
