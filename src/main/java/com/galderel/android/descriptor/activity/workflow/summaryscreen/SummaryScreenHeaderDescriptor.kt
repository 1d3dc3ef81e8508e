/*
 * Binds the summary header row: a primary-colour branded background, the responsible person's
 * avatar and name, and the checkout activity's start and end dates. The date group is visible
 * unless report parameters exist and turn activity dates off. Its labels are translated and its
 * dates formatted using the report's language.
 */
package com.galderel.android.descriptor.activity.workflow.summaryscreen

import android.view.View
import android.widget.TextView
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.utilities.LocaleUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R
import java.util.Locale

class SummaryScreenHeaderDescriptor(serviceCheckout: DTOServiceCheckout) : CustomLayoutRowDescriptor<DTOServiceCheckout>(R.layout.view_summary_screen_header, serviceCheckout) {

    /**
     * Branding is set at construction, so it is already in place when the row is bound.
     */
    init {
        isUsingBranding = true
        brandingType = BrandingType.BACKGROUND
        brandingColor = BrandingColor.PRIMARY
    }

    override fun bindData(itemView: View) {
        // When checkoutActivity() returns null, nothing is bound and the layout keeps its
        // defaults.
        data.checkoutActivity()?.let { serviceCall ->
            serviceCall.loadResponsible()?.let { assignedTo ->
                itemView.findViewById<PersonAvatarView>(R.id.avatar).setPerson(assignedTo)
                itemView.findViewById<TextView>(com.galderel.R.id.title).text = assignedTo.fetchDetailDescribe()
            }

            val offlineReportData = data.offlineReportData
            val parameters = offlineReportData?.parameters

            // The dates are hidden only when parameters exist and showActivityDates is false;
            // missing offline data or parameters fall back to showing them.
            if (offlineReportData == null || parameters == null || parameters.showActivityDates) {
                itemView.findViewById<View>(R.id.start_end_date_group).visibility = View.VISIBLE
                // One language string drives both label translation and the date locale, so the
                // labels and the dates match.
                val language = parameters?.language.orEmpty()
                val translationComponent = TranslationComponent.newInstance(language, itemView.context)
                itemView.findViewById<CustomFontTextView>(R.id.start_date_label).apply {
                    // Each label gets the component before its text is translated through it.
                    updateTranslationComponent(translationComponent)
                    text = Language.trans(translationComponent, R.string.CreateActivity_StartDate_L)
                }
                itemView.findViewById<CustomFontTextView>(R.id.end_date_label).apply {
                    updateTranslationComponent(translationComponent)
                    text = Language.trans(translationComponent, R.string.ActivityDetails_EndDateTime_L)
                }

                val locale: Locale = LocaleUtils.getLocaleFromLanguageTag(language)
                itemView.findViewById<TextView>(R.id.start_date).text = TimeUtil.getDate(serviceCall.startDateTime, locale)
                itemView.findViewById<TextView>(R.id.end_date).text = TimeUtil.getDate(serviceCall.endDateTime, locale)
            } else {
                // GONE rather than INVISIBLE, so the header reserves no space for the hidden
                // dates.
                itemView.findViewById<View>(R.id.start_end_date_group).visibility = View.GONE
            }
        }
    }

    override fun hasDividerEnabled(): Boolean = false

}
