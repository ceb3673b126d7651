// Stand-in for React Native's WritableMap: the map a module hands back to JavaScript.
package com.facebook.react.bridge

interface WritableMap {
  fun putBoolean(key: String, value: Boolean)

  fun getBoolean(name: String): Boolean
}
