package ie.welvitec.welvitec_android.native_

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Hands the host the app's native modules by name.
 */
class NativeDependenciesPackage : ReactPackage {
  /**
   * Any other name returns null, and each matching call builds a new module.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == NativeDependenciesModule.NAME) NativeDependenciesModule(reactContext) else null
}
