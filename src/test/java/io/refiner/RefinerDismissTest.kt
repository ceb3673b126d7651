/*
 * Checks that closeForm, the page's dismiss message and dismissForm each finish only the survey
 * screen of the form they name. Each form is shown, its screen is built with openScreen, and then
 * the screen is ended by one of the three routes.
 */
package io.refiner

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerDismissTest : RefinerTestBase() {

    @Test
    fun closeAndDismissEndOnlyTheScreenOfTheirForm() {
        initialize()
        Refiner.identifyUser("user-1")
        val dismissed = mutableListOf<Any?>()
        Refiner.onDismiss { dismissed += it }

        Refiner.showForm("form-1")
        val (first, _) = openScreen()
        // A different uuid must leave the open screen running.
        Refiner.closeForm("form-2")
        assertFalse(first.isFinishing)
        Refiner.closeForm("form-1")
        assertTrue(first.isFinishing)

        Refiner.showForm("form-2")
        val (second, page) = openScreen()
        page.dismiss("form-2")
        assertTrue(second.isFinishing)
        assertEquals(listOf("form-2"), dismissed)
        waitFor { sent("dismiss-form").size == 1 }

        Refiner.showForm("form-3")
        val (third, _) = openScreen()
        // dismissForm called from code also sends dismiss-form but calls no onDismiss callback, so
        // the list still holds only "form-2".
        Refiner.dismissForm("form-3")
        assertTrue(third.isFinishing)
        waitFor { sent("dismiss-form").size == 2 }
        assertEquals(listOf("form-2"), dismissed)
    }
}
