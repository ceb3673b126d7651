/*
 * Drives NativeDependenciesModule as a bridge host would, getting it from
 * NativeDependenciesPackage by name over a ReactApplicationContext whose current activity is a
 * Robolectric AppCompatActivity. It prints the window after each initialize and seeds the legacy
 * preference files. It then prints what the three legacy getters return, and prints the files
 * again after setMigrationComplete.
 */
package ie.welvitec.welvitec_android.native_

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The React Native host's part: a bridge context over the application with an AppCompatActivity in
 * front, and the module got through the app's package by its name.
 */
@RunWith(RobolectricTestRunner::class)
class NativeDependenciesExample {

    @Test
    fun run() {
        println("== React Native module (ie.welvitec) through the stand-in bridge")
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        context.currentActivity = activity
        // The package returns a module only for NativeDependenciesModule.NAME and null for any
        // other name, so the cast holds just for that name.
        val module = NativeDependenciesPackage().getModule(NativeDependenciesModule.NAME, context) as NativeDependenciesModule
        val stored = context.getSharedPreferences("Aura_NativeDependenciesModule", Context.MODE_PRIVATE)
        fun printWindow(call: String) {
            // Idling the main looper lets any work initialize posted to the main thread run before
            // the window is read. The cast throws if the decor background is not a ColorDrawable.
            shadowOf(Looper.getMainLooper()).idle()
            val background = (activity.window.decorView.background as ColorDrawable).color
            println("$call -> decor background #%08X, navigation bar #%08X, stored %s".format(
                background, activity.window.navigationBarColor, stored.getString("Aura_NativeDependenciesModule_PrimaryColor", null)))
        }
        module.initialize("#3366FF")
        printWindow("initialize(\"#3366FF\")")
        module.initialize(null)
        printWindow("initialize(null)")

        val packageName = context.packageName
        // The same cookie key goes into two files: package name plus the settings class name, and
        // package name plus _preference. The results of the two cookie getters then show which
        // file each one reads.
        context.getSharedPreferences(packageName + "ie.welvitec.welvitec_android.model.AppSettings_preference", Context.MODE_PRIVATE)
            .edit().putString("cookie", "session=prod").apply()
        context.getSharedPreferences(packageName + "_preference", Context.MODE_PRIVATE)
            .edit().putString("cookie", "session=dev").apply()
        context.getSharedPreferences("ie_welvitec_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean("functional_data_selected", true).putBoolean("performance_data_selected", false).apply()
        println("getLegacyLoginCookie() -> ${module.getLegacyLoginCookie()}")
        println("__dev__getLegacyLoginCookie($packageName) -> ${module.__dev__getLegacyLoginCookie(packageName)}")
        val consent = module.getLegacyCookieConsent()!!
        // Only the two data-selected keys were seeded, so the printed hasSetBefore value comes
        // from the module alone.
        println("getLegacyCookieConsent() -> " + listOf("hasSetBefore", "functionalDataSelected", "performanceDataSelected")
            .joinToString { "$it=${consent.getBoolean(it)}" })

        module.setMigrationComplete()
        println("getLegacyLoginCookie() after the migration -> ${module.getLegacyLoginCookie()}")
        for (file in listOf(packageName + "ie.welvitec.welvitec_android.model.AppSettings_preference", "ie_welvitec_preferences")) {
            println("setMigrationComplete() -> $file holds ${context.getSharedPreferences(file, Context.MODE_PRIVATE).all}")
        }

        // With no current activity, printWindow still reads the first activity's window, which
        // shows whether initialize changed it.
        context.currentActivity = null
        module.initialize("#000000")
        printWindow("initialize(\"#000000\") with no current activity")
    }
}
