/*
 * String keys for SDK settings: project id and token, contextual data, locale, screen name,
 * signature, user traits, user id and a set-user flag.
 */
package io.refiner.shared.data

internal object RefinerSettings {
    const val PROJECT_ID = "PROJECT_ID"
    const val TOKEN = "TOKEN"
    const val CONTEXTUAL_DATA = "CONTEXTUAL_DATA"
    const val LOCALE = "LOCALE"
    const val SCREEN_NAME = "SCREEN_NAME"
    const val SIGNATURE = "SIGNATURE"
    const val USER_TRAITS = "USER_TRAITS"
    const val USER_ID = "USER_ID"
    const val SET_USER_CALLED = "SET_USER_CALLED"

}
