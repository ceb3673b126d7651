/*
 * Runs the survey SDK's public calls in order against RefinerTestBase's server and prints each
 * request the server received. The form part opens the survey screen and calls the page's
 * interface methods as the web page would. It then closes one form and dismisses another through
 * Refiner.
 */
package io.refiner

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host app's part: starts the stand-in API server, initializes Refiner and calls each job,
 * printing what the server received.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyExample : RefinerTestBase() {

    /**
     * Counts requests first, then waits until more have arrived and done() holds, so only requests
     * made after the call began are printed. done also lets a step wait on a side effect, such as
     * a stored TOKEN.
     */
    private fun step(name: String, done: () -> Boolean = { true }, call: () -> Unit) {
        val before = server.requests.size
        call()
        waitFor { server.requests.size > before && done() }
        settle()
        server.requests.drop(before).forEach { println("$name -> POST ${it.path} Authorization=${it.authorization} ${it.body}") }
    }

    @Test
    fun run() {
        println("== Survey SDK (io.refiner) against the stand-in API server at ${server.url}")
        initialize()
        Refiner.trackEvent("app_opened")
        // This trackEvent comes before identifyUser, so the printed error and request count show
        // how the call behaves with no user.
        waitFor { !Refiner.viewModel.trackEventStateFlow.value.isLoading }
        println("trackEvent before any user -> ${Refiner.viewModel.trackEventStateFlow.value.error}, requests sent: ${server.requests.size}")

        step("identifyUser", { prefs().contains("TOKEN") }) {
            Refiner.identifyUser("user-42", linkedMapOf("plan" to "pro", "seats" to 3), "en", "signature-42")
        }
        step("trackEvent") { Refiner.trackEvent("app_opened") }
        step("trackScreen") { Refiner.trackScreen("home") }
        step("startSession") { Refiner.startSession() }
        step("ping") { Refiner.ping() }
        Refiner.addToResponse(hashMapOf("campaign" to "winter"))
        println("addToResponse -> stored ${prefs().getString("CONTEXTUAL_DATA", null)}")

        Refiner.onBeforeShow { uuid, config -> println("onBeforeShow($uuid, $config)") }
        Refiner.onShow { println("onShow($it)") }
        Refiner.onNavigation { uuid, element, progress -> println("onNavigation($uuid, $element, $progress)") }
        Refiner.onComplete { uuid, data -> println("onComplete($uuid, $data)") }
        Refiner.onDismiss { println("onDismiss($it)") }
        step("showForm") { Refiner.showForm("form-1") }
        val (screen, page) = openScreen()
        println("started ${screen.intent.component?.className} with extras:")
        screen.intent.extras!!.keySet().sorted().forEach { println("  $it = ${screen.intent.extras!!.get(it)}") }

        // Waits for mark-form-as-shown's data, because submit-form's form_view_uuid is compared
        // with it below.
        step("page shown", { Refiner.viewModel.markFormAsShownStateFlow.value.data != null }) { page.shown("form-1") }
        page.navigation("form-1", """{"id":"question-2"}""", "50")
        step("page complete") { page.complete("form-1", """{"nps":9,"comment":"great"}""", null) }
        println("submit-form's form_view_uuid is the one mark-form-as-shown returned: " +
            (sent("submit-form").single().body["form_view_uuid"].toString().trim('"') ==
                Refiner.viewModel.markFormAsShownStateFlow.value.data?.formViewUuid))
        Refiner.closeForm("form-1")
        // isFinishing tells whether closeForm reached the open screen, and the dismiss-form count
        // tells whether closing also reported a dismissal.
        println("closeForm(form-1) -> screen finishing: ${screen.isFinishing}, requests: ${sent("dismiss-form").size} dismiss-form")

        step("showForm") { Refiner.showForm("form-2") }
        val (second, _) = openScreen()
        step("dismissForm") { Refiner.dismissForm("form-2") }
        println("dismissForm(form-2) -> screen finishing: ${second.isFinishing}")

        Refiner.resetUser()
        // The sorted keys show which stored values, such as TOKEN and CONTEXTUAL_DATA, resetUser
        // left in place.
        println("resetUser -> stored keys ${prefs().all.keys.sorted()}")
    }
}
