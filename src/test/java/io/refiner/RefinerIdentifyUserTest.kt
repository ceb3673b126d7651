/*
 * Checks that identifyUser posts the user to identify-user and stores the token the server
 * returns, and that later requests send that token as a Bearer header.
 */
package io.refiner

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerIdentifyUserTest : RefinerTestBase() {

    @Test
    fun identifyUserSendsTheUserAndTheReturnedTokenGoesWithTheNextRequest() {
        initialize()
        // An empty user id is stored as it is but sends no request; settle() gives background work
        // time to run before that is checked.
        Refiner.identifyUser("", linkedMapOf("plan" to "pro"))
        settle()
        assertEquals("", prefs().getString("USER_ID", null))
        assertTrue(server.requests.isEmpty())

        Refiner.identifyUser("user-1", linkedMapOf("plan" to "pro", "seats" to 3), "de", "sig-1")
        // The server adds a token only when a request has no Authorization header, so TOKEN
        // appearing in prefs means the response has been handled.
        waitFor { prefs().getString("TOKEN", null) != null }
        val identify = sent("identify-user").single()
        assertNull(identify.authorization)
        assertEquals("user-1", identify.body["contact_remote_id"]!!.jsonPrimitive.content)
        // Attributes are sent as a JSON object in insertion order, and the number 3 stays numeric.
        assertEquals("""{"plan":"pro","seats":3}""", identify.body["contact_attributes"].toString())
        assertEquals("de", identify.body["locale"]!!.jsonPrimitive.content)
        assertEquals("sig-1", identify.body["contact_remote_id_signature"]!!.jsonPrimitive.content)

        Refiner.trackEvent("opened")
        waitFor { sent("track-event").isNotEmpty() }
        assertEquals("Bearer ${prefs().getString("TOKEN", null)}", sent("track-event").single().authorization)
    }
}
