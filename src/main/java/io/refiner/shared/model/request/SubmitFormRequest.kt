/*
 * Holds the body of a form submission as a kotlinx.serialization data class whose snake_case JSON
 * keys come from each SerialName. The two attribute fields are typed Any? and encoded through
 * AnySerializer.
 */
package io.refiner.shared.model.request

import io.refiner.shared.ext.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Six fields have no default and must be passed: isPartialSubmit, formUuid, mobilePlatform,
 * mobileOsVersion, mobileSdkVersion and statusBarHeight. Whether defaulted fields such as
 * isMobileSdk = true are written out depends on the Json instance's encodeDefaults setting.
 */
@Serializable
data class SubmitFormRequest(
    @Serializable(with = AnySerializer::class)
    @SerialName("contact_attributes")
    val contactAttributes: Any?= null,
    @Serializable(with = AnySerializer::class)
    @SerialName("account_attributes")
    val accountAttributes: Any? = null,
    @SerialName("is_partial_submit")
    val isPartialSubmit: Boolean,
    @SerialName("form_uuid")
    val formUuid: String,
    @SerialName("contact_remote_id")
    val contactRemoteId: String? = null,
    @SerialName("is_mobile_sdk")
    val isMobileSdk: Boolean = true,
    @SerialName("contact_remote_id_signature")
    val contactRemoteIdSignature: String? = null,
    @SerialName("screen_name")
    val screenName: String? = null,
    @SerialName("mobile_platform")
    val mobilePlatform: String,
    @SerialName("mobile_os_version")
    val mobileOsVersion: String,
    @SerialName("mobile_sdk_version")
    val mobileSdkVersion: String,
    @SerialName("form_view_uuid")
    val formViewUuid: String? = null,
    @SerialName("mobile_statusbar_height")
    val statusBarHeight: Int
)
