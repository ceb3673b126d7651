/*
 * Checks that tracking, ping, session and showForm calls fail in the view model's state flows
 * instead of sending a request, first with no user id stored and then with no project id.
 */
package io.refiner

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerMissingUserTest : RefinerTestBase() {

    @Test
    fun withoutAStoredUserOrProjectEachCallEndsInAnErrorAndSendsNothing() {
        initialize()
        Refiner.trackEvent("opened")
        Refiner.trackScreen("home")
        Refiner.ping()
        Refiner.startSession()
        Refiner.showForm("form-1")
        val states = with(Refiner.viewModel) {
            listOf(trackEventStateFlow, trackScreenStateFlow, pingStateFlow, startSessionFlow, showFormStateFlow)
        }
        // Waits until every flow has stopped loading, then expects the same error in each.
        waitFor { states.none { it.value.isLoading } }
        states.forEach { assertEquals("UserId is required!", it.value.error) }

        // Removing PROJECT_ID while adding USER_ID shows that the user check runs first; once a
        // user is present, the missing project gives its own error.
        prefs().edit().remove("PROJECT_ID").putString("USER_ID", "user-1").apply()
        Refiner.trackEvent("opened")
        waitFor { Refiner.viewModel.trackEventStateFlow.value.error == "ProjectId is required!" }
        settle()
        assertTrue(server.requests.isEmpty())
    }
}
