/*
 * Describes the app and library identity; initShared reads environment from it.
 */
package io.refiner.shared

import io.refiner.shared.api.Environment

interface AppInfo {
    val appId: String
    val sdkVersion: String
    val platform: String
    val osVersion: String
    val environment: Environment
}
