/*
 * Fixed identity values that the shared code reads. osVersion is captured once, and PROD
 * environment sets initShared's log levels.
 */
package io.refiner

import android.os.Build
import io.refiner.shared.AppInfo
import io.refiner.shared.api.Environment

internal object AndroidLibraryInfo : AppInfo {
    override val appId: String = "io.refiner"
    override val sdkVersion: String = "1.5.5"
    override val platform = RefinerConstants.ANDROID
    override val osVersion: String = Build.VERSION.RELEASE
    override val environment: Environment = Environment.PROD
}
