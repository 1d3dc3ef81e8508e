/*
 * Keeps a fixed registry that maps home-screen module keys to an icon, a title string resource and
 * the Activity class that opens the module, and builds the launch data each module needs. Instance
 * looks its key up in that registry to get icon and target, then fills a UserInfo with one
 * sub-entry per tab, each holding a fragment class, title, sort statement and filter predicate,
 * plus action bar flags read by the containers. Instances can also be made from web module and
 * external app entities, which skip the registry. Session holds the currently selected module key
 * in one static field for the whole process. Built UserInfo objects are cached in a static map
 * that clearCache empties.
 */
package com.galderel.android.modules.homescreen;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.data.ExternalAppEntity;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOApprovalUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOTeamUtils;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.DTOUsedToolUtils;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.modules.act.ActivityCalendarFragment;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.alert.AlertCalendarFragment;
import com.galderel.android.modules.alert.AlertListFragment;
import com.galderel.android.modules.alert.AlertModuleContainer;
import com.galderel.android.modules.approvals.ApprovalModuleContainer;
import com.galderel.android.modules.approvals.ApprovalModuleListFragment;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceListFragment;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceModuleContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.dashboard.DashboardAccessToken;
import com.galderel.android.modules.effort.EffortCalendarFragment;
import com.galderel.android.modules.effort.EffortDayListFragment;
import com.galderel.android.modules.effort.EffortListFragment;
import com.galderel.android.modules.effort.EffortModuleContainer;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseCalendarFragment;
import com.galderel.android.modules.expenseMaterials.ExpenseMaterialsModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity;
import com.galderel.android.modules.item.ItemGroupListFragment;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.modules.item.ItemModuleContainer;
import com.galderel.android.modules.journal.JournalModule;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.logbook.LogbookModuleContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.purchaseorder.PurchaseOrderListFragment;
import com.galderel.android.modules.purchaseorder.PurchaseOrderModuleContainer;
import com.galderel.android.modules.report.ReportDataListFragment;
import com.galderel.android.modules.report.ReportDataModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityActivitiesFragment;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityModuleContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment;
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer;
import com.galderel.android.modules.salesorder.SalesOrderListFragment;
import com.galderel.android.modules.salesorder.SalesOrderModuleContainer;
import com.galderel.android.modules.serviceCall.ServiceCallCalendarFragment;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.galderel.android.modules.settings.SettingsPrefsFragmentActivity;
import com.galderel.android.modules.teams.TeamsListFragment;
import com.galderel.android.modules.teams.TeamsModuleContainer;
import com.galderel.android.modules.timeRecording.TimeRecordingCalendarFragment;
import com.galderel.android.modules.timeRecording.TimeRecordingListFragment;
import com.galderel.android.modules.timeRecording.TimeRecordingModuleContainer;
import com.galderel.android.modules.tools.ToolsModuleContainer;
import com.galderel.android.modules.web.WebModuleContainer;
import com.galderel.android.modules.workTime.WorkTimeCalendarFragment;
import com.galderel.android.modules.workTime.WorkTimeListFragment;
import com.galderel.android.modules.workTime.WorkTimeModuleContainer;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.DomainProvider;
import com.galderel.android.utilities.ApprovalDecisionStatusType;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Only static members and nested types; every lookup goes through the keys declared below, so
 * adding a module means a constant, a registry entry, a ModuleTypes entry and, if it needs tabs, a
 * case in Instance.createUserInfo.
 */
@SuppressWarnings("WeakerAccess")
public final class Modules {

    /**
     * The string values, not the field names, are what the registry, the Session key and the
     * createUserInfo switch compare against; several differ from their field names, e.g. USED_TOOL
     * is "USEDTOOL" and PURCHASE_ORDER is "PURCHASEORDER".
     */
    public static final String ACTIVITY = "ACTIVITY";
    public static final String ALERT = "ALERT";
    public static final String APPROVAL = "APPROVAL";
    public static final String BUSINESSPARTNER = "BUSINESSPARTNER";
    public static final String CHECKLISTINSTANCE = "CHECKLISTINSTANCE";
    public static final String CHANGE_COMPANY = "CHANGE_COMPANY";
    public static final String CONTACT = "CONTACT";
    public static final String EQUIPMENT = "EQUIPMENT";
    public static final String ITEM = "ITEM";
    public static final String HOME = "HOME";
    public static final String LOGBOOK = "LOGBOOK";
    public static final String PERSON = "PERSON";
    public static final String REPORTDATA = "REPORTDATA";
    public static final String SALESORDER = "SALESORDER";
    public static final String EXPENSE = "EXPENSE";
    public static final String MATERIAL = "MATERIAL";
    public static final String SALESQUOTATION = "SALESQUOTATION";
    public static final String MILEAGE = "MILEAGE";
    public static final String SETTINGS = "SETTINGS";
    public static final String STOCKTRANSFER = "STOCKTRANSFER";
    public static final String WORKTIME = "WORKTIME";
    /**
     * Registered with a null container class, so an Instance built for it has no target Activity.
     */
    public static final String LOGOUT_NAME = "LOGOUT";
    public static final String JOURNAL = "JOURNAL";
    public static final String TIMEEFFORT = "TIMEEFFORT";
    public static final String SERVICECALL = "SERVICECALL";
    public static final String USED_TOOL = "USEDTOOL";
    public static final String SALES_OPPORTUNITY = "SALESOPPORTUNITY";
    public static final String TEAM = "TEAM";
    public static final String TIME_RECORDING = "TIME_RECORDING";
    public static final String PURCHASE_ORDER = "PURCHASEORDER";
    /**
     * Has no registry entry of its own; getModuleNameFromType turns it into TIME_RECORDING before
     * any lookup.
     */
    public static final String PERSONRESERVATION_TYPE = "PERSONRESERVATION";
    /**
     * Registered with WebModuleContainer and given its launch data by createDashboardInfo rather
     * than by a tab list.
     */
    public static final String DASHBOARD = "DASHBOARD";

    /**
     * Sentinel that Session stores when no module is active; it has no registry entry and is
     * private, so outside code can only test for it through hasOngoingSession.
     */
    @ModuleTypes
    private static final String NO_MODULE_SELECTED = "NO_MODULE_SELECTED";
    private static final String TAG = "Modules";
    /**
     * Fallback icon for an Instance whose name is null or not in the registry.
     */
    private static final int DEFAULT_ICON_RES = R.mipmap.ic_launcher;
    /**
     * Filled only by the BUSINESSPARTNER branch of createUserInfo and read at the start of that
     * method; every other module's UserInfo is rebuilt on each new Instance.
     */
    private static final Map<String, UserInfo> moduleUserInfoCache;
    /**
     * A LinkedHashMap, so iteration follows the order of the puts below and that order is what
     * getDisplayableModuleNames returns; the 24 is only an initial capacity and the map grows to
     * hold all 31 entries.
     */
    private static final HashMap<String, Definition> moduleNameToDetails = new LinkedHashMap<>(24);

    static {
        // Order of these puts is the display order; HOME comes first and LOGOUT_NAME is the last
        // entry in this run.
        moduleNameToDetails.put(HOME, new Definition(R.drawable.home, R.string.home, HomeActivity.class));
        moduleNameToDetails.put(LOGBOOK, new Definition(R.drawable.logbook, R.string.logbook_title, LogbookModuleContainer.class));
        moduleNameToDetails.put(TIME_RECORDING, new Definition(R.drawable.time_recording, R.string.time_recordings_title, TimeRecordingModuleContainer.class));
        moduleNameToDetails.put(ALERT, new Definition(R.drawable.warning, R.string.ModulesList_Alerts, AlertModuleContainer.class));
        moduleNameToDetails.put(CHECKLISTINSTANCE, new Definition(R.drawable.checklists, R.string.smartforms, ChecklistInstanceModuleContainer.class));
        moduleNameToDetails.put(BUSINESSPARTNER, new Definition(R.drawable.business_partner, R.string.ModulesList_Business_Partners, BusinessPartnerModuleContainer.class));
        moduleNameToDetails.put(ACTIVITY, new Definition(R.drawable.activity, R.string.ModulesList_Activities, ActivityModuleContainer.class));
        moduleNameToDetails.put(TEAM, new Definition(R.drawable.ic_team, R.string.modules_list_teams, TeamsModuleContainer.class));
        moduleNameToDetails.put(CONTACT, new Definition(R.drawable.contacts, R.string.ModulesList_Contacts, ContactModuleContainer.class));
        moduleNameToDetails.put(SALES_OPPORTUNITY, new Definition(R.drawable.opportunities, R.string.EntityPluralName_Opportunity, SalesOpportunityModuleContainer.class));
        moduleNameToDetails.put(SERVICECALL, new Definition(R.drawable.service_calls, R.string.ModulesList_Service_Calls, ServiceCallModuleContainer.class));
        moduleNameToDetails.put(ITEM, new Definition(R.drawable.material, R.string.ItemStock_Title_L, ItemModuleContainer.class));
        // USED_TOOL and EQUIPMENT share the equipment icon but open different containers and
        // titles.
        moduleNameToDetails.put(USED_TOOL, new Definition(R.drawable.equipment, R.string.tools, ToolsModuleContainer.class));
        moduleNameToDetails.put(EQUIPMENT, new Definition(R.drawable.equipment, R.string.EquipmentDetails_Equipment_L, EquipmentModuleContainer.class));
        moduleNameToDetails.put(SALESORDER, new Definition(R.drawable.sales_orders, R.string.EntityPluralName_SalesOrder, SalesOrderModuleContainer.class));
        moduleNameToDetails.put(SALESQUOTATION, new Definition(R.drawable.quotations, R.string.Offer_Offers_T, SalesQuotationModuleContainer.class));
        moduleNameToDetails.put(TIMEEFFORT, new Definition(R.drawable.effort, R.string.EntityPluralName_Effort, EffortModuleContainer.class));
        moduleNameToDetails.put(WORKTIME, new Definition(R.drawable.worktime, R.string.WorkTime_WorkTime_L, WorkTimeModuleContainer.class));
        moduleNameToDetails.put(JOURNAL, new Definition(R.drawable.ic_backpack, R.string.journal, JournalModule.class));
        moduleNameToDetails.put(APPROVAL, new Definition(R.drawable.approvals, R.string.Approval_Approvals_T, ApprovalModuleContainer.class));
        moduleNameToDetails.put(PERSON, new Definition(R.drawable.people, R.string.ModulesList_Employees, PersonModuleContainer.class));
        moduleNameToDetails.put(EXPENSE, new Definition(R.drawable.expenses, R.string.ModulesList_ExpensesMaterials, ExpenseMaterialsModuleContainer.class));
        moduleNameToDetails.put(REPORTDATA, new Definition(R.drawable.reports, R.string.ModulesList_Reports, ReportDataModuleContainer.class));
        // CHANGE_COMPANY and LOGOUT_NAME carry an icon and title but a null container, so they are
        // listed like modules yet give Instance no target Activity.
        moduleNameToDetails.put(CHANGE_COMPANY, new Definition(R.drawable.switch_company, R.string.change_company, null));
        moduleNameToDetails.put(SETTINGS, new Definition(R.drawable.settings, R.string.Administration_Title_L, SettingsPrefsFragmentActivity.class));
        moduleNameToDetails.put(LOGOUT_NAME, new Definition(R.drawable.logout, R.string.General_Logout_L, null));

        // MATERIAL and MILEAGE reuse the expenses title and container; getDisplayableModuleNames
        // drops them so only EXPENSE appears in the list.
        moduleNameToDetails.put(MATERIAL, new Definition(R.drawable.material, R.string.ModulesList_ExpensesMaterials, ExpenseMaterialsModuleContainer.class));
        moduleNameToDetails.put(MILEAGE, new Definition(R.drawable.mileage, R.string.ModulesList_ExpensesMaterials, ExpenseMaterialsModuleContainer.class));

        // Title resource 0 and no container; getModuleTitle falls back to the raw key for it
        // whenever Language rejects 0 as a string resource.
        moduleNameToDetails.put(STOCKTRANSFER, new Definition(R.drawable.material, 0, null));

        // Put after LOGOUT_NAME, so PURCHASEORDER and then DASHBOARD come after LOGOUT in the
        // displayable order.
        moduleNameToDetails.put(PURCHASE_ORDER, new Definition(R.drawable.ic_purchase_order, R.string.purchase_orders, PurchaseOrderModuleContainer.class));
        moduleNameToDetails.put(DASHBOARD, new Definition(R.drawable.dashboard, R.string.real_time_analytics, WebModuleContainer.class));
        // Assigned here because the field is final and static; this runs once when the class is
        // first loaded.
        moduleUserInfoCache = new HashMap<>();
    }

    /**
     * Drops the cached business partner UserInfo so the next Instance for that module rebuilds its
     * sort, filter and create flag from current data.
     */
    public static void clearCache() {
        Modules.moduleUserInfoCache.clear();
    }

    /**
     * Returns a fresh set each call: the 31 registered keys minus STOCKTRANSFER, MATERIAL and
     * MILEAGE, i.e. 28 names from HOME through DASHBOARD in registry order.
     */
    @NonNull
    public static Set<String> getDisplayableModuleNames() {
        // Copying into a new LinkedHashSet keeps the registry order and lets the removals below
        // leave the registry itself untouched.
        Set<String> set = new LinkedHashSet<>(moduleNameToDetails.keySet());
        set.remove(STOCKTRANSFER);
        set.remove(MATERIAL);
        set.remove(MILEAGE);
        return set;
    }

    /**
     * Maps the person reservation type to the time recording module; any other type is returned unchanged.
     */
    @NonNull
    public static String getModuleNameFromType(@NonNull String moduleType) {
        // equals is called on the argument, so a null moduleType throws NullPointerException; the
        // @NonNull annotation is only a hint and does not stop it.
        if (moduleType.equals(PERSONRESERVATION_TYPE)) {
            return TIME_RECORDING;
        }
        return moduleType;
    }

    /**
     * Plain map lookup: an unknown key, PERSONRESERVATION_TYPE or null all give null, since no
     * null key is ever put.
     */
    @Nullable
    public static Definition getModuleDefinition(@Nullable String moduleName) {
        return moduleNameToDetails.get(moduleName);
    }

    /**
     * For "ALERT" this finds the Definition, reads R.string.ModulesList_Alerts and returns its
     * translation; for a web module Instance whose name has no entry the title is 0 and the module
     * name itself is returned, which is null when the Instance was built with a null name.
     */
    @Nullable
    public static String getModuleTitle(@NonNull Instance instance) {
        Modules.Definition definition = Modules.moduleNameToDetails.get(instance.getModuleName());
        // Missing definitions are turned into 0 so that a single validity check covers both an
        // absent entry and a registered title of 0.
        int title = definition != null ? definition.getTitle() : 0;
        return Language.isValidStringResource(title)
                ? Language.trans(title)
                : instance.getModuleName();
    }

    /**
     * Comparing from the constant side makes a null name simply return false.
     */
    public static boolean isHomeModule(@Nullable String moduleName) {
        return HOME.equals(moduleName);
    }

    /**
     * Source-retention lint annotation only: it marks which strings are expected in Session and
     * NO_MODULE_SELECTED, but nothing checks values at run time, and a new module constant has to
     * be added here for lint to accept it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ACTIVITY, ALERT, APPROVAL, BUSINESSPARTNER, CHECKLISTINSTANCE, CONTACT, EQUIPMENT,
            ITEM, HOME, LOGBOOK, PERSON, REPORTDATA, SALESORDER, EXPENSE, MATERIAL, SALESQUOTATION, MILEAGE,
            SETTINGS, STOCKTRANSFER, WORKTIME, USED_TOOL, TIME_RECORDING, PURCHASE_ORDER, DASHBOARD,
            LOGOUT_NAME, CHANGE_COMPANY, JOURNAL, TIMEEFFORT, SERVICECALL, SALES_OPPORTUNITY,
            TEAM, PERSONRESERVATION_TYPE, NO_MODULE_SELECTED})
    @interface ModuleTypes {
    }

    /**
     * Holds one module key for the whole process in a static field; there is no per-screen or
     * per-Activity session, so starting a session replaces any previous one.
     */
    public static final class Session {

        /**
         * Starts as the sentinel, so hasOngoingSession is false until startSession receives a
         * non-blank name.
         */
        @ModuleTypes
        private static String currentSessionKey = NO_MODULE_SELECTED;

        /**
         * Any non-blank string is stored as given, even one that is not a registered module,
         * because ModuleTypes is not enforced at run time.
         */
        public static void startSession(@Nullable @ModuleTypes String moduleName) {
            // Null, "" and whitespace-only names end the session instead of storing a blank key,
            // e.g. startSession("  ") leaves getCurrentSession returning the sentinel.
            if (StringExtensions.isNullOrBlank(moduleName)) {
                endSession();
            } else {
                currentSessionKey = moduleName;
            }
        }

        public static boolean hasOngoingSession() {
            return !NO_MODULE_SELECTED.equals(currentSessionKey);
        }

        /**
         * Resetting to the sentinel rather than null keeps getCurrentSession and hasOngoingSession
         * free of null handling.
         */
        public static void endSession() {
            currentSessionKey = NO_MODULE_SELECTED;
        }

        @ModuleTypes
        public static String getCurrentSession() {
            return currentSessionKey;
        }
    }

    /**
     * One launchable home-screen entry: an icon, a name, the Activity to open and the UserInfo
     * passed to it. The first constructor reads the registry and builds tab data; the other two
     * wrap a web module or external app entity directly.
     */
    public static final class Instance {
        @DrawableRes
        private final int iconId;

        @Nullable
        private final String moduleName;
        @Nullable
        private final Class<? extends Activity> targetActivity;
        /**
         * Set only by the registry constructor; Instances built from a WebModuleEntity or
         * ExternalAppEntity leave it null.
         */
        private DOMPermissions permissions;

        /**
         * For registry Instances this may be the shared cached object (business partners), so
         * changes made to it through getInfo are seen by later Instances of that module.
         */
        private final UserInfo info;

        /**
         * Field order matters here: moduleName and the definition-based fields are assigned before
         * createUserInfo runs, because createUserInfo reads moduleName to pick its branch.
         */
        public Instance(@Nullable String moduleName, @Nullable DOMPermissions permissions) {
            this.moduleName = moduleName;
            // A null or unregistered name yields DEFAULT_ICON_RES and a null target Activity,
            // while the UserInfo is still built with the default entrance flag.
            Definition moduleDefinition = Modules.moduleNameToDetails.get(moduleName);

            if (moduleDefinition != null) {
                this.iconId = moduleDefinition.getIconResId();
                this.targetActivity = moduleDefinition.getModuleContainer();
            } else {
                this.iconId = DEFAULT_ICON_RES;
                this.targetActivity = null;
            }
            this.permissions = permissions;
            // Built eagerly in the constructor, so creating an Instance for a module like
            // SALESORDER already queries profile data and translates every tab title.
            info = createUserInfo();
        }

        /**
         * Web modules bypass the registry: a fixed web module icon, WebModuleContainer as target,
         * and a UserInfo holding only the entity under "key_web_module_entity", without the
         * "module_main_entrance" flag.
         */
        public Instance(@NonNull WebModuleEntity webModuleEntity) {
            this.moduleName = webModuleEntity.fetchModuleName();
            this.iconId = R.drawable.webmodule;
            this.targetActivity = WebModuleContainer.class;
            this.info = new UserInfo();
            info.putInfo("key_web_module_entity", webModuleEntity);
        }

        /**
         * The external app's localized title becomes the module name, so getModuleTitle normally
         * finds no registry entry and shows that title directly; the target is HomeActivity and
         * the entity travels under "key_external_app_entity".
         */
        public Instance(@NonNull ExternalAppEntity entity) {
            moduleName = entity.getLocalizedTitle();
            iconId = R.drawable.checklist_state_needs_spare_parts;
            info = new UserInfo();
            info.putInfo("key_external_app_entity", entity);
            targetActivity = HomeActivity.class;
        }

        public DOMPermissions getPermissions() {
            return permissions;
        }

        @Nullable
        public Class<? extends Activity> getTargetActivity() {
            return targetActivity;
        }

        @Nullable
        public UserInfo getInfo() {
            return info;
        }

        /**
         * Returns the cached UserInfo when one exists for this name; otherwise starts a new one
         * with the entrance flag set and lets the module's builder add tabs and flags. Names with
         * no case below, such as HOME, LOGBOOK, JOURNAL or SETTINGS, get a UserInfo holding only
         * that flag.
         */
        @NonNull
        private UserInfo createUserInfo() {
            // A null name skips the cache lookup, which is also why the later branches test
            // moduleName again before switching on it.
            UserInfo result = moduleName == null
                    ? null
                    : Modules.moduleUserInfoCache.get(moduleName);
            if (result != null) {
                return result;
            }

            // Every freshly built result carries "module_main_entrance" true, except ALERT which
            // sets it back to false and REPORTDATA which is replaced by an object without it.
            result = new UserInfo();
            result.putInfo("module_main_entrance", true);

            if (moduleName != null) {
                // A switch on a String compares with equals, and the same null check above keeps
                // it from throwing on a null name.
                switch (moduleName) {
                    case CONTACT:
                        createContactInfo(result);
                        break;
                    case EXPENSE:
                        createExpenseInfo(result);
                        break;
                    case BUSINESSPARTNER:
                        createInfoForBusinessPartner(result);
                        // The only module stored in the cache, so a second Instance for
                        // BUSINESSPARTNER returns this same object until clearCache is called.
                        Modules.moduleUserInfoCache.put(moduleName, result);
                        break;
                    case ACTIVITY:
                        createInfoForActivity(result);
                        break;
                    case TEAM:
                        createInfoForTeams(result);
                        break;
                    case EQUIPMENT:
                        createEquipmentInfo(result);
                        break;
                    case ALERT:
                        createAlertInfo(result);
                        break;
                    case USED_TOOL:
                        addToolsModuleInfo(result);
                        break;
                    case TIME_RECORDING:
                        createTimeRecordingInfo(result);
                        break;
                    case PERSON:
                        createPersonInfo(result);
                        break;
                    case SALESORDER:
                        createSalesOrderInfo(result);
                        break;
                    case SALESQUOTATION:
                        createSalesDocumentInfo(result, SalesQuotationListFragment.class);
                        break;
                    case PURCHASE_ORDER:
                        createSalesDocumentInfo(result, PurchaseOrderListFragment.class);
                        break;
                    case CHECKLISTINSTANCE:
                        createChecklistInfo(result);
                        break;
                    case ITEM:
                        createItemInfo(result);
                        break;
                    case REPORTDATA:
                        // Replaces result with a separate object, so the entrance flag set above
                        // is not part of the report data info.
                        result = createReportDataInfo();
                        break;
                    case SERVICECALL:
                        createServiceCallInfo(result);
                        break;
                    case SALES_OPPORTUNITY:
                        createSalesOpportunity(result);
                        break;
                    case WORKTIME:
                        createWorkTimeInfo(result);
                        break;
                    case TIMEEFFORT:
                        createTimeEffortInfo(result);
                        break;
                    case APPROVAL:
                        createApprovalInfo(result);
                        break;
                    case DASHBOARD:
                        // Fills result in place; the returned reference is the same object, so
                        // ignoring it loses nothing.
                        createDashboardInfo(result);
                        break;
                }
            }

            return result;
        }

        /**
         * The tools tab reuses EquipmentListFragment, narrowed by the tool equipment filter and
         * sorted by the used-tool sort statement; it goes through the six-argument overload, whose
         * fourth slot the teams builder uses for a join.
         */
        private static void addToolsModuleInfo(@NonNull UserInfo info) {
            info.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    EquipmentListFragment.class,
                    Language.trans(R.string.tools),
                    null,
                    null,
                    DTOUsedToolUtils.getToolsSortStmt(),
                    DTOEquipmentUtils.getToolEquipmentFilter()
            ).putInfo("general_actionbar_is_show_filter_menu", true));
            // The filter flag is set on both the tab entry and the module, since each level is
            // read separately.
            info.putInfo("general_actionbar_is_show_filter_menu", true);
        }

        /**
         * Two tabs: the opportunity list, filtered to open opportunities with no parent
         * restriction (both arguments null), and an activities tab with no sort or filter.
         */
        private static void createSalesOpportunity(UserInfo result) {
            String sortStmt = SalesOpportunityFilterEntity.getDefaultSortingStmt();
            // Passing null for both arguments asks for the open-status predicate without tying it
            // to any specific related record.
            String openStatus = DTOSalesOpportunity.predicateForOpenRelatedOpportunities(null, null);
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    SalesOpportunityListFragment.class,
                    Language.trans(R.string.Activities_Segment_List_L),
                    null,
                    sortStmt,
                    openStatus
            ).putInfo("general_actionbar_is_show_filter_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            SalesOpportunityActivitiesFragment.class,
                            Language.trans(R.string.ActivityList_Title_L),
                            null,
                            null,
                            null
                    ).putInfo("general_target_activity_titile",
                            TimeUtil.getDate(TimeUtil.getCurrentTimeWithoutSeconds()))
                            .putInfo("general_actionbar_is_hide_create_menu", true)
                            .putInfo("general_actionbar_is_hide_search_menu", true)
            );

            // Create and filter are offered at module level even though the activities tab hides
            // its own create and search menus.
            result.putInfo("module_fragment_show_create", true);
            result.putInfo("general_actionbar_is_show_filter_menu", true);
        }

        /**
         * Two tabs sharing the service call sort: a calendar restricted to the user's own calls
         * with search hidden, and a full list; both exclude deleted records.
         */
        private static void createServiceCallInfo(UserInfo result) {
            String sortStmts = DTOServiceCall.fetchSortStmts();
            String predicateFilterForMine = DTOServiceCallUtils.predicateFilterForMine();
            // The deleted-record exclusion is added on top of the own-calls predicate, while the
            // list tab below gets the exclusion alone by passing null.
            predicateFilterForMine = FilterUtils.addExcludeDeletedDtosFilter(predicateFilterForMine);
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    ServiceCallCalendarFragment.class,
                    Language.trans(R.string.ServiceCall_List_Calendar_L),
                    null,
                    sortStmts,
                    predicateFilterForMine
            ).putInfo("general_actionbar_is_hide_search_menu", true)
                    .putInfo("general_actionbar_is_show_filter_menu", true), UserInfo.getModuleListFragmentUserInfo(
                    ServiceCallListFragment.class,
                    Language.trans(R.string.Activities_Segment_List_L),
                    null,
                    sortStmts,
                    FilterUtils.addExcludeDeletedDtosFilter(null)
            ).putInfo("general_actionbar_is_show_filter_menu", true));

            result.putInfo("module_fragment_show_create", true);
            result.putInfo("general_actionbar_is_show_filter_menu", true);
        }

        /**
         * Builds five tabs in fixed order: draft, ready, in process, approved and closed. Only
         * draft and ready are narrowed to orders created by the current ERP user; each tab gets
         * its own status icon.
         */
        private static void createSalesOrderInfo(UserInfo result) {
            String sortStmts = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();
            String predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus("=1", null, DTOBaseSales.SalesStatusType.DRAFT.name());
            String erpUserId = GalderelApplication.profileObject.getErpUserId();
            // Narrows the draft predicate to the current ERP user and non-deleted rows; for a user
            // id of "E1" the text " AND createPerson ='E1' AND isDeleted =0 " is appended to
            // whatever predicateForDiffStatus returned.
            predicateFilter += " AND createPerson ='" + erpUserId + "' AND isDeleted =0 ";
            UserInfo draftEntry = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_Segment_Title_DRAFT_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("GENERAL_ITEM_ICON", R.drawable.sales_order_draft);

            // Same OPEN status as the process tab below, but with "=0" in the second slot instead
            // of "=1", which is what separates ready orders from orders in process.
            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=0", DTOBaseSales.SalesStatusType.OPEN.name());
            erpUserId = GalderelApplication.profileObject.getErpUserId();
            predicateFilter += " AND createPerson ='" + erpUserId + "' AND isDeleted =0 ";
            UserInfo readyEntry = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_Segment_Title_READY_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("GENERAL_ITEM_ICON", R.drawable.sales_order_ready);

            // The last three tabs hide the create menu, so new orders can only be started from the
            // draft and ready tabs.
            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.OPEN.name());
            UserInfo processEntry = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_Segment_Title_PROCESS_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true)
                    .putInfo("GENERAL_ITEM_ICON", R.drawable.sales_order_open);

            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.APPROVED.name());
            UserInfo approvedEntry = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_Segment_Title_APPROVED_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true)
                    .putInfo("GENERAL_ITEM_ICON", R.drawable.sales_order_approved);

            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.CLOSED.name());
            UserInfo closedEntry = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_Segment_Title_CLOSED_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true)
                    .putInfo("GENERAL_ITEM_ICON", R.drawable.sales_order_closed);

            // Argument order is the tab order shown to the user.
            result.addModuleListFragmentUserInfo(draftEntry, readyEntry, processEntry, approvedEntry, closedEntry);

            // Unlike most builders, sales orders set no module-level filter flag.
            result.putInfo("module_fragment_show_create", true);
        }

        /**
         * Builds a WebModuleEntity that logs straight into the analytics dashboard. Only when a
         * token with a cluster URL exists are the entity, title and show action added; otherwise
         * info keeps just the entrance flag and the DASHBOARD container gets no entity.
         */
        private static UserInfo createDashboardInfo(@NonNull UserInfo info) {
            WebModuleEntity entity = new WebModuleEntity();
            entity.setShowConfirmationOnExit(false);
            entity.setDefaultModuleTitle(Language.trans(R.string.real_time_analytics));
            AccessToken accessToken = AccessTokenProvider.INSTANCE.getToken();
            // Both the token and its cluster URL must be present, since the base URL for every
            // link below comes from the cluster URL.
            if (accessToken != null && accessToken.getClusterUrl() != null) {
                String realTimeAnaliseUrl = DomainProvider.INSTANCE.getRealTimeAnaliseUrl(accessToken.getClusterUrl());
                DashboardAccessToken dashboardAccessToken = new DashboardAccessToken(
                        accessToken,
                        true,
                        realTimeAnaliseUrl + "/shell/#/analytics-reporting/dashboard/",
                        UserCredentials.getInstance().getCurrentCompanyName()
                );
                // Starts empty so that if encoding fails the URL below is still built, with
                // nothing after the token path.
                byte[] byteDashboardAccessToken = new byte[0];
                try {
                    // The token object is serialized to JSON and then to UTF-8 bytes; UTF-8 is a
                    // charset every Java platform must support, so the catch only logs.
                    byteDashboardAccessToken = ParserTool.serializeToJson(dashboardAccessToken).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    AnalyticsLogger.INSTANCE.logError(TAG, "#createDashboardInfo failed", e);
                }
                // Base64 with NO_WRAP keeps the encoded token on one line, as a URL path segment
                // needs, instead of inserting line breaks every 76 characters.
                entity.setUrl(realTimeAnaliseUrl + "/shell/#/login/token/" + Base64.encodeToString(byteDashboardAccessToken, Base64.NO_WRAP));
                entity.setLoadUrlOnly(true);
                // Stored under the same key the WebModuleEntity constructor uses, so the web
                // container finds it either way.
                info.putInfo("key_web_module_entity", entity);
                info.putInfo("general_target_activity_titile", entity.fetchModuleName());
                info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
            }
            return info;
        }

        /**
         * Two tabs with the same sort and the same active-only filter; the favourites tab differs
         * only by its "module_fragment_is_favorite_tab" flag, which the list fragment reads.
         */
        private static void createContactInfo(@NonNull UserInfo info) {
            String sortStmts = DTOContact.fetchSortStmts();
            UserInfo defaultInfo = UserInfo.getModuleListFragmentUserInfo(
                    ContactListFragment.class,
                    Language.trans(R.string.ModulesList_Contacts),
                    null,
                    sortStmts,
                    DTOSyncObjectUtils.getOnlyActiveDtoFilter(false)
            );

            UserInfo favoriteInfo = UserInfo.getModuleListFragmentUserInfo(
                    ContactListFragment.class,
                    Language.trans(R.string.General_Favs_L),
                    null,
                    sortStmts,
                    DTOSyncObjectUtils.getOnlyActiveDtoFilter(false)
            );

            // Set after creation rather than chained, with the same effect as the chained putInfo
            // calls elsewhere.
            favoriteInfo.putInfo("module_fragment_is_favorite_tab", true);

            info.addModuleListFragmentUserInfo(defaultInfo, favoriteInfo);
        }

        /**
         * Two tabs using the same approval sort: pending decisions, and processed ones covering
         * the five closing statuses.
         */
        private static void createApprovalInfo(UserInfo result) {
            String sortStmts = DTOApproval.fetchSortStmts();
            String filterString = DTOApprovalUtils.predicateForDiffStatus(ApprovalDecisionStatusType.PENDING.name());
            UserInfo pendingEntry = UserInfo.getModuleListFragmentUserInfo(
                    ApprovalModuleListFragment.class,
                    Language.trans(R.string.Approvals_Pending_L),
                    null,
                    sortStmts,
                    filterString
            );
            // The processed tab matches any of these five statuses, so a status missing from both
            // lists would show in neither tab.
            filterString = DTOApprovalUtils.predicateForDiffStatus(
                    ApprovalDecisionStatusType.APPROVED.name(),
                    ApprovalDecisionStatusType.APPROVED_CLOSED.name(),
                    ApprovalDecisionStatusType.CANCELLED.name(),
                    ApprovalDecisionStatusType.DECLINED.name(),
                    ApprovalDecisionStatusType.DECLINED_CLOSED.name()
            );
            UserInfo processedEntry = UserInfo.getModuleListFragmentUserInfo(
                    ApprovalModuleListFragment.class,
                    Language.trans(R.string.Approvals_Processed_L),
                    null,
                    sortStmts,
                    filterString
            );
            result.addModuleListFragmentUserInfo(
                    pendingEntry,
                    processedEntry
            );
        }

        /**
         * Calendar tab with no sort and search hidden, list tab sorted by the alert sort; both
         * exclude deleted records. The module flags below then turn off create and filter and turn
         * on the dropdown menu.
         */
        private static void createAlertInfo(UserInfo result) {
            String sortingString = DTOAlert.fetchSortStmts();
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    AlertCalendarFragment.class,
                    Language.trans(R.string.ServiceCall_List_Calendar_L),
                    null,
                    null,
                    FilterUtils.addExcludeDeletedDtosFilter(null)
            ).putInfo("general_actionbar_is_hide_search_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            AlertListFragment.class,
                            Language.trans(R.string.Activities_Segment_List_L),
                            null,
                            sortingString,
                            FilterUtils.addExcludeDeletedDtosFilter(null)
                    ));
            result.putInfo("module_fragment_show_create", false);
            result.putInfo("general_actionbar_is_show_filter_menu", false);
            result.putInfo("general_actionbar_is_show_dropdown_menu", true);
            // Overwrites the entrance flag set in createUserInfo, so alerts are the one tab-based
            // module built with it false.
            result.putInfo("module_main_entrance", false);
        }

        /**
         * Ignores the UserInfo prepared by createUserInfo and returns a new one naming
         * ReportDataListFragment as the fragment to show.
         */
        private static UserInfo createReportDataInfo() {
            // stores information for fragment container to determine fragment to show
            UserInfo generalUserInfo = new UserInfo();
            generalUserInfo.putInfo("module_target_fragment_class",
                    ReportDataListFragment.class);

            // The object is registered as its own single list entry, so the tab data and the
            // module data are the same object.
            generalUserInfo.addModuleListFragmentUserInfo(generalUserInfo);

            return generalUserInfo;
        }

        /**
         * One untitled tab listing all non-deleted checklist instances, grouped by "checklistId",
         * with filtering enabled and the list kept open when a checklist is closed.
         */
        private static void createChecklistInfo(UserInfo result) {
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    ChecklistInstanceListFragment.class,
                    null,
                    null,
                    DTOChecklistInstanceUtils.fetchSortStmts(),
                    DTOChecklistInstanceUtils.fetchUnDeletedStmt()
            )
                    .putInfo("module_list_fragment_group_express", "checklistId")
                    .putInfo("general_actionbar_is_show_filter_menu", true)
                    .putInfo("close_list_on_closing_a_checklist", false)
                    .putInfo("is_showing_all_instances", true));

            result.putInfo("module_fragment_show_create", true);
            result.putInfo("general_actionbar_is_show_filter_menu", true);
        }

        /**
         * Three tabs over one shared filter: calendar and all-efforts sorted by the time effort
         * sort, and a day list with no sort; search is hidden on the calendar and all tabs, and
         * filtering is shown on the all tab and the module.
         */
        private static void createTimeEffortInfo(UserInfo result) {
            String sortStmt = DTOTimeEffortUtils.fetchSortStmts();
            String filterStmt = DTOEmmeInstanceUtils.getFilterExpress();
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    EffortCalendarFragment.class,
                    Language.trans(R.string.Activities_Segment_Calendar),
                    null,
                    sortStmt,
                    filterStmt
            ).putInfo("general_actionbar_is_hide_search_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            EffortDayListFragment.class,
                            Language.trans(R.string.TimeRec_Day_L),
                            null,
                            null,
                            filterStmt
                    ),
                    UserInfo.getModuleListFragmentUserInfo(
                            EffortListFragment.class,
                            Language.trans(R.string.Activities_Segment_All_L),
                            null,
                            sortStmt,
                            filterStmt
                    ).putInfo("general_actionbar_is_hide_search_menu", true)
                            .putInfo("general_actionbar_is_show_filter_menu", true)
            );

            result.putInfo("module_fragment_show_create", true);
            result.putInfo("general_actionbar_is_show_filter_menu", true);
        }

        /**
         * Calendar and full list tabs share the work time sort and the deleted-record exclusion;
         * both hide search and no filter flag is set.
         */
        private static void createWorkTimeInfo(UserInfo result) {
            String sortStmt = DTOWorkTime.fetchSortStmts();
            String filterStmt = FilterUtils.addExcludeDeletedDtosFilter(null);
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    WorkTimeCalendarFragment.class,
                    Language.trans(R.string.Activities_Segment_Calendar),
                    null,
                    sortStmt,
                    filterStmt
            ).putInfo("general_actionbar_is_hide_search_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            WorkTimeListFragment.class,
                            Language.trans(R.string.Activities_Segment_All_L),
                            null,
                            sortStmt,
                            filterStmt
                    ).putInfo("general_actionbar_is_hide_search_menu", true)
            );

            result.putInfo("module_fragment_show_create", true);
        }

        /**
         * Both tabs use ExpenseCalendarFragment with the same filter and no sort; they differ only
         * by "expense_calendar_show_mine", true for the own-entries tab and false for all.
         */
        private static void createExpenseInfo(UserInfo result) {
            String filterStmt = DTOEmmeInstanceUtils.getFilterExpress();
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    ExpenseCalendarFragment.class,
                    Language.trans(R.string.ServiceCall_List_My_L),
                    null,
                    null,
                    filterStmt
            ).putInfo("general_actionbar_is_hide_search_menu", true)
                    .putInfo("expense_calendar_show_mine", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            ExpenseCalendarFragment.class,
                            Language.trans(R.string.General_All_L),
                            null,
                            null,
                            filterStmt
                    ).putInfo("general_actionbar_is_hide_search_menu", true)
                            .putInfo("expense_calendar_show_mine", false)
            );

            result.putInfo("module_fragment_show_create", true);
        }

        /**
         * Builds a list tab, then passes result, that tab and the sort to
         * EquipmentHierarchyBuilder, so which tabs result receives and in what order is decided
         * there.
         */
        private static void createEquipmentInfo(UserInfo result) {
            String sortStmt = DTOEquipment.fetchSortStmts();
            UserInfo allTabInfo = UserInfo.getModuleListFragmentUserInfo(
                    EquipmentListFragment.class,
                    Language.trans(R.string.Activities_Segment_List_L),
                    null,
                    sortStmt,
                    FilterUtils.addExcludeDeletedDtosFilter(null));
            allTabInfo.putInfo("general_actionbar_is_show_filter_menu", true);
            UserInfoUtils.EquipmentHierarchyBuilder.addEquipmentHierarchyToUserInfo(result, allTabInfo, sortStmt);

            result.putInfo("general_actionbar_is_show_filter_menu", true);
            // Create is enabled or not by the equipment settings at the moment this Instance is
            // built; there is no cache here, so each new Instance checks again.
            result.putInfo("module_fragment_show_create", DTOEquipmentUtils.isCreateEquipmentModeEnabled());
        }

        /**
         * Four item tabs built in one order but registered as all, in stock, favourites and item
         * groups; only the groups tab has a sort statement.
         */
        private static void createItemInfo(UserInfo info) {
            UserInfo inStockTab = UserInfo.getModuleListFragmentUserInfo(
                    ItemListFragment.class,
                    Language.trans(R.string.ItemList_InStock_L),
                    null,
                    null,
                    DTOItemUtils.predicateForInStock(null, false, null, false, false)
            );

            UserInfo favoriteTab = UserInfo.getModuleListFragmentUserInfo(
                    ItemListFragment.class,
                    Language.trans(R.string.General_Favs_L),
                    null,
                    null,
                    DTOItemUtils.predicateForFavorite()
            );
            favoriteTab.putInfo("module_fragment_is_favorite_tab", true);

            UserInfo itemGroupsTab = UserInfo.getModuleListFragmentUserInfo(
                    ItemGroupListFragment.class,
                    Language.trans(R.string.Item_ItemGroups_L),
                    null,
                    DTOItemUtils.fetchGroupSort(),
                    DTOItemUtils.predicateForGroupAll()
            );

            UserInfo allTab = UserInfo.getModuleListFragmentUserInfo(
                    ItemListFragment.class,
                    Language.trans(R.string.General_All_L),
                    null,
                    null,
                    DTOItemUtils.predicateForAll(false, null, false, false, false)
            );

            // This argument order, not the build order above, sets the order the tabs appear in.
            info.addModuleListFragmentUserInfo(
                    allTab,
                    inStockTab,
                    favoriteTab,
                    itemGroupsTab
            );
        }

        /**
         * Same five status tabs and creator restriction as the sales order builder, but with the
         * fragment class supplied by the caller and no status icons; used for sales quotations and
         * purchase orders.
         */
        private static void createSalesDocumentInfo(UserInfo result, @NonNull Class<? extends BaseModuleRecycleListFragment<?, ?>> fragClass) {
            String sortStmts = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();
            String predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus("=1", null, DTOBaseSales.SalesStatusType.DRAFT.name());
            String erpUserId = GalderelApplication.profileObject.getErpUserId();
            // Example: with ERP user id "E1" the draft predicate gains " AND createPerson ='E1'
            // AND isDeleted =0 ", and the ready tab below gets the same suffix; the last three
            // tabs are not limited to the user.
            predicateFilter += " AND createPerson ='" + erpUserId + "' AND isDeleted =0 ";
            UserInfo draftEntry = UserInfo.getModuleListFragmentUserInfo(
                    fragClass,
                    Language.trans(R.string.SalesOrder_Segment_Title_DRAFT_L),
                    null,
                    sortStmts,
                    predicateFilter
            );

            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=0", DTOBaseSales.SalesStatusType.OPEN.name());
            erpUserId = GalderelApplication.profileObject.getErpUserId();
            predicateFilter += " AND createPerson ='" + erpUserId + "' AND isDeleted =0 ";
            UserInfo readyEntry = UserInfo.getModuleListFragmentUserInfo(
                    fragClass,
                    Language.trans(R.string.SalesOrder_Segment_Title_READY_L),
                    null,
                    sortStmts,
                    predicateFilter
            );

            // From here on the tabs hide the create menu, matching the sales order builder.
            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.OPEN.name());
            UserInfo processEntry = UserInfo.getModuleListFragmentUserInfo(
                    fragClass,
                    Language.trans(R.string.SalesOrder_Segment_Title_PROCESS_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true);

            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.APPROVED.name());
            UserInfo approvedEntry = UserInfo.getModuleListFragmentUserInfo(
                    fragClass,
                    Language.trans(R.string.SalesOrder_Segment_Title_APPROVED_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true);

            predicateFilter = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=1", DTOBaseSales.SalesStatusType.CLOSED.name());
            UserInfo closedEntry = UserInfo.getModuleListFragmentUserInfo(
                    fragClass,
                    Language.trans(R.string.SalesOrder_Segment_Title_CLOSED_L),
                    null,
                    sortStmts,
                    predicateFilter
            ).putInfo("general_actionbar_is_hide_create_menu", true);

            result.addModuleListFragmentUserInfo(draftEntry, readyEntry, processEntry, approvedEntry, closedEntry);

            result.putInfo("module_fragment_show_create", true);
        }

        /**
         * A single tab of employee persons, built with the overload that takes the fragment
         * arguments directly instead of a prebuilt UserInfo; the second argument to
         * predicateForRelatedUser is 0.
         */
        private static void createPersonInfo(UserInfo result) {
            String filterString = DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.EMPLOYEE.name(), 0);
            String sortStmt = DTOPersonUtils.fetchSortStmt();
            result.addModuleListFragmentUserInfo(
                    PersonListFragment.class,
                    Language.trans(R.string.Activities_Segment_All_L),
                    null,
                    sortStmt,
                    filterString
            );
        }

        /**
         * One untitled tab whose join and filter come from DTOTeamUtils, with an empty string in
         * the slot other builders use for sorting; the create button is shown only when
         * getCanCreateTeam allows it at build time.
         */
        private static void createInfoForTeams(@NonNull UserInfo result) {
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    TeamsListFragment.class,
                    "",
                    null,
                    DTOTeamUtils.getTeamJoin(),
                    "",
                    DTOTeamUtils.getTeamFilter()
            ).putInfo("fragment_list_display_filter_function_button", true)
                    .putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
                    .putInfo("fragment_list_display_create_function_button", DTOTeamUtils.getCanCreateTeam())
            );
        }

        /**
         * Calendar and list tabs share the default activity sort and a filter keeping activities
         * that have a type and are not deleted; module flags enable create, filtering,
         * reassignment and the dropdown menu.
         */
        private static void createInfoForActivity(UserInfo result) {
            String sortStmt = ActivityFilterEntity.getDefaultSortingStmt();
            // With a table name of T this yields "T.type is not null"; the column is qualified so
            // the predicate stays unambiguous if the query joins other tables.
            String filterString = String.format("%s.%s is not null", DBUtilities.getReguarTableName(DTOActivity.class), "type");
            // The table prefix is passed so the deleted-record condition is qualified the same way
            // as the type condition.
            filterString = FilterUtils.addExcludeDeletedDtosFilter(filterString, false, String.format("%s.", DBUtilities.getReguarTableName(DTOActivity.class)));

            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    ActivityCalendarFragment.class,
                    Language.trans(R.string.Activities_Segment_Calendar),
                    null,
                    sortStmt,
                    filterString
            ).putInfo("general_actionbar_is_hide_search_menu", true)
                    .putInfo("general_actionbar_is_show_filter_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            ActivityListFragment.class,
                            Language.trans(R.string.Activities_Segment_List_L),
                            null,
                            sortStmt,
                            filterString
                    ).putInfo("general_actionbar_is_show_filter_menu", true));

            result.putInfo("module_fragment_show_create", true);
            result.putInfo("general_actionbar_is_show_filter_menu", true);
            result.putInfo("activities_reassignment", true);
            result.putInfo("general_actionbar_is_show_dropdown_menu", true);
        }

        /**
         * The one cached module: its tabs and create flag are computed on first build and reused
         * until clearCache. Both tabs share sort and filter; the second is marked as the
         * favourites tab.
         */
        private static void createInfoForBusinessPartner(UserInfo result) {
            String sortStmt = DTOBusinessPartner.fetchSortStmt();
            String filterString = FilterUtils.addExcludeDeletedDtosFilter(null);
            result.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                    BusinessPartnerListFragment.class,
                    Language.trans(R.string.Activities_Segment_List_L),
                    null,
                    sortStmt,
                    filterString
            ).putInfo("general_actionbar_is_show_filter_menu", true),
                    UserInfo.getModuleListFragmentUserInfo(
                            BusinessPartnerListFragment.class,
                            Language.trans(R.string.General_Favs_L),
                            null,
                            sortStmt,
                            filterString
                    ).putInfo("module_fragment_is_favorite_tab", true)
                            .putInfo("general_actionbar_is_show_filter_menu", true));

            // Set unconditionally, while the create flag below depends on the enumeration data
            // present when this runs.
            result.putInfo("general_actionbar_is_show_filter_menu", true);

            // creating is only offered when business partner types are available
            if (JavaUtils.isNotEmpty(DBUtilities.fetchItemsForDetailsDisplay(
                    DTOEnumeration.class,
                    "enumType",
                    DTOEnumeration.EnumType.BUSINESSPARTNER_TYPE.name()
            ))) {
                // Checked only when this UserInfo is built, so because of the cache, business
                // partner types added later do not turn on create until clearCache forces a
                // rebuild.
                result.putInfo("module_fragment_show_create", true);
            }
        }

        /**
         * Calendar tab with the active-only filter and list tab with the deleted-record exclusion,
         * neither sorted. Unlike the other builders it sets
         * "general_actionbar_is_show_filter_icon" rather than the filter-menu key.
         */
        private static void createTimeRecordingInfo(@NonNull UserInfo result) {
            UserInfo calendarEntry = UserInfo.getModuleListFragmentUserInfo(
                    TimeRecordingCalendarFragment.class,
                    Language.trans(R.string.time_recording_calendar_l),
                    null,
                    null,
                    DTOSyncObjectUtils.getOnlyActiveDtoFilter(false)
            );
            UserInfo listEntry = UserInfo.getModuleListFragmentUserInfo(
                    TimeRecordingListFragment.class,
                    Language.trans(R.string.time_recording_list_l),
                    null,
                    null,
                    FilterUtils.addExcludeDeletedDtosFilter(null)
            );
            // Put before the tabs are added; the order of these two calls does not affect the
            // resulting keys.
            result.putInfo("general_actionbar_is_show_filter_icon", true);
            result.addModuleListFragmentUserInfo(calendarEntry, listEntry);
        }

        /**
         * Either the registered icon, DEFAULT_ICON_RES for unknown names, or the fixed icon of the
         * web module or external app constructor.
         */
        @DrawableRes
        public int getIconId() {
            return iconId;
        }

        /**
         * Null only when the registry constructor was given null or the entity supplied no name.
         */
        public String getModuleName() {
            return moduleName;
        }
    }

    /**
     * Immutable icon, title and container triple; the private constructor means only Modules
     * creates them, all in the static block.
     */
    public static final class Definition {

        @DrawableRes
        private final int iconResId;

        /**
         * Raw Class type, so Instance's typed targetActivity field accepts it without a
         * compile-time check that it is an Activity; it is null for CHANGE_COMPANY, LOGOUT_NAME
         * and STOCKTRANSFER.
         */
        @Nullable
        private final Class moduleContainer;

        @StringRes
        private final int title;

        /**
         * Title comes second here although it is the last field, so arguments are (icon, title,
         * container).
         */
        private Definition(@DrawableRes int iconResId, @StringRes int title, @Nullable Class moduleContainer) {
            this.iconResId = iconResId;
            this.moduleContainer = moduleContainer;
            this.title = title;
        }

        /**
         * Package-private: outside this package only getTitle is readable, through
         * getModuleDefinition.
         */
        int getIconResId() {
            return iconResId;
        }

        @Nullable
        Class getModuleContainer() {
            return moduleContainer;
        }

        /**
         * Returns 0 for STOCKTRANSFER, the one entry registered without a title.
         */
        public int getTitle() {
            return title;
        }
    }
}
