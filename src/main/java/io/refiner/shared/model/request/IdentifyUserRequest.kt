/*
 * Holds the body of a request that identifies a contact, serialized by kotlinx.serialization under
 * snake_case names; contactAttributes may hold any value and is encoded through AnySerializer.
 */
package io.refiner.shared.model.request

import io.refiner.shared.ext.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The remote id and the four mobile fields have no default and must always be passed; isMobileSdk
 * defaults to true, and the other fields default to null.
 */
@Serializable
public data class IdentifyUserRequest(
  @SerialName("contact_attributes")
  @Serializable(with = AnySerializer::class)
  val contactAttributes: Any? = null,
  @SerialName("contact_remote_id") val contactRemoteId: String,
  @SerialName("is_mobile_sdk") val isMobileSdk: Boolean = true,
  @SerialName("locale") val locale: String? = null,
  @SerialName("contact_remote_id_signature") val contactRemoteIdSignature: String? = null,
  @SerialName("mobile_platform") val mobilePlatform: String,
  @SerialName("mobile_os_version") val mobileOsVersion: String,
  @SerialName("mobile_sdk_version") val mobileSdkVersion: String,
  @SerialName("mobile_statusbar_height") val statusBarHeight: Int,
)
