package com.galderel.android.database

/**
 * Each VERSION_ constant is the schema version number of one DTO type, kept beside its name so a
 * type's version is found and changed in one place; raising one marks that type's stored layout as
 * changed.
 */
private const val VERSION_DTO_ADDRESS = 21
private const val VERSION_DTO_ITEM = 21
private const val VERSION_DTO_REPORT_TEMPLATE = 21
private const val VERSION_DTO_UDF_META = 20
/**
 * Versions differ per type because each type is counted on its own; two types sharing a number
 * does not tie them together.
 */
private const val VERSION_DTO_ACTIVITY_TEMPLATE = 11
private const val VERSION_DTO_TIME_TASK = 11
private const val VERSION_DTO_APPROVAL = 13
private const val VERSION_DTO_SALES_ORDER = 17
private const val VERSION_DTO_SALES_QUOTATION = 16
private const val VERSION_DTO_LEVEL_OF_INTEREST = 14
private const val VERSION_DTO_PRICE_LIST = 14
private const val VERSION_DTO_WORK_TIME_TASK = 14
private const val VERSION_DTO_STOCK_TRANSFER = 14
private const val VERSION_DTO_INVOICE = 14
private const val VERSION_DTO_ALERT = 11
private const val VERSION_DTO_ATTACHMENT = 18
/**
 * The invoice and document draft item type shares a single version constant, so one number governs
 * both.
 */
private const val VERSION_INVOICE_AND_DOCUMENT_DRAFT_ITEM = 13
/**
 * Inline holder types such as key-value pairs carry their own version, separate from the DTOs that
 * embed them.
 */
private const val VERSION_KEY_VALUE_HOLDER = 8
private const val VERSION_ITEM_PRICE_LIST_ASSIGNMENT = 17
private const val VERSION_SALES_ORDER_ITEM = 17
private const val VERSION_SALES_QUOTATION_ITEM = 14
private const val VERSION_ITEM_WAREHOUSE_LEVEL = 17
private const val VERSION_DTO_DOCUMENT_DRAFT = 13
private const val VERSION_DTO_PERSON = 23
private const val VERSION_DTO_SERVICE_ASSIGNMENT = 30
private const val VERSION_DTO_SERVICE_CALL = 27
private const val VERSION_DTO_TIME_EFFORT = 16
private const val VERSION_DTO_USER_SETTINGS = 10
private const val VERSION_DTO_PROFILE_OBJECT = 25
private const val VERSION_DTO_PRODUCTION_ORDER = 9
private const val VERSION_DTO_REPORT_DATA = 9
private const val VERSION_DTO_SIGNATURE = 9
private const val VERSION_DTO_STATE = 9
private const val VERSION_DTO_SALES_STAGE = 9
private const val VERSION_DTO_TAX = 9
private const val VERSION_DTO_INFORMATION_SOURCE = 9
private const val VERSION_DTO_CURRENCY = 9
private const val VERSION_DTO_OBJECT_RATING = 9
private const val VERSION_DTO_EQUIPMENT = 23
private const val VERSION_DTO_MILEAGE = 18
private const val VERSION_DTO_BUSINESS_PROCESS_STEP_DEFINITION = 15
private const val VERSION_DTO_PAYMENT_TYPE = 15
private const val VERSION_DTO_PURCHASE_ORDER = 13
private const val VERSION_DTO_SERVICE_CHECKOUT = 13
private const val VERSION_DTO_CHECKLISTCATEGORY = 10
private const val VERSION_DTO_SERVICE_CONTRACT = 13
private const val VERSION_DTO_TIME_PROJECT = 10
private const val VERSION_DTO_INDUSTRY = 14
private const val VERSION_DTO_ACTIVITY_FEEDBACK = 9
private const val VERSION_DTO_TIME_SUB_TASK = 9
private const val VERSION_DTO_COMPANY_INFO = 11
private const val VERSION_DTO_CHECKLIST_TEMPLATE = 20
private const val VERSION_DTO_MATERIAL = 20
private const val VERSION_DTO_WAREHOUSE = 16
private const val VERSION_DTO_EXPENSE_TYPE = 16
private const val VERSION_DTO_EXPENSE = 15
private const val VERSION_DTO_TRANSLATION = 9
private const val VERSION_DTO_PERSON_RESERVATION_TYPE = 16
private const val VERSION_DTO_ERP_ERROR = 9
private const val VERSION_DTO_OBJECT_GROUP = 8
private const val VERSION_DTO_SHIFT = 8
private const val VERSION_DTO_REASON = 9
private const val VERSION_DTO_COMPETITOR = 9
private const val VERSION_DTO_CATEGORY = 17
private const val VERSION_DTO_ENUMERATION = 8
private const val VERSION_DTO_FUNCTION = 8
private const val VERSION_DTO_INCIDENT = 11
private const val VERSION_DTO_CHECKLIST_TAG = 8
private const val VERSION_DTO_BUSINESS_PARTNER_GROUP = 8
private const val VERSION_DTO_COMPANY_SETTINGS = 8
private const val VERSION_DTO_REGION = 8
/**
 * A version of 1 is the starting value for a type whose layout has not yet been changed.
 */
private const val VERSION_DTO_WORKFLOW_TO_SMARTFORM = 1
private const val VERSION_SYNC_MONETARY = 15
private const val VERSION_DTO_ITEM_CATEGORY = 8
private const val VERSION_DTO_SERVICE_CALL_PROBLEM_TYPE = 8
private const val VERSION_DTO_DEFECT = 8
private const val VERSION_DTO_TOOL_ASSIGNMENT = 8
private const val VERSION_DTO_CHECK_IN = 8
private const val VERSION_DTO_CHECKLIST_ASSIGNMENT = 10
private const val VERSION_DTO_CHECKLIST_INSTANCE = 20
private const val VERSION_DTO_FILE = 10
private const val VERSION_DTO_ACTIVITY_CODE = 14
private const val VERSION_DTO_BUSINESS_PARTNER = 20
private const val VERSION_DTO_BATCH_QUANTITY = 11
private const val VERSION_DTO_SERVICE_CALL_ORIGIN = 8
private const val VERSION_DTO_SERVICE_CALL_STATUS = 8
private const val VERSION_DTO_SERVICE_WORKFLOW = 8
private const val VERSION_DTO_CREW = 1
private const val VERSION_DTO_PROJECT_SHIFT = 8
private const val VERSION_DTO_LOOGBOOK = 1
private const val VERSION_DTO_PROJECT = 8
private const val VERSION_DTO_COUNTY = 9
private const val VERSION_DTO_SERVICE_CALL_TYPE = 8
private const val VERSION_DTO_WORK_TIME = 15
private const val VERSION_DTO_COMPETITOR_PRODUCT = 8
private const val VERSION_DTO_USED_TOOL = 8
private const val VERSION_DTO_PERSON_RESERVATION = 20
private const val VERSION_DTO_MEASURING_POINT_CATEGORY = 1
private const val VERSION_DTO_MEASURING_POINT = 1
private const val VERSION_DTO_MEASUREMENT_READING = 1
private const val VERSION_DTO_USAGE = 8
private const val VERSION_DTO_CREW_ASSIGNMENT = 1
private const val VERSION_DTO_PROJECT_MEMBER_TIME_FRAME = 8
private const val VERSION_DTO_UDO_VALUE = 8
private const val VERSION_DTO_BATCH = 8
private const val VERSION_DTO_FIELD_CONFIGURATION = 8
private const val VERSION_DTO_UDF_META_GROUP = 8
private const val VERSION_DTO_UDO_META = 8
private const val VERSION_DTO_BRANCH = 8
private const val VERSION_DTO_ACTIVITY_TOPIC = 8
private const val VERSION_DTO_PAYMENT_TERM = 8
private const val VERSION_DTO_SCREEN_CONFIGURATION = 8
private const val VERSION_DTO_TEAM_TIME_FRAME = 9
private const val VERSION_DTO_TEAM = 11
/**
 * The activity type has the highest count here, at 43, far above the rest.
 */
private const val VERSION_DTO_ACTIVITY = 43
private const val VERSION_DTO_ACTIVITY_COMPOSED_CODE = 9
private const val VERSION_DTO_ACTIVITY_SUB_TYPE = 8
private const val VERSION_DTO_ACTIVITY_WITH_DAY = 15
private const val VERSION_DTO_CONTACT = 16
private const val VERSION_DTO_COUNTRY = 11
private const val VERSION_DTO_GROUP = 8
private const val VERSION_DTO_ICON = 8
/**
 * There are two constants for item price list assignments, 14 with the DTO_ prefix and 17 without,
 * so any code reading them picks a number by the name it uses; keep the pair apart when raising
 * either.
 */
private const val VERSION_DTO_ITEM_PRICE_LIST_ASSIGNMENT = 14
/**
 * The item warehouse level version is likewise split between 14 here and 17 in the unprefixed
 * constant above.
 */
private const val VERSION_DTO_ITEM_WAREHOUSE_LEVEL = 14
private const val VERSION_DTO_MILEAGE_TYPE = 9
private const val VERSION_DTO_PROJECT_PHASE = 8
private const val VERSION_DTO_RESERVED_MATERIAL = 20
private const val VERSION_DTO_SALES_OPPORTUNITY = 10
private const val VERSION_DTO_SERIAL_NUMBER = 8
private const val VERSION_DTO_SERVICE_ASSIGNMENT_STATUS = 14
private const val VERSION_DTO_SERVICE_ASSIGNMENT_STATUS_DEFINITION = 20
private const val VERSION_DTO_SERVICE_CONTRACT_EQUIPMENT = 8
private const val VERSION_DTO_SHIPPING_TYPE = 8
private const val VERSION_DTO_USER_SYNC_CONFIRMATION = 8
/**
 * The TYPE_NAME_ constants are the plural or lower camel case names of the types, such as
 * "countries" for country, used where a type is named by text rather than by class.
 */
private const val TYPE_NAME_ITEM_WAREHOUSE_LEVEL = "itemWarehouseLevels"
private const val TYPE_NAME_COUNTRY = "countries"
private const val TYPE_NAME_STATE = "states"
private const val TYPE_NAME_COUNTY = "counties"
/**
 * The tax name stays singular, unlike the plural names beside it, so it cannot be built by adding
 * a plural ending.
 */
private const val TYPE_NAME_TAX = "tax"
/**
 * The cloud log event version sits among the type names but is a number like the other VERSION_
 * constants.
 */
private const val VERSION_CLOUD_LOG_EVENT = 1
private const val TYPE_NAME_ITEM_PRICE_LIST_ASSIGNMENT = "itemPriceListAssignments"
private const val COMPETITOR_PRODUCT_NAME = "competitorProduct"
