package io.refiner.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.refiner.shared.LibKoinComponent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Set while a survey screen is open: Refiner.closeForm and Refiner.dismissForm call them with a
 * form uuid, and the screen showing that form closes.
 */
internal var forceClose: ((String) -> Unit)? = null
internal var forceDismiss: ((String) -> Unit)? = null

/**
 * The survey screen: shows the library's RefinerSurveyFragment with the extras of the response
 * that asked for it.
 */
class RefinerSurveyActivity : AppCompatActivity(), LibKoinComponent {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empty extras stand in for null, so every lookup below falls back to its default.
        val extras = intent.extras ?: Bundle()
        // A touch outside the screen closes it unless the response turned backdropClose off.
        setFinishOnTouchOutside(extras.getBoolean("backdropClose", true))

        // The uuid comes from componentData's uuid field, and when it is absent no close request
        // matches. Malformed or non-object JSON throws and fails onCreate.
        val formUuid = extras.getString("componentData")?.let {
            Json.parseToJsonElement(it).jsonObject["uuid"]?.jsonPrimitive?.content
        }
        // Close and dismiss share one handler, and both finish this screen only for its own form.
        val closeIfShown: (String) -> Unit = { if (it == formUuid) finish() }
        forceClose = closeIfShown
        forceDismiss = closeIfShown

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val fragment = getKoin().get<RefinerSurveyFragment>().apply { arguments = extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onDestroy() {
        // Both are cleared, so a close request after the screen is gone finds no handler.
        forceClose = null
        forceDismiss = null
        super.onDestroy()
    }
}
