/*
 * Wraps each SDK call to the remote API in a cold Flow that, once collected, emits a loading
 * DataState and then one result DataState built by the matching private ViaNetwork function. Apart
 * from identifyUser, each network function reads the stored user id, signature and, for some
 * calls, locale from the shared Settings store and copies them into the caller's request. Each one
 * then calls RefinerApi with the stored project id and token, and writes any token the server
 * returns back into Settings so the next call sends it. Missing ids and thrown exceptions both
 * become a DataState with null data and an error string, so no failure escapes the flow from the
 * network step. The only in-memory state, formViewUuid, is set by markFormAsShown and then
 * attached to submit, partial-submit and dismiss requests, so those calls rely on a mark-as-shown
 * having happened first.
 */
package io.refiner.shared.businessmodel

import co.touchlab.kermit.Logger
import co.touchlab.stately.ensureNeverFrozen

import com.russhwolf.settings.Settings
import com.russhwolf.settings.set

import io.refiner.shared.LibKoinComponent
import io.refiner.shared.api.RefinerApi
import io.refiner.shared.data.RefinerSettings
import io.refiner.shared.ext.addUpdateJsonObject
import io.refiner.shared.ext.toJsonElement
import io.refiner.shared.ext.toJsonString
import io.refiner.shared.injectLogger
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import org.koin.core.component.inject

@Suppress("NestedBlockDepth")
internal class RefinerModel: LibKoinComponent {
    private val log: Logger by injectLogger(this)
    /**
     * Persistent key-value store injected through Koin. Ids, token, signature, locale, traits,
     * contextual data and screen name are read from it on every call rather than cached in fields,
     * so a value changed in the store is picked up by the next request.
     */
    private val settings: Settings by inject()
    private val refinerApi: RefinerApi by inject()
    /**
     * Form view id from the most recent markFormAsShown response. It is null until that call
     * succeeds and is overwritten on each success, with null too if the response carries none.
     * Submit, partial-submit and dismiss send whatever value is held at that moment.
     */
    private var formViewUuid: String? = null

    init {
        // Stately check that makes any later attempt to freeze this instance fail under the
        // Kotlin/Native legacy memory model, so formViewUuid can still be reassigned.
        ensureNeverFrozen()
    }

    /**
     * Sends the identify request largely as the caller built it and, on success, stores the
     * returned token and the request's signature for later calls.
     */
    private suspend fun identifyUserViaNetwork(
        identifyUserRequest: IdentifyUserRequest
    ): DataState<BaseResponse> {
        try {
            val projectId = getProjectId()
            // Only the project id is required here. The user id is not read from Settings because
            // the caller's request is sent without copying stored values into it.
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            // May be null, for example before any response has supplied a token; it is passed to
            // the API as is.
            val token = getToken()

            val identifyUserResponse = refinerApi
                .identifyUser(
                    identifyUserRequest = identifyUserRequest,
                    projectId = projectId,
                    token = token
                )

            // The server may hand back a new token with any response; storing it means every
            // following request uses the latest one. A null token leaves the stored value
            // untouched.
            identifyUserResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "IdentifyUser request sent" }
            log.i { "userId: ${identifyUserRequest.contactRemoteId}" }
            identifyUserRequest.contactAttributes?.let {
                log.i { "userTraits: ${it.toJsonString()}" }
            }
            identifyUserRequest.locale?.let {
                log.i { "locale: $it" }
            }
            // A missing signature clears the stored one
            val contactRemoteIdSignature = identifyUserRequest.contactRemoteIdSignature?.let {
                log.i { "signature: $it" }
                it
            }
            // Runs only after the API call returned, so a failed identify keeps the previously
            // stored signature, and later requests keep sending it.
            setSignature(contactRemoteIdSignature)
            log.i { "*************" }
            return DataState(
                data = identifyUserResponse,
            )
        } catch (e: Exception) {
            // Reached for any exception thrown in the try block, from reading Settings,
            // serializing or the network, and turned into an error DataState instead of being
            // rethrown.
            log.e(e) { "Unable to identify user!" }
            return DataState(
                data = null,
                error = "Unable to identify user",
            )
        }
    }

    /**
     * Nothing runs until the flow is collected, and each new collection sends a fresh request.
     */
    fun identifyUser(
        identifyUserRequest: IdentifyUserRequest
    ): Flow<DataState<BaseResponse>> = flow {

        // The loading state is always emitted first, so a collector sees two values: loading, then
        // either data or an error.
        emit(DataState(isLoading = true))
        emit(identifyUserViaNetwork(identifyUserRequest))
    }

    private suspend fun trackEventViaNetwork(
        trackEventRequest: TrackEventRequest
    ): DataState<BaseResponse> {
        try {
            // The user id is checked before the project id, so when both are missing the error is
            // USER_ID_REQUIRED.
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // The stored user id, locale and signature replace whatever the caller put in those
            // fields; a null stored locale or signature overwrites a value the caller supplied.
            val validTrackEventRequest =
                trackEventRequest.copy(
                    contactRemoteId = userId,
                    locale = getLocale(),
                    contactRemoteIdSignature = getSignature()
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            // Read only after both id checks pass, so an early return never touches the token.
            val token = getToken()

            val trackEventResponse = refinerApi
                .trackEvent(
                    trackEventRequest = validTrackEventRequest,
                    projectId = projectId,
                    token = token
                )

            trackEventResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "TrackEvent request sent for eventName: ${trackEventRequest.eventName}" }
            log.i { "*************" }
            return DataState(
                data = trackEventResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to trackEvent!" }
            return DataState(
                data = null,
                error = "Unable to trackEvent",
            )
        }
    }

    /**
     * Example: with no stored user id, collecting this flow yields DataState(isLoading = true) and
     * then a DataState with null data and error "UserId is required!", and the API is not called.
     */
    fun trackEvent(
        trackEventRequest: TrackEventRequest
    ): Flow<DataState<BaseResponse>> = flow {

        emit(DataState(isLoading = true))
        emit(trackEventViaNetwork(trackEventRequest))
    }

    private suspend fun trackScreenViaNetwork(
        trackScreenRequest: TrackScreenRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Same override as for events: the stored user id, locale and signature win over the
            // caller's values.
            val validTrackScreenRequest =
                trackScreenRequest.copy(
                    contactRemoteId = userId,
                    locale = getLocale(),
                    contactRemoteIdSignature = getSignature(),
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val trackScreenResponse = refinerApi
                .trackScreen(
                    trackScreenRequest = validTrackScreenRequest,
                    projectId = projectId,
                    token = token
                )

            trackScreenResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "TrackScreen request sent for eventName: ${trackScreenRequest.screenName}" }
            log.i { "*************" }
            return DataState(
                data = trackScreenResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to trackScreen!" }
            return DataState(
                data = null,
                error = "Unable to trackScreen!",
            )
        }
    }

    fun trackScreen(
        trackScreenRequest: TrackScreenRequest
    ): Flow<DataState<BaseResponse>> = flow {

        // The screen name is persisted when the flow is collected, before the network call, so it
        // stays stored even if the request then fails.
        screenName = trackScreenRequest.screenName
        emit(DataState(isLoading = true))
        emit(trackScreenViaNetwork(trackScreenRequest))
    }

    private suspend fun showFormViaNetwork(
        showFormRequest: ShowFormRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }

            // The stored locale is read once and copied into the request; a null value clears any
            // locale the caller set.
            val locale = getLocale()
            val validShowFormRequest =
                showFormRequest.copy(
                    contactRemoteId = userId,
                    locale = locale,
                    contactRemoteIdSignature = getSignature(),
                )
            // A missing project id is only detected after the request copy is built; the copy is
            // then discarded.
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val showFormResponse = refinerApi
                .showForm(
                    showFormRequest = validShowFormRequest,
                    projectId = projectId,
                    token = token
                )

            showFormResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "ShowForm request sent for formId: ${showFormRequest.formUuid}" }
            log.i { "*************" }
            return DataState(
                data = showFormResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to send showForm!" }
            return DataState(
                data = null,
                error = "Unable to send showForm!",
            )
        }
    }

    fun showForm(
        showFormRequest: ShowFormRequest
    ): Flow<DataState<BaseResponse>> = flow {

        emit(DataState(isLoading = true))
        emit(showFormViaNetwork(showFormRequest))
    }

    /**
     * Partial-submit differs from submit only in the API endpoint it calls and in its log and
     * error text.
     */
    private suspend fun partialSubmitFormViaNetwork(
        submitFormRequest: SubmitFormRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Stored contextual data is merged into the contact attributes when both are present
            val contextualData = getContextualData()
            // Merging happens only when contextual data is stored and the request has contact
            // attributes. Example: stored contextual data with contactAttributes null skips the
            // conversion, and the fallback on the next branch yields null, so the request goes out
            // without attributes and the contextual data is not sent.
            val contactAttributes = if (contextualData != null) {
                val contactAttributes = submitFormRequest.contactAttributes?.toJsonElement()?.jsonObject

                // parseToJsonElement throws on malformed text, and the cast throws if the stored
                // text is valid JSON but not an object. Both are caught below and reported as a
                // partialSubmitForm error. The elvis fallback sends the unmerged attributes if the
                // merge returns null.
                contactAttributes?.addUpdateJsonObject(Json.parseToJsonElement(contextualData) as JsonObject)
                    ?: submitFormRequest.contactAttributes
            } else {
                submitFormRequest.contactAttributes
            }
            val validPartialSubmitFormRequest =
                submitFormRequest.copy(
                    contactRemoteId = userId,
                    contactRemoteIdSignature = getSignature(),
                    formViewUuid = formViewUuid,
                    contactAttributes = contactAttributes,
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val partialSubmitFormResponse = refinerApi
                .partialSubmitForm(
                    submitFormRequest = validPartialSubmitFormRequest,
                    projectId = projectId,
                    token = token
                )

            partialSubmitFormResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "PartialSubmitForm request sent for formId: ${submitFormRequest.formUuid}" }
            // Logs the attributes actually sent, after merging, not the caller's originals.
            contactAttributes?.let {
                log.i { "${it.toJsonString()}" }
            }
            submitFormRequest.accountAttributes?.let {
                log.i { "${it.toJsonString()}" }
            }
            log.i { "*************" }
            return DataState(
                data = partialSubmitFormResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to send partialSubmitForm!" }
            return DataState(
                data = null,
                error = "Unable to send partialSubmitForm!",
            )
        }
    }

    fun partialSubmitForm(
        submitFormRequest: SubmitFormRequest
    ): Flow<DataState<BaseResponse>> = flow {

        emit(DataState(isLoading = true))
        emit(partialSubmitFormViaNetwork(submitFormRequest))
    }

    private suspend fun submitFormViaNetwork(
        submitFormRequest: SubmitFormRequest
    ): DataState<BaseResponse> {
        // Same steps as partialSubmitFormViaNetwork, sent to the full submit endpoint.
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Stored contextual data is merged into the contact attributes when both are present
            val contextualData = getContextualData()
            // Example: with contextual data stored and contactAttributes present, the request's
            // attributes are converted to a JsonObject and passed through addUpdateJsonObject
            // together with the parsed stored object. A stored value that is not a JSON object
            // makes the cast throw, and the catch returns the submitForm error.
            val contactAttributes = if (contextualData != null) {
                val contactAttributes = submitFormRequest.contactAttributes?.toJsonElement()?.jsonObject

                contactAttributes?.addUpdateJsonObject(Json.parseToJsonElement(contextualData) as JsonObject)
                    ?: submitFormRequest.contactAttributes
            } else {
                submitFormRequest.contactAttributes
            }
            val validSubmitFormRequest =
                submitFormRequest.copy(
                    contactRemoteId = userId,
                    contactRemoteIdSignature = getSignature(),
                    formViewUuid = formViewUuid,
                    contactAttributes = contactAttributes,
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val submitFormResponse = refinerApi
                .submitForm(
                    submitFormRequest = validSubmitFormRequest,
                    projectId = projectId,
                    token = token
                )

            submitFormResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            // The caller's formUuid is logged, as the copy only changes user, signature, view id
            // and attribute fields.
            log.i { "SubmitForm request sent for formId: ${submitFormRequest.formUuid}" }
            contactAttributes?.let {
                log.i { "${it.toJsonString()}" }
            }
            submitFormRequest.accountAttributes?.let {
                log.i { "${it.toJsonString()}" }
            }
            log.i { "*************" }
            return DataState(
                data = submitFormResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to send submitForm!" }
            return DataState(
                data = null,
                error = "Unable to submitForm!",
            )
        }
    }

    fun submitForm(
        submitFormRequest: SubmitFormRequest
    ): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))
        emit(submitFormViaNetwork(submitFormRequest))
    }

    private suspend fun dismissFormViaNetwork(
        formActionRequest: FormActionRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Contact attributes are always cleared for a dismiss, whatever the caller passed, and
            // the current formViewUuid is attached.
            val validDismissFormRequest =
                formActionRequest.copy(
                    contactRemoteId = userId,
                    contactRemoteIdSignature = getSignature(),
                    formViewUuid = formViewUuid,
                    contactAttributes = null,
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val dismissFormResponse = refinerApi
                .dismissForm(
                    formActionRequest = validDismissFormRequest,
                    projectId = projectId,
                    token = token
                )

            dismissFormResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "DismissForm request sent for formId: ${formActionRequest.formUuid}" }
            log.i { "*************" }
            return DataState(
                data = dismissFormResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to send dismissForm!" }
            return DataState(
                data = null,
                error = "Unable to dismissForm!",
            )
        }
    }

    fun dismissForm(
        formActionRequest: FormActionRequest
    ): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))
        emit(dismissFormViaNetwork(formActionRequest))
    }

    private suspend fun markFormAsShownViaNetwork(
        formActionRequest: FormActionRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // A var, because the attributes may be replaced in a second copy below.
            var validMarkFormAsShownRequest =
                formActionRequest.copy(
                    contactRemoteId = userId,
                    contactRemoteIdSignature = getSignature(),
                    formViewUuid = null,
                )
            // Only when the stored flag is true are the request's contact attributes replaced by
            // the stored user traits; when no traits are stored they become null. When the flag is
            // false, the caller's attributes are kept.
            if (getSetUserCalled()) {
                val userTraits = getUserTraits()?.let {
                    // decodeFromString throws if the stored traits are not a JSON object; the
                    // catch below turns that into the markFormAsShown error.
                    Json.decodeFromString<JsonObject>(it)
                }
                validMarkFormAsShownRequest = validMarkFormAsShownRequest.copy(
                    contactAttributes = userTraits,
                )
            }
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val markFormAsShownResponse = refinerApi
                .markFormAsShown(
                    formActionRequest = validMarkFormAsShownRequest,
                    projectId = projectId,
                    token = token
                )

            markFormAsShownResponse.token?.let {
                setToken(it)
            }
            // Replaces the previous view id unconditionally, so later submit, partial-submit and
            // dismiss calls refer to the view created by this call.
            formViewUuid = markFormAsShownResponse.formViewUuid

            log.i { "*************" }
            log.i { "MarkFormAsShown request sent for formId: ${formActionRequest.formUuid}" }
            log.i { "*************" }
            return DataState(
                data = markFormAsShownResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to send markFormAsShown!" }
            return DataState(
                data = null,
                error = "Unable to send markFormAsShown!",
            )
        }
    }

    fun markFormAsShown(
        formActionRequest: FormActionRequest
    ): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))
        emit(markFormAsShownViaNetwork(formActionRequest))
    }

    private suspend fun pingViaNetwork(
        pingRequest: PingRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Stored user id, locale and signature override the caller's values, as for events and
            // screens.
            val validPingRequest =
                pingRequest.copy(
                    contactRemoteId = userId,
                    locale = getLocale(),
                    contactRemoteIdSignature = getSignature(),
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val pingResponse = refinerApi
                .ping(
                    pingRequest = validPingRequest,
                    projectId = projectId,
                    token = token
                )

            pingResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "Ping request sent" }
            log.i { "*************" }
            return DataState(
                data = pingResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to ping!" }
            return DataState(
                data = null,
                error = "Unable to ping!",
            )
        }
    }

    fun ping(
        pingRequest: PingRequest
    ): Flow<DataState<BaseResponse>> = flow {
        // Like trackScreen, the ping records its screen name in Settings at collection time,
        // before the loading state and regardless of the network outcome.
        screenName = pingRequest.screenName
        emit(DataState(isLoading = true))
        emit(pingViaNetwork(pingRequest))
    }

    private suspend fun startSessionViaNetwork(
        startSessionRequest: StartSessionRequest
    ): DataState<BaseResponse> {
        try {
            val userId = getUserId()
            if (userId == null) {
                return DataState(
                    data = null,
                    error = USER_ID_REQUIRED,
                )
            }
            // Same override of user id, locale and signature as the other tracking calls.
            val validStartSessionRequest =
                startSessionRequest.copy(
                    contactRemoteId = userId,
                    locale = getLocale(),
                    contactRemoteIdSignature = getSignature(),
                )
            val projectId = getProjectId()
            if (projectId == null) {
                return DataState(
                    data = null,
                    error = PROJECT_ID_REQUIRED,
                )
            }

            val token = getToken()

            val startSessionResponse = refinerApi
                .startSession(
                    startSessionRequest = validStartSessionRequest,
                    projectId = projectId,
                    token = token
                )

            startSessionResponse.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "StartSession request sent" }
            log.i { "*************" }
            return DataState(
                data = startSessionResponse,
            )
        } catch (e: Exception) {
            log.e(e) { "Unable to startSession!" }
            return DataState(
                data = null,
                error = "Unable to startSession!",
            )
        }
    }

    fun startSession(
        startSessionRequest: StartSessionRequest
    ): Flow<DataState<BaseResponse>> = flow {
        // The screen name is stored before the session request is sent, so it is already persisted
        // even if the session start then fails.
        screenName = startSessionRequest.screenName
        emit(DataState(isLoading = true))
        emit(startSessionViaNetwork(startSessionRequest))
    }

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun getProjectId(): String? {
        // Null when no project id has been stored; every network function then returns
        // PROJECT_ID_REQUIRED without calling the API.
        return settings.getStringOrNull(key = RefinerSettings.PROJECT_ID)
    }

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun getUserId(): String? {
        return settings.getStringOrNull(key = RefinerSettings.USER_ID)
    }

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun getLocale(): String? {
        return settings.getStringOrNull(key = RefinerSettings.LOCALE)
    }

    /**
     * Raw JSON text; parsing and the object check happen only in the submit paths that use it.
     */
    private fun getContextualData(): String? = settings.getStringOrNull(key = RefinerSettings.CONTEXTUAL_DATA)

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun getToken(): String? {
        return settings.getStringOrNull(key = RefinerSettings.TOKEN)
    }

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun setToken(value: String) {
        // Called only with non-null server tokens, so a response without a token never erases the
        // stored one.
        settings[RefinerSettings.TOKEN] = value
    }

    @Suppress("NoSingleLineMethodSingleExpression")
    private fun setSignature(value: String? = null) {
        // Uses the nullable set operator from multiplatform-settings; with null it clears the
        // stored entry. identifyUserViaNetwork passes null when the request has no signature.
        settings[RefinerSettings.SIGNATURE] = value
    }

    private fun getSignature(): String? {
        return settings.getStringOrNull(key = RefinerSettings.SIGNATURE)
    }

    private fun getUserTraits(): String? {
        return settings.getStringOrNull(key = RefinerSettings.USER_TRAITS)
    }

    private fun getSetUserCalled(): Boolean {
        // Defaults to false, so before the flag is ever written, markFormAsShown keeps the
        // caller's contact attributes.
        return settings.getBoolean(key = RefinerSettings.SET_USER_CALLED, defaultValue = false)
    }

    /**
     * Backed directly by Settings rather than a field, so the last screen name set by trackScreen,
     * ping or startSession survives for as long as the store keeps it. Assigning null goes through
     * the same nullable set operator as setSignature.
     */
    var screenName: String?
        get() = settings.getStringOrNull(RefinerSettings.SCREEN_NAME)
        set(value) = settings.set(RefinerSettings.SCREEN_NAME, value)

    companion object {
        // These strings are returned as DataState.error, letting a collector tell a missing
        // project id or user id apart from the per-call failure messages used in the catch blocks.
        private const val PROJECT_ID_REQUIRED = "ProjectId is required!"
        private const val USER_ID_REQUIRED = "UserId is required!"
    }
}
