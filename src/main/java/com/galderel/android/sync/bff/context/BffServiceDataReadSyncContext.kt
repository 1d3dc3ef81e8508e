/*
 * Reads service data, meaning logbook entries and value translations, from the BFF read URL and
 * stores sync state under the service preference key. Its filter combines the inherited timestamp
 * condition with a language restriction that applies only to value translations.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.sync.UrlProvider
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.logbookResource
import com.galderel.android.sync.bff.valueTranslationResource
import com.galderel.extensions.nullIfEmpty

private const val SERVICE_RESOURCE_PROPERTY_PREFERENCE = "SERVICE_RESOURCE_PROPERTY_PREFERENCE"
open class BffServiceDataReadSyncContext : BffReadSyncContext() {

    override val url: String
        get() = UrlProvider.getBffReadRequestUrl()

    override val resourcePreferenceKey: String
        get() = SERVICE_RESOURCE_PROPERTY_PREFERENCE

    override val initialResources: Map<BffResourceDescription, BffResourceProperties> = mapOf(
        logbookResource to BffResourceProperties(lastChangedDateTimeFilter = "persistDateTime", apiVersion = 1),
        valueTranslationResource to BffResourceProperties(apiVersion = 1)
    )

    /**
     * Conditions are joined with " and ". A logbook item with a timestamp gets only
     * "persistDateTime>…", while a value translation gets the locales condition, preceded by any
     * timestamp condition. When neither condition applies, the empty list goes through nullIfEmpty
     * before the safe-call join.
     */
    override fun getFilter(timestamp: Long?, resourceItem: BffResourceDescription): String? {
        // value translations are additionally restricted to the default language
        return listOfNotNull(
            super.getFilter(timestamp, resourceItem),
            if (resourceItem == valueTranslationResource) {
                "locales=in=(${TranslationComponent.getDefaultLanguage()})"
            } else {
                null
            }
        )
            .nullIfEmpty()
            ?.joinToString(" and ")
    }
}
