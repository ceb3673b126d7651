/*
 * Response model whose snake_case JSON keys map onto Kotlin properties; component data may be any
 * value, so AnySerializer handles it, and it is also kept as JSON text.
 */
package io.refiner.shared.model

import io.refiner.shared.ext.AnySerializer
import io.refiner.shared.ext.toJsonString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable; a missing "backdrop_close" defaults to true.
 */
@Serializable
data class BaseResponse(
    @SerialName("component") val component: String?,

    @SerialName("component_data")
    @Serializable(with = AnySerializer::class)
    val componentData: Any?,

    @SerialName("message") val message: String?,

    @SerialName("on_screen_delay") val onScreenDelay: Int?,

    @SerialName("styles") val styles: String?,

    @SerialName("backdrop_close") val backdropClose: Boolean? = true,

    @SerialName("token") val token: String?,

    @SerialName("form_view_uuid") val formViewUuid: String?,

    @SerialName("component_data_json") var componentDataJson: String? = componentData?.let {
       /**
        * When no value is given, the JSON text of componentData is used, and null componentData
        * yields null.
        */
       it.toJsonString()
    },

    @SerialName("ping_again_in") val pingAgainIn: Int?
)
