package sap.fsm.mobile.shared.data.model.utils

import sap.fsm.mobile.shared.data.model.CompanySettingsChecker
import sap.fsm.mobile.shared.featureflags.EQUIPMENT_INSIGHTS_ON_ACTIVITY
import sap.fsm.mobile.shared.featureflags.FeatureFlagChecker

/**
 * Company setting that switches the AI equipment insights on for a company.
 */
const val EQUIPMENT_INSIGHTS_COMPANY_SETTING: String = "SAP.FSM.AI.EquipmentInsights.Enabled"

/**
 * Equipment insights are shown only to a signed-in user (non-blank token) of a company that has
 * them switched on, while the feature flag is on. Both switches default to off.
 */
fun isEquipmentInsightsEnabled(
    token: String?,
    companySettings: CompanySettingsChecker,
    featureFlags: FeatureFlagChecker
): Boolean =
    !token.isNullOrBlank() &&
        companySettings.isEnabled(EQUIPMENT_INSIGHTS_COMPANY_SETTING, false) &&
        featureFlags.isFeatureEnabled(EQUIPMENT_INSIGHTS_ON_ACTIVITY, false)
