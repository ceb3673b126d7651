package ie.welvitec.welvitec_android.native_

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.ReactApplicationContext
import ie.welvitec.welvitec_android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeDependenciesModuleTest {
    private lateinit var context: ReactApplicationContext
    private lateinit var module: NativeDependenciesModule

    @Before
    fun getTheModuleAsTheHostDoes() {
        context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        module = NativeDependenciesPackage().getModule(NativeDependenciesModule.NAME, context) as NativeDependenciesModule
    }

    @Test
    fun thePackageHandsOutTheModuleByItsNameOnly() {
        assertEquals("NativeDependencies", module.getName())
        // Any name other than NAME is expected to give null.
        assertNull(NativeDependenciesPackage().getModule("Other", context))
    }

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Returns the decor view's background colour and the navigation bar colour; the cast only
     * works if the module set a ColorDrawable as the background.
     */
    private fun windowColors(activity: AppCompatActivity) =
        listOf((activity.window.decorView.background as ColorDrawable).color, activity.window.navigationBarColor)

    @Test
    fun initializePaintsThePassedThenTheStoredThenTheResourceColour() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The context keeps the activity in a plain field, and initialize paints whichever
        // activity is set there.
        context.currentActivity = activity
        // This is the fallback colour, used when no colour is passed and none is stored.
        val resourceColor = activity.getColor(R.color.primary)

        module.initialize(null)
        // The painting is posted to the main looper, so the looper is idled before the window is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(resourceColor, resourceColor), windowColors(activity))

        module.initialize("#3366FF")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Color.parseColor("#3366FF"), Color.parseColor("#3366FF")), windowColors(activity))

        // The order of preference is the passed colour, then the stored one, then R.color.primary:
        // after "#3366FF" was passed, a null call reuses it from prefs.
        module.initialize(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Color.parseColor("#3366FF"), Color.parseColor("#3366FF")), windowColors(activity))
        assertEquals("#3366FF", prefs("Aura_NativeDependenciesModule").getString("Aura_NativeDependenciesModule_PrimaryColor", null))

        // With no current activity, "#000000" must not be stored and "#3366FF" stays, so a colour
        // is saved only when there is an activity to paint.
        context.currentActivity = null
        module.initialize("#000000")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("#3366FF", prefs("Aura_NativeDependenciesModule").getString("Aura_NativeDependenciesModule_PrimaryColor", null))
    }

    @Test
    fun legacyCookiesAndConsentAreReadThenClearedByTheMigration() {
        // The legacy file names are the package name with a suffix joined on directly, without a
        // separator.
        val appSettings = context.packageName + "ie.welvitec.welvitec_android.model.AppSettings_preference"
        val devSettings = context.packageName + "_preference"
        assertNull(module.getLegacyLoginCookie())
        // When nothing is stored, the cookie is null, but a consent map is still returned, with
        // hasSetBefore false.
        assertFalse(module.getLegacyCookieConsent()!!.getBoolean("hasSetBefore"))

        prefs(appSettings).edit().putString("cookie", "session=1").apply()
        prefs(devSettings).edit().putString("cookie", "session=2").apply()
        // Only the functional flag is written; afterwards hasSetBefore reads true, and the
        // performance flag, which was never set, reads false.
        prefs("ie_welvitec_preferences").edit().putBoolean("functional_data_selected", true).apply()
        assertEquals("session=1", module.getLegacyLoginCookie())
        assertEquals("session=2", module.__dev__getLegacyLoginCookie(context.packageName))
        val consent = module.getLegacyCookieConsent()!!
        assertEquals(listOf(true, true, false), listOf("hasSetBefore", "functionalDataSelected", "performanceDataSelected").map {
            consent.getBoolean(it)
        })

        // Migration is expected to empty both the app-settings file and the consent file, leaving
        // only migrationComplete = true in each.
        module.setMigrationComplete()
        assertNull(module.getLegacyLoginCookie())
        assertEquals(mapOf("migrationComplete" to true), prefs(appSettings).all)
        assertEquals(mapOf("migrationComplete" to true), prefs("ie_welvitec_preferences").all)
    }
}
