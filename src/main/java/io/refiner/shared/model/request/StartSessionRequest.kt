/*
 * Describes the request body sent to start a session, serialized with kotlinx.serialization under
 * snake_case JSON keys.
 */
package io.refiner.shared.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the four device fields lack defaults, so every caller must supply them; the other fields
 * may be omitted, with null or true taking their place.
 */
@Serializable
internal data class StartSessionRequest(
    @SerialName("screen_name")
    val screenName: String? = null,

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
    val statusBarHeight: Int
)
