/*
 * Holds the choices for producing an HTML report: template, language, signee name and email.
 * bindTemplate stores the template and its id and clears the language, and setupDefaultValues then
 * fills the language from the device locale when the template offers it. isValid needs both
 * template and language before toReportInfo passes language, name and email on. @Transient fields
 * are JVM-transient, so Gson and Java serialization leave them out.
 */
package com.galderel.android.entities.data.htmlreport

import androidx.annotation.WorkerThread
import com.galderel.android.entities.StringValue
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dtoData.DTOReportTemplateData
import com.galderel.android.utilities.AndroidUtils

class HtmlReportSettings {

    var email: String? = null

    var language: String? = null

    var name: String? = null

    @Transient
    var nameSuggestions: List<Suggestion<String>> = emptyList()

    @Transient
    var emailSuggestions: List<Suggestion<String>> = emptyList()

    @Transient
    var template: DTOReportTemplate? = null

    var templateId: String? = null
        private set

    /**
     * Clearing the language keeps a value chosen for the previous template from carrying over.
     */
    fun bindTemplate(template: DTOReportTemplate?) {
        this.template = template
        templateId = template?.id
        language = null
    }

    fun isValid(): Boolean = template != null && language != null

    /**
     * Call as async
     */
    @WorkerThread
    fun setupDefaultValues() {
        // Copying the mutable property into a local val is what lets the null check smart-cast it.
        val template: DTOReportTemplateData? = template
        if (template != null) {
            val defaultLanguage = AndroidUtils.getCurrentLocale().language
            // Example: device locale "de" and a template listing a StringValue "de" set language
            // to "de". With no match, language stays as it was, which is null after bindTemplate;
            // non-StringValue entries never match.
            template.languages?.inline?.let {
                it.forEach { stringValue ->
                    if (defaultLanguage == (stringValue as? StringValue)?.value) {
                        this.language = defaultLanguage
                    }
                }
            }
        }
        // Name and email are reset whether or not a template is bound.
        name = null
        email = null
    }

    fun toReportInfo() = HtmlReportInfo(language, name, email)

    /**
     * A null contact clears both fields.
     */
    internal fun updateNameAndEmailFromContact(contact: DTOContact?) {
        name = contact?.fullName
        email = contact?.emailAddress
    }
}
