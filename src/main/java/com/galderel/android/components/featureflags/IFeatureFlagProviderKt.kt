/*
 * Declares the string keys of feature flags as compile-time constants, which Java sees through the
 * IFeatureFlagProviderKt class. Each key is meant to be passed as the flag name to
 * IFeatureFlagProvider lookups such as isFeatureEnabled or getFeatureNumber, and the string value,
 * not the Kotlin name, is what the lookup receives. The FeatureFlag marker has source retention,
 * so it only tags these constants for tools and leaves no trace at runtime.
 */
@file:JvmName("IFeatureFlagProviderKt")

package com.galderel.android.components.featureflags

/**
 * A const value is inlined into calling code, so changing a key string takes effect only where
 * callers are recompiled.
 */
@IFeatureFlagProvider.FeatureFlag
const val CHECKLIST_CHAPTER_INDEX_FROM_XML = "android-checklist-chapter-from-xml-fsmcpb-155844"

@IFeatureFlagProvider.FeatureFlag
const val SMARTFORM_REPORT_FONT_SCALING = "android-smartform-report-font-scaling-fsmcpb-151170"

@IFeatureFlagProvider.FeatureFlag
const val USING_LAST_FIELD_BFF = "android-using-last-field-bff-fsmcpb-155795"

@IFeatureFlagProvider.FeatureFlag
const val TRIGGER_SYNC_AFTER_WORKFLOW_STEP_COMPLETION =
    "android-trigger-sync-after-workflow-step-completion-fsmcpb-148127"

/**
 * Not every key starts with android-; the lookup receives the whole string given here, prefix
 * included.
 */
@IFeatureFlagProvider.FeatureFlag
const val LOG_PERFORMANCE_EVENTS = "mobile-performance-FSMCPB-143281"

@IFeatureFlagProvider.FeatureFlag
const val ANR_ON_REFRESH_WORKFLOW_STEPS = "android-fix-anr-on-refresh-workflow-steps-fsmcpb-155891"

@IFeatureFlagProvider.FeatureFlag
const val CHECKOUT_MULTIPLE_SERVICE_CALLS = "android-checkout-multiple-service-calls-fsmcpb-155433"

@IFeatureFlagProvider.FeatureFlag
const val COMPLETE_SYNC_BEFORE_SMARTFORM_WFS =
    "android-complete-sync-before-smartform-wfs-fsmcpb-146144"

@IFeatureFlagProvider.FeatureFlag
const val FIX_LIST_FILTER_SAVE = "android-fix-list-filter-save-fsmcpb-156978"
@IFeatureFlagProvider.FeatureFlag
const val NEW_AUTHORIZATION_FLOW = "mobile-android-authorization-code-flow-CPB-71979"

@IFeatureFlagProvider.FeatureFlag
const val CHECK_FOR_END_DATE_TIME_COMPLETE = "android-check-for-end-date-time-complete-fsmcpb-156248"

@IFeatureFlagProvider.FeatureFlag
const val MOVE_SETTINGS_INIT_TO_BACKGROUND = "android-move-settings-init-to-background-fsmcpb-151945"

@IFeatureFlagProvider.FeatureFlag
const val FILL_EFFORT_OWNERS = "android-fill-effort-owners-field-fsmcpb-155319"

@IFeatureFlagProvider.FeatureFlag
const val IS_CORS_SUPPORT_ENABLED = "android-webview-cors-support-cpb-147700"

@IFeatureFlagProvider.FeatureFlag
const val REMOVE_ASSIGNMENT_FILTER_FOR_HTML_REPORTS =
    "android-remove-assignment-filter-for-html-reports-fsmcpb-156247"

@IFeatureFlagProvider.FeatureFlag
const val HANDLE_ON_MAIN_BUTTON_CLICKED_ON_CHECKOUT_ASYNC =
    "android-handle-on-main-button-clicked-on-checkout-async-fsmcpb-157746"

/**
 * IS_SERIALIZATION_FIX_ACTIVE below uses this same key string, so both constants always read the
 * same flag.
 */
@IFeatureFlagProvider.FeatureFlag
const val USE_PARCELABLE_FOR_COPY =
    "android-use-parcelable-for-copy-fsmcpb-158991"

@IFeatureFlagProvider.FeatureFlag
const val REFRESH_UI_ASYNC = "android-refresh-ui-async-fsmcpb-150785"

@IFeatureFlagProvider.FeatureFlag
const val DEEPLINK_SUPPORT_EQUIPMENT_PRESETTING_IN_SC =
    "android-support-deeplink-presetting-of-equipment-in-sc-fsmcpb-157001"

@IFeatureFlagProvider.FeatureFlag
const val FEATURE_REPORT_POOR_PERFORMANCE_THRESHOLD =
    "poor_query_performance_CPB-80057"

@IFeatureFlagProvider.FeatureFlag
const val SKIP_CHECK_FOR_OPEN_CHECKLISTS_IF_NOT_USER_ACTION =
    "android-skip-check-for-open-checklists-if-not-user-action-fsmcpb-157897"

@IFeatureFlagProvider.FeatureFlag
const val GET_LOCATION_FALLBACK_ON_BIND_WORKFLOW_STEP =
    "android-get-location-fallback-on-bind-workflow-step-fsmcpb-157881"

@IFeatureFlagProvider.FeatureFlag
const val IS_SERIALIZATION_FIX_ACTIVE =
    "android-is-serialization-fix-active-fsmcpb-158991"

@IFeatureFlagProvider.FeatureFlag
const val GET_ATTACHMENT_SAFELY_ATTACHMENTPICKERITEMSADAPTER =
    "android-fix-ioob-in-attachment_picker_items_adapter-fsmcpb-158694"

@IFeatureFlagProvider.FeatureFlag
const val IS_CLOUD_REQUEST_LOGGING_V4_ENABLED =
    "cloud-request-logging-v4-fsmcpb-156387"

@IFeatureFlagProvider.FeatureFlag
const val INCREASE_SPAN_DURATION_TO_24 =
    "increase-span-duration-to-24-fsmcpb-155234"

/**
 * Unlike the constants above, this key and the next carry no FeatureFlag marker, though they can
 * still be passed as a flag name since the marker has no effect at runtime.
 */
const val EMPTY_HTML_REPORT_DIALOG = "android-empty-html-report-dialog-fsmcpb-92226"
const val IS_MAGIC_LINK_ENABLED = "android-magic-link-enabled-cpb-87392"
