/*
 * Lists the ways checkout reports may be generated, with NOT_SET as the fallback.
 */
package com.galderel.android.entities.data.checkout.generation

enum class CheckoutReportGenerationOption {

    ONE_REPORT_PER_ACTIVITY,
    LET_USER_PICK,
    ONE_REPORT_FOR_ALL_ACTIVITIES,
    NOT_SET;

    companion object {
        /**
         * Names must match exactly and case-sensitively, so null, unknown or differently cased
         * names such as "let_user_pick" give NOT_SET.
         */
        fun valueOfOrNotSet(optionName: String?): CheckoutReportGenerationOption {
            return valueOfOrNull(optionName) ?: NOT_SET
        }

        private fun valueOfOrNull(optionName: String?): CheckoutReportGenerationOption? {
            return values().find { it.name == optionName }
        }
    }
}
