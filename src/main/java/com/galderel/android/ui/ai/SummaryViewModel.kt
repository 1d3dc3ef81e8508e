package com.galderel.android.ui.ai

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.lifecycle.ViewModel
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.empty
import com.sap.fsm.R

private const val LINK_AI_DOCUMENTATION = "https://help.sap.com/docs/SAP_FIELD_SERVICE_MANAGEMENT/fsm_ai_functionalities/ai-functionalities.html"

/**
 * Holds what the AI summary screens share: the target id and title read from UserInfo, the
 * "created with AI" label, and summary loading in the current locale. Subclasses supply the
 * summary title, the copy confirmation message, an optional subtitle and the actual fetch.
 * loadSummary passes that fetch the target id and the device locale's language tag.
 */
abstract class SummaryViewModel(private val userInfo: UserInfo) : ViewModel() {

    /**
     * Takes the first value of the first bind argument. A missing array, argument or value gives
     * an empty string, and that empty string is still passed to getSummary.
     */
    private val targetId: String by lazy {
        (userInfo.getValue("general_dto_bind_args") as Array<ReflectArgs?>?)?.firstOrNull()?.values?.firstOrNull()?.toString() ?: ""
    }

    val title by lazy { userInfo.getString("general_target_activity_titile") ?: "" }

    abstract val summaryTitle: String

    open fun getSubtitle(): String = String.empty()

    fun getCreatedWithAILabel(clickableSpanProvider: (String) -> ClickableSpan): CharSequence {
        val createdWithAiText = Language.trans(R.string.created_with_ai) ?: ""
        // Only the "created with AI" text, from 0 to its length, carries the span that the
        // provider builds for the documentation link. The appended ". " and the verification
        // message stay plain text.
        val linkAI = SpannableStringBuilder()
            .append(SpannableString(createdWithAiText).apply { setSpan(clickableSpanProvider(LINK_AI_DOCUMENTATION), 0, createdWithAiText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
            .append(". ")
            .append(Language.trans(R.string.verify_results_message))

        return linkAI
    }

    /**
     * The tag follows the Locale language-tag format, so a German locale in Germany gives "de-DE".
     */
    suspend fun loadSummary(): String? = getSummary(targetId, AndroidUtils.getCurrentLocale().toLanguageTag())

    protected abstract suspend fun getSummary(targetId: String, languageTag: String): String?

    abstract val copyConfirmationMessage: String
}
