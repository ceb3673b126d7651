/*
 * Holds the payload for reporting a screen view, serialized with kotlinx.serialization; most keys
 * are renamed to snake_case through SerialName, while locale keeps its property name.
 */
package io.refiner.shared.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Screen name, platform, OS version, SDK version and status bar height must be given; contact id,
 * its signature and locale default to null, and isMobileSdk defaults to true.
 */
@Serializable
data class TrackScreenRequest(
    @SerialName("screen_name")
    val screenName: String,
    @SerialName("contact_remote_id")
    val contactRemoteId: String? = null,
    @SerialName("is_mobile_sdk")
    val isMobileSdk: Boolean = true,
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
    val statusBarHeight: Int
)
