/*
 * String constants used inside this module, such as the platform name reported by
 * AndroidLibraryInfo.
 */
package io.refiner

internal object RefinerConstants {
    internal const val REFINER = "Refiner"
    internal const val REFINER_SETTINGS = "REFINER_SETTINGS"
    internal const val ANDROID = "android"
    internal const val SURVEY_URL = "https://js.refiner.io/v001/render/index.html"
}
