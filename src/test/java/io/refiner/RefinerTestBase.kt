package io.refiner

import android.app.Application
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import io.refiner.stub.RefinerApiServer
import io.refiner.ui.RefinerSurveyActivity
import io.refiner.ui.RefinerSurveyFragment
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs Refiner as a host app does, against the stand-in API server. Each test class runs in a JVM
 * of its own, since Refiner initializes once per process.
 */
abstract class RefinerTestBase {
    val server = RefinerApiServer()
    lateinit var app: Application

    @Before
    fun pointAtServer() {
        app = RuntimeEnvironment.getApplication()
        // Set before each test so initialize sends to this test's own server and port.
        System.setProperty("refiner.api.url", server.url)
    }

    @After
    fun stopServer() = server.close()

    fun initialize() = Refiner.initialize(app, "project-1", true)

    fun prefs() = app.getSharedPreferences("REFINER_SETTINGS", Context.MODE_PRIVATE)

    fun sent(name: String) = server.requests.filter { it.path.endsWith("/$name") }

    /** Runs the main looper until [condition] holds, while the HTTP calls finish on their threads. */
    fun waitFor(condition: () -> Boolean) {
        // At most 1000 rounds of 5 ms, about 5 s, before failing.
        repeat(1000) {
            // The looper runs before each check, so results the HTTP threads post to the main
            // thread are applied first.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /** Builds the screen that a response started, and returns it with the page's interface. */
    fun openScreen(): Pair<RefinerSurveyActivity, RefinerSurveyFragment.SurveyInterface> {
        // Robolectric only records the started intent. The activity is then built from that
        // intent.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(RefinerSurveyActivity::class.java, intent).setup().get()
        val webView = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.view as WebView
        // "RefinerAndroid" is the name the page's JavaScript interface is registered under.
        return activity to shadowOf(webView).getJavascriptInterface("RefinerAndroid") as RefinerSurveyFragment.SurveyInterface
    }

    /** Lets pending work finish, for checks that nothing more happens. */
    fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
