/*
 * Base API host for each environment, looked up by getBaseUrl; all three hold the same host.
 */
package io.refiner.shared.api

internal object Endpoints {
    const val DEV_URL = "https://api.refiner.io"
    const val TEST_URL = "https://api.refiner.io"
    const val PROD_URL = "https://api.refiner.io"
}
