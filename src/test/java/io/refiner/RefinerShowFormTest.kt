/*
 * Checks that a show-form response opens RefinerSurveyActivity with the form's data in its intent
 * extras, and only after onBeforeShow has run. openScreen waits for the pending activity start and
 * builds the activity from that intent.
 */
package io.refiner

import io.refiner.ui.RefinerSurveyFragment
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefinerShowFormTest : RefinerTestBase() {

    @Test
    fun aShowFormResponseOpensTheSurveyScreenWithItsExtrasAfterOnBeforeShow() {
        initialize()
        Refiner.identifyUser("user-1")
        Refiner.addToResponse(hashMapOf("source" to "push"))
        val beforeShow = mutableListOf<Any?>()
        // Records the callback's arguments together with any activity start already pending; a
        // null there shows that onBeforeShow runs before the screen is started.
        Refiner.onBeforeShow { uuid, config ->
            beforeShow.addAll(listOf(uuid, config.toString(), shadowOf(app).peekNextStartedActivity()))
        }

        // force = true is sent as force_form_view, and the test server echoes it back in the
        // config.
        Refiner.showForm("form-1", force = true)
        val (activity, _) = openScreen()

        assertTrue(sent("show-form").single().body["force_form_view"]!!.jsonPrimitive.boolean)
        assertEquals(listOf("form-1", """{"force_form_view":true}""", null), beforeShow)
        val extras = activity.intent.extras!!
        assertEquals("form", extras.getString("component"))
        assertEquals("""{"uuid":"form-1","config":{"force_form_view":true}}""", extras.getString("componentData"))
        assertTrue(extras.getBoolean("backdropClose"))
        // Data from addToResponse is passed along as JSON under CONTEXTUAL_DATA.
        assertEquals("""{"source":"push"}""", extras.getString("CONTEXTUAL_DATA"))
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) is RefinerSurveyFragment)
    }
}
