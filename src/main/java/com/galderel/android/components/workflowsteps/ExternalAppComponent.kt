/*
 * Builds a view intent from a JSON step configuration and opens it from the bound activity.
 * onCreate must run first so there is an activity to start from, and bindDto supplies the record
 * whose report data fills variables in the URL. A request is parsed with Gson, and each variable
 * match is evaluated as JavaScript on the IO dispatcher. The intent then starts, preferring a
 * non-browser app on Android R and later.
 */
package com.galderel.android.components.workflowsteps

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.galderel.android.components.IActivityComponent
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.data.htmlreport.HtmlReportStreamWriter
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.galderel.extensions.empty
import com.galderel.extensions.getTAG
import com.galderel.extensions.isNotNullNorBlank
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

class ExternalAppComponent(externalAppNotFoundCallback: IExternalAppNotFoundCallback?) :
    IActivityComponent {
    /**
     * Held weakly so a destroyed activity is not kept alive; once cleared, no intent is started
     * and the not-found callback is not called.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var callbackRef: WeakReference<IExternalAppNotFoundCallback>? = null
    private var dto: DTOSyncObject? = null

    private val variablePattern: Regex = "".toRegex()
    private val scope = ScopeProvider.newScope()
    /**
     * Created on the first resolution and reused for later requests until onDestroy cleans it up.
     */
    internal var evaluator: IJavaScriptEvaluator? = null

    init {
        externalAppNotFoundCallback?.let {
            callbackRef = WeakReference(it)
        }
    }

    override fun <T : Activity> onCreate(activity: T) {
        activityRef = WeakReference(activity)
    }

    override fun onDestroy() {
        activityRef?.clear()
        callbackRef?.clear()
        evaluator?.cleanUp()
    }

    fun bindDto(dto: DTOSyncObject?) {
        this.dto = dto
    }

    /**
     * Returns at once, and the work runs on the main dispatcher in this component's scope. A
     * configuration without a URL starts nothing.
     */
    fun onExternalAppRequested(configurationJson: String?) {
        scope.launch(DispatcherProvider.main) {
            val intent = createIntentForStepConfiguration(configurationJson)
            startIntent(intent)
        }
    }

    private suspend fun createIntentForStepConfiguration(configuration: String?): Intent? {
        // Gson yields null for a null configuration, which the safe calls below turn into a null
        // intent.
        val externalAppConfiguration =
            Gson().fromJson(configuration, ExternalAppConfiguration::class.java)
        return createUrlIntent(externalAppConfiguration?.android?.url)
    }

    private suspend fun createUrlIntent(url: String?): Intent? =
        when {
            url.isNotNullNorBlank() -> {
                // Safe because the branch condition has already checked this value.
                val resolvedUrl = resolveUrlParameters(url!!)
                Intent(Intent.ACTION_VIEW, Uri.parse(resolvedUrl))
            }
            else -> null
        }

    private suspend fun resolveUrlParameters(input: String): String {
        // If no DTO is bound, or it cannot write report data, the URL is used unchanged.
        val dto = dto as? IHtmlReportDataElement ?: return input

        val json = createDtoJson(dto)

        val fixedJson = json.replace("", String.empty()).replace("", String.empty())

        return resolveVariables(input, fixedJson) ?: input
    }

    private suspend fun resolveVariables(input: String, json: String): String? {
        var changedString = input
        if (evaluator == null) {
            evaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForScreenConfiguration()
                .apply { initialize(emptyList()) }
        }
        val matchedVariablesFromString = variablePattern.findAll(input)
        matchedVariablesFromString.forEach { matchedVariable ->
            val resultForVariable = withContext(DispatcherProvider.IO) {
                evaluator?.evaluate(createFunction(json, matchedVariable.value))
            }

            // Only results flagged valid replace every occurrence of the matched text, and a null
            // result becomes an empty string.
            if (resultForVariable?.isExpressionValid == true) {
                changedString =
                    changedString.replace(matchedVariable.value, resultForVariable.result ?: "")
            }
        }
        return changedString
    }

    internal fun createFunction(json: String?, variable: String?): String {
        val dto = dto
        // Requires a bound DTO. The name DBUtilities gives its class, decapitalized, becomes the
        // JavaScript variable that holds the parsed JSON.
        val variableName = DBUtilities.getDTOName(dto!!::class.java).decapitalize()

        // Single quotes are escaped because the JSON is embedded in a single-quoted JavaScript
        // literal. For example, it's becomes it\'s.
        val escapedJsonForCalc = json?.replace("'", "\\'")
        val trimmedVariable = variable?.trimStart(*charArrayOf())?.trimEnd(*charArrayOf())

        return "(function(){var $variableName = JSON.parse('$escapedJsonForCalc');return $trimmedVariable"

    }

    /**
     * Serializes the DTO into memory through its report writer, and the writer is closed before
     * the bytes are read as a string.
     */
    private fun createDtoJson(dto: IHtmlReportDataElement): String =
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            HtmlReportStreamWriter(byteArrayOutputStream).use { streamWriter ->
                dto.writeToHtmlReportData(streamWriter)
            }
            byteArrayOutputStream.toString()
        }

    private fun startIntent(finalIntent: Intent?) {
        finalIntent?.let { intent ->
            var wasActivityStarted = false
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ) {
                try {
                    // On R and later this flag makes startActivity throw ActivityNotFoundException
                    // when only a browser could handle the URL.
                    intent.flags = Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                    activityRef?.get()?.startActivity(intent)
                    wasActivityStarted = true
                } catch (e: ActivityNotFoundException) {
                    Trace.w(getTAG(), "External app error", e)
                }
            }
            if (!wasActivityStarted) {
                // Clears the non-browser flag so the fallback can resolve to any handler,
                // including a browser.
                intent.flags = 0
                activityRef?.get()?.packageManager?.let { packageManager ->
                    if (intent.resolveActivity(packageManager) != null) {
                        activityRef?.get()?.startActivity(intent)
                    } else {
                        // Passes the URL that no installed activity can open.
                        callbackRef?.get()?.onExternalAppNotFound(intent.dataString)
                    }
                }
            }
        }
    }
}
