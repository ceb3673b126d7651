package com.stripe.android.paymentelement.embedded

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.PrefsRepository
import com.stripe.android.paymentsheet.state.PaymentElementLoader
import javax.inject.Provider

/**
 * Passed in directly, unlike the metadata and the initialization mode, so it exists when the saver
 * is built; those two are read only when requested.
 */
class EmbeddedSelectionHolder

/**
 * Keeps the metadata and the initialization mode as providers, read when they are needed.
 */
class DefaultEmbeddedConfirmationSaver(
    private val prefsRepositoryFactory: PrefsRepository.Factory,
    private val paymentMethodMetadataProvider: Provider<PaymentMethodMetadata>,
    private val selectionHolder: EmbeddedSelectionHolder,
    private val initializationModeProvider: Provider<PaymentElementLoader.InitializationMode>,
)
