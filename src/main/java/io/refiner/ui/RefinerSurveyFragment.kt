/*
 * Runs the survey as a web page: the WebView loads SURVEY_URL and, once the page finishes, calls
 * render with the screen's arguments. The page reports back through SurveyInterface, which
 * forwards to Refiner's view model and callbacks. Its dismiss and close methods finish the host
 * activity.
 */
package io.refiner.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import io.refiner.Refiner
import io.refiner.RefinerConstants
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Shows the form in a WebView. The page gets the form, its styles and the contextual data once
 * loaded, and reports back through [SurveyInterface].
 */
class RefinerSurveyFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        return WebView(requireContext()).apply {
            // JavaScript must be on for render to run and for the page to reach RefinerAndroid,
            // whose methods can be called only where they are marked @JavascriptInterface.
            settings.javaScriptEnabled = true
            addJavascriptInterface(SurveyInterface(), "RefinerAndroid")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    // component and styles become quoted JSON string literals, so quotes inside
                    // them are escaped. componentData and CONTEXTUAL_DATA go in as raw JSON. A
                    // missing value of either kind becomes null, as in render(null, null, null,
                    // null).
                    val component = JsonPrimitive(args.getString("component"))
                    val componentData = args.getString("componentData") ?: "null"
                    val styles = JsonPrimitive(args.getString("styles"))
                    val contextualData = args.getString("CONTEXTUAL_DATA") ?: "null"
                    view.evaluateJavascript("render($component, $componentData, $styles, $contextualData)", null)
                }
            }
            loadUrl(RefinerConstants.SURVEY_URL)
        }
    }

    /**
     * Null text stays null, while malformed JSON throws SerializationException out of the
     * interface call.
     */
    private fun parse(json: String?): JsonElement? = json?.let { Json.parseToJsonElement(it) }

    private fun closeScreen() {
        // Interface calls arrive on a WebView thread, not the main one, so finish goes through
        // runOnUiThread. A detached fragment has no activity and closes nothing.
        activity?.let { it.runOnUiThread { it.finish() } }
    }

    /**
     * The page's messages. Arguments after the form uuid are JSON text.
     */
    inner class SurveyInterface {
        @JavascriptInterface
        fun shown(formUuid: String) {
            Refiner.viewModel.markFormAsShown(formUuid)
            Refiner.onShowCallback?.invoke(formUuid)
        }

        @JavascriptInterface
        fun navigation(formUuid: String, formElement: String?, progress: String?) {
            Refiner.onNavigationCallback?.invoke(formUuid, parse(formElement), parse(progress))
        }

        @JavascriptInterface
        fun partialSubmit(formUuid: String, contactAttributes: String?, accountAttributes: String?) {
            Refiner.viewModel.partialSubmitForm(parse(contactAttributes), parse(accountAttributes), formUuid)
        }

        @JavascriptInterface
        fun complete(formUuid: String, contactAttributes: String?, accountAttributes: String?) {
            val formData = parse(contactAttributes)
            Refiner.viewModel.submitForm(formData, parse(accountAttributes), formUuid)
            // onComplete gets JsonNull when the page sent no contact attributes, while submitForm
            // still receives plain null.
            Refiner.onCompleteCallback?.invoke(formUuid, formData ?: JsonNull)
        }

        @JavascriptInterface
        fun dismiss(formUuid: String) {
            Refiner.viewModel.dismissForm(formUuid)
            Refiner.onDismissCallback?.invoke(formUuid)
            closeScreen()
        }

        @JavascriptInterface
        fun close(formUuid: String) {
            // Unlike dismiss, close does not report to the view model; it only runs the callback
            // and finishes the screen.
            Refiner.onCloseCallback?.invoke(formUuid)
            closeScreen()
        }
    }
}
