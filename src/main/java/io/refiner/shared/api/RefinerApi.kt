/*
 * Declares the suspending calls the SDK makes to its API. Each call takes a typed request body,
 * the project id and a nullable token. Each returns the same BaseResponse type, and each must be
 * called from a coroutine or another suspend function.
 */
package io.refiner.shared.api

import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest

/**
 * The return type never varies, so a caller tells results apart only by which method it called.
 */
internal interface RefinerApi {

    suspend fun showForm(showFormRequest: ShowFormRequest, projectId: String, token: String?): BaseResponse

    /**
     * partialSubmitForm and submitForm take the same SubmitFormRequest and post to the same
     * endpoint; the request's isPartialSubmit marks a submission as partial.
     */
    suspend fun partialSubmitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse

    suspend fun submitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse

    /**
     * markFormAsShown and dismissForm share FormActionRequest, so one request object fits either
     * call.
     */
    suspend fun markFormAsShown(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse

    suspend fun dismissForm(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse

    /**
     * From here on, each call takes its own request type, unlike the two form-action calls above.
     */
    suspend fun ping(pingRequest: PingRequest, projectId: String, token: String?): BaseResponse

    suspend fun identifyUser(identifyUserRequest: IdentifyUserRequest, projectId: String, token: String?): BaseResponse

    suspend fun startSession(startSessionRequest: StartSessionRequest, projectId: String, token: String?): BaseResponse

    suspend fun trackScreen(trackScreenRequest: TrackScreenRequest, projectId: String, token: String?): BaseResponse

    suspend fun trackEvent(trackEventRequest: TrackEventRequest, projectId: String, token: String?): BaseResponse

}
