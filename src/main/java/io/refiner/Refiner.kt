/*
 * Provides the app-facing singleton of the survey SDK. initialize registers a Koin module, marks
 * the SDK as ready, stores the project id and starts six collectors on the view model's state
 * flows. The public calls, apart from the callback setters, first check the ready flag and then
 * either write user or context values to a private SharedPreferences file or forward to the view
 * model. Every emitted state passes through checkAvailableSurvey and then showSurvey, which waits
 * for the optional delay, fires the before-show callback and starts the survey activity on the
 * main thread with the response packed into extras.
 */
package io.refiner

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import io.refiner.shared.AppInfo
import io.refiner.shared.LibKoinContext
import io.refiner.shared.data.RefinerSettings
import io.refiner.shared.initShared
import io.refiner.shared.ext.toJsonElement
import io.refiner.shared.ext.toJsonObject
import io.refiner.shared.ext.toJsonString
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.shared.model.RefinerConfigs
import io.refiner.ui.RefinerSurveyActivity
import io.refiner.ui.RefinerSurveyFragment
import io.refiner.ui.RefinerSurveyViewModel
import io.refiner.ui.forceClose
import io.refiner.ui.forceDismiss
import io.refiner.utils.px2dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.dsl.module
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object Refiner {
    /**
     * Keys looked up inside the componentData JSON object in showSurvey.
     */
    private const val CONFIG = "config"
    private const val UUID = "uuid"
    /**
     * Each on* setter replaces the stored callback, so only the last function registered per event
     * is kept; only onBeforeShowCallback is invoked in this object.
     */
    internal var onShowCallback: ((String) -> Unit)? = null
    private var onBeforeShowCallback: ((String, Any?) -> Unit)? = null
    internal var onDismissCallback: ((String) -> Unit)? = null
    internal var onCloseCallback: ((String) -> Unit)? = null
    internal var onCompleteCallback: ((String, Any) -> Unit)? = null
    internal var onNavigationCallback: ((String, Any?, Any?) -> Unit)? = null

    /**
     * Set only inside the block passed to initShared; it guards repeated initialize calls and
     * every public call through isInitialized().
     */
    private var isInitialized = false
    /**
     * Resolved from the root Koin scope on first access, so it must not be touched before
     * initShared registers the module; the module binds the view model as a factory, but this lazy
     * keeps the first instance for the object's lifetime.
     */
    internal val viewModel: RefinerSurveyViewModel by lazy {
        LibKoinContext.koinApp.koin.scopeRegistry.rootScope.get()
    }
    /**
     * Returns the Context bound in the module; getStatusBarHeight reads it when RefinerConfigs is
     * first resolved.
     */
    internal val context: Context by lazy {
        LibKoinContext.koinApp.koin.scopeRegistry.rootScope.get()
    }

    /**
     * Initialize Refiner SDK.
     * @param context Android application context
     */
    fun initialize(
        context: Context,
        projectId: String,
        debugMode: Boolean? = null,
    ) {
        // A second call returns early, so its projectId and debugMode are ignored and no extra
        // collectors are started.
        if (isInitialized) return

        initShared(
            module {
                single<Context> { context }
                // The context is passed explicitly because the lazy context property needs this
                // module to be registered before it can resolve.
                single<SharedPreferences> { getSharedPreferences(context) }
                single<AppInfo> { AndroidLibraryInfo }
                single<Logger> { Logger }
                // Built on first lookup; a null debugMode becomes false and the status bar height
                // is given in dp.
                single<RefinerConfigs> {
                    RefinerConfigs(
                        projectId,
                        debugMode ?: false,
                        getStatusBarHeight()
                    )
                }
                factory<RefinerSurveyViewModel> { RefinerSurveyViewModel() }
                factory<RefinerSurveyFragment> { RefinerSurveyFragment() }
            }
        ) {
            // This block runs the setup that needs Koin; the flag is set before setProject because
            // setProject skips its write while the flag is false.
            Log.i(
                RefinerConstants.REFINER,
                "Refiner SDK is initialized successfully! ${AndroidLibraryInfo.sdkVersion}",
            )
            isInitialized = true
            setProject(projectId)

            // Observe shared state flows
            viewModel.viewModelScope.launch {
                viewModel.identifyUserStateFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
            viewModel.viewModelScope.launch {
                viewModel.trackEventStateFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
            viewModel.viewModelScope.launch {
                viewModel.trackScreenStateFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
            viewModel.viewModelScope.launch {
                viewModel.showFormStateFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
            viewModel.viewModelScope.launch {
                viewModel.pingStateFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
            viewModel.viewModelScope.launch {
                viewModel.startSessionFlow.collect {
                    checkAvailableSurvey(it)
                }
            }
        }
    }

    /**
     * Call this method to attach contextual data to the next
     * user response.
     * @param contextualData HashMap<String, Any> contextual data
     */
    fun addToResponse(contextualData: HashMap<String, Any>? = null) {
        if (!isInitialized()) return
        // A null or empty map stores null, which SharedPreferences treats as removing the key, so
        // earlier contextual data is cleared.
        val jsonString = if (contextualData.isNullOrEmpty()) {
            null
        } else {
            contextualData.toJsonString()
        }
        // apply() writes asynchronously; showSurvey reads the value back when it launches the next
        // survey and passes it as the CONTEXTUAL_DATA extra.
        getSharedPreferences()
            .edit()
            .putString(RefinerSettings.CONTEXTUAL_DATA, jsonString)
            .apply()
    }

    /**
     * Deprecated version of `addToResponse()` function.
     * Please use Refiner.addToResponse() function in your application.
     * @param contextualData HashMap<String, Any> contextual data
     */
    @Deprecated(
        "Method name changed",
        ReplaceWith(
            "addToResponse(contextualData)",
        ),
    )
    fun attachToResponse(
        contextualData: HashMap<String, Any>? = null,
    ) {
        addToResponse(contextualData)
    }

    fun closeForm(formUuid: String) {
        // Nothing happens if the forceClose hook has not been set.
        if (isInitialized()) forceClose?.invoke(formUuid)
    }

    fun dismissForm(formUuid: String) {
        if (isInitialized()) {
            // The view model is told first, then the UI hook is invoked if it is set.
            viewModel.dismissForm(formUuid)
            forceDismiss?.invoke(formUuid)
        }
    }

    fun identifyUser(
        userId: String,
        userTraits: LinkedHashMap<String, Any>? = null,
        locale: String? = null,
        signature: String? = null,
    ) {
        if (!isInitialized()) return

        // The user id and signature are always written, so a null signature clears the stored one;
        // traits and locale are written only when non-null, so earlier values stay.
        getSharedPreferences()
            .edit()
            .apply {
                putString(RefinerSettings.USER_ID, userId)

                if (userTraits != null) {
                    putString(RefinerSettings.USER_TRAITS, userTraits.toJsonString())
                }

                if (locale != null) {
                    putString(RefinerSettings.LOCALE, locale)
                }

                putString(RefinerSettings.SIGNATURE, signature)
            }
            .apply()

        // An empty id is still stored, but no identify request is made.
        if (userId.isNotEmpty()) {
            viewModel.identifyUser(
                userId,
                userTraits?.toJsonObject(),
                locale,
                signature
            )
        }
    }

    fun onBeforeShow(function: (String, Any?) -> Unit) {
        // Wraps the function so the stored callback has the same signature.
        this.onBeforeShowCallback = { formUuid, config -> function(formUuid, config) }
    }

    fun onClose(function: (Any?) -> Unit) {
        // Wraps the function so the stored callback takes a String id.
        this.onCloseCallback = { formId -> function(formId) }
    }

    fun onComplete(function: (Any?, Any?) -> Unit) {
        this.onCompleteCallback = { formId, formData -> function(formId, formData) }
    }

    fun onDismiss(function: (Any?) -> Unit) {
        this.onDismissCallback = { formId -> function(formId) }
    }

    fun onNavigation(function: (String, Any?, Any?) -> Unit) {
        this.onNavigationCallback = { formUuid, formElement, progress -> function(formUuid, formElement, progress) }
    }

    fun onShow(function: (Any?) -> Unit) {
        this.onShowCallback = { formId -> function(formId) }
    }

    fun ping() {
        if (isInitialized()) viewModel.ping()
    }

    /**
     * Locale, signature and contextual data are not removed by this reset.
     */
    fun resetUser() {
        if (isInitialized()) {
            getSharedPreferences()
                .edit()
                .apply {
                    remove(RefinerSettings.USER_ID)
                    remove(RefinerSettings.USER_TRAITS)
                    remove(RefinerSettings.SET_USER_CALLED)
                }
                .apply()
        }
    }

    /**
     * initialize calls this with its own projectId; a later call overwrites the stored id.
     */
    fun setProject(projectId: String) {
        if (isInitialized()) {
            getSharedPreferences()
                .edit()
                .putString(RefinerSettings.PROJECT_ID, projectId)
                .apply()
        }
    }

    /**
     * Stores the same values as identifyUser but makes no view model call; it sets
     * SET_USER_CALLED, which resetUser removes.
     */
    fun setUser(
        userId: String,
        userTraits: LinkedHashMap<String, Any>? = null,
        locale: String? = null,
        signature: String? = null,
    ) {
        if (!isInitialized()) return

        getSharedPreferences()
            .edit()
            .apply {
                putString(RefinerSettings.USER_ID, userId)

                if (userTraits != null) {
                    putString(RefinerSettings.USER_TRAITS, userTraits.toJsonString())
                }

                if (locale != null) {
                    putString(RefinerSettings.LOCALE, locale)
                }

                putString(RefinerSettings.SIGNATURE, signature)
                putBoolean(RefinerSettings.SET_USER_CALLED, true)
            }
            .apply()
    }

    fun showForm(formUuid: String, force: Boolean = false) {
        if (isInitialized()) viewModel.showForm(formUuid, force)
    }

    fun startSession() {
        if (isInitialized()) viewModel.startSession()
    }

    fun trackEvent(eventName: String) {
        if (isInitialized()) viewModel.trackEvent(eventName)
    }

    fun trackScreen(screenName: String) {
        if (isInitialized()) viewModel.trackScreen(screenName)
    }

    /**
     * Skips states that carry a non-empty error or have no data; an empty error with null data
     * returns without logging anything.
     */
    private suspend fun checkAvailableSurvey(response: DataState<BaseResponse>) {
        if (!response.error.isNullOrEmpty() || response.data == null) {
            response.error?.let { Logger.e(it) }
            return
        }

        showSurvey(response)
    }

    /**
     * initialize passes its own context here because the lazy context property is not yet usable
     * at that point.
     */
    private fun getSharedPreferences(appContext: Context? = null): SharedPreferences {
        return (appContext ?: context).getSharedPreferences(
            RefinerConstants.REFINER_SETTINGS,
            Context.MODE_PRIVATE,
        )
    }

    /**
     * Looks up the platform status_bar_height dimension and converts the pixel value to dp with
     * px2dp.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android",
        )
        val statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        return statusBarHeight.px2dp.toInt()
    }

    /**
     * Logs an error on every call made before initialization.
     */
    private fun isInitialized(): Boolean {
        if (!isInitialized) {
            Log.e(RefinerConstants.REFINER, "Please initialize Refiner in your Application Class first!")
            return false
        }

        return true
    }

    private suspend fun showSurvey(baseResponse: DataState<BaseResponse>) {
        val response = baseResponse.data
        val component = response?.component
        val componentData = response?.componentData
        val componentDataJson = componentData?.toJsonElement()
        val componentDataObject = componentDataJson?.jsonObject
        val styles = response?.styles
        // config must be a JSON object if it is present, because jsonObject throws for any other
        // element.
        val uuid = componentDataObject?.get(UUID)?.jsonPrimitive?.content
        val config = componentDataObject?.get(CONFIG)?.jsonObject
        val contextualData = getSharedPreferences().getString(RefinerSettings.CONTEXTUAL_DATA, null)

        // Returns before the delay and the callbacks when the component data is missing or empty.
        if (componentDataObject.isNullOrEmpty()) return

        val onScreenDelay = response?.onScreenDelay
        // The delay is in seconds, so a value of 3 waits 3 s; this suspends the collector, so
        // later states on the same flow wait until it ends.
        if (onScreenDelay != null) {
            delay(onScreenDelay.toDuration(DurationUnit.SECONDS))
        }

        if (uuid != null) {
            // Runs on the collector's dispatcher, before the switch to Main, and only when the
            // component data holds a uuid.
            onBeforeShowCallback?.invoke(uuid, config)
        }

        // startActivity runs on the main thread.
        withContext(Dispatchers.Main) {
            val intent = Intent(context, RefinerSurveyActivity::class.java)
            val bundle = Bundle()

            if (component != null) {
                bundle.putString("component", component)
            }
            bundle.putString("componentData", componentDataObject.toString())
            if (!styles.isNullOrEmpty()) {
                bundle.putString("styles", styles)
            }
            // Defaults to true when the response has no backdropClose value.
            bundle.putBoolean("backdropClose", response?.backdropClose ?: true)
            bundle.putString("CONTEXTUAL_DATA", contextualData)
            intent.putExtras(bundle)
            // The context may be the application context, which can start an activity only with
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
