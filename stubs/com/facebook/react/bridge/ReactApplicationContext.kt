// Stand-in for React Native's ReactApplicationContext: the app's Context, and the activity the
// host has in front, which the host sets.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
}
