/*
 * Models a serializable request body that carries a form UUID, an optional contact identity,
 * signature and locale, and the device's platform, OS, SDK version and status bar height.
 */
package io.refiner.shared.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShowFormRequest(
    @SerialName("manual_form_view")
    val manualFormView: Boolean = true,
    @SerialName("force_form_view")
    val forceFormView: Boolean,
    @SerialName("form_uuid")
    val formUuid: String,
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
