/*
 * Sends each SDK call as a JSON POST to the backend and decodes the reply as a BaseResponse. Every
 * public method builds a path from fixed segments, the project id and an endpoint name, then hands
 * the path, body and optional token to apiRequest. apiRequest sets the content type, the bearer
 * header and the body, and takes the base URL from getUrl for the configured environment. One
 * HttpClient is built at construction and shared by all calls.
 */
package io.refiner.shared.api

import co.touchlab.kermit.Logger
import co.touchlab.stately.ensureNeverFrozen
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest
import kotlinx.serialization.json.Json

internal class RefinerApiImpl(
    private val log: Logger,
    engine: HttpClientEngine,
    private val environment: Environment,
) : RefinerApi {

    /**
     * The engine is injected, so each platform or test can supply its own transport while the
     * plugin setup below stays the same.
     */
    private val client = HttpClient(engine) {
        install(ContentNegotiation) {
            json(
                Json {
                    // With ignoreUnknownKeys, extra fields in a response do not fail decoding.
                    // With explicitNulls false, null properties are left out of requests and
                    // missing fields decode as null. With encodeDefaults, properties still holding
                    // their default values are sent anyway.
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                    explicitNulls = false
                    encodeDefaults = true
                },
            )
        }

        install(Logging) {
            // Forwards HTTP logs to the SDK logger at verbose level
            logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    log.v(message)
                }
            }
            // ALL logs request and response lines, headers and bodies, and every message goes
            // through log.v.
            level = LogLevel.ALL
        }

        // Connecting, the whole request and socket inactivity are each limited to 30,000 ms, which
        // is 30 seconds.
        install(HttpTimeout) {
            connectTimeoutMillis = 30_000
            requestTimeoutMillis = 30_000
            socketTimeoutMillis = 30_000
        }
    }

    init {
        // From this point, any attempt to freeze this instance throws, because the client it holds
        // keeps mutable state.
        ensureNeverFrozen()
    }

    /**
     * Every endpoint method below follows this pattern: POST through apiRequest, then body()
     * deserializes the JSON reply into BaseResponse.
     */
    override suspend fun identifyUser(
        identifyUserRequest: IdentifyUserRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.IDENTIFY_USER}", identifyUserRequest, token)
    }.body()

    override suspend fun trackEvent(
        trackEventRequest: TrackEventRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.TRACK_EVENT}", trackEventRequest, token)
    }.body()

    override suspend fun trackScreen(
        trackScreenRequest: TrackScreenRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.TRACK_SCREEN}", trackScreenRequest, token)
    }.body()

    override suspend fun showForm(
        showFormRequest: ShowFormRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.SHOW_FORM}", showFormRequest, token)
    }.body()

    /**
     * Posts to the same SUBMIT_FORM path as submitForm, so the server sees the same kind of
     * request from both methods.
     */
    override suspend fun partialSubmitForm(
        submitFormRequest: SubmitFormRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.SUBMIT_FORM}", submitFormRequest, token)
    }.body()

    override suspend fun submitForm(
        submitFormRequest: SubmitFormRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.SUBMIT_FORM}", submitFormRequest, token)
    }.body()

    override suspend fun dismissForm(
        formActionRequest: FormActionRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.DISMISS_FORM}", formActionRequest, token)
    }.body()

    override suspend fun markFormAsShown(
        formActionRequest: FormActionRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.MARK_FORM_AS_SHOWN}", formActionRequest, token)
    }.body()

    override suspend fun ping(pingRequest: PingRequest, projectId: String, token: String?): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.PING}", pingRequest, token)
    }.body()

    override suspend fun startSession(
        startSessionRequest: StartSessionRequest,
        projectId: String,
        token: String?,
    ): BaseResponse = client.post {
        apiRequest("${PARAMETER.MOBILE_SDK}/${VERSION.V_1}/$projectId/${PATH.START_SESSION}", startSessionRequest, token)
    }.body()

    /**
     * This is called inside client.post's builder, so it only configures the request. The caller's
     * post sends it.
     */
    private fun HttpRequestBuilder.apiRequest(
        path: String,
        body: Any? = null,
        token: String?,
    ) {
        contentType(ContentType.Application.Json)
        // With a null token, no Authorization header is sent at all.
        if (token != null) {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
        // With a null body, nothing is set, and the request goes out with only the JSON content
        // type.
        if (body != null) {
            setBody(body)
        }
        url {
            // takeFrom copies the scheme, host and port for the environment. Assigning encodedPath
            // afterwards replaces whatever path that base URL carried with the endpoint path.
            takeFrom(getUrl(environment))
            encodedPath = path
        }
    }
}
