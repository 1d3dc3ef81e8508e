/*
 * Maps numeric permission codes to fixed name strings and gives enum views of the same numbers.
 * Two static SparseArray tables are filled once by the static initializer when the class is first
 * initialized, and are then only read through getPermissionName and getUIPermissionName. The int
 * constants, the UIPermissionValue enum and the UiPermission annotation list the same UI
 * permission numbers, so a number taken from any of them can be passed to getUIPermissionName.
 * Access levels from PermissionValue, PermissionOptions or PermissionType are the numbers 0 to 3,
 * which are the keys of the other table.
 */
package com.galderel.android.permission;

import android.util.SparseArray;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static members. The private constructor keeps it from being instantiated, and final
 * keeps it from being subclassed.
 */
public final class Permission {

    /**
     * UI permission codes, used as keys of UiPermissionToName and as the allowed values of
     * UiPermission. Each number also appears as the value of a UIPermissionValue constant: for
     * example, 35 here matches UIPermissionValueShowEquipmentHierarchy(35).
     */
    public static final int VALUE_VISIBLE = 1;
    public static final int CAN_EDIT_DISCOUNT = 2;
    public static final int CAN_EDIT_ITEM_NAME = 3;
    public static final int CAN_EDIT_ITEM_BASE_PRICE = 4;
    public static final int CAN_EDIT_ITEM_DISCOUNT = 5;
    public static final int BACKEND_REQUEST = 6;
    public static final int CREATE_TIMEEFFORT = 7;
    public static final int CREATE_MILEAGE = 8;
    public static final int CREATE_EXPENSE = 9;
    public static final int CREATE_MATERIAL = 10;
    public static final int BOOK_ON_ACTIVITY_CONVERSATION = 11;
    public static final int BOOK_ON_ACTIVITY_MEETING = 12;
    public static final int BOOK_ON_ACTIVITY_TASK = 13;
    public static final int BOOK_ON_ACTIVITY_NOTE = 14;
    public static final int BOOK_ON_ACTIVITY_OTHER = 15;
    public static final int BOOK_ON_ACTIVITY_ASSIGNMENT = 16;
    public static final int ROUND_TIMEEFFORT_NEXT15 = 17;
    public static final int REQUEST_LOCATION_ON_CREATE = 18;
    public static final int BLOCK_WORKTIME_PRESENCE = 19;
    public static final int SHOW_ON_HOME_SCREEN = 20;
    public static final int UPDATE_STATUS_ONLY = 21;
    public static final int BOOK_ON_BUSINESS_PARTNER = 22;
    public static final int BOOK_ON_ACTIVITY = 23;
    public static final int BOOK_ON_SERVICE_CALL = 24;
    public static final int BOOK_ON_OPPORTUNITY = 25;
    public static final int BOOK_ON_SALES_ORDER = 26;
    public static final int BOOK_ON_SALES_QUOTATION = 27;
    public static final int BOOK_ON_EQUIPMENT = 28;
    public static final int VISIBLE_ON_MAP = 29;
    public static final int ALLOW_ANY_FOR_SERVICE_CALL = 30;
    public static final int SHOW_CANCELLED_APPROVALS = 31;
    public static final int SHOW_APPROVED_APPROVALS = 32;
    public static final int ALLOW_CHECKOUT_WITH_RESERVED_MATERIAL = 33;
    public static final int SHOW_UDFS = 34;
    public static final int SHOW_EQUIPMENT_HIERARCHY = 35;
    public static final int EQUIPMENT_MANDATORY = 36;
    public static final int CHECKOUT_WITHOUT_REPORT_ENABLED = 37;
    public static final int CHECKOUT_WITHOUT_REPORT_DEFAULT = 38;
    public static final int GROUP_CHECKOUT_ENABLED = 39;
    public static final int SCAN_FUNCTION_ENABLED = 40;
    public static final int CREATE_ON_MOBILE = 41;
    public static final int EDIT_ON_MOBILE = 42;
    public static final int EDIT_PAYMENT_TERM = 43;
    public static final int EDIT_PAYMENT_TYPE = 44;
    public static final int EDIT_SHIPPING_TYPE = 45;
    public static final int CHECK_VALIDITY_COMMENT = 46;
    public static final int AUTO_POPULATE_OWN_WAREHOUSE = 47;
    public static final int ALLOW_NEGATIVE_QUANTITY = 48;
    /**
     * The numbering skips 49, so no constant, annotation entry or name mapping exists for it, and
     * getUIPermissionName(49) returns null.
     */
    public static final int ALLOW_BOOKING_ONLY_IF_AVAILABLE_ON_STOCK = 50;
    public static final int DISPLAY_DEFINITELY_CLOSE_ASSIGNMENT_OPTION = 51;

    /**
     * Plain enum with no attached number; its constants are identified only by name() and
     * ordinal(). Renaming one changes the string name() returns, and inserting one shifts the
     * ordinals of every later constant.
     */
    public enum Target {
        SERVICECALLPROBLEMTYPE,
        ITEMCATEGORY,
        STOCKTRANSFER,
        ITEMWAREHOUSELEVEL,
        UDFMETA,
        USERSETTINGS,
        COMPANYINFO,
        OPPORTUNITYLEVELOFINTEREST,
        ITEMGROUP,
        REPORTDATA,
        ATTACHMENT,
        ACTIVITYTOPIC,
        SIGNATURE,
        EMPLOYEEBRANCH,
        SALESOPPORTUNITY,
        TIMEEFFORT,
        SERVICEASSIGNMENT,
        ITEMPRICELISTASSIGNMENT,
        CHECKLISTTEMPLATE,
        LOCATION,
        TIMETASK,
        ADDRESS,
        SALESORDERITEM,
        ITEM,
        PERSONSTATUS,
        VISITORREPORT,
        SERVICECALLSTATUS,
        SERVICECONTRACT,
        SERVICECHECKOUT,
        SYNCOBJECTKPI,
        CONTACT,
        PERSONRESERVATIONTYPE,
        ACTIVITYSUBTYPE,
        SERVICEERRORCODE,
        WORKTIMETASK,
        SERVICECONTRACTEQUIPMENT,
        PAYMENTTYPE,
        PRODUCTIONORDER,
        MILEAGE,
        COUNTRY,
        SERVICECALLTYPE,
        BUSINESSPARTNERGROUP,
        MILEAGETYPE,
        SERVICEERRORCODEITEM,
        WORKTIME,
        ACTIVITY,
        PROPERTYMETA,
        SERVICECALL,
        BUSINESSPARTNER,
        SALESORDER,
        APPROVAL,
        BUSINESSPARTNER_REFERENCES,
        EMPLOYEEDEPARTMENT,
        BUSINESSPROCESSSTEPASSIGNMENT,
        TIMEPROJECT,
        PRICELIST,
        EQUIPMENT,
        OBJECTRATING,
        EXPENSETYPE,
        INVENTORY,
        INVOICE,
        SERIALNUMBER,
        EXPENSE,
        SERVICECALLORIGIN,
        MATERIAL,
        TIMESUBTASK,
        USAGE,
        CURRENCY,
        SALESQUOTATION,
        CHECKLISTINSTANCE,
        PERSONRESERVATION,
        DOCUMENTDRAFT,
        EMPLOYEEPOSITION,
        USERSYNCCONFIRMATION,
        ALERT,
        OBJECTGROUP,
        COMPANYSETTINGS,
        WAREHOUSE,
        PERSON,
        SHIPPINGTYPE,
        BUSINESSPROCESSSTEPDEFINITION,
        PAYMENTTERM,
        ITEMTYPE,
        ERPERROR,
        GROUP,
        SERVICEASSIGNMENTSTATUS,
        SERVICEASSIGNMENTSTATUSDEFINITION,
        CHECKIN,
        CHECKLISTASSIGNMENT,
        ACTIVITYFEEDBACK,
        RESERVEDMATERIAL,
        COMPETITORPRODUCT,
        PURCHASEORDER,
        TEAM,
        TEAMTIMEFRAME,
        USEDTOOL,
        TOOLASSIGNMENT,
        BATCHQUANTITY,
        MEASUREMENTREADING
    }

    /**
     * Keyed by the access-level numbers 0 to 3 and written only in the static initializer; a key
     * that was never put makes get return null.
     */
    private static final SparseArray<String> PermissionToName = new SparseArray<>();
    /**
     * Keyed by the UI permission int constants. It is declared above the static initializer
     * because static initializers run in textual order, so the field already holds a SparseArray
     * when the puts run; a put on a still-null field would throw.
     */
    private static final SparseArray<String> UiPermissionToName = new SparseArray<>();

    /**
     * Distinguishes the four kinds of operation. Each getValue equals the constant's position,
     * from 0 for reading to 3 for deleting.
     */
    public enum PermissionType {
        PermissionTypeReading(0),
        PermissionTypeCreating(1),
        PermissionTypeUpdating(2),
        PermissionTypeDeleting(3);

        /**
         * Assigned once by the constructor; nothing shown here writes it afterwards.
         */
        private int value;

        PermissionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Uses the same numbers 0 to 3 as PermissionValue, so getValue from either enum can be passed
     * to getPermissionName; PermissionOptionsOwn gives 2, which maps to "OWN".
     */
    public enum PermissionOptions {
        PermissionValueNoPermission(0),
        PermissionOptionsNone(1),
        PermissionOptionsOwn(2),
        PermissionOptionsAll(3);

        private int value;

        PermissionOptions(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The getValue numbers line up with the PermissionToName keys. PermissionValueNoPermission
     * gives 0 and PermissionValueNone gives 1, and both resolve to "NONE".
     */
    public enum PermissionValue {
        PermissionValueNoPermission(0),
        PermissionValueNone(1),
        PermissionValueOwn(2),
        PermissionValueAll(3),
        /**
         * Carries the same number 3 as PermissionValueAll, so getValue cannot tell the two apart
         * and getPermissionName returns "ALL" for either. Code that needs the distinction has to
         * compare the enum constants themselves.
         */
        PermissionValueForOthers(3);

        private int value;

        PermissionValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Enum view of the UI permission codes; getValue returns the same int as the matching constant
     * above. For example, getUIPermissionName(UIPermissionValueVisible.getValue()) looks up 1 and
     * returns "VISIBLE". The constant names mix two naming styles and do not always match the int
     * constant names, so look entries up by number, not by name.
     */
    public enum UIPermissionValue {

        UIPermissionValueVisible(1),
        UIPermissionValueEditDiscout(2),
        UIPermissionValueEditItemName(3),
        UIPermissionValueEditItemBasePrice(4),
        UIPermissionValueEditorItemDiscount(5),
        UIPermissionValueBackEndRequest(6),
        UIPermissionValueCreateTimeEffort(7),
        UIPermissionValueCreateMileage(8),
        UIPermissionValueCreateExpense(9),
        UIPermissionValueMaterial(10),
        UIPermissionValueBookOnActivityTypeConversation(11),
        UIPermissionValueBookOnActivityTypeMeeting(12),
        UIPermissionValueBookOnActivityTypeTask(13),
        UIPermissionValueBookOnActivityTypeNote(14),
        UIPermissionValueBookOnActivityTypeOther(15),
        UIPermissionValueBookOnActivityTypeAssignment(16),
        UIPermissionValueRoundTimeEffortNext15(17),
        UIPermissionValueRequestLocationOnCreate(18),
        UIPermissionValueBlockWorktimePresence(19),
        UIPermissionValueShowOnHomeScreen(20),
        UIPermissionValueUPDATE_STATUS_ONLY(21),
        UIPermissionValueBookOnBusinessPartner(22),
        UIPermissionValueBookOnActivity(23),
        UIPermissionValueBookOnServiceCall(24),
        UIPermissionValueBookOnOpportunity(25),
        UIPermissionValueBookOnSalesOrder(26),
        UIPermissionValueBookOnSalesQuotation(27),
        UIPermissionValueBookOnEquipment(28),
        UIPermissionValueVISIBLE_ON_MAP(29),
        UIPermissionValueAllowAnyForServiceCall(30),
        UIPermissionValueShowCancelledApprovals(31),
        UIPermissionValueShowApprovedApprovals(32),
        ALLOW_CHECKOUT_WITH_RESERVED_MATERIAL(33),
        SHOW_UDFS(34),
        UIPermissionValueShowEquipmentHierarchy(35),
        UIPermissionValueEquipmentMandatory(36),
        CHECKOUT_WITHOUT_REPORT_ENABLED(37),
        CHECKOUT_WITHOUT_REPORT_DEFAULT(38),
        GROUP_CHECKOUT_ENABLED(39),
        SCAN_FUNCTION_ENABLED(40),
        UIPermissionValueCREATE_ON_MOBILE(41),
        UIPermissionValueEDIT_ON_MOBILE(42),
        UIPermissionValueEditPaymentTerm(43),
        UIPermissionValueEditPaymentType(44),
        UIPermissionValueEditShippingType(45),
        UIPermissionValueCheckValidityComment(46),
        UIPermissionValueAutoPopulateOwnWareHouse(47),
        UIPermissionValueAllowNegativeQuantity(48),
        /**
         * Value 50 matches ALLOW_BOOKING_ONLY_IF_AVAILABLE_ON_STOCK; like the int constants, this
         * enum has no entry for 49.
         */
        UiPermissionAllowBookingOnlyIfAvailableOnStock(50),
        UIPermissionValueDisplayDefinitelyCloseAssignmentOption(51),
        /**
         * Number 52 has no int constant, is not listed in UiPermission and is never put into
         * UiPermissionToName, so getUIPermissionName(52) returns null.
         */
        UIPermissionValueAllowBookingOnlyOnAssignedActivities(52);


        private int value;

        UIPermissionValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Permission() {
    }

    /**
     * Looks the access-level number up directly in PermissionToName: 0 or 1 gives "NONE", 2 gives
     * "OWN" and 3 gives "ALL". Any other number, negative ones included, gives null because
     * SparseArray.get returns null for an absent key.
     */
    public static String getPermissionName(int permission) {
        return PermissionToName.get(permission);
    }

    /**
     * The UiPermission annotation has source retention, so only build-time lint checks the
     * argument. At runtime any int is accepted, and one with no mapping, such as 49 or 52, yields
     * null.
     */
    public static String getUIPermissionName(@UiPermission int uiPermission) {
        return UiPermissionToName.get(uiPermission);
    }

    /**
     * Restricts annotated int parameters to these constants for lint. The list covers 1 to 48, 50
     * and 51, the same set that the static initializer puts into UiPermissionToName, so keep the
     * two in step when adding a code.
     */
    @IntDef({
            VALUE_VISIBLE,
            CAN_EDIT_DISCOUNT,
            CAN_EDIT_ITEM_NAME,
            CAN_EDIT_ITEM_BASE_PRICE,
            CAN_EDIT_ITEM_DISCOUNT,
            BACKEND_REQUEST,
            CREATE_TIMEEFFORT,
            CREATE_MILEAGE,
            CREATE_EXPENSE,
            CREATE_MATERIAL,
            BOOK_ON_ACTIVITY_CONVERSATION,
            BOOK_ON_ACTIVITY_MEETING,
            BOOK_ON_ACTIVITY_TASK,
            BOOK_ON_ACTIVITY_NOTE,
            BOOK_ON_ACTIVITY_OTHER,
            BOOK_ON_ACTIVITY_ASSIGNMENT,
            ROUND_TIMEEFFORT_NEXT15,
            REQUEST_LOCATION_ON_CREATE,
            BLOCK_WORKTIME_PRESENCE,
            SHOW_ON_HOME_SCREEN,
            UPDATE_STATUS_ONLY,
            BOOK_ON_BUSINESS_PARTNER,
            BOOK_ON_ACTIVITY,
            BOOK_ON_SERVICE_CALL,
            BOOK_ON_OPPORTUNITY,
            BOOK_ON_SALES_ORDER,
            BOOK_ON_SALES_QUOTATION,
            BOOK_ON_EQUIPMENT,
            VISIBLE_ON_MAP,
            ALLOW_ANY_FOR_SERVICE_CALL,
            SHOW_CANCELLED_APPROVALS,
            SHOW_APPROVED_APPROVALS,
            ALLOW_CHECKOUT_WITH_RESERVED_MATERIAL,
            SHOW_UDFS,
            SHOW_EQUIPMENT_HIERARCHY,
            EQUIPMENT_MANDATORY,
            CHECKOUT_WITHOUT_REPORT_ENABLED,
            CHECKOUT_WITHOUT_REPORT_DEFAULT,
            GROUP_CHECKOUT_ENABLED,
            SCAN_FUNCTION_ENABLED,
            CREATE_ON_MOBILE,
            EDIT_ON_MOBILE,
            EDIT_PAYMENT_TERM,
            EDIT_PAYMENT_TYPE,
            EDIT_SHIPPING_TYPE,
            CHECK_VALIDITY_COMMENT,
            AUTO_POPULATE_OWN_WAREHOUSE,
            ALLOW_NEGATIVE_QUANTITY,
            ALLOW_BOOKING_ONLY_IF_AVAILABLE_ON_STOCK,
            DISPLAY_DEFINITELY_CLOSE_ASSIGNMENT_OPTION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UiPermission {
    }

    static {
        // Keys 0 and 1 both map to "NONE", matching PermissionValueNoPermission and
        // PermissionValueNone, so the returned name alone cannot distinguish those two levels.
        PermissionToName.put(0, "NONE");
        PermissionToName.put(1, "NONE");
        PermissionToName.put(2, "OWN");
        PermissionToName.put(3, "ALL");

        // The stored strings are written out by hand rather than derived from the constant names,
        // so they differ in places: CAN_EDIT_DISCOUNT maps to "EDIT_DISCOUNT" and BACKEND_REQUEST
        // to "BACKENDREQUEST". Renaming a constant leaves its string unchanged.
        UiPermissionToName.put(VALUE_VISIBLE, "VISIBLE");
        UiPermissionToName.put(CAN_EDIT_DISCOUNT, "EDIT_DISCOUNT");
        UiPermissionToName.put(CAN_EDIT_ITEM_NAME, "EDIT_ITEM_NAME");
        UiPermissionToName.put(CAN_EDIT_ITEM_BASE_PRICE, "EDIT_ITEM_BASE_PRICE");
        UiPermissionToName.put(CAN_EDIT_ITEM_DISCOUNT, "EDIT_ITEM_DISCOUNT");
        UiPermissionToName.put(BACKEND_REQUEST, "BACKENDREQUEST");
        UiPermissionToName.put(CREATE_TIMEEFFORT, "CREATE_TIMEEFFORT");
        UiPermissionToName.put(CREATE_MILEAGE, "CREATE_MILEAGE");
        UiPermissionToName.put(CREATE_EXPENSE, "CREATE_EXPENSE");
        UiPermissionToName.put(CREATE_MATERIAL, "CREATE_MATERIAL");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_CONVERSATION, "BOOK_ON_ACTIVITY_CONVERSATION");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_MEETING, "BOOK_ON_ACTIVITY_MEETING");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_TASK, "BOOK_ON_ACTIVITY_TASK");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_NOTE, "BOOK_ON_ACTIVITY_NOTE");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_OTHER, "BOOK_ON_ACTIVITY_OTHER");
        UiPermissionToName.put(BOOK_ON_ACTIVITY_ASSIGNMENT, "BOOK_ON_ACTIVITY_ASSIGNMENT");
        UiPermissionToName.put(ROUND_TIMEEFFORT_NEXT15, "ROUND_TIMEEFFORT_NEXT15");
        // Stored as "REQUEST_LOCATION_ONCREATE", with no underscore between ON and CREATE as the
        // constant name has.
        UiPermissionToName.put(REQUEST_LOCATION_ON_CREATE, "REQUEST_LOCATION_ONCREATE");
        UiPermissionToName.put(BLOCK_WORKTIME_PRESENCE, "BLOCK_WORKTIME_PRESENCE");
        UiPermissionToName.put(SHOW_ON_HOME_SCREEN, "SHOW_ON_HOME_SCREEN");
        UiPermissionToName.put(UPDATE_STATUS_ONLY, "UPDATE_STATUS_ONLY");
        UiPermissionToName.put(BOOK_ON_BUSINESS_PARTNER, "BOOK_ON_BUSINESS_PARTNER");
        UiPermissionToName.put(BOOK_ON_ACTIVITY, "BOOK_ON_ACTIVITY");
        UiPermissionToName.put(BOOK_ON_SERVICE_CALL, "BOOK_ON_SERVICE_CALL");
        UiPermissionToName.put(BOOK_ON_OPPORTUNITY, "BOOK_ON_OPPORTUNITY");
        UiPermissionToName.put(BOOK_ON_SALES_ORDER, "BOOK_ON_SALES_ORDER");
        UiPermissionToName.put(BOOK_ON_SALES_QUOTATION, "BOOK_ON_SALES_QUOTATION");
        UiPermissionToName.put(BOOK_ON_EQUIPMENT, "BOOK_ON_EQUIPMENT");
        UiPermissionToName.put(VISIBLE_ON_MAP, "VISIBLE_ON_MAP");
        UiPermissionToName.put(ALLOW_ANY_FOR_SERVICE_CALL, "ALLOW_ANY_FOR_SERVICE_CALL");
        UiPermissionToName.put(SHOW_CANCELLED_APPROVALS, "SHOW_CANCELLED_APPROVALS");
        UiPermissionToName.put(SHOW_APPROVED_APPROVALS, "SHOW_APPROVED_APPROVALS");
        UiPermissionToName.put(ALLOW_CHECKOUT_WITH_RESERVED_MATERIAL, "ALLOW_CHECKOUT_WITH_RESERVED_MATERIAL");
        UiPermissionToName.put(SHOW_UDFS, "SHOW_UDFS");
        // Only the suffix "HIERARCHY" is stored for SHOW_EQUIPMENT_HIERARCHY, so
        // getUIPermissionName(35) returns "HIERARCHY".
        UiPermissionToName.put(SHOW_EQUIPMENT_HIERARCHY, "HIERARCHY");
        UiPermissionToName.put(EQUIPMENT_MANDATORY, "EQUIPMENT_MANDATORY");
        UiPermissionToName.put(CHECKOUT_WITHOUT_REPORT_ENABLED, "CHECKOUT_WITHOUT_REPORT_ENABLED");
        UiPermissionToName.put(CHECKOUT_WITHOUT_REPORT_DEFAULT, "CHECKOUT_WITHOUT_REPORT_DEFAULT");
        UiPermissionToName.put(GROUP_CHECKOUT_ENABLED, "GROUP_CHECKOUT_ENABLED");
        UiPermissionToName.put(SCAN_FUNCTION_ENABLED, "SCAN_FUNCTION_ENABLED");
        UiPermissionToName.put(CREATE_ON_MOBILE, "CREATE_ON_MOBILE");
        UiPermissionToName.put(EDIT_ON_MOBILE, "EDIT_ON_MOBILE");
        UiPermissionToName.put(EDIT_PAYMENT_TERM, "EDIT_PAYMENT_TERM");
        UiPermissionToName.put(EDIT_PAYMENT_TYPE, "EDIT_PAYMENT_TYPE");
        UiPermissionToName.put(EDIT_SHIPPING_TYPE, "EDIT_SHIPPING_TYPE");
        UiPermissionToName.put(CHECK_VALIDITY_COMMENT, "CHECK_VALIDITY_COMMENT");
        UiPermissionToName.put(AUTO_POPULATE_OWN_WAREHOUSE, "AUTO_POPULATE_OWN_WAREHOUSE");
        UiPermissionToName.put(ALLOW_NEGATIVE_QUANTITY, "ALLOW_NEGATIVE_QUANTITY");

        // The string stored for 50 uses different words from the constant name, so
        // getUIPermissionName(ALLOW_BOOKING_ONLY_IF_AVAILABLE_ON_STOCK) returns
        // "ALLOW_MATERIAL_ONLY_IN_STOCK".
        UiPermissionToName.put(ALLOW_BOOKING_ONLY_IF_AVAILABLE_ON_STOCK, "ALLOW_MATERIAL_ONLY_IN_STOCK");

        // Last entry: 51 is the highest key in this table, and the higher UIPermissionValue number
        // 52 has no name here.
        UiPermissionToName.put(DISPLAY_DEFINITELY_CLOSE_ASSIGNMENT_OPTION, "DISPLAY_DEFINITELY_CLOSE_ASSIGNMENT_OPTION");
    }
}
