/*
 * Calls the survey page's JavaScript interface as the page would, and checks the requests and
 * callbacks each message triggers. The messages arrive in the order shown, navigation, partial
 * submit, complete and close.
 */
package io.refiner

import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerSurveyScreenTest : RefinerTestBase() {

    @Test
    fun thePagesMessagesSendTheirRequestsAndCallTheCallbacks() {
        initialize()
        Refiner.identifyUser("user-1")
        Refiner.addToResponse(hashMapOf("source" to "push"))
        val calls = mutableListOf<String>()
        Refiner.onShow { calls += "show $it" }
        Refiner.onNavigation { uuid, element, progress -> calls += "navigation $uuid $element $progress" }
        Refiner.onComplete { uuid, data -> calls += "complete $uuid $data" }
        Refiner.onClose { calls += "close $it" }
        Refiner.showForm("form-1")
        val (activity, page) = openScreen()

        page.shown("form-1")
        // The form view uuid returned by mark-form-as-shown is later sent with the complete
        // submit, so the test waits for it first.
        waitFor { Refiner.viewModel.markFormAsShownStateFlow.value.data != null }
        page.navigation("form-1", """{"id":"q2"}""", "50")
        page.partialSubmit("form-1", """{"q1":"yes"}""", null)
        page.complete("form-1", """{"q1":"yes","q2":5}""", """{"company":"acme"}""")
        // Both submits go to submit-form and may arrive in either order, so they are sorted by
        // is_partial_submit, true first.
        waitFor { sent("submit-form").size == 2 }

        val (partial, complete) = sent("submit-form").map { it.body }
            .sortedByDescending { it["is_partial_submit"]!!.jsonPrimitive.boolean }
        // Data from addToResponse is merged into the answers: {"q1":"yes"} plus {"source":"push"}
        // is sent as one contact_attributes object.
        assertEquals("""{"q1":"yes","source":"push"}""", partial["contact_attributes"].toString())
        assertEquals("""{"q1":"yes","q2":5,"source":"push"}""", complete["contact_attributes"].toString())
        assertEquals("""{"company":"acme"}""", complete["account_attributes"].toString())
        val formViewUuid = Refiner.viewModel.markFormAsShownStateFlow.value.data!!.formViewUuid
        assertEquals(formViewUuid, complete["form_view_uuid"]!!.jsonPrimitive.content)

        assertFalse(activity.isFinishing)
        page.close("form-1")
        assertTrue(activity.isFinishing)
        // The partial submit calls no callback, and navigation receives the element JSON and the
        // progress string exactly as they were passed.
        assertEquals(
            listOf("show form-1", """navigation form-1 {"id":"q2"} 50""", """complete form-1 {"q1":"yes","q2":5}""", "close form-1"),
            calls,
        )

        // Passing null removes the stored contextual data.
        Refiner.addToResponse(null)
        assertFalse(prefs().contains("CONTEXTUAL_DATA"))
    }
}
