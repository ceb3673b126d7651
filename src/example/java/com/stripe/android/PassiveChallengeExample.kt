/*
 * Builds the two challenge components from the Robolectric application with the same
 * PassiveCaptchaParams and prints the view models each one exposes. It then calls several
 * factories directly, with Provider lambdas as their inputs and no component involved.
 */
package com.stripe.android

import com.stripe.android.challenge.DaggerPassiveChallengeComponent
import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvideDurationProviderFactory
import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory
import com.stripe.android.challenge.warmer.PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory
import com.stripe.android.challenge.warmer.activity.DaggerPassiveChallengeWarmerActivityComponent
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerViewModel_Factory
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.model.PassiveCaptchaParams
import com.stripe.android.paymentelement.embedded.DefaultEmbeddedConfirmationSaver_Factory
import com.stripe.android.paymentelement.embedded.EmbeddedSelectionHolder
import com.stripe.android.paymentsheet.PrefsRepository
import com.stripe.android.paymentsheet.state.PaymentElementLoader
import javax.inject.Provider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Builds both generated components from a Robolectric context and runs each factory.
 */
@RunWith(RobolectricTestRunner::class)
class PassiveChallengeExample {

    @Test
    fun run() {
        println("== Payment-challenge Dagger glue (com.stripe)")
        val params = PassiveCaptchaParams("site-key-1")
        val component = DaggerPassiveChallengeComponent.builder().context(RuntimeEnvironment.getApplication())
            .publishableKeyProvider { "pk_test_1" }.productUsage(setOf("PaymentSheet")).passiveCaptchaParams(params).build()
        // Reading the view model twice prints two identities, which shows whether the component
        // makes a new one on each read or reuses it.
        repeat(2) {
            val viewModel = component.passiveChallengeViewModel
            println("getPassiveChallengeViewModel() -> $viewModel holding ${viewModel.passiveCaptchaParams}, ${viewModel.hCaptchaService}")
        }
        val warmer = DaggerPassiveChallengeWarmerActivityComponent.builder().context(RuntimeEnvironment.getApplication())
            .publishableKeyProvider { "pk_test_1" }.productUsage(setOf("PaymentSheet")).passiveCaptchaParams(params).build()
        val warmerViewModel = warmer.passiveChallengeWarmerViewModel
        println("getPassiveChallengeWarmerViewModel() -> $warmerViewModel holding ${warmerViewModel.passiveCaptchaParams}, ${warmerViewModel.hCaptchaService}")
        // Only the context is set, so build() is expected to throw IllegalStateException, as
        // Dagger builders do when a required instance was never given.
        try {
            DaggerPassiveChallengeComponent.builder().context(RuntimeEnvironment.getApplication()).build()
        } catch (e: IllegalStateException) {
            println("build() without its inputs -> ${e.message}")
        }

        // The module functions behind these three take no arguments, so each factory's get() needs
        // nothing from a graph.
        println("ProvidePassiveChallengeWarmerFactory.get() -> ${PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory.create().get()}")
        println("ProvideDurationProviderFactory.get() -> ${PassiveChallengeModule_Companion_ProvideDurationProviderFactory.create().get()}")
        println("ProvidesEnableLoggingFactory.get() -> ${PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory.create().get()}")
        // Passing the warmer's own params and service means the directly built view model holds
        // those same two objects.
        val service = warmerViewModel.hCaptchaService
        println("PassiveChallengeWarmerViewModel_Factory.get() -> " +
            PassiveChallengeWarmerViewModel_Factory.create(Provider { params }, Provider { service }).get())
        // PrefsRepository.Factory has no members, so an empty object implements it. The metadata
        // and initialization-mode lambdas print when read. Because the saver keeps both as
        // Provider, a print before the result line would mean one was read while building.
        val saver = DefaultEmbeddedConfirmationSaver_Factory.create(
            Provider { object : PrefsRepository.Factory {} },
            Provider { println("  metadata provider read"); PaymentMethodMetadata() },
            Provider { EmbeddedSelectionHolder() },
            Provider { println("  initialization mode provider read"); PaymentElementLoader.InitializationMode() },
        ).get()
        println("DefaultEmbeddedConfirmationSaver_Factory.get() -> $saver (its two providers not read yet)")
    }
}
