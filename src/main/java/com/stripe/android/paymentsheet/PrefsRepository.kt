/*
 * Both interfaces are empty, so any object can implement Factory.
 */
package com.stripe.android.paymentsheet

interface PrefsRepository {
    interface Factory
}
