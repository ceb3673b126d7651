// Stand-in for React Native's Arguments: makes maps backed by a plain HashMap instead of native
// memory.
package com.facebook.react.bridge

object Arguments {
  @JvmStatic
  fun createMap(): WritableMap = object : WritableMap {
    private val values = HashMap<String, Boolean>()

    override fun putBoolean(key: String, value: Boolean) {
      values[key] = value
    }

    override fun getBoolean(name: String): Boolean = values.getValue(name)
  }
}
