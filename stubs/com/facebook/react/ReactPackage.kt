// Stand-in for React Native's ReactPackage (its bridge needs native libraries a JVM cannot load):
// the host asks a package for a module by its name.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
  fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?
}
