/*
 * Holds a context, a function that supplies the key, and product-usage tokens.
 */
package com.stripe.android.networking

import android.content.Context

class PaymentAnalyticsRequestFactory(
    private val context: Context,
    private val publishableKeyProvider: () -> String,
    private val productUsageTokens: Set<String>,
)
