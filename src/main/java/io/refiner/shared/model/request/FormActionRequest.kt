/*
 * Holds the form identifier and device details for a form action, serialized under snake_case
 * keys. The form UUID, platform, versions and status bar height must be supplied; the contact,
 * signature, view and attribute fields default to null.
 */
package io.refiner.shared.model.request

import io.refiner.shared.ext.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * contactAttributes is typed Any?, so it is serialized through AnySerializer. isMobileSdk defaults
 * to true.
 */
@Serializable
data class FormActionRequest(
    @SerialName("form_uuid") val formUuid: String,
    @SerialName("contact_remote_id") val contactRemoteId: String? = null,
    @SerialName("is_mobile_sdk") val isMobileSdk: Boolean = true,
    @SerialName("contact_remote_id_signature") val contactRemoteIdSignature: String? = null,
    @SerialName("mobile_platform") val mobilePlatform: String,
    @SerialName("mobile_os_version") val mobileOsVersion: String,
    @SerialName("mobile_sdk_version") val mobileSdkVersion: String,
    @SerialName("form_view_uuid") val formViewUuid: String? = null,
    @SerialName("mobile_statusbar_height") val statusBarHeight: Int,
    @Serializable(with = AnySerializer::class) @SerialName("contact_attributes") val contactAttributes: Any? = null
)
