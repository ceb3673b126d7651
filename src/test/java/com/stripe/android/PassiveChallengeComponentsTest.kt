/*
 * Checks Dagger-built components and factories around the passive captcha challenge under
 * Robolectric. component() builds a DaggerPassiveChallengeComponent with all four inputs set. The
 * tests read view models from it and compare identities to see which objects are shared and which
 * are created anew. The last test calls generated factories directly with hand-written Providers.
 */
package com.stripe.android

import com.stripe.android.challenge.DaggerPassiveChallengeComponent
import com.stripe.android.challenge.warmer.PassiveChallengeWarmer
import com.stripe.android.challenge.warmer.PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory
import com.stripe.android.challenge.warmer.activity.DaggerPassiveChallengeWarmerActivityComponent
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerViewModel_Factory
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.model.PassiveCaptchaParams
import com.stripe.android.paymentelement.embedded.DefaultEmbeddedConfirmationSaver_Factory
import com.stripe.android.paymentelement.embedded.EmbeddedSelectionHolder
import com.stripe.android.paymentsheet.PrefsRepository
import com.stripe.android.paymentsheet.state.PaymentElementLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PassiveChallengeComponentsTest {
    /**
     * One params instance is passed to every component here, so assertSame can check that it
     * arrives unchanged rather than as an equal copy.
     */
    private val params = PassiveCaptchaParams("site-key")

    private fun component() = DaggerPassiveChallengeComponent.builder().context(RuntimeEnvironment.getApplication())
        .publishableKeyProvider { "pk_test" }.productUsage(setOf("PaymentSheet")).passiveCaptchaParams(params).build()

    @Test
    fun eachComponentGivesANewViewModelWithThePassedParamsAndItsOwnService() {
        val component = component()
        val first = component.passiveChallengeViewModel
        val second = component.passiveChallengeViewModel
        // Each read of passiveChallengeViewModel is expected to build a new view model, and each
        // one gets its own hCaptchaService rather than a shared one.
        assertNotSame(first, second)
        assertSame(params, first.passiveCaptchaParams)
        assertNotSame(first.hCaptchaService, second.hCaptchaService)

        // The warmer activity component is checked the same way; an empty productUsage set still
        // counts as set.
        val warmer = DaggerPassiveChallengeWarmerActivityComponent.builder().context(RuntimeEnvironment.getApplication())
            .publishableKeyProvider { "pk_test" }.productUsage(emptySet()).passiveCaptchaParams(params).build()
        val warmerFirst = warmer.passiveChallengeWarmerViewModel
        assertSame(params, warmerFirst.passiveCaptchaParams)
        assertNotSame(warmerFirst.hCaptchaService, warmer.passiveChallengeWarmerViewModel.hCaptchaService)
    }

    @Test
    fun buildFailsNamingTheInputThatWasNeverSet() {
        // productUsage is left out here, and build() is expected to throw IllegalStateException
        // naming the missing input by its Java type, java.util.Set, not by the builder method.
        val error = assertThrows(IllegalStateException::class.java) {
            DaggerPassiveChallengeWarmerActivityComponent.builder().context(RuntimeEnvironment.getApplication())
                .publishableKeyProvider { "pk_test" }.passiveCaptchaParams(params).build()
        }
        assertEquals("java.util.Set must be set", error.message)
    }

    @Test
    fun factoriesHandBackTheirObjectsAndTheSaverLeavesItsProvidersUnread() {
        assertTrue(PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory.create().get() is PassiveChallengeWarmer)
        val service = component().passiveChallengeViewModel.hCaptchaService
        // The factory takes Providers in the order params, then service; passing the service from
        // a real component lets the test check that the view model keeps that exact instance.
        val viewModel = PassiveChallengeWarmerViewModel_Factory.create(
            javax.inject.Provider { params },
            javax.inject.Provider { service },
        ).get()
        assertSame(service, viewModel.hCaptchaService)

        // Records which Providers were called: the metadata and mode Providers append to this list
        // whenever their get() runs.
        val reads = mutableListOf<String>()
        val saver = DefaultEmbeddedConfirmationSaver_Factory.create(
            javax.inject.Provider { object : PrefsRepository.Factory {} },
            javax.inject.Provider { reads += "metadata"; PaymentMethodMetadata() },
            javax.inject.Provider { EmbeddedSelectionHolder() },
            javax.inject.Provider { reads += "mode"; PaymentElementLoader.InitializationMode() },
        ).get()
        // An empty list shows that building the saver calls get() on neither the metadata nor the
        // mode Provider, so those values are read later, if at all.
        assertTrue(saver != null && reads.isEmpty())
    }
}
