// Stand-in for React Native's ReactContextBaseJavaModule: a module holding the bridge context.
package com.facebook.react.bridge

abstract class ReactContextBaseJavaModule(
  protected val reactApplicationContext: ReactApplicationContext,
) : NativeModule
