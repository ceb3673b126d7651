/*
 * An empty class that the embedded saver gets through a Provider.
 */
package com.stripe.android.lpmfoundations.paymentmethod

class PaymentMethodMetadata
