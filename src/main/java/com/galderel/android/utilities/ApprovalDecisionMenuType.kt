/*
 * Two approval decisions, whose toString gives the translated title, or an empty string when
 * Language.trans returns null.
 */
package com.galderel.android.utilities

import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.sap.fsm.R

enum class ApprovalDecisionMenuType (@StringRes titleRes: Int) {
    ACCEPT(R.string.Approvals_Accept_B),
    DECLINE(R.string.Approvals_Decline_B);

    private val title: String = Language.trans(titleRes) ?: ""

    override fun toString(): String {
        return title
    }
}
