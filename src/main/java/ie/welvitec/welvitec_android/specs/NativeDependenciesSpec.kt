/*
 * Fixes the module's bridge name to NativeDependenciesModule.NAME, the same constant
 * NativeDependenciesPackage matches on. It declares the five methods a concrete module must
 * supply: initialize with an optional primary color, read two legacy cookies, read cookie consent,
 * and mark migration done.
 */
package ie.welvitec.welvitec_android.specs

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import ie.welvitec.welvitec_android.native_.NativeDependenciesModule

/**
 * The module's spec: the methods JavaScript calls on NativeDependencies.
 */
abstract class NativeDependenciesSpec(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NativeDependenciesModule.NAME

  abstract fun initialize(primaryColor: String?)

  abstract fun getLegacyLoginCookie(): String?

  abstract fun __dev__getLegacyLoginCookie(packageName: String): String?

  abstract fun getLegacyCookieConsent(): WritableMap?

  abstract fun setMigrationComplete()
}
