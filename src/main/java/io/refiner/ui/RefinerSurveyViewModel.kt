/*
 * Backs the survey UI by forwarding each user or SDK action to RefinerModel and publishing every
 * response state on a StateFlow kept for that action. Each public method builds a request that
 * adds platform, OS version, SDK version and status bar height, then collects the model's flow in
 * viewModelScope. Every collected state is written to its own flow and its pingAgainIn is handed
 * to handlePingAgain, so any response can reschedule or stop the periodic ping. The one piece of
 * shared state is pingJob, which holds at most one pending ping at a time.
 */
package io.refiner.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.refiner.shared.AppInfo
import io.refiner.shared.LibKoinComponent
import io.refiner.shared.businessmodel.RefinerModel
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.shared.model.RefinerConfigs
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

class RefinerSurveyViewModel: ViewModel(), LibKoinComponent {
  /**
   * Holds only the current delayed-ping coroutine; it is replaced on every rescheduling and
   * cancelled in onCleared.
   */
  private var pingJob: Job? = null

  // Cancels any pending ping and, if the server asked for one, schedules the next ping.
  private fun handlePingAgain(pingAgainIn: Int?) {
    // Cancelling runs even when pingAgainIn is null, so any emitted state whose data or
    // pingAgainIn is null stops the pending ping.
    pingJob?.cancel()
    pingAgainIn?.let { pingSeconds ->
      pingJob =
        viewModelScope.launch {
          // If a response asks for 30 seconds, ping() runs 30 seconds later. If another response
          // arrives 10 seconds in with 60, the first wait is cancelled and the ping moves to 60
          // seconds after that response.
          delay(pingSeconds.seconds)
          // ping() starts its own coroutine in viewModelScope rather than a child of this job, so
          // this job completes almost at once. A later cancel of pingJob does not stop a ping
          // request already in flight.
          ping()
        }
    }
  }

  /**
   * The ViewModel creates its own RefinerModel; screenName is read from it when each request is
   * built, not when the method is called.
   */
  private val refinerModel: RefinerModel = RefinerModel()
  /**
   * Resolved from Koin on first access, which happens when the first request is built, so AppInfo
   * must be registered before any action method runs.
   */
  val appInfo: AppInfo by lazy { getKoin().get<AppInfo>() }
  /**
   * Same lazy Koin lookup as appInfo; statusBarHeight is taken from it on every request.
   */
  val refinerConfigs by lazy { getKoin().get<RefinerConfigs>() }
  /**
   * Starts in a loading state so observers see loading before any call is made. When the same
   * method is called twice at once, both coroutines write here and the last emission wins.
   */
  private val _identifyUserStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val identifyUserStateFlow: StateFlow<DataState<BaseResponse>> = _identifyUserStateFlow
  /**
   * userId is sent as contactRemoteId and signature as contactRemoteIdSignature; locale and
   * attributes may be null and are passed through unchanged.
   */
  fun identifyUser(userId: String, contactAttributes: Any?, locale: String?, signature: String?) {
    viewModelScope.launch {
      refinerModel.identifyUser(
        identifyUserRequest =
          IdentifyUserRequest(
            contactRemoteId = userId,
            locale = locale,
            contactRemoteIdSignature = signature,
            contactAttributes = contactAttributes,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _identifyUserStateFlow.value = state
        // The same collect-then-reschedule step closes every action method below, so each response
        // can extend, shorten or end the ping cycle.
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _trackEventStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val trackEventStateFlow: StateFlow<DataState<BaseResponse>> = _trackEventStateFlow
  fun trackEvent(eventName: String) {
    viewModelScope.launch {
      refinerModel.trackEvent(
        trackEventRequest =
          TrackEventRequest(
            eventName = eventName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _trackEventStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _trackScreenStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val trackScreenStateFlow: StateFlow<DataState<BaseResponse>> = _trackScreenStateFlow
  fun trackScreen(screenName: String) {
    viewModelScope.launch {
      refinerModel.trackScreen(
        trackScreenRequest =
          TrackScreenRequest(
            screenName = screenName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _trackScreenStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _showFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val showFormStateFlow: StateFlow<DataState<BaseResponse>> = _showFormStateFlow
  /**
   * force is sent as forceFormView; every other field is filled from appInfo and refinerConfigs
   * exactly as in the other requests.
   */
  fun showForm(formUuid: String, force: Boolean) {
    viewModelScope.launch {
      refinerModel.showForm(
        showFormRequest =
          ShowFormRequest(
            formUuid = formUuid,
            forceFormView = force,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _showFormStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _partialSubmitFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val partialSubmitFormStateFlow: StateFlow<DataState<BaseResponse>> = _partialSubmitFormStateFlow
  /**
   * The request differs from submitForm only in the third positional argument, which is true here,
   * and in the model method it goes to; screenName comes from the model at build time.
   */
  fun partialSubmitForm(contactAttributes: Any?, accountAttributes: Any?, formUuid: String) {
    viewModelScope.launch {
      refinerModel.partialSubmitForm(
        submitFormRequest =
          SubmitFormRequest(
            contactAttributes,
            accountAttributes,
            true,
            formUuid,
            screenName = refinerModel.screenName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _partialSubmitFormStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _submitFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val submitFormStateFlow: StateFlow<DataState<BaseResponse>> = _submitFormStateFlow
  /**
   * Builds the same SubmitFormRequest as partialSubmitForm but with false as the third positional
   * argument, and publishes to a separate flow.
   */
  fun submitForm(contactAttributes: Any?, accountAttributes: Any?, formUuid: String) {
    viewModelScope.launch {
      refinerModel.submitForm(
        submitFormRequest =
          SubmitFormRequest(
            contactAttributes,
            accountAttributes,
            false,
            formUuid,
            screenName = refinerModel.screenName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _submitFormStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _dismissFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val dismissFormStateFlow: StateFlow<DataState<BaseResponse>> = _dismissFormStateFlow
  /**
   * Uses FormActionRequest, which is built exactly as in markFormAsShown; only the model method
   * and the target flow differ.
   */
  fun dismissForm(formUuid: String) {
    viewModelScope.launch {
      refinerModel.dismissForm(
        formActionRequest =
          FormActionRequest(
            formUuid = formUuid,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _dismissFormStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _markFormAsShownStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val markFormAsShownStateFlow: StateFlow<DataState<BaseResponse>> = _markFormAsShownStateFlow
  fun markFormAsShown(formUuid: String) {
    viewModelScope.launch {
      refinerModel.markFormAsShown(
        formActionRequest =
          FormActionRequest(
            formUuid = formUuid,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _markFormAsShownStateFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _pingStateFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val pingStateFlow: StateFlow<DataState<BaseResponse>> = _pingStateFlow
  /**
   * Called by the delayed job and can also be called directly. Each call opens a new coroutine, so
   * direct calls and scheduled pings can overlap.
   */
  fun ping() {
    viewModelScope.launch {
      refinerModel.ping(
        pingRequest =
          PingRequest(
            screenName = refinerModel.screenName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _pingStateFlow.value = state
        // Rescheduling from the ping's own response is what keeps the ping repeating. A response
        // without pingAgainIn ends the cycle until another action's response starts it again.
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  private val _startSessionFlow: MutableStateFlow<DataState<BaseResponse>> =
    MutableStateFlow(DataState(isLoading = true))
  val startSessionFlow: StateFlow<DataState<BaseResponse>> = _startSessionFlow
  /**
   * Sends the current screenName with the session start, and its response can also start the ping
   * cycle.
   */
  fun startSession() {
    viewModelScope.launch {
      refinerModel.startSession(
        startSessionRequest =
          StartSessionRequest(
            screenName = refinerModel.screenName,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
          ),
      ).collect { state ->
        _startSessionFlow.value = state
        handlePingAgain(state.data?.pingAgainIn)
      }
    }
  }

  /**
   * Public override of the ViewModel callback; it runs when the owner is finished with this
   * ViewModel.
   */
  public override fun onCleared() {
    super.onCleared()
    // Cancels any ping still waiting out its delay, so no new ping is started after clearing.
    pingJob?.cancel()
  }
}
