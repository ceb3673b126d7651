/*
 * Nine endpoint path segments: four for form actions, and five for ping, user identity, sessions
 * and screen or event tracking.
 */
package io.refiner.shared.api

internal object PATH {

    const val SHOW_FORM = "show-form"
    const val MARK_FORM_AS_SHOWN = "mark-form-as-shown"
    const val DISMISS_FORM = "dismiss-form"
    const val SUBMIT_FORM = "submit-form"

    const val PING = "ping"
    const val IDENTIFY_USER = "identify-user"
    const val START_SESSION = "start-session"
    const val TRACK_SCREEN = "track-screen"
    const val TRACK_EVENT = "track-event"
}
