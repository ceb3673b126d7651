/*
 * InitializationMode is an empty class nested in an empty interface.
 */
package com.stripe.android.paymentsheet.state

interface PaymentElementLoader {
    class InitializationMode
}
