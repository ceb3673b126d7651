/*
 * Picks which Endpoints host getBaseUrl returns, unless refiner.api.url overrides it.
 */
package io.refiner.shared.api

enum class Environment {
    DEV, TEST, PROD
}
