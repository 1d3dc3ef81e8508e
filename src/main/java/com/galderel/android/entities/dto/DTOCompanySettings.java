/*
 * Holds one company's configuration as a list of key/value settings and turns the raw string
 * values into typed answers for the rest of the app. The settings list is read from and written to
 * the sync stream as a field named "settings", alongside whatever fields the inherited data class
 * handles. Nearly every accessor looks up a string through the inherited getStringSetting and then
 * converts it: booleans with Boolean.parseBoolean, numbers with a logged fallback to a default on
 * bad input, colors through AndroidUtils, and JSON text with org.json or ParserTool. The static
 * helpers read the application-wide instance from GalderelApplication, and the external-app list
 * is cached per instance after the first lookup.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.location.LocationStrategy;
import com.galderel.android.components.location.LocationStrategyKt;
import com.galderel.android.components.map.MapProviderType;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.IServiceAssignmentCheckoutCondition;
import com.galderel.android.entities.InvalidServiceAssignmentCheckoutCondition;
import com.galderel.android.entities.ServiceAssignmentCheckoutCondition;
import com.galderel.android.entities.cache.CompanySettingsCache;
import com.galderel.android.entities.data.ExternalApp;
import com.galderel.android.entities.data.ExternalAppEntity;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOCompanySettingsData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.StringExtensions;
import com.google.gson.reflect.TypeToken;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sap.fsm.mobile.shared.data.model.CompanySettingsChecker;

import utilities.Trace;

/**
 * Also serves as a CompanySettingsChecker, so shared code can ask for flags through isEnabled
 * without depending on this Android class.
 */
public class DTOCompanySettings extends DTOCompanySettingsData implements CompanySettingsChecker {

    /**
     * Parcelable factory; each parcel is rebuilt through the protected Parcel constructor, which
     * hands the parcel to the data superclass.
     */
    public static final Parcelable.Creator<DTOCompanySettings> CREATOR = new Parcelable.Creator<DTOCompanySettings>() {

        @Override
        public DTOCompanySettings createFromParcel(Parcel source) {
            return new DTOCompanySettings(source);
        }

        @Override
        public DTOCompanySettings[] newArray(int size) {
            return new DTOCompanySettings[size];
        }

    };

    /**
     * This key does two jobs: it is the JSON field name matched in readFromStream and written in
     * writeToStream, and it is the delegated field name under which the parsed list is stored.
     */
    public static final String SETTINGS_STRING                               = "settings";
    private static final String OPPORTUNITY_WITH_STAGES_STRING                = "CoreSystems.DisableEditing.OpportunityWithStages";
    public static final String BOOKING_TIME_OVERLAPPING_VALIDATION           = "CoreSystems.OverlapingTimeValidationType";
    public static final String HTML_REPORT_SETTINGS_SCREEN_ENABLED           = "CoreSystems.HTMLReportSettingsScreenEnabled";
    private static final  String EXTERNAL_APP_SETTING = "CoreSystems.CoresystemsFSM.Mobile.ExternalAppSetting";
    public static final String FEEDBACK_ALLOW_EDITING_BEFORE_FINISH = "CoreSystems.Feedback.AllowEditingBeforeFinish";
    /**
     * Matches the literal fallback that getBrandingSecondaryColor passes.
     */
    public static final String BRANDING_SECONDARY_COLOR_DEFAULT="#00B2C9";

    private static final String AUTOMATIC_SYNCHRONISATION_ACTIVITIES = "CoreSystems.CoresystemsFSM.Mobile.AutomaticSync.Activities";
    private static final String AUTOMATIC_SYNCHRONISATION_SERVICE_CALLS = "CoreSystems.CoresystemsFSM.Mobile.AutomaticSync.ServiceCalls";
    private static final String AUTOMATIC_SYNCHRONISATION_HANDOVER_OR_TAKE = "CoreSystems.CoresystemsFSM.Mobile.AutomaticSync.HandoverAndTake";
    private static final String AUTOMATIC_SYNCHRONISATION_SMARTFORMS = "CoreSystems.CoresystemsFSM.Mobile.AutomaticSync.Smartforms";
    private static final String AUTOMATIC_SYNCHRONISATION_WORKFLOW_STEPS = "SAP.FSM.Mobile.AutomaticSync.WorkflowSteps";
    private static final String TIME_MANAGEMENT_ROUND_TO_MINUTES_STRING = "CoreSystems.TimeManagement.RoundToMinutes";
    private static final String BRANDING_PRIMARY_COLOR = "CoreSystems.Branding.PrimaryColor";
    private static final String BRANDING_SECONDARY_COLOR = "CoreSystems.Branding.SecondaryColor";
    private static final String COMPANY_DEFAULT_LANGUAGE = "CoreSystems.Language.Default";
    private static final String COMPANY_SUPPORTED_LANGUAGE = "CoreSystems.Language.Supported";
    private static final String DAYS_SINCE_LAST_CHANGE_TO_MARK_OBSOLETE = "SAP.FSM.Mobile.Sync.DaysSinceLastChangeToMarkObsolete";

    private static final String CACHING_ATTACHMENT_TYPE = "Coresystems.Mobile.CacheAttachmentsOnMobile";

    private static final String MATERIAL_BOOKING_ACCURACY = "CoreSystems.MaterialBookingAccuracy";
    private static final String CHECKLIST_WEBSERVICE_URL = "CompanySettings.ChecklistWebServiceURL";
    private static final String RESOURCE_PLANNER_WORKTIME_REPORT_STRING = "CoreSystems.ResourcePlanner.WorkTimeTaskReportSettings";
    private static final String BOOKING_TIME_INTERVALS_OVERLAPPING_SECS = "CoreSystems.TimeIntervalsOverlapingSecond";
    public static final String BOOKING_TIME_INTERVALS_TO_CHECK = "CoreSystems.TimeIntervalsToCheck";
    private static final String RESOURCE_PLANNER_IS_LEADER_ON_SITE_STRING = "CoreSystems.ResourcePlanner.IsLeaderOnSiteEnabled";
    private static final String REST_TIME_BETWEEN_EFFORTS = "CoreSystemsMFS.Effort.RestTimeBetweenEfforts";
    /**
     * Fallback returned by getRestTimeBetweenEfforts when the setting is absent or not a valid
     * integer.
     */
    private static final int REST_TIME_BETWEEN_EFFORTS_DEFAULT_VALUE = 60;
    private static final String DEFAULT_DUPLICATED_EFFORT_DURATION = "CoreSystems.Effort.DefaultDuplicatedEffortDuration";
    /**
     * Fallback returned by getDefaultDuplicatedEffortDuration when the setting is absent or not a
     * valid integer.
     */
    private static final int DEFAULT_DUPLICATED_EFFORT_DURATION_DEFAULT_VALUE = 240;
    private static final String RESOURCE_PLANNER_IS_LEADER_ON_SITE_OPTIONAL_STRING = "CoreSystems.ResourcePlanner.IsLeaderOnSiteOptional";
    private static final String CORE_SYSTEMS_MATERIAL_RESTRICT_TO_OWN_WAREHOUSE_USAGE = "CoreSystems.Material.RestrictToOwnWarehouseUsage";
    private static final String CORE_SYSTEMS_RESOURCE_PLANNER_INITIAL_ASSIGNMENT_DURATION_RULES_PRECEDENCE = "CoreSystems.ResourcePlanner.InitialAssignmentDurationRulesPrecedence";
    private static final String CORE_SYSTEMS_RESOURCE_PLANNER_CHECK_IN_SETTINGS = "CoreSystems.ResourcePlanner.CheckInSettings";
    private static final String CORE_SYSTEMS_RESOURCE_PLANNER_MINIMUM_ASSIGNMENT_DURATION_MINUTES = "CoreSystems.ResourcePlanner.MinimumAssignmentDurationMinutes";
    private static final String BATCH_MANAGED_ITEMS_ENABLED = "CoreSystems.BatchManagedItemsEnabled";
    private static final String CORE_SYSTEMS_RESOURCE_PLANNER_ENABLE_MINIMUM_ASSIGNMENT_DURATION = "CoreSystems.ResourcePlanner.EnableMinimumAssignmentDuration";
    private static final String OBJECT_SUPPORTING_ATTACHMENTS = "CoreSystems.ObjectsSupportingAttachments";
    private static final String JOURNAL_MODULE_PERMISSIONS = "CoreSystems.FSM.JournalAccess";
    private static final String GOOGLE_MAPS_ENABLED = "CoreSystems.Map.GoogleAPI.Enabled";
    private static final String CHECKOUT_ALL_CHECKLISTS_REQUIRED = "CoreSystems.CheckoutService.AllChecklistsRequired";
    private static final String GENERATE_OFFLINE_CHECKLIST_REPORT = "CoreSystems.Checklist.GenerateOfflineChecklistReport";
    public static final String CHECKOUT_REPORT_GENERATION_OPTION = "SAP.FSM.Mobile.CheckoutService.Report.Generation";
    public static final String TIME_ENTRY_INTERVAL = "CoreSystems.TimeEntryInterval";
    private static final String RESERVED_MATERIAL_RESTRICT_CONSUMPTION_QUANTITY_SHIPPED = "CoreSystems.ReservedMaterial.RestrictConsumptionToShippedQuantity";
    private static final String RESERVED_MATERIAL_REPORT_MISSING_ENABLED = "Coresystems.Mobile.ReservedMaterialReportMissingEnabled";
    private static final String CORE_SYSTEMS_IS_COMPANY_STANDALONE = "CoreSystems.FSM.StandaloneCompany";
    private static final String CORE_SYSTEMS_ASSIGNMENT_IS_WORKFLOW_DRIVEN = "CoreSystems.Assignment.IsWorkflowDriven";
    private static final String ALLOW_WORKFLOW_STEPS_ON_CLOSED_ASSIGNMENTS = "CoreSystems.Assignment.AllowWorkflowStepsOnClosedAssignments";
    private static final String UPDATE_ACTIVITY_END_TIME_WHEN_CLOSED = "CoreSystems.Mobile.UpdateActivityEndTimeWhenClosed";
    private static final String LOCATION_TRACKING_ENABLED = "CoreSystems.Location.Tracking.Enabled";
    public static final String LOCATION_TRACKING_MINIMUM_DISPLACEMENT = "CoreSystems.Location.Tracking.MinDisplacementInMeters";
    public static final String LOCATION_TRACKING_TIME_THRESHOLD = "CoreSystems.Location.Tracking.TimeThresholdInMinutes";
    private static final String ITEM_STOCK_INFO = "CoreSystems.Item.ItemStockInfo";
    private static final String CORE_SYSTEMS_IS_BREAK_AVAILABLE_IN_EFFORTS = "CoreSystems.isBreakAvailableInEfforts";
    private static final String ALLOW_CHECKOUT_BEFORE_ACTIVITY_IS_SYNCED = "CoreSystems.CheckoutService.AllowCheckoutBeforeActivityIsSynced";
    private static final String SERVICE_CALL_STATUS_READY_TO_PLAN = "CoreSystems.ResourcePlanner.ServiceCallStatusForReadyToPlanMapping";
    private static final String SHOW_UNCONFIRMED_ACTIVITIES_ON_HOME_SCREEN = "CoreSystems.ShowUnconfirmedActivities.OnHomeScreen";
    private static final String REPORTS_PREVIEW_AS_HTML = "CoreSystems.Reports.PreviewAsHTML";
    private static final String ALLOW_PLANNING_WITH_TEAMS = "SAP.FSM.WFM.Team.AllowPlanningWithTeams";
    private static final String ALLOW_PLANNING_WITH_CREWS = "SAP.FSM.WFM.Crew.AllowPlanningWithCrews";
    private static final String MAX_IMAGE_RESOLUTION_SIZE = "Coresystems.Mobile.MaxImageResolutionSize";
    private static final String FSM_MAP_PROVIDER = "SAP.FSM.MAP.Provider";
    private static final String SERVICE_CALL_PRIORITY_COLOR_MAPPINGS = "SAP.FSM.WFM.ResourcePlanner.ServiceCallPriorityColorMappings";
    public static final String TIME_TASK_OBJECT_OR_PERSON_FALLBACK = "SAP.FSM.Mobile.TimeTask.MatchCode.TimeTaskObjectOrPersonFallback";
    private static final String MULTIBRANCH_ENABLE_STRING = "IsMultibranchEnabled";
    private static final String SERVICE_ASSIGNMENT_CHECKOUT_CONDITION = "CoreSystems.ResourcePlanner.ServiceAssignmentCheckoutCondition";
    private static final String UDF_SORT_ALPHABETICALLY_BY_FIELD = "CoreSystems.UdfAlphabeticalOrderByField";
    private static final String SEARCH_FOR_DIFFERENT_LANGUAGES = "SAP.FSM.Mobile.SearchForDifferentLanguages";
    private static final String SHOW_TIME_RECORDING = "SAP.FSM.Mobile.ShowTimeRecordingScreen";
    private static final String SHOW_LOGBOOK = "SAP.FSM.Mobile.ShowLogbook";

    private static final String TAG = "DTOCompanySettings";
    private static final long serialVersionUID = 1L;
    private CompanySettingsCache cachedSettings = new CompanySettingsCache();
    private ArrayList<WebModuleEntity> cachedModuleEntities;
    /**
     * Filled lazily by fetchExternalAppModules on its first call. Nothing in this class resets it,
     * so later calls return the same list even if the stored setting changes.
     */
    private List<ExternalAppEntity> cachedExternalAppEntities;
    private List<KeyValueHolder> cachedSettingsMap;

    public DTOCompanySettings() {
        super();
    }

    protected DTOCompanySettings(Parcel source) {
        super(source);
    }

    public DTOCompanySettings(String fetchedString) {
        super(fetchedString);
    }

    /**
     * Walks every name in the current JSON object and gives the superclass the first chance at
     * each one. Only names the superclass rejects are handled here. The "settings" array becomes a
     * list of KeyValueHolder, is wrapped as a delay-load list, and is stored as a delegated field.
     * Every other unknown name is skipped, so the reader stays positioned on the next name instead
     * of failing on an unread value. On success it returns true, and any IOException is rethrown
     * as a JsonException GalderelException.
     */
    @Override public boolean readFromStream(SyncStreamReader reader, String label) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (!super.readFromStream(reader, name)) {
                    if (name.equals(SETTINGS_STRING)) {
                        List<KeyValueHolder> settings = reader.nextDTOList(KeyValueHolder.class);
                        setDelegatedFieldValue(SETTINGS_STRING, LazyLoadingDtoListImplKt.toDtoDelayLoadList(settings));
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * The superclass writes its fields between beginObject and endObject, so they share one JSON
     * object with the settings list. The settings are written last, so the object is not closed
     * before the list is added.
     */
    @Override public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writer.writeDtoLoadList(SETTINGS_STRING, getSettings());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.EntityPluralName_CompanySettings);
    }

    @Nullable
    public String fetchWorkTimeReportString() {
        return getStringSetting(RESOURCE_PLANNER_WORKTIME_REPORT_STRING, null);
    }

    /**
     * Like the other single-argument flag checks, this is true only when the stored value parses
     * as true; a missing value counts as false.
     */
    public boolean isMultiBranchEnabled() {
        return isSettingEnabled(MULTIBRANCH_ENABLE_STRING);
    }

    public boolean isLeaderOnSiteOptional() {
        return isSettingEnabled(RESOURCE_PLANNER_IS_LEADER_ON_SITE_OPTIONAL_STRING);
    }

    public boolean isLeaderOnSiteEnabled() {
        return isSettingEnabled(RESOURCE_PLANNER_IS_LEADER_ON_SITE_STRING);
    }

    public boolean isRestrictToOwnWarehouseUsage() {
        return isSettingEnabled(CORE_SYSTEMS_MATERIAL_RESTRICT_TO_OWN_WAREHOUSE_USAGE);
    }

    /**
     * The empty-string default, together with the null guard on the result, means
     * toLocationStrategy always receives a non-null string, even when the lookup yields nothing.
     */
    @NonNull
    public LocationStrategy getLocationStrategy() {
        String setting = getStringSetting(LOCATION_TRACKING_ENABLED, "");
        Trace.i(TAG, "Location tracking is set to " + setting);
        return LocationStrategyKt.toLocationStrategy(setting != null ? setting : "");
    }

    public boolean isSettingEnabled(String flagName) {
        return isSettingEnabled(flagName, false);
    }

    /**
     * Interface entry point; it forwards to the private two-argument check, so both paths follow
     * the same parsing rules.
     */
    @Override
    public boolean isEnabled(@NonNull String setting, boolean defaultVal) {
        return isSettingEnabled(setting, defaultVal);
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case. So "TRUE" gives true,
     * while "yes", "1" or "" give false. The default is used only when the lookup yields null, so
     * a stored but unparseable value gives false, not the default.
     */
    private boolean isSettingEnabled(String flagName, boolean defaultVal) {
        String stringSetting = getStringSetting(flagName, null);
        return stringSetting != null ? Boolean.parseBoolean(stringSetting) : defaultVal;
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    public final String fetchInitialAssignmentDuration() {
        String setting = getStringSetting(CORE_SYSTEMS_RESOURCE_PLANNER_INITIAL_ASSIGNMENT_DURATION_RULES_PRECEDENCE, null);
        return setting == null ? "2--0--1" : setting;
    }

    /**
     * @return the formatted check-in text, or null if there's no check-in text set up
     */
    public String fetchCheckInSettingText() {
        // The raw setting is expected to be a JSON object; the formatting is done by
        // transCheckInTextFromJson.
        String setting = getStringSetting(CORE_SYSTEMS_RESOURCE_PLANNER_CHECK_IN_SETTINGS, null);
        return setting == null ? null : transCheckInTextFromJson(setting);
    }

    /**
     * Builds one text in this order: header, two "\r" separators, the steps each prefixed with "-
     * ", and then two "\r" separators plus the footer. For example,
     * {"HeaderText":"Arrive","Steps":["Badge","Sign"],"FooterText":"Done"} gives "Arrive\r\r-
     * Badge\r- Sign\r\rDone". A null or empty input gives null, and so does invalid JSON, which is
     * logged to analytics.
     */
    @Nullable
    private String transCheckInTextFromJson(@Nullable String json) {
        String checkInSettingsText = null;
        if (StringExtensions.isNotNullOrEmpty(json)) {
            StringBuilder finalText = new StringBuilder();
            try {

                JSONObject jsonObject = new JSONObject(json);

                /*
                    Add header-text to final-text. // HeaderText
                 */
                String headerText = jsonObject.optString("HeaderText");
                // optString yields "" for a missing key, so an absent header adds nothing. In that
                // case the text starts with the "\r\r" separator.
                if (StringExtensions.isNotNullOrEmpty(headerText)) {
                    finalText.append(headerText);
                }

                /*
                    Add Steps to final-text. // Steps
                 */
                JSONArray steps = jsonObject.optJSONArray("Steps");
                StringBuilder stepsText = new StringBuilder();
                if (null != steps) {
                    int length = steps.length();
                    String step;
                    // Empty entries are dropped. The "\r" after a step is appended by index, only
                    // when the step is not at the last position of the array, so separators follow
                    // array positions rather than the count of kept steps.
                    for (int i = 0; i < length; i++) {
                        step = steps.optString(i);
                        if (StringExtensions.isNotNullOrEmpty(step)) {
                            stepsText.append("- ").append(step);
                            if (i < length - 1) {
                                stepsText.append("\r");
                            }
                        }
                    }
                }

                // The result is assigned only inside this branch. So a header or footer with no
                // non-empty step yields null rather than partial text.
                if (StringExtensions.isNotNullOrEmpty(stepsText.toString())) {

                    finalText.append("\r\r");
                    finalText.append(stepsText);



                    /*
                        Add footer-text to final-text. // FooterText
                     */
                    String footerText = jsonObject.optString("FooterText");
                    if (StringExtensions.isNotNullOrEmpty(footerText)) {
                        finalText.append("\r\r");
                        finalText.append(footerText);
                    }

                    checkInSettingsText = finalText.toString();
                }
            } catch (JSONException e) {
                AnalyticsLogger.INSTANCE.logError(TAG, "Failed to parse the checkin-text: " + json, e);
            }
        }
        return checkInSettingsText;
    }

    /**
     * The setting holds minutes and is converted to milliseconds with long arithmetic. For
     * example, 15 becomes 15 × 60 × 1000 = 900000. A missing or unparseable value gives 0.
     */
    public long fetchMinAssignmentDuration() {
        Long minAssignmentDuration = getLongSetting(CORE_SYSTEMS_RESOURCE_PLANNER_MINIMUM_ASSIGNMENT_DURATION_MINUTES, null);
        //noinspection ConstantConditions
        return minAssignmentDuration == null ? 0 : minAssignmentDuration * 60 * 1000;
    }

    public boolean isMinAssignmentDurationEnabled() {
        return isSettingEnabled(CORE_SYSTEMS_RESOURCE_PLANNER_ENABLE_MINIMUM_ASSIGNMENT_DURATION);
    }

    public boolean isLeadOpportunityWithStagesAvailable() {
        return isSettingEnabled(OPPORTUNITY_WITH_STAGES_STRING);
    }

    public boolean isBatchManagedItemsEnabled() {
        return isSettingEnabled(BATCH_MANAGED_ITEMS_ENABLED);
    }

    public String fetchChecklistWebserviceUrl() {
        return getStringSetting(CHECKLIST_WEBSERVICE_URL, null);
    }

    public String fetchJournalModulePermissions() {
        return getStringSetting(JOURNAL_MODULE_PERMISSIONS, null);
    }

    /**
     * Unlike most flags here, this one defaults to true, so the logbook is shown unless the
     * setting explicitly holds a non-true value.
     */
    public boolean isShowLogbook() {
        return isSettingEnabled(SHOW_LOGBOOK, true);
    }

    /**
     * Defaults to true when the setting is absent.
     */
    public boolean isSearchForDifferentLanguages() {
        return isSettingEnabled(SEARCH_FOR_DIFFERENT_LANGUAGES, true);
    }

    public boolean isShowTimeRecordingScreen() {
        return isSettingEnabled(SHOW_TIME_RECORDING, false);
    }

    /**
     * Returns null, not a number, when the value is missing or not an integer, so callers must
     * check for null before unboxing.
     */
    public Integer getTimeManagementRoundToMinutesValue() {
        return getIntegerSetting(TIME_MANAGEMENT_ROUND_TO_MINUTES_STRING, null);
    }

    /**
     * Instance-side raw lookup; it is used only by the static overload below, which reads the
     * application-wide settings.
     */
    @Nullable
    private String fetchServiceAssignmentCheckoutConditions() {
        return getStringSetting(SERVICE_ASSIGNMENT_CHECKOUT_CONDITION, null);
    }

    @Nullable
    @SuppressWarnings("ConstantConditions")
    public static IServiceAssignmentCheckoutCondition fetchServiceAssignmentCheckoutConditions(@Nullable String serviceCallTypeCode) {
        Type listType = new TypeToken<ArrayList<ServiceAssignmentCheckoutCondition>>() {
        }.getType();

        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        String setting = companySettings != null ? companySettings.fetchServiceAssignmentCheckoutConditions() : null;
        if (StringExtensions.isNullOrBlank(setting)) {
            return null;
        }

        try {
            List<ServiceAssignmentCheckoutCondition> serviceCheckoutConditions = ParserTool.deserializeByType(setting, listType);
            if (!serviceCheckoutConditions.isEmpty()) {
                for (ServiceAssignmentCheckoutCondition condition : serviceCheckoutConditions) {
                    if (StringExtensions.isNotNullOrEmpty(condition.getServiceCallTypeCode()) && condition.getServiceCallTypeCode().equals(serviceCallTypeCode)) {
                        return condition;
                    }
                }
            }
        } catch (Throwable e) {
            Trace.e(TAG, "Failed to parse service checkout condition - most likely a syntax error or potential presence of invalid characters.", e);
            return new InvalidServiceAssignmentCheckoutCondition(setting);
        }
        return null;
    }

    public String getUdfAlphabeticalSortFieldName() {
        // Returns an empty string rather than null when no field is configured.
        return getStringSetting(UDF_SORT_ALPHABETICALLY_BY_FIELD, "");
    }

    @Nullable public String getCompanyDefaultLanguage() {
        return getStringSetting(COMPANY_DEFAULT_LANGUAGE, null);
    }

    /**
     * Expects a JSON array of language strings, for example ["en","de","en"], which gives the set
     * {en, de}, since the HashSet drops duplicates and empty entries are skipped. Entries added
     * before a JSONException stay in the set. If the array itself cannot be parsed, the set is
     * empty.
     */
    public HashSet<String> getCompanySupportedLanguages() {
        HashSet<String> supportedLanguages = new HashSet<>();
        String supportedLanguage = getStringSetting(COMPANY_SUPPORTED_LANGUAGE, null);
        if (supportedLanguage != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(supportedLanguage);
                String language;
                for (int index = 0; index < jsonArray.length(); index++) {
                    language = jsonArray.getString(index);
                    if (StringExtensions.isNotNullOrEmpty(language)) {
                        supportedLanguages.add(language);
                    }
                }

            } catch (JSONException e) {
                Trace.e(TAG, "Failed to get language supported by current company", e);
            }
        }
        return supportedLanguages;
    }


    public boolean isReportsPreviewAsHtmlEnabled() {
        return isSettingEnabled(REPORTS_PREVIEW_AS_HTML);
    }

    public boolean isBreakAvailableInEfforts() {
        // Defaults to true when the setting is absent.
        return isSettingEnabled(CORE_SYSTEMS_IS_BREAK_AVAILABLE_IN_EFFORTS, true);
    }

    public boolean isStandaloneAccount() {
        return isSettingEnabled(CORE_SYSTEMS_IS_COMPANY_STANDALONE, false);
    }

    public boolean hasAssignmentWorkflowDrivenEnabled() {
        return isSettingEnabled(CORE_SYSTEMS_ASSIGNMENT_IS_WORKFLOW_DRIVEN, false);
    }

    public boolean useShippedForQuantityOnReservedMaterials() {
        return isSettingEnabled(RESERVED_MATERIAL_RESTRICT_CONSUMPTION_QUANTITY_SHIPPED);
    }

    public boolean isShowUnconfirmedActivitiesOnHomeScreen() {
        return isSettingEnabled(SHOW_UNCONFIRMED_ACTIVITIES_ON_HOME_SCREEN);
    }

    public int getRestTimeBetweenEfforts() {
        return getIntegerSetting(REST_TIME_BETWEEN_EFFORTS, REST_TIME_BETWEEN_EFFORTS_DEFAULT_VALUE);
    }

    int getDefaultDuplicatedEffortDuration() {
        return getIntegerSetting(DEFAULT_DUPLICATED_EFFORT_DURATION, DEFAULT_DUPLICATED_EFFORT_DURATION_DEFAULT_VALUE);
    }

    /**
     * A missing value or a NumberFormatException both give defaultValue, and the failure is
     * logged. For example, "30" gives 30, while "30.5" or "abc" give the default, which may be
     * null.
     */
    public Integer getIntegerSetting(@NonNull String key, @Nullable Integer defaultValue) {
        String settingAsString = getStringSetting(key, null);
        Integer num = defaultValue;
        if (settingAsString != null) {
            try {
                num = Integer.parseInt(settingAsString);
            } catch (NumberFormatException e) {
                Trace.e(TAG, "Failed to convert setting to integer " + key, e);
            }
        }
        return num;
    }

    /**
     * Same fallback rules as getIntegerSetting, but parsed as a long.
     */
    private Long getLongSetting(@NonNull String key, @Nullable Long defaultLong) {
        String settingAsString = getStringSetting(key, null);
        Long result = defaultLong;
        if (settingAsString != null) {
            try {
                result = Long.parseLong(settingAsString);
            } catch (NumberFormatException e) {
                Trace.e(TAG, "Failed to convert setting to integer " + key, e);
            }
        }
        return result;
    }

    /**
     * Safe to unbox because the non-null default 0L is returned whenever parsing cannot produce a
     * value.
     */
    public long getIntervalOverlapping() {
        return getLongSetting(BOOKING_TIME_INTERVALS_OVERLAPPING_SECS, 0L);
    }

    public int getMaterialBookingAccuracy() {
        return getIntegerSetting(MATERIAL_BOOKING_ACCURACY, 0);
    }

    public boolean areAllChecklistsRequiredForCheckout() {
        return isSettingEnabled(CHECKOUT_ALL_CHECKLISTS_REQUIRED, false);
    }

    @NonNull
    public List<String> getObjectsSupportingAttachments() {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        String jsonStringObjectsSupportingAttachments = getStringSetting(OBJECT_SUPPORTING_ATTACHMENTS, "[]");
        return ParserTool.deserializeByType(jsonStringObjectsSupportingAttachments, listType);
    }

    @ColorInt
    private int getColorSetting(String flagName, String defaultValue) {
        return AndroidUtils.parseColorSafely(getStringSetting(flagName, defaultValue));
    }

    @ColorInt
    public int getBrandingPrimaryColor() {
        return getColorSetting(BRANDING_PRIMARY_COLOR, "#2F5280");
    }

    @ColorInt
    public int getBrandingSecondaryColor() {
        return getColorSetting(BRANDING_SECONDARY_COLOR, "#00B2C9");
    }

    public boolean shouldGenerateOfflineChecklistReport() {
        return isSettingEnabled(GENERATE_OFFLINE_CHECKLIST_REPORT, false);
    }

    public boolean isAllowedToChangeWorkflowStepsOnClosedAssignments() {
        return isSettingEnabled(ALLOW_WORKFLOW_STEPS_ON_CLOSED_ASSIGNMENTS, false);
    }

    /**
     * Crews take precedence over teams. The result is true only when the crews flag is not enabled
     * and the teams flag is enabled. For example, with both set to true, this returns false and
     * isAllowPlanningWithCrew returns true.
     */
    public boolean isAllowPlanningWithTeams() {
        return !isSettingEnabled(ALLOW_PLANNING_WITH_CREWS) && isSettingEnabled(ALLOW_PLANNING_WITH_TEAMS);
    }

    public boolean isAllowPlanningWithCrew() {
        return isSettingEnabled(ALLOW_PLANNING_WITH_CREWS);
    }

    public boolean isAllowedToCheckoutBeforeActivityIsSynced() {
        return isSettingEnabled(ALLOW_CHECKOUT_BEFORE_ACTIVITY_IS_SYNCED, false);
    }

    public final int getMaxImageResolutionSize() {
        // An absent or non-integer value falls back to 650.
        return getIntegerSetting(MAX_IMAGE_RESOLUTION_SIZE, 650);
    }

    public boolean isReservedMaterialReportMissingEnabled() {
        return isSettingEnabled(RESERVED_MATERIAL_REPORT_MISSING_ENABLED, false);
    }

    public boolean isGoogleMapsAllowed() {
        // Defaults to true, so embedding maps is allowed unless the setting says otherwise.
        return isSettingEnabled(GOOGLE_MAPS_ENABLED, true);
    }

    public boolean isUpdateActivityEndTimeWhenClosed() {
        return isSettingEnabled(UPDATE_ACTIVITY_END_TIME_WHEN_CLOSED, false);
    }

    public String getServiceCallReadyToPlanStatus() {
        // The fallback "-2" is returned as-is when the setting is absent.
        return getStringSetting(SERVICE_CALL_STATUS_READY_TO_PLAN, "-2");
    }

    @Nullable
    public String getAttachmentsCachingType() {
        return getStringSetting(CACHING_ATTACHMENT_TYPE, null);
    }

    @NonNull
    public List<ExternalAppEntity> fetchExternalAppModules() {
        if (cachedExternalAppEntities == null) {
            String fetchedString = getStringSetting(EXTERNAL_APP_SETTING, null);
            cachedExternalAppEntities = ExternalApp.createExternalAppEntitiesFromCloudSetting(fetchedString);
        }
        return cachedExternalAppEntities;
    }

    @Nullable
    public String getItemStockInfo() {
        return getStringSetting(ITEM_STOCK_INFO, null);
    }

    public boolean isAutomaticSyncStartWhenCloseActivity() {
        return isSettingEnabled(AUTOMATIC_SYNCHRONISATION_ACTIVITIES, false);
    }

    public boolean isAutomaticSyncStartWhenCloseServiceCall() {
        return isSettingEnabled(AUTOMATIC_SYNCHRONISATION_SERVICE_CALLS, false);
    }

    public boolean isAutomaticSyncStartWhenCloseSmartform() {
        return isSettingEnabled(AUTOMATIC_SYNCHRONISATION_SMARTFORMS, false);
    }

    public boolean isAutomaticSyncStartWhenHandOverOrTake() {
        return isSettingEnabled(AUTOMATIC_SYNCHRONISATION_HANDOVER_OR_TAKE, false);
    }

    public boolean isAutomaticSyncStartWhenWorkflowStepCompleted() {
        return isSettingEnabled(AUTOMATIC_SYNCHRONISATION_WORKFLOW_STEPS, false);
    }

    /**
     * Uses the no-argument getCompanySettings, unlike the other static helpers, which pass false
     * and check the result for null.
     */
    public static boolean fetchAllowedToEmbedMaps() {
        return GalderelApplication.getCompanySettings().isGoogleMapsAllowed();
    }

    @Nullable
    public Integer getDaysSinceLastChangeToMarkObsolete() {
        return getIntegerSetting(DAYS_SINCE_LAST_CHANGE_TO_MARK_OBSOLETE, null);
    }

    @NonNull
    public static MapProviderType fetchMapProvider() {
        return fetchMapProvider(false);
    }

    @NonNull
    public static MapProviderType fetchMapProvider(boolean isNavigationForJourney) {
        DTOCompanySettingsData companySettings = GalderelApplication.getCompanySettings(false);
        String settingValue = companySettings != null ? companySettings.getStringSetting(FSM_MAP_PROVIDER, MapProviderType.GOOGLEMAPS.name()) : MapProviderType.GOOGLEMAPS.name();
        if (isNavigationForJourney) {
            final String selectedApp = getSharedPrefHandler().getString("navigation_app");
            if (GalderelApplication.mContext.getString(R.string.navigation_app_gmaps_pref).equalsIgnoreCase(selectedApp)) {
                return MapProviderType.GOOGLEMAPS;
            }
            if (GalderelApplication.mContext.getString(R.string.navigation_app_autonavi_pref).equalsIgnoreCase(selectedApp)) {
                return MapProviderType.AUTONAVI;
            }
            if (GalderelApplication.mContext.getString(R.string.navigation_app_waze_pref).equalsIgnoreCase(selectedApp)) {
                return MapProviderType.WAZE;
            }
        }

        // Reached when the journey flag is false, or when the saved app matches none of the three
        // preference values.
        return MapProviderType.parse(settingValue);
    }

    public boolean isTimeTaskObjectOrPersonFallback() {
        return isSettingEnabled(TIME_TASK_OBJECT_OR_PERSON_FALLBACK);
    }

    /**
     * The whole JSON text and the priority id are lowercased before the lookup, so keys match
     * regardless of case. For example, with a setting of {"High":"#FF0000"}, the id "HIGH" finds
     * the key "high" and parses "#ff0000", with defaultColor as the fallback for parseColorSafely.
     * A missing setting, invalid JSON or an unknown id all end in UnsupportedOperationException,
     * so callers must catch it to use their own fallback.
     */
    public int getServiceCallPriorityColor(@NonNull String priorityId, int defaultColor) throws UnsupportedOperationException {
        String setting = getStringSetting(SERVICE_CALL_PRIORITY_COLOR_MAPPINGS, null);
        if (setting != null) {
            try {
                JSONObject jsonObject = new JSONObject(setting.toLowerCase());
                if (jsonObject.has(priorityId.toLowerCase())) {
                    return AndroidUtils.parseColorSafely(jsonObject.getString(priorityId.toLowerCase()), defaultColor);
                }
            } catch (JSONException e) {
                Trace.e(TAG, "Failed to parse service call priority color mappings", e);
            }
        }
        throw new UnsupportedOperationException("Service call priority color mapping not found for priority id: " + priorityId);
    }

    @NonNull
    private static SharedPrefHandler getSharedPrefHandler() {
        return SharedPrefHandler.getDefault();
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SettingsType {}

}
