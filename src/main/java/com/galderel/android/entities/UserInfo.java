/*
 * Bundles navigation and picker arguments as string keys mapped to arbitrary values in one
 * HashMap, so a screen or picker can be told its target class, title, action and data bindings.
 * Static factory methods build ready-filled instances for common launches such as detail, create,
 * edit, picker, module list fragment and merge screens, mostly by layering extra keys on top of
 * the shared getActivityUserInfo and getModuleFragmentUserInfo builders. Receivers read entries
 * back through typed getters that cast the stored object and fall back to a default only when the
 * key is absent. The whole map travels between components as an Intent extra under
 * GENERAL_USER_INFO_KEY: writeToParcel serializes it in one piece and CREATOR rebuilds it from
 * that single value.
 */
package com.galderel.android.entities;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.IModuleComponent;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.picker.ObjectPickerActivity;
import com.galderel.android.picker.TextArrayPicker;
import com.galderel.android.picker.TextPicker;
import com.galderel.android.picker.TimerPicker;
import com.galderel.android.picker.numeric.NumberPicker;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.file.FileUtils;
import com.sap.components.IDataMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Every entry lives in the one infoMap, with no schema: a reader must call the getter that matches
 * the type the writer stored, because each getter casts without checking and a mismatch throws
 * ClassCastException.
 */
public class UserInfo implements IDataMap {

    private static final long serialVersionUID = 1L;
    // Module === start
    public static final String MODULE_MAIN_ENTRANCE = "module_main_entrance";
    /**
     * Each constant below is only a map key, and entries match on the string value rather than the
     * field name, so two fields holding the same string read and write the same entry.
     */
    public static final String KEY_IS_CUSTOM_TITLE_MENU = "key_is_custom_title_menu";
    public static final String MODULE_LIST_FRAGMENT_ORIGINAL_FILTER_EXPRESS = "module_list_fragment_original_filter_express";
    public static final String MODULE_LIST_FRAGMENT_ORIGINAL_SORT_EXPRESS = "module_list_fragment_original_sort_express";
    public static final String MODULE_LIST_FRAGMENT_JOIN_EXPRESS = "module_list_fragment_join_express";
    public static final String MODULE_LIST_FRAGMENT_SORT_EXPRESS = "module_list_fragment_sort_express";
    public static final String MODULE_LIST_FRAGMENT_GROUP_EXPRESS = "module_list_fragment_group_express";
    public static final String MODULE_LIST_FRAGMENT_FILTER_EXPRESS = "module_list_fragment_filter_express";
    public static final String MODULE_LIST_FRAGMENT_IS_ADD_ADDRESS = "module_list_fragment_is_add_address";
    private static final String TAG = "UserInfo";
    // Module === end
    public static final String GENERAL_TARGET_ACTIVITY_CLASS = "general_target_activity_class";
    public static final String GENERAL_TARGET_ACTIVITY_ACTION_TYPE = "general_target_activity_action_type";
    public static final String DTO_RELATED_GUID = "dto_related_guid";
    public static final String DTO_RELATED_CLASS = "dto_related_class";
    public static final String SECOND_DTO_RELATED_GUID = "second_dto_related_guid";
    public static final String SECOND_DTO_RELATED_CLASS = "second_dto_related_class";
    public static final String PICKER_TIME_FOR_TIMER = "PICKER_TIME_FOR_TIMER";
    public static final String PICKER_ATTACHMENT_TYPE = "picker_attachment_type";
    public static final String ATTCHMENT_PICKER_RESULT_IS_CALLBACK = "attchment_picker_result_is_callback";
    public static final String DATE_KEY = "date";
    public static final String SUPPORTING_PERSONS = "supporting_persons";
    public static final String SELECTED_ITEMS = "selected_items_key";
    public static final String KEY_ASSIGNMENT_DATE = "key_assignment_date";
    public static final String KEY_WEB_MODULE_ENTITY = "key_web_module_entity";
    public static final String KEY_PERSON_STATUS_HISTORY_ITEM = "key_person_status_history_item";
    public static final String KEY_CALL_SUPER = "call_super";
    public static final String ASSIGNMENTSTATUS_IS_TIME_CHANGEABLE = "assignmentstatus_is_time_changeable";
    public static final String FOLLOWUP_COMES_FROM_ASSIGNMENT = "followup_from_assignment";
    public static final String DIRECTIONS_LATITUDE = "directions_latitude";
    public static final String DIRECTIONS_LONGITUDE = "directions_longitude";
    public static final String DIRECTIONS_DESCRIPTION = "directions_description";
    public static final String WORK_TIME_EFFORTS_REPEAT_UNTIL = "work_time_efforts_repeat_until";
    public static final String KEY_IS_FROM_FILTER = "key_is_from_filter";
    public static final String EXTRA_MENU_VISIBLE_IN_CREATE_MODE = "extra_menu_visible_in_create_mode";
    public static final String CHECKLIST_ELEMENT_IS_DETAIL_ONLY = "checklist_element_is_detail_only";
    public static final String CHECKLIST_ELEMENT_ABSOLUTE_ID = "checklist_element_absolute_id";
    public static final String TEMPLATE_REPORT_ELEMENT_KEY = "template_report_element_key";
    public static final String GENERAL_ITEM_ICON = "GENERAL_ITEM_ICON";
    public static final String DATA_MODIFICATION_ERRORS = "data_modification_errors";
    // ======== various PICKER args ====================================
    public static final String PICKER_TEXTARRAY_ARGS = "text_array_picker_args";
    public static final String PICKER_TEXT_ARRAY_TARGET_CLASS_NAME = "picker_text_array_target_class_name";
    public static final String MULTI_SELECTION_ENABLED = "multi_selection_enabled_key";
    public static final String PICKER_CREATE_DTO_IS_DEPENDANT = "picker_create_dto_is_dependant";
    /* Keys for Crew Assignment Calendar
     * Caution: DO NOT CHANGE string values */
    public static final String CREW_ASSIGNMENT_CALENDAR_EMPTY_LIST_TEXT = "crew_assignment_calendar_empty_list_text";
    public static final String CREW_ID = "crew_id";
    public static final String GENERAL_USER_INFO_KEY = "general_user_info_key";
    public static final String RESPONSE_OBJECT_KEY = "responseObject";
    public static final String SYNC_PROCESS_READER_TOKEN = "sync_process_reader_token";
    public static final String SYNC_PROCESS_READER_NAME = "sync_process_reader_name";
    public static final String MODULE_NAME = "module_name";
    public static final String MODULE_TARGET_FRAGMENT_CLASS = "module_target_fragment_class";
    public static final String MODULE_FRAGMENTS_USER_INFOS_KEY = "module_fragments_user_infos_key";
    public static final String MODULE_FRAGMENTS_SHOW_CREATE = "module_fragment_show_create";
    public static final String MODULE_FRAGMENT_TAB_NAME = "module_fragment_tab_name";
    public static final String MODULE_FRAGMENT_SINGLE_ADD = "module_fragment_single_add";
    public static final String MODULE_FRAGMENT_IS_FAVORITE_TAB = "module_fragment_is_favorite_tab";
    // Calendar
    public static final String LOGBOOK_KEY_IS_CURRENT_WEEK_FRAGMENT = "logbook_key_is_current_week_fragment";
    public static final String LOGBOOK_KEY_CURRENT_DAY = "logbook_key_base_day";
    public static final String LOGBOOK_KEY_FIRST_WEEK_DAY = "key_first_week_day";
    // Logbook Calendar
    public static final String CALENDAR_START_DATE = "calendar_start_date";
    public static final String CALENDAR_END_DATE = "calendar_end_date";
    public static final String CALENDAR_GO_CREATION_DATE = "calendar_go_creation_date";
    public static final String CALENDAR_GO_END_DATE = "calendar_go_end_date";
    // activities
    public static final String ACTIVITY_START_DATE = "activity_start_date";
    public static final String ACTIVITY_END_DATE = "activity_end_date";
    // Expense Calendar
    public static final String EXPENSE_CALENDAR_SHOW_MINE = "expense_calendar_show_mine";
    public static final String LOGIN_CREDENTIALS = "login_credentials";
    public static final String PHONE_KEY = "phone";
    public static final String SKYPE_KEY = "skype";
    public static final String WEBSITE_KEY = "webSite";
    public static final String EMAIL_KEY = "email";
    public static final String CHECKLIST_READONLY = "checklist_readonly";
    public static final String CHECKLIST_SIMPLE_CREATION = "checklist_simple_creation";
    public static final String CHECKLIST_ELEMENT_REQUIRED = "checklist_element_required";
    public static final String CHECKLIST_ATTACHMENT_ALLOWED_TYPES = "checklist_attachment_allowed_types";
    public static final String COMPLETION_VALUE_KEY = "completion_value";
    public static final String IS_CACHING_PAGE_ENABLED = "is_caching_page_enabled";
    public static final String IS_INLINE_MODE = "in_inline_mode";
    public static final String GROUP_TYPE = "group_type";
    public static final String IN_EDITING_MODE = "general_target_activity_is_editing";
    public static final String GENERAL_TARGET_ACTIVITY_TITILE = "general_target_activity_titile";
    public static final String PICKER_DATE_MAX_VALUE = "picker_date_max_value";
    public static final String PICKER_DATE_MIN_VALUE = "picker_date_min_value";
    public static final String DTO_RELATED_TYPE = "dto_related_type";
    public static final String GENERAL_DTO_BIND_ARGS = "general_dto_bind_args";
    public static final String GENERAL_DTO_EARSE_ARGS = "general_dto_earse_args";
    public static final String GENERAL_NORMALROW_ICON_BIND_ARGS = "general_normalrow_icon_bind_args";
    public static final String GENERAL_LOAD_UDF_DEFAULTS = "general_load_udf_defaults";
    public static final String GENERAL_IS_ERP_ERROR_DETAIL = "general_is_erp_error_detail";
    public static final String GENERAL_TARGET_FRAGMENT_CLASS = "general_target_fragment_class";
    public static final String GENERAL_TARGET_FRAGMENT_TAG = "general_target_fragment_tag";
    public static final String GENERAL_ACTIONBAR_HASCHILD_SHOW_FILTER_MENU = "general_actionbar_is_show_filter_menu";
    /**
     * An alias whose value is GENERAL_ACTIONBAR_HASCHILD_SHOW_FILTER_MENU's own string, so writing
     * under either name sets the same entry.
     */
    public static final String GENERAL_FRAGMENT_IS_SHOW_FILTER_MENU = GENERAL_ACTIONBAR_HASCHILD_SHOW_FILTER_MENU;
    public static final String FRAGMENT_LIST_DISPLAY_FILTER_FUNCTION_BUTTON = "fragment_list_display_filter_function_button";
    public static final String FRAGMENT_LIST_EMPTY_TEXT_ID = "fragment_list_empty_text_id";
    public static final String FRAGMENT_LIST_DISPLAY_CREATE_FUNCTION_BUTTON = "fragment_list_display_create_function_button";
    public static final String GENERAL_ACTIONBAR_HAS_CHILD_SHOW_FILTER_ICON = "general_actionbar_is_show_filter_icon";
    public static final String GENERAL_ACTIONBAR_IS_HIDE_SEARCH_MENU = "general_actionbar_is_hide_search_menu";
    public static final String GENERAL_ACTIONBAR_IS_HIDE_CREATE_MENU = "general_actionbar_is_hide_create_menu";
    public static final String GENERAL_ACTIONBAR_IS_SHOW_DROPDOWN_MENU = "general_actionbar_is_show_dropdown_menu";
    public static final String ACTIONBAR_CUSTOM_TITLE_MENU = "actionbar_custom_title_menu";
    /**
     * Action codes stored as Integer under GENERAL_TARGET_ACTIVITY_ACTION_TYPE by the factories
     * below and read back with getInt.
     */
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_SHOW = 1;
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_CREATE = 2;
    /**
     * Mean both edit and show detail at same time
     */
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_EDIT = 3;
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_EDIT_DRAFT = 4;
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_MAY_BE_EDITABLE_BY_CONFIGURATION = 5;
    public static final int GENERAL_TARGET_ACTION_WIZARD_CREATE = 5;
    public static final String ATTACHMENT_PRINTING_FILENAME = "attachment_pringting_filename";
    public static final String ATTACHMENT_PRINTING_IS_SALES_OBJECT = "attachment_pringting_is_sales_object";
    public static final String TEMPLATE_REPORT_ALLOWED_OBJECTTYPE_ENUM = "template_report_allowed_objecttype_enum";
    public static final String MODULE_BARCODE_RESULT = "module_barcode_result";
    /**
     * General key for creation args
     */
    public static final String CREATION_IS_FROM_ASSIGNMENTSTATUS = "creation_is_from_assignmentstatus";
    public static final String INCIDENTS_COMES_FROM_EQUIPMENT = "incidents_from_equipment";
    public static final String SHOULD_SHOW_EQUIPMENT = "should_show_equipment";
    public static final String DISABLE_ACTIONS = "disable_actions";
    // Assignment
    public static final String ASSIGNMENT_AOTUFILL_DTO_TIMETASK = "assignment_aotufill_dto_timetask";
    public static final String ASSIGNMENT_AOTUFILL_DTO_TIMESUBTASK = "assignment_aotufill_dto_timesubtask";
    public static final String ASSIGNMENT_AOTUFILL_STARTDATETIME = "assignment_aotufill_startdatetime";
    public static final String ASSIGNMENT_AOTUFILL_ENDDATETIME = "assignment_aotufill_enddatetime";
    // Logbook (Worktimetask)
    public static final String ASSIGNMENT_AOTUFILL_DTO_WORKTIMETASK = "assignment_aotufill_dto_worktimetask";
    // Opportunity
    public static final String KEY_EXTERNAL_APP_ENTITY = "key_external_app_entity";
    public static final String OPPORTUNITY_CREATION_BP_ID = "opportunity_creation_bp_id";
    public static final String OPPORTUNITY_CREATION_LASTSTAGE = "opportunity_creation_laststage";
    public static final String OPPORTUNITY_CREATION_OPENDATE = "opportunity_creation_opendate";
    public static final String MODULE_DETAIL_OPPORTUNITY_STAGE_OBJECT = "module_detail_opportunity_stage_object";
    public static final String CREATE_SLAES_FOR_OPPORTUNITY = "create_slaes_for_opportunity";
    public static final String FILTER_LIST_ORDER_ENTITY = "opportunity_list_order_entity";
    public static final String IS_SAVE_FILTER_ON_FILTER_SCREEN_EXIT = "is_save_filter_on_filter_screen_exit";
    // sales
    public static final String SALES_CREATE_ITEM_IS_EDIT_TOTAL_AMOUNT = "sales_create_item_is_edit_total_amount";
    public static final String SALES_CREATE_ITEM_SELECTED_CHANGED_FROM_BP = "sales_create_item_selected_changed_from_bp";
    public static final String SALES_CREATE_ITEM_SELECTED_BP_PRICELIST = "sales_create_item_selected_bp_pricelist";
    public static final String SALES_CREATE_SALE_DOCUMENT_BRANCH_ID = "sales_create_sale_document_branch_id";
    public static final String SALES_CREATE_ITEM_USAGE_ID = "sales_create_item_usage_id";
    public static final String SALES_CREATE_ITEM_CURRENCY_FROM_BP = "sales_create_item_currency_from_bp";
    public static final String PICKER_ALLOW_LINKS_IN_DETAIL = "picker_allow_links_detail";
    public static final String SALES_CREATE_CHANGED_DEFAULT_USAGE = "sales_create_changed_default_usage";
    public static final String SALES_CREATE_CHANGED_DEFAULT_PRICELIST = "sales_create_changed_default_pricelist";
    public static final String SIGNATURE_NAME_REQUIRED_KEY = "signature_name_required";
    public static final String IS_SALE_CREATION = "is_sale_creation";
    public static final String LOAD_CREATION_VALUES_FROM_CONFIG = "load_creation_values_from_config";
    public static final String CUSTOM_SAVE_MENU_ITEM_LABEL = "custom_save_menu_item_label";
    public static final String MODULE_NEED_GO_BACK_TO_PREVIOUS_ACTIVITY_AFTER_CREATION = "module_need_go_back_to_previous_activity_after_creation";
    public static final String GO_BACK_AFTER_CREATION_FROM_LIST = "go_back_after_creation_from_list";
    public static final String SIGNATURE_DELETE_ALLOWED = "signature_delete_allowed";
    public static final String MODULE_IS_HIDE_INACTIVE_ITEMS = "module_is_hide_inactive_items";
    public static final String RESERVED_MATERIAL_GROUP_ITEMS = "reserved_material_group_items";
    public static final String RESERVED_MATERIAL_USED_BATCHES = "reserved_material_used_batches";
    public static final String SIGNLE_ITEM_DETAIL_GUID = "single_item_detail_guid";
    public static final String SALES_BASKET_ITEM_TYPE_CLASS = "sales_basket_item_type_class";
    // ================== PICKER ======================
    public static final String PICKER_EDITOR_MIN_DECIMALS = "picker_editor_min_decimals";
    public static final String PICKER_EDITOR_MAX_DECIMALS = "picker_editor_max_decimals";
    public static final String ADDRESS_PRESET_TYPE = "address_preset_type";
    public static final String ADDRESS_PRESET_DEFAULT = "address_preset_default";
    public static final String ADDRESS_CREATION_FOR_PERSON_RESERVATION = "address_creation_for_person_reservation";
    public static final String CHECKLIST_INSTANCE_CREATED_FROM_ASSIGNMENTOBJ = "checklist_instance_created_from_assignmentobj";
    public static final String CHECKLIST_INSTANCE_CREATED_FROM_CREATION_CONTAINER = "checklist_instance_created_from_creation_container";
    /**
     * When forcing the row to open, use this key and value will be row guid
     */
    public static final String ROW_ID_TO_OPEN_AFTER_CREATION = "row_to_open_after_creation";
    public static final String FORCED_ROW_OPEN_AFTER_CREATION = "forced_row_open_after_creation";
    public static final String MATERIAL_CREATION_FROM_RESERVED_MATERIAL = "material_creation_from_reserved_material";
    public static final String PICKER_EDITOR_IS_ALLOW_NEGATIVE_NUM = "picker_editor_is_allow_negative_num";
    public static final String PICKER_EDITOR_IS_SINGLELINE = "picker_editor_is_singleline";
    public static final String PICKER_EDITOR_LIMIT_NUM = "picker_editor_limit_num";
    public static final String PICKER_EDITOR_MAX_VALUE = "picker_editor_max_value";
    public static final String PICKER_EDITOR_MIN_VALUE = "picker_editor_min_value";
    public static final String PICKER_NUM_EDITOR_TYPE = "picker_num_editor_type";
    public static final String PICKER_EDIT_DRAFT_PREFIX = "__";
    public static final String PICKER_EDIT_TEXT_EDITORTYPE = "text_editor_type";
    public static final String ALREADY_SELECTED_FILTER_ITEMS = "already_selected_filter_items";
    public static final String DISABLE_SYNC = "disable_sync";
    public static final String ERASE_PARAM = "eraseObject";
    public static final String VIEW_ID_KEY = "viewId";
    public static final String UDOVALUE_DISPLAY_UDF_META = "udovalue_display_field";
    public static final String VERTICAL_ANIMATION = "vertical_animation";
    /**
     * Equals getInt's fallback of 0 for an absent key, so info built by the three-argument
     * getActivityUserInfo, which stores no action type, reads as this pick action through
     * getInt(GENERAL_TARGET_ACTIVITY_ACTION_TYPE).
     */
    public static final int GENERAL_TARGET_ACTIVITY_ACTION_PICK = 0;
    public static final String DUPLICATE_DTO = "duplicate_dto";
    public static final String NEED_SAVE_TO_DATABASE = "need_save_to_database";
    public static final String PICKER_TOGGLE_REAL_VALUES = "picker_toggle_real_values";
    public static final String IS_PICKING_USING_BARCODE_SCANNING = "is_picking_using_barcode_scanning";
    public static final String RETURN_OBJECT_ON_EXIT = "general_target_activity_return_object_on_exit";
    public static final String GENERAL_TARGET_ACTIVITY_CAN_BE_CLEAR = "general_target_activity_can_be_clear";
    public static final String OBJECT_PICK_ACTIVITY_TYPES = "object_pick_activity_types";
    public static final String OBJECT_PICK_NEEDED_UI_PERMISSION = "needed_ui_permission";
    public static final String OBJECT_PICK_OWN_ACTIVITIES = "own_activities";
    public static final String OBJECT_PICK_ALLOW_ANY_SC_STATUS = "allow_any_sc_status";
    public static final String OBJECT_PICK_INCLUDE_ACTIVITY = "object_pick_include_activity";
    public static final String OBJECT_PICK_INCLUDE_CHECKLIST = "object_pick_include_checklist";
    public static final String OBJECT_PICK_INCLUDE_BOOKPERMISSIONS = "object_pick_exclude_bookpermissions";
    // SYNC tags
    public static final String SYNC_PROCESS_TAG = "sync_process_tag";
    public static final String SYNC_PROCESS_ERROR = "sync_process_error";
    public static final String SYNC_ERROR_CLOUD_RESPONSE_BODY = "sync_error_cloud_response_body";
    public static final String SYNC_ERROR_CLOUD_RESPONSE_STATUS_CODE = "sync_error_cloud_response_status_code";
    // merge
    public static final String MERGE_TARGET_ACTIVITY_CLASS = "merge_target_activity_class";
    public static final String MERGE_TARGET_FRAGMENT_ENUM = "merge_target_fragment_enum";
    public static final String MERGE_DTO_BIND_ARGS = "merge_dto_bind_args";
    public static final String MERGE_PROPERTY_DISPLAY_VALUES = "merge_property_display_values";
    public static final String MERGE_PROPERTY_REAL_VALUES = "merge_property_real_values";
    public static final String MERGE_PROPERTY_IS_DENPENDANT = "merge_property_is_denpendant";
    public static final String MERGE_PROPERTY_PICKER_OTHER_ENABLE = "merge_property_picker_other_enable";
    public static final String MERGE_PROPERTY_DEFAULT_MERGE_VALUE = "merge_property_default_merge_value";
    public static final String MERGE_IS_RESOLVED_BY_MERGER = "merge_is_complete";

    public static final String SALES_DEFAULT_OBJECTRATING_SUBJECT = "sales_default_objectrating_subject";
    public static final String SALES_DEFAULT_INIT_CONTACT_FULLNAME = "sales_default_init_contact_fullname";
    public static final String LINKED_CREATIONAL_TYPE = "linked.creational.type";
    public static final String AVAILABLE_SPACE_ON_DISK = "availableSpaceOnDisk";
    public static final String NEEDED_SPACE_ON_DISK = "neededSpaceOnDisk";
    public static final String SELECTED_WAREHOUSE_KEY = "selected_warehouse_key";
    /**
     * Parcelable factory that the platform calls when an Intent extra holding a UserInfo is
     * unmarshalled.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // The parcel constructor expects exactly the single serializable value that
            // writeToParcel wrote, so the two methods have to change together.
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    public static final String FROM_HOME_STRING = "from_home_string";
    public static final String GENERAL_TARGET_ACTIVITY_COMES_FROM_HOME = "general target activity comes from home";
    public static final String SALES_ORDER_CREATION_CHECK_BP_VALIDITY_COMMENT = "sales_order_creation_check_bp_validity_comment";
    public static final String FORCE_RELOAD = "force_reload";
    public static final String MODULE_LIST_SWITCH_TO_MULTI_SELECTION_IF_POSSIBLE = "module_list_switch_to_multi_selection_if_possible";
    public static final String MODULE_LIST_MULTI_SELECTION_EDIT_SUPPORT = "module_list_multi_selection_edit_support";
    public static final String GENERAL_TARGET_ACTIVITY_SUBJECT = "general_target_activity_subject";
    public static final String RETURN_VIEW_ID_ON_EXIT = "general_target_activity_return_view_id_on_exit";
    public static final String IS_ISO8601_FORMAT = "iso8601_format";
    public static final String PRESET_VALUES_MAP = "preset_value_map";
    /**
     * Backing store for every entry, created by each constructor and never replaced afterwards;
     * getMappings hands out this same instance, so the map is shared with whoever holds it.
     */
    private HashMap<String, Object> infoMap;

    public UserInfo() {
        infoMap = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    protected UserInfo(Parcel in) {
        // Reads back the HashMap that writeToParcel serialized; the unchecked cast holds only as
        // long as writeToParcel keeps writing infoMap itself.
        infoMap = (HashMap<String, Object>) in.readSerializable();
    }

    @SuppressWarnings("unchecked")
    public UserInfo(@NonNull HashMap<String, Object> map) {
        // HashMap.clone is shallow: later puts and removes on either map stay apart, but the value
        // objects, such as arrays and lists, are shared between the two.
        infoMap = (HashMap<String, Object>) map.clone();
    }

    public static UserInfo newInstance() {
        return new UserInfo();
    }

    public static UserInfo getEditionActivityUserInfo(int titileResId, ReflectArgs[] bindInfo,
                                                      String relatedGuid,
                                                      Class<? extends DTOSyncObject> relatedClass) {
        // Passing null as the target class still stores GENERAL_TARGET_ACTIVITY_CLASS, as a
        // present key holding null, along with the translated title, related class and guid, and a
        // true go-back flag.
        final UserInfo userInfo = getCreateAddresOrContactInfo(null, titileResId,
                bindInfo, relatedGuid, relatedClass
        );
        // Set after the helper call so the edit action is layered onto the create-style base; an
        // edit screen built here differs from getCreateActivityUserInfo only in this action code.
        userInfo.putInfo(
                GENERAL_TARGET_ACTIVITY_ACTION_TYPE,
                GENERAL_TARGET_ACTIVITY_ACTION_EDIT
        );
        userInfo.putInfo(GENERAL_DTO_BIND_ARGS, bindInfo);
        return userInfo;
    }

    public static UserInfo getCreateActivityUserInfo(int titileResId, ReflectArgs[] bindArgs, String relatedGuid, Class<? extends DTOSyncObject> relatedClass) {
        // Same base as the edit variant, with a null target class; only the action code stored
        // next marks this info for creation.
        final UserInfo userInfo = getCreateAddresOrContactInfo(null, titileResId, bindArgs, relatedGuid, relatedClass);
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_ACTION_TYPE, GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
        userInfo.putInfo(GENERAL_DTO_BIND_ARGS, bindArgs);
        return userInfo;
    }

    public static UserInfo getCreateObjectUserInfo(Class<? extends Persistent> dtoClass, String title) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_ACTION_TYPE, GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
        // The binding is one ReflectArgs named "id" that carries only the class, with no object,
        // so the receiving screen has a type but no instance to bind.
        userInfo.putInfo(GENERAL_DTO_BIND_ARGS, new ReflectArgs[]{new ReflectArgs("id", dtoClass)});
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_TITILE, title);
        return userInfo;
    }

    public static UserInfo getCreateAddresOrContactInfo(Class<? extends BaseDetailContainer> targetClass, int titileResId, ReflectArgs[] bindInfo, String relatedGuid, Class<? extends DTOSyncObject> relatedClass) {
        final UserInfo userInfo = new UserInfo();
        // The title is translated here from a resource id, whereas getActivityUserInfo stores a
        // title string as given.
        userInfo.putInfo(UserInfo.GENERAL_TARGET_ACTIVITY_TITILE, Language.trans(titileResId));
        userInfo.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS, bindInfo);
        userInfo.putInfo(UserInfo.DTO_RELATED_CLASS, relatedClass);
        userInfo.putInfo(UserInfo.DTO_RELATED_GUID, relatedGuid);
        // targetClass may be null; the key is stored either way, so containsKey reports true for
        // it even when there is no class.
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_CLASS, targetClass);
        // Always true here; getDetailUserInfo is the variant that lets the caller choose this
        // flag.
        userInfo.putInfo(
                MODULE_NEED_GO_BACK_TO_PREVIOUS_ACTIVITY_AFTER_CREATION,
                true
        );
        return userInfo;
    }

    public static UserInfo getDetailUserInfo(
            Class<? extends Activity> targetClass,
            String titleString,
            int actionType,
            ReflectArgs[] bindInfo,
            Class<? extends Persistent> relatedClass,
            String relatedGuid,
            boolean needGoBackAfterCreation) {
        // Starts from the four-argument builder, so the action type is stored, then adds the
        // related object and the go-back flag on top.
        final UserInfo userInfo = getActivityUserInfo(targetClass, titleString, actionType, bindInfo);
        userInfo.putInfo(UserInfo.DTO_RELATED_CLASS, relatedClass);
        userInfo.putInfo(UserInfo.DTO_RELATED_GUID, relatedGuid);
        userInfo.putInfo(
                MODULE_NEED_GO_BACK_TO_PREVIOUS_ACTIVITY_AFTER_CREATION,
                needGoBackAfterCreation
        );
        return userInfo;
    }

    /**
     * Core builder for action-aware launches: target class, title, action code and bind args go
     * under the general keys that the other factories also fill.
     */
    public static UserInfo getActivityUserInfo(Class<? extends Activity> targetClass, String titileString, int actionType, ReflectArgs[] bindInfo) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_CLASS, targetClass);
        userInfo.putInfo(UserInfo.GENERAL_TARGET_ACTIVITY_TITILE, titileString);
        userInfo.putInfo(UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_TYPE, actionType);
        userInfo.putInfo(GENERAL_DTO_BIND_ARGS, bindInfo);

        return userInfo;
    }

    public static UserInfo getPickerTextUserInfo(String titleString, ReflectArgs[] bindInfo, int maxLength) {
        // Defaults supportMarkDowns to false, which stores false under
        // PICKER_ALLOW_LINKS_IN_DETAIL rather than leaving the key out.
        return getPickerTextUserInfo(titleString, bindInfo, maxLength, false);
    }

    public static UserInfo getPickerTextUserInfo(String titleString, ReflectArgs[] bindInfo, int maxLength, boolean supportMarkDowns) {
        // Uses the three-argument builder, so no action type is stored and getInt on it yields 0,
        // the pick action.
        final UserInfo userInfo = UserInfo.getActivityUserInfo(TextPicker.class, titleString, bindInfo);
        userInfo.putInfo(PICKER_EDITOR_LIMIT_NUM, maxLength);                // Max length of chars for input
        // The markdown flag is kept under the key for allowing links in detail; readers have to
        // use that key to find it.
        userInfo.putInfo(PICKER_ALLOW_LINKS_IN_DETAIL, supportMarkDowns);
        return userInfo;
    }

    @NonNull
    public static UserInfo getModuleUserInfo(@NonNull Class<? extends Activity> targetClass, @Nullable String titileString, @Nullable ReflectArgs[] bindInfo, boolean showCreate) {
        // Stores target, title and bind args without an action type, then adds whether the module
        // list shows its create option.
        final UserInfo userInfo = getActivityUserInfo(targetClass, titileString, bindInfo);
        userInfo.putInfo(MODULE_FRAGMENTS_SHOW_CREATE, showCreate);
        return userInfo;
    }

    /**
     * Action-less builder shared by every picker factory here; it differs from the four-argument
     * overload only by leaving GENERAL_TARGET_ACTIVITY_ACTION_TYPE out of the map.
     */
    public static UserInfo getActivityUserInfo(Class<? extends Activity> targetClass, String titileString, ReflectArgs[] bindInfo) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo(GENERAL_TARGET_ACTIVITY_CLASS, targetClass);
        userInfo.putInfo(UserInfo.GENERAL_TARGET_ACTIVITY_TITILE, titileString);
        userInfo.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS, bindInfo);
        return userInfo;
    }

    @NonNull
    public static UserInfo getActivityStartEndPreset(@Nullable UserInfo info, @Nullable Calendar start) {
        // A null info is replaced by a fresh one, so the method always returns a usable instance
        // and the caller must keep the return value.
        if (info == null) {
            info = UserInfo.newInstance();
        }
        if (start == null) {
            start = Calendar.getInstance();
        } else {
            // Cloned because set and add below change the Calendar they work on; without the copy
            // the caller's Calendar would be moved forward by an hour.
            start = (Calendar) start.clone();
        }
        // Truncating seconds and milliseconds gives whole-minute times; for example 10:15:42.500
        // becomes 10:15:00.000.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        // getTimeInMillis autoboxes to Long, so readers must use getLong here; getInt would throw
        // ClassCastException.
        info.putInfo(CALENDAR_GO_CREATION_DATE, start.getTimeInMillis());
        // Calendar.add carries into the larger fields, so a start of 23:30 gives an end of 00:30
        // on the next day, and 10:15:00.000 gives 11:15:00.000.
        start.add(Calendar.HOUR, 1);
        info.putInfo(CALENDAR_GO_END_DATE, start.getTimeInMillis());
        return info;
    }

    public static UserInfo getPickerNumberUserInfo(String titileString, ReflectArgs[] bindInfo, NumberPickerUtils.NumEditorTypes numEditorType, int maxLength) {
        // Passes null for max, min and decimals, so none of those keys is written.
        return getPickerNumberUserInfo(titileString, bindInfo, numEditorType, maxLength, null, null, null);
    }

    /**
     * Optional limits are only stored when given, so receivers can tell "no limit" from a value by
     * containsKey.
     */
    public static UserInfo getPickerNumberUserInfo(String titileString, ReflectArgs[] bindInfo, NumberPickerUtils.NumEditorTypes numEditorType, int maxLength, BigDecimal maxValue, BigDecimal minValue, @Nullable Integer maxDecimals) {
        // Number pickers get no action type, like the other pickers built on the three-argument
        // builder.
        final UserInfo userInfo = UserInfo.getActivityUserInfo(NumberPicker.class, titileString, bindInfo);
        userInfo.putInfo(PICKER_NUM_EDITOR_TYPE, numEditorType);
        userInfo.putInfo(PICKER_EDITOR_LIMIT_NUM, maxLength);                // Max length of chars for input
        // getBigDecimal returns BigDecimal.ZERO for an absent key, so a reader that skips
        // containsKey would treat a missing maximum as a maximum of 0.
        if (maxValue != null) {
            userInfo.putInfo(PICKER_EDITOR_MAX_VALUE, maxValue);
        }
        if (minValue != null) {
            userInfo.putInfo(PICKER_EDITOR_MIN_VALUE, minValue);
        }
        if (maxDecimals != null) {
            userInfo.putInfo(PICKER_EDITOR_MAX_DECIMALS, maxDecimals);
        }
        return userInfo;
    }

    public static UserInfo getPickerNumberUserInfo(String titileString, ReflectArgs[] bindInfo, NumberPickerUtils.NumEditorTypes numEditorType, int maxLength, double maxValue) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 instead of
        // the long binary expansion new BigDecimal(0.1) would give.
        return getPickerNumberUserInfo(titileString, bindInfo, numEditorType, maxLength, BigDecimal.valueOf(maxValue), null, null);
    }

    public static UserInfo getPickerNumberUserInfo(String titileString, ReflectArgs[] bindInfo, NumberPickerUtils.NumEditorTypes numEditorType, int maxLength, double maxValue, double minValue, @Nullable Integer maxDecimals) {
        // Both bounds are always stored in this overload because primitive doubles cannot be null;
        // only maxDecimals stays optional.
        return getPickerNumberUserInfo(titileString, bindInfo, numEditorType, maxLength, BigDecimal.valueOf(maxValue), BigDecimal.valueOf(minValue), maxDecimals);
    }

    @NonNull
    public static UserInfo getDateTimePickerUserInfo(@NonNull ReflectArgs... bindArgs) {
        final UserInfo userInfo = UserInfo.newInstance();
        userInfo.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS, bindArgs);
        return userInfo;
    }

    public static UserInfo getPickerTimerUserInfo(String titileString, ReflectArgs[] bindInfo) {
        // A timer picker needs nothing beyond the shared target, title and bind-args entries.
        return getActivityUserInfo(TimerPicker.class, titileString, bindInfo);
    }

    @NonNull
    public static UserInfo getMultiselectionPickerTextArrayUserInfo(@Nullable String titleString, @Nullable ReflectArgs[] bindInfo, @NonNull List<TextArrayPickerItem> list) {
        // Same as the general text-array factory with the check-box flag forced on and no target
        // class.
        return getPickerTextArrayUserInfo(titleString, bindInfo, list, null, true);
    }

    @NonNull
    public static UserInfo getPickerTextArrayUserInfo(
            @Nullable String titleString,
            @Nullable ReflectArgs[] bindInfo,
            @Nullable List<TextArrayPickerItem> list) {
        // Single-selection variant: the check-box flag is stored as false and the target class as
        // null.
        return getPickerTextArrayUserInfo(titleString, bindInfo, list, null, false);
    }

    @NonNull
    public static UserInfo getPickerTextArrayUserInfo(
            @Nullable String titleString,
            @Nullable ReflectArgs[] bindInfo,
            @Nullable List<TextArrayPickerItem> list,
            @Nullable Class<? extends Persistent> targetClassName,
            boolean containsCheckBox) {
        // The list is stored by reference, so changes the caller makes to it after this call are
        // visible to anyone reading PICKER_TEXTARRAY_ARGS from this info.
        UserInfo userInfo = UserInfo.getActivityUserInfo(TextArrayPicker.class, titleString, bindInfo);
        userInfo.putInfo(PICKER_TEXTARRAY_ARGS, list);
        // Stored even when null, so containsKey cannot tell a missing target class from an
        // explicit null.
        userInfo.putInfo(PICKER_TEXT_ARRAY_TARGET_CLASS_NAME, targetClassName);
        // The containsCheckBox argument is what enables multi-selection; both names refer to the
        // same flag.
        userInfo.putInfo(MULTI_SELECTION_ENABLED, containsCheckBox);
        return userInfo;
    }

    @NonNull
    public static UserInfo getPickerAttachmentUserInfo(
            String titleString,
            ReflectArgs[] bindInfo,
            EnumAttachmentType type,
            Class<? extends Persistent> relatedClass,
            String relatedGuid, boolean isAllowAttachmentEdit,
            boolean isMultipleSelectionEnabled
    ) {
        // The attachment picker also receives the related object's class and guid so it knows
        // which object the attachments belong to.
        final UserInfo userInfo = getActivityUserInfo(AttachmentPickerActivity.class, titleString, bindInfo);
        userInfo.putInfo(PICKER_ATTACHMENT_TYPE, type);
        userInfo.putInfo(DTO_RELATED_CLASS, relatedClass);
        userInfo.putInfo(DTO_RELATED_GUID, relatedGuid);
        // These two keys are string literals with no constant in this class, so a reader has to
        // spell them exactly the same way to find the values.
        userInfo.putInfo("attachment-edit-allowed-key", isAllowAttachmentEdit);
        userInfo.putInfo("attachment_picker_allow_multiple", isMultipleSelectionEnabled);
        return userInfo;
    }

    public static UserInfo getPickerObjectUserInfo(String titileString, ReflectArgs[] bindInfo) {
        // Plain object picker: only the shared target, title and bind-args entries.
        return getActivityUserInfo(ObjectPickerActivity.class, titileString, bindInfo);
    }

    public static UserInfo getToggleUserInfo(Object[] realValue) {
        UserInfo userinfo = new UserInfo();
        // Holds only the real values; the three-argument builder is not used, so no target class
        // or title is set.
        userinfo.putInfo(PICKER_TOGGLE_REAL_VALUES, realValue);
        return userinfo;
    }

    public static UserInfo getToggleUserInfo(Object[] realValues, ReflectArgs[] args) {
        UserInfo userinfo = new UserInfo();
        userinfo.putInfo(GENERAL_DTO_BIND_ARGS, args);
        // merge copies entries over this map, but the toggle info holds only
        // PICKER_TOGGLE_REAL_VALUES, so the bind args stored just before are kept.
        userinfo.merge(getToggleUserInfo(realValues));
        return userinfo;
    }

    public static UserInfo getPrintingPDFUserInfo(String guid, String name, @NonNull String className) {
        final UserInfo userInfo = new UserInfo();
        // Binds to a report template by class only, with no instance.
        userInfo.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS,
                new ReflectArgs[]{new ReflectArgs("id", DTOReportTemplate.class)});
        // Unlike the other factories, DTO_RELATED_CLASS holds a class name String here, so readers
        // must use getString; getObjectClass would throw ClassCastException on this value.
        userInfo.putInfo(UserInfo.DTO_RELATED_CLASS, className);
        userInfo.putInfo(UserInfo.DTO_RELATED_TYPE, name);
        userInfo.putInfo(UserInfo.DTO_RELATED_GUID, guid);
        // The file name is derived from the same class name string, not from name or guid.
        userInfo.putInfo(UserInfo.ATTACHMENT_PRINTING_FILENAME, FileUtils.formatFileName(className));
        return userInfo;
    }

    public static UserInfo getModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName, ReflectArgs[] bindInfo, String joinExpress, String sortExpress, String filterExpress) {
        // Six-argument overload with a join expression; leaves the search menu shown by passing
        // false.
        return getModuleListFragmentUserInfo(targetClass, tabName, bindInfo, joinExpress, sortExpress, filterExpress, false);
    }

    public static UserInfo getModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName, ReflectArgs[] bindInfo, String sortExpress, String filterExpress) {
        // Without a join expression; null is stored for it, and the search menu stays shown.
        return getModuleListFragmentUserInfo(targetClass, tabName, bindInfo, null, sortExpress, filterExpress, false);
    }

    public static UserInfo getModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName, ReflectArgs[] bindInfo, String sortExpress, String filterExpress, boolean isHideSearchMenu) {
        // Adds control over hiding the search menu while still storing a null join expression.
        return getModuleListFragmentUserInfo(targetClass, tabName, bindInfo, null, sortExpress, filterExpress, isHideSearchMenu);
    }

    public static UserInfo getModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName, ReflectArgs[] bindInfo, String joinExpress, String sortExpress, String filterExpress, boolean isHideSearchMenu) {
        // Full form: starts from the fragment class and tab name and adds bind args, the three
        // expressions and the search-menu flag, each stored even when null.
        final UserInfo userInfo = getModuleFragmentUserInfo(targetClass, tabName);
        userInfo.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS, bindInfo);
        userInfo.putInfo(UserInfo.MODULE_LIST_FRAGMENT_JOIN_EXPRESS, joinExpress);
        userInfo.putInfo(UserInfo.MODULE_LIST_FRAGMENT_SORT_EXPRESS, sortExpress);
        userInfo.putInfo(UserInfo.MODULE_LIST_FRAGMENT_FILTER_EXPRESS, filterExpress);
        userInfo.putInfo(GENERAL_ACTIONBAR_IS_HIDE_SEARCH_MENU, isHideSearchMenu);
        return userInfo;
    }

    /**
     * The originals go under their own ORIGINAL keys, so the current
     * MODULE_LIST_FRAGMENT_SORT_EXPRESS and FILTER_EXPRESS entries are left untouched and both
     * pairs can be kept side by side.
     */
    public static void addOriginalFilterSettings(@NonNull UserInfo info, @Nullable String sort, @Nullable String filter) {
        info.putInfo(UserInfo.MODULE_LIST_FRAGMENT_ORIGINAL_SORT_EXPRESS, sort);
        info.putInfo(UserInfo.MODULE_LIST_FRAGMENT_ORIGINAL_FILTER_EXPRESS, filter);
    }

    /**
     * Minimal fragment info: only the component class and tab name, with no activity class or
     * action type.
     */
    public static UserInfo getModuleFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo(UserInfo.MODULE_TARGET_FRAGMENT_CLASS, targetClass);
        userInfo.putInfo(UserInfo.MODULE_FRAGMENT_TAB_NAME, tabName);
        return userInfo;
    }

    /**
     * Unlike the class-only bindings elsewhere, this ReflectArgs carries the object itself, so the
     * receiver gets the instance under the "id" binding.
     */
    public static <T> UserInfo getUserInfoWithDTOObject(Class<T> tClass, T dto) {
        UserInfo bindOut = new UserInfo();
        bindOut.putInfo(UserInfo.GENERAL_DTO_BIND_ARGS,
                new ReflectArgs[]{new ReflectArgs("id", tClass, dto)});
        return bindOut;
    }

    /**
     * Puts the returned DTO or the view id into the intent, as requested by the user info.
     *
     * @param i        Intent to fill, created when null and needed
     * @param tClass   Parameter class
     * @param dto      Parameter object
     * @param userInfo User info telling what to return
     */
    @Nullable
    public static <T> Intent addDTOToIntent(@Nullable Intent i, Class<T> tClass, T dto, @NonNull UserInfo userInfo) {
        // The returned intent is null only when i was null and neither return flag is set; callers
        // must handle that case.
        if (userInfo.getBoolean(UserInfo.RETURN_OBJECT_ON_EXIT, false)) {
            if (i == null) {
                i = new Intent();
            }
            // The Parcelable cast picks Intent.putExtra's Parcelable overload, so the info travels
            // through writeToParcel.
            i.putExtra(UserInfo.GENERAL_USER_INFO_KEY, (Parcelable) getUserInfoWithDTOObject(tClass, dto));
        }
        // Both branches write the same GENERAL_USER_INFO_KEY extra, so when both flags are true
        // this second put replaces the DTO: the intent ends up holding only the view id.
        if (userInfo.getBoolean(UserInfo.RETURN_VIEW_ID_ON_EXIT, false)) {
            if (i == null) {
                i = new Intent();
            }
            UserInfo info = new UserInfo();
            // Copies only the view id from the caller's info into a fresh one, so no other entries
            // leave with the result.
            info.putInfo(UserInfo.VIEW_ID_KEY, userInfo.getValue(UserInfo.VIEW_ID_KEY));
            i.putExtra(UserInfo.GENERAL_USER_INFO_KEY, (Parcelable) info);
        }
        return i;
    }

    @Override
    public UserInfo putInfo(@NonNull String key, @Nullable Object value) {
        // A null value is stored as a present key; the typed getters then return that null instead
        // of their default, and getInt, getLong, getDouble and getBoolean throw
        // NullPointerException when they unbox it.
        infoMap.put(key, value);
        // Returns this so that calls can be chained.
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void merge(@Nullable IDataMap infos) {

        if (infos != null) {
            // putAll lets incoming entries overwrite existing ones with the same key, and the
            // values are shared rather than copied; a null argument leaves this map unchanged.
            this.infoMap.putAll(infos.getMappings());
        }
    }

    @Override
    @NotNull
    public HashMap<String, Object> getMappings() {
        // Returns the live backing map, not a copy, so puts and removes made through it change
        // this UserInfo.
        return infoMap;
    }

    public void addModuleListFragmentUserInfo(UserInfo... infos) {
        ArrayList<UserInfo> tmpInfos = new ArrayList<>();
        // Null entries are skipped, so (a, null, b) stores the list [a, b] and no arguments store
        // an empty list; any list stored earlier under this key is replaced, not extended.
        for (UserInfo info : infos) {
            if (info != null) {
                tmpInfos.add(info);
            }
        }
        this.putInfo(UserInfo.MODULE_FRAGMENTS_USER_INFOS_KEY, tmpInfos);
    }

    @Override
    public void removeInfo(@Nullable String key) {
        // Removing a key that is absent, or null, leaves the map unchanged.
        infoMap.remove(key);
    }

    @Override
    @Nullable
    public ArrayList getUserInfoArrayList(String key) {
        // The containsKey check only separates absent from present; a stored non-list value still
        // fails the cast with ClassCastException.
        if (containsKey(key)) {
            return (ArrayList) infoMap.get(key);
        } else {
            return null;
        }
    }

    @Override
    public boolean containsKey(@Nullable String key) {
        return infoMap.containsKey(key);
    }

    @Override
    public void clear() {
        // Empties the shared map, so anyone holding the map from getMappings sees it empty as
        // well.
        infoMap.clear();
    }

    @Override
    @Nullable
    public Object getInfoValue(@Nullable String key) {
        // Untyped lookup; returns null both for an absent key and for a key stored with null.
        return infoMap.get(key);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull String key) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result, not
        // inside this method.
        return (T) infoMap.get(key);
    }

    @Override
    @Nullable
    public String getString(@Nullable String key) {
        // Returns null both when the key is absent and when it holds null; any non-String value
        // throws ClassCastException.
        if (infoMap.containsKey(key)) {
            return (String) infoMap.get(key);
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public String getString(@Nullable String key, @Nullable String defValue) {
        // defValue is used only when the key is absent; a key stored with null still returns null.
        if (infoMap.containsKey(key)) {
            return (String) infoMap.get(key);
        } else {
            return defValue;
        }
    }

    @Override
    public int getInt(@Nullable String key) {
        // Needs an Integer; a Long such as the calendar dates throws ClassCastException, and
        // absence gives 0.
        if (infoMap.containsKey(key)) {
            return (Integer) infoMap.get(key);
        } else {
            return 0;
        }
    }

    @Override
    public int getInt(@Nullable String key, int defValue) {
        // defValue applies only to an absent key; a present null throws NullPointerException on
        // unboxing.
        if (infoMap.containsKey(key)) {
            return (Integer) infoMap.get(key);
        } else {
            return defValue;
        }
    }

    @Override
    public long getLong(@Nullable String key) {
        // Needs a boxed Long; an Integer stored under the key throws ClassCastException instead of
        // widening.
        if (infoMap.containsKey(key)) {
            return (Long) infoMap.get(key);
        } else {
            return 0;
        }
    }

    @Override
    public double getDouble(@Nullable String key) {
        // Needs a boxed Double; a BigDecimal from the number picker factories would throw
        // ClassCastException here.
        if (infoMap.containsKey(key)) {
            return (Double) infoMap.get(key);
        } else {
            return 0;
        }
    }

    @Override
    @NonNull
    public BigDecimal getBigDecimal(@Nullable String key) {
        // Never null for an absent key, which gives BigDecimal.ZERO; a key stored with null still
        // returns null despite the NonNull mark.
        if (infoMap.containsKey(key)) {
            return (BigDecimal) infoMap.get(key);
        } else {
            return BigDecimal.ZERO;
        }
    }

    @Override
    @Nullable
    @SuppressWarnings("rawtypes")
    public Class getObjectClass(@Nullable String key) {
        // Raw Class cast; a String class name, as written by getPrintingPDFUserInfo, throws
        // ClassCastException here.
        if (infoMap.containsKey(key)) {
            return (Class) infoMap.get(key);
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public String[] getStringArray(@Nullable String key) {
        // Needs a real String[]; an Object[] such as toggle values fails the cast even if every
        // element is a String.
        if (infoMap.containsKey(key)) {
            return (String[]) infoMap.get(key);
        } else {
            return null;
        }
    }

    @Override
    public boolean getBoolean(@Nullable String key) {
        // Absent keys read as false.
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(@Nullable String key, boolean defValue) {
        // The cast unboxes the stored value, so a present null throws NullPointerException and a
        // non-Boolean throws ClassCastException; defValue covers only absence.
        if (infoMap.containsKey(key)) {
            return (boolean) infoMap.get(key);
        }
        return defValue;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder result = new StringBuilder();
        // One "key:value" line per entry, using each value's own toString; HashMap gives no fixed
        // order, so the line order can differ between runs.
        for (Map.Entry<?, ?> entry : infoMap.entrySet()) {
            result.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
        }
        return result.toString();
    }

    public void addModuleListFragmentUserInfo(ArrayList<UserInfo> infos) {
        // Stores the caller's list itself, so later changes to that list show up in this info;
        // nulls in it are kept, unlike in the varargs overload.
        this.putInfo(UserInfo.MODULE_FRAGMENTS_USER_INFOS_KEY, infos);
    }

    public UserInfo addModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName, ReflectArgs[] bindInfo, String sortExpress, String filterExpress) {
        // Same as the six-argument form with a null join expression.
        return addModuleListFragmentUserInfo(targetClass, tabName, bindInfo, null, sortExpress, filterExpress);
    }

    public UserInfo addModuleListFragmentUserInfo(Class<? extends IModuleComponent> targetClass, String tabName,
                                                  ReflectArgs[] bindInfo, String joinExpress, String sortExpress, String filterExpress) {
        // A new single-element list replaces whatever list was stored before, so calling this
        // twice leaves only the second fragment.
        final ArrayList<UserInfo> infos = new ArrayList<>();
        // Uses the six-argument static factory, so the search menu flag is stored as false.
        final UserInfo userInfo = getModuleListFragmentUserInfo(targetClass, tabName, bindInfo, joinExpress, sortExpress, filterExpress);
        infos.add(userInfo);
        this.putInfo(MODULE_FRAGMENTS_USER_INFOS_KEY, infos);
        // Returns the child info, not this; it is the same object held in the list, so keys added
        // to it later are seen by whoever reads the list.
        return userInfo;
    }

    public void addModuleListFragmentUserInfo(String groupExpress, UserInfo userInfo) {
        final ArrayList<UserInfo> infos = new ArrayList<>();
        // Changes the caller's info in place, so the group expression stays on that object after
        // the call.
        userInfo.putInfo(MODULE_LIST_FRAGMENT_GROUP_EXPRESS, groupExpress);
        infos.add(userInfo);
        // Like the other single-fragment adders, this replaces any list stored earlier rather than
        // adding to it.
        this.putInfo(MODULE_FRAGMENTS_USER_INFOS_KEY, infos);
    }

    public void addMergerUserInfo(
            MergeBaseActivity.MergerType mergerType,
            ReflectArgs[] bindArgs,
            Object pickerDisplayValues,
            Object pickerRealValues,
            boolean isDependant,
            boolean pickerOtherEnable,
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue
    ) {
        // Merge data is written onto this instance, not a new one, and always names
        // MergeBaseActivity as the target, whatever mergerType is.
        putInfo(MERGE_TARGET_ACTIVITY_CLASS, MergeBaseActivity.class);
        putInfo(MERGE_TARGET_FRAGMENT_ENUM, mergerType);
        putInfo(MERGE_DTO_BIND_ARGS, bindArgs);
        putInfo(MERGE_PROPERTY_DISPLAY_VALUES, pickerDisplayValues);
        putInfo(MERGE_PROPERTY_REAL_VALUES, pickerRealValues);
        putInfo(MERGE_PROPERTY_IS_DENPENDANT, isDependant);
        putInfo(MERGE_PROPERTY_PICKER_OTHER_ENABLE, pickerOtherEnable);
        putInfo(MERGE_PROPERTY_DEFAULT_MERGE_VALUE, defaultMergeValue);
    }

    public static Intent addEditModeToIntent(Intent intent, boolean isEditing) {
        // Does nothing when the intent carries no user info, and the intent is returned either way
        // for chaining.
        if (intent.hasExtra(UserInfo.GENERAL_USER_INFO_KEY)) {
            UserInfo userInfo = intent.getParcelableExtra(UserInfo.GENERAL_USER_INFO_KEY);
            // Only fills the flag when it is missing, so a value the caller set explicitly is
            // never overwritten.
            if (!userInfo.containsKey(UserInfo.IN_EDITING_MODE)) {
                userInfo.putInfo(UserInfo.IN_EDITING_MODE, isEditing);
                // The changed info is put back under the same key so that the intent carries the
                // map with the editing flag included.
                intent.putExtra(UserInfo.GENERAL_USER_INFO_KEY, (Parcelable) userInfo);
            }
        }
        return intent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole map goes through Java serialization, so every stored value, including arrays,
        // lists, classes and enums, must be serializable or writing the parcel fails at runtime.
        dest.writeSerializable(infoMap);
    }

    @Override
    public int describeContents() {
        // 0 because the content has no file descriptors.
        return 0;
    }

    public void addSingleItemDetailGuid(String relatedGuid) {
        // Stores only the guid; no related class is set alongside it.
        this.putInfo(SIGNLE_ITEM_DETAIL_GUID, relatedGuid);
    }

    @Override
    public int size() {
        // Counts keys stored with null values too.
        return infoMap.size();
    }

    @Nullable
    public static UserInfo getNavigateActivityUserInfo(@NonNull DTOAddress address) {
        // Marks the related object as a DTOAddress by class and guid only; no target activity,
        // title or action is set here.
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo(DTO_RELATED_CLASS, DTOAddress.class);
        userInfo.putInfo(DTO_RELATED_GUID, address.realGuid());
        return userInfo;
    }
}
