/*
 * Bridges native Android storage and window styling to the React Native side under NAME.
 * initialize colors the current activity's window from an argument, a color saved in this module's
 * own preferences, or R.color.primary. The getLegacy methods read older preference files.
 * setMigrationComplete wipes those same files, so it should run only after their values have been
 * read.
 */
package ie.welvitec.welvitec_android.native_

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import ie.welvitec.welvitec_android.R
import ie.welvitec.welvitec_android.specs.NativeDependenciesSpec

class NativeDependenciesModule(reactContext: ReactApplicationContext) :
  NativeDependenciesSpec(reactContext) {

  private val sharedPreferences: SharedPreferences =
    reactContext.getSharedPreferences("Aura_NativeDependenciesModule", Context.MODE_PRIVATE)

  /**
   * Does nothing when there is no current activity or it is not an AppCompatActivity. The window
   * work is posted to the main looper because window changes must run on the UI thread, so it
   * happens after this call returns.
   */
  override fun initialize(primaryColor: String?) {
    (reactApplicationContext.currentActivity as? AppCompatActivity)?.let { activity ->
      val mainHandler = Handler(reactApplicationContext.mainLooper)
      mainHandler.post {
        val primaryColorFallback = activity.getColor(R.color.primary)
        val primaryColorStored = sharedPreferences.getString("Aura_NativeDependenciesModule_PrimaryColor", null)
        // The argument wins, then the stored color, then the resource. For example, a null
        // argument after an earlier "#FF0000" call reuses red and saves nothing. Strings must be
        // in a form Color.parseColor accepts, or it throws on the main thread.
        var color = if (primaryColorStored != null) {
          Color.parseColor(primaryColorStored)
        } else {
          primaryColorFallback
        }

        primaryColor?.let {
          color = Color.parseColor(it)
          val editor = sharedPreferences.edit()
          editor.putString("Aura_NativeDependenciesModule_PrimaryColor", it)
          editor.apply()
        }
        val window = activity.window
        window.decorView.setBackgroundColor(color)
        // Lets the window draw the system bar backgrounds and drops translucent status, so the
        // navigation bar color set below takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.navigationBarColor = color
      }
    }
  }

  /**
   * Returns null when the key is absent, including after setMigrationComplete has cleared this
   * file.
   */
  override fun getLegacyLoginCookie(): String? {
    val legacyAppSettingsPrefs = reactApplicationContext.getSharedPreferences(
      reactApplicationContext.packageName + "ie.welvitec.welvitec_android.model.AppSettings_preference",
      Context.MODE_PRIVATE
    )
    return legacyAppSettingsPrefs.getString("cookie", null)
  }

  // Reads the legacy login cookie from the preferences of the given package.
  override fun __dev__getLegacyLoginCookie(packageName: String): String? {
    val legacyAppSettingsPrefs = reactApplicationContext.getSharedPreferences(
      packageName + "_preference",
      Context.MODE_PRIVATE
    )
    return legacyAppSettingsPrefs.getString("cookie", null)
  }

  override fun getLegacyCookieConsent(): WritableMap? {
    val cookieConsentPrefs = reactApplicationContext.getSharedPreferences(
      "ie_welvitec_preferences",
      Context.MODE_PRIVATE
    )
    // hasSetBefore checks only the functional key. Missing keys read as false, so an empty file
    // yields three false values.
    val cookieConsentPrefExists: Boolean = cookieConsentPrefs.contains("functional_data_selected")
    val functionalCookies = cookieConsentPrefs.getBoolean("functional_data_selected", false)
    val performanceCookies = cookieConsentPrefs.getBoolean("performance_data_selected", false)

    val cookieConsentInfo: WritableMap = Arguments.createMap()
    cookieConsentInfo.putBoolean("hasSetBefore", cookieConsentPrefExists)
    cookieConsentInfo.putBoolean("functionalDataSelected", functionalCookies)
    cookieConsentInfo.putBoolean("performanceDataSelected", performanceCookies)
    return cookieConsentInfo
  }

  /**
   * Leaves each file holding only migrationComplete = true. apply updates memory at once and
   * writes to disk in the background.
   */
  override fun setMigrationComplete() {
    val legacyAppSettingsPrefs = reactApplicationContext.getSharedPreferences(
      reactApplicationContext.packageName + "ie.welvitec.welvitec_android.model.AppSettings_preference",
      Context.MODE_PRIVATE
    )
    val cookieConsentPrefs = reactApplicationContext.getSharedPreferences(
      "ie_welvitec_preferences",
      Context.MODE_PRIVATE
    )

    val editor = legacyAppSettingsPrefs.edit()
    editor.clear()
    editor.putBoolean("migrationComplete", true)
    editor.apply()

    val cookieEditor = cookieConsentPrefs.edit()
    cookieEditor.clear()
    cookieEditor.putBoolean("migrationComplete", true)
    cookieEditor.apply()
  }

  companion object {
    const val NAME = "NativeDependencies"
  }
}
