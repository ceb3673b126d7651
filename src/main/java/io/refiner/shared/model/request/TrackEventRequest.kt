/*
 * Holds one tracked event as a serializable record: the event name, an optional contact identifier
 * with its signature, the locale and the device's platform, OS and SDK versions and status bar
 * height.
 */
package io.refiner.shared.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is serialized under its snake_case SerialName key. eventName and the four device
 * fields have no defaults and must be given, while the nullable fields default to null and
 * isMobileSdk defaults to true.
 */
@Serializable
internal data class TrackEventRequest(
    @SerialName("event_name")
    val eventName: String,
    @SerialName("contact_remote_id")
    val contactRemoteId: String? = null,
    @SerialName("is_mobile_sdk")
    val isMobileSdk: Boolean = true,
    @SerialName("locale")
    val locale: String? = null,
    @SerialName("contact_remote_id_signature")
    val contactRemoteIdSignature: String? = null,
    @SerialName("mobile_platform")
    val mobilePlatform: String,
    @SerialName("mobile_os_version")
    val mobileOsVersion: String,
    @SerialName("mobile_sdk_version")
    val mobileSdkVersion: String,
    @SerialName("mobile_statusbar_height")
    val statusBarHeight: Int,
)
