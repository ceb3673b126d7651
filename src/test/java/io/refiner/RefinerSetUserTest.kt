/*
 * Checks that setUser only stores the user and sends nothing, and that its attributes are sent
 * with the next markFormAsShown until resetUser is called.
 */
package io.refiner

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefinerSetUserTest : RefinerTestBase() {

    @Test
    fun setUserStoresOnlyAndItsTraitsGoWithMarkFormAsShownUntilReset() {
        initialize()
        Refiner.identifyUser("user-1", linkedMapOf("plan" to "free"))
        waitFor { prefs().contains("TOKEN") }
        Refiner.viewModel.markFormAsShown("form-1")
        waitFor { sent("mark-form-as-shown").size == 1 }
        // The attributes given to identifyUser are not sent with markFormAsShown.
        assertNull(sent("mark-form-as-shown")[0].body["contact_attributes"])

        Refiner.setUser("user-2", linkedMapOf("plan" to "pro"), "de", "sig-2")
        settle()
        // Two requests so far, identify-user and the first mark-form-as-shown, so setUser added
        // none.
        assertEquals(2, server.requests.size)
        Refiner.viewModel.markFormAsShown("form-1")
        waitFor { sent("mark-form-as-shown").size == 2 }
        val marked = sent("mark-form-as-shown")[1].body
        assertEquals("user-2", marked["contact_remote_id"]!!.jsonPrimitive.content)
        assertEquals("""{"plan":"pro"}""", marked["contact_attributes"].toString())

        Refiner.resetUser()
        // resetUser leaves exactly these four keys, so USER_ID and any other user-specific keys
        // are removed.
        assertEquals(setOf("PROJECT_ID", "TOKEN", "LOCALE", "SIGNATURE"), prefs().all.keys)
    }
}
