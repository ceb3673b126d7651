/*
 * Groups parameter name constants, with MOBILE_SDK as the only entry.
 */
package io.refiner.shared.api

internal object PARAMETER {
    const val MOBILE_SDK = "mobile-sdk"
}
