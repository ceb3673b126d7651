/*
 * Holds the API version segment, with V_1 as the only version defined.
 */
package io.refiner.shared.api

internal object VERSION {
    const val V_1 = "v1"
}
