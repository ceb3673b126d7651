/*
 * Checks that trackEvent, trackScreen, ping and startSession each send the stored user id, locale,
 * signature and token.
 */
package io.refiner

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerTrackingTest : RefinerTestBase() {

    @Test
    fun trackEventScreenPingAndSessionSendTheStoredUserLocaleSignatureAndToken() {
        initialize()
        // setUser sends nothing and so receives no token; one is written into prefs so that the
        // calls carry an Authorization header.
        Refiner.setUser("user-1", locale = "fr", signature = "sig-1")
        prefs().edit().putString("TOKEN", "token-1").apply()

        Refiner.trackEvent("opened")
        Refiner.trackScreen("home")
        // ping and startSession are only called after trackScreen has been sent, so the stored
        // screen name is already there for them to send.
        waitFor { sent("track-event").isNotEmpty() && sent("track-screen").isNotEmpty() }
        Refiner.ping()
        Refiner.startSession()
        waitFor { sent("ping").isNotEmpty() && sent("start-session").isNotEmpty() }

        assertEquals(4, server.requests.size)
        for (request in server.requests) {
            assertEquals("Bearer token-1", request.authorization)
            assertEquals(listOf("user-1", "fr", "sig-1"), listOf("contact_remote_id", "locale", "contact_remote_id_signature").map {
                request.body[it]!!.jsonPrimitive.content
            })
        }
        assertEquals("opened", sent("track-event").single().body["event_name"]!!.jsonPrimitive.content)
        assertEquals("home", prefs().getString("SCREEN_NAME", null))
        assertEquals("home", sent("ping").single().body["screen_name"]!!.jsonPrimitive.content)
        assertEquals("home", sent("start-session").single().body["screen_name"]!!.jsonPrimitive.content)
    }
}
