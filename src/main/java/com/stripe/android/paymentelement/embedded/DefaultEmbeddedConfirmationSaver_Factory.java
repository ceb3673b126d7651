/*
 * Builds DefaultEmbeddedConfirmationSaver instances from four providers. get() reads the prefs
 * repository factory and the selection holder right away. It passes the payment method metadata
 * and initialization mode providers through unread, so the saver reads those two values whenever
 * it chooses. Both create overloads build the same factory; the javax.inject overload wraps its
 * providers first.
 */
package com.stripe.android.paymentelement.embedded;

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.paymentsheet.PrefsRepository;
import com.stripe.android.paymentsheet.state.PaymentElementLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DefaultEmbeddedConfirmationSaver_Factory implements Factory<DefaultEmbeddedConfirmationSaver> {
  /**
   * The fields are final and set once; get() reads the two resolved providers again on every call,
   * so a provider that creates new objects gives each saver its own.
   */
  private final Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider;

  private final Provider<PaymentMethodMetadata> paymentMethodMetadataProvider;

  private final Provider<EmbeddedSelectionHolder> selectionHolderProvider;

  private final Provider<PaymentElementLoader.InitializationMode> initializationModeProvider;

  public DefaultEmbeddedConfirmationSaver_Factory(
      Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    this.prefsRepositoryFactoryProvider = prefsRepositoryFactoryProvider;
    this.paymentMethodMetadataProvider = paymentMethodMetadataProvider;
    this.selectionHolderProvider = selectionHolderProvider;
    this.initializationModeProvider = initializationModeProvider;
  }

  @Override
  public DefaultEmbeddedConfirmationSaver get() {
    // Dagger Providers go where newInstance expects javax.inject.Provider, which compiles because
    // dagger.internal.Provider extends javax.inject.Provider.
    return newInstance(prefsRepositoryFactoryProvider.get(), paymentMethodMetadataProvider, selectionHolderProvider.get(), initializationModeProvider);
  }

  public static DefaultEmbeddedConfirmationSaver_Factory create(
      javax.inject.Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      javax.inject.Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      javax.inject.Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      javax.inject.Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    // asDaggerProvider wraps each javax.inject provider so the constructor receives Dagger's
    // Provider type.
    return new DefaultEmbeddedConfirmationSaver_Factory(Providers.asDaggerProvider(prefsRepositoryFactoryProvider), Providers.asDaggerProvider(paymentMethodMetadataProvider), Providers.asDaggerProvider(selectionHolderProvider), Providers.asDaggerProvider(initializationModeProvider));
  }

  public static DefaultEmbeddedConfirmationSaver_Factory create(
      Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    // Stores the given providers as they are, with no wrapping and no lookup until get().
    return new DefaultEmbeddedConfirmationSaver_Factory(prefsRepositoryFactoryProvider, paymentMethodMetadataProvider, selectionHolderProvider, initializationModeProvider);
  }

  /**
   * Takes two resolved values and two providers, and neither provider is read here, so metadata
   * and initialization mode are fetched only when the saver asks.
   */
  public static DefaultEmbeddedConfirmationSaver newInstance(
      PrefsRepository.Factory prefsRepositoryFactory,
      javax.inject.Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      EmbeddedSelectionHolder selectionHolder,
      javax.inject.Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    return new DefaultEmbeddedConfirmationSaver(prefsRepositoryFactory, paymentMethodMetadataProvider, selectionHolder, initializationModeProvider);
  }
}
