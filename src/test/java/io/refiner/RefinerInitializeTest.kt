/*
 * Checks that every public call made before initialize is ignored, sending no request and writing
 * nothing to REFINER_SETTINGS. It then checks that initialize and setProject store the project id
 * that request paths use.
 */
package io.refiner

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerInitializeTest : RefinerTestBase() {

    @Test
    fun callsBeforeInitializeDoNothingThenInitializeAndSetProjectStoreTheProject() {
        Refiner.identifyUser("user-1", linkedMapOf("plan" to "pro"))
        Refiner.setUser("user-1")
        Refiner.setProject("project-0")
        Refiner.addToResponse(hashMapOf("k" to "v"))
        Refiner.trackEvent("opened")
        Refiner.showForm("form-1")
        Refiner.dismissForm("form-1")
        settle()
        assertTrue(server.requests.isEmpty())
        assertTrue(prefs().all.isEmpty())

        initialize()
        // initialize() in the test base passes "project-1".
        assertEquals("project-1", prefs().getString("PROJECT_ID", null))

        Refiner.setProject("project-2")
        Refiner.identifyUser("user-1")
        waitFor { server.requests.isNotEmpty() }
        assertEquals("project-2", prefs().getString("PROJECT_ID", null))
        // The project id is part of the URL path, so setProject changes where later requests are
        // sent.
        assertEquals("/mobile-sdk/v1/project-2/identify-user", server.requests.single().path)
    }
}
