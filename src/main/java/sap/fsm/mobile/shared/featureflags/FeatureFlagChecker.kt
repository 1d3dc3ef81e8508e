/*
 * Defines a boolean feature-flag lookup with a caller-supplied fallback, plus the key of one flag.
 */
package sap.fsm.mobile.shared.featureflags

interface FeatureFlagChecker {
    fun isFeatureEnabled(
        featureFlagName: String,
        defaultValue: Boolean
    ): Boolean
}

val EQUIPMENT_INSIGHTS_ON_ACTIVITY: String = "android-equipment-insights-on-activity-fsmcpb-152230"
