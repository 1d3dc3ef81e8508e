/*
 * Applies screen-configuration default values to a new activity DTO, and clears the app's own
 * defaults from it, one configuration key at a time. The base loader supplies the DTO through
 * getDto() and receives the UDF object type from the constructor. setCreatedDtoDefaultValue turns
 * each supported key's string value into the matching field, parsing dates and booleans where
 * needed. clearCreatedDtoAppDefaultValue resets a field to its empty form instead. The code and
 * key getters tell the base loader which screen configuration this loader serves.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOActivityUtilsKt;
import com.galderel.android.utilities.TimeUtil;

public class ActivityConfigValuesLoader extends ScreenConfigValuesLoader<DTOActivity> {

    /**
     * Lower-case key for this screen configuration, returned by getScreenConfigurationKey; the
     * field keys below all start with it plus a dot.
     */
    public static final String SCREENCONFIG_KEY = "activity";
    /**
     * Capitalised code, returned by getScreenConfigurationCode; it differs from the key only in
     * the first letter.
     */
    public static final String SCREEN_CONFIG_CODE = "Activity";

    public static final String SCR_CFG_KEY_ADDRESS = "activity.address";
    public static final String SCR_CFG_KEY_NO = "activity.number";
    public static final String SCR_CFG_KEY_TYPE = "activity.type";
    public static final String SCR_CFG_KEY_SUBTYPE = "activity.subType";
    public static final String SCR_CFG_KEY_STATUS = "activity.status";
    public static final String SCR_CFG_KEY_START_DATE = "activity.startDate";
    public static final String SCR_CFG_KEY_END_DATE = "activity.endDate";
    public static final String SCR_CFG_KEY_DURATION = "activity.duration";
    public static final String SCR_CFG_KEY_CREATE_DATE = "activity.createDate";
    public static final String SCR_CFG_KEY_REMINDER_DATE = "activity.reminderDate";
    public static final String SCR_CFG_KEY_OBJ = "activity.object";
    public static final String SCR_CFG_KEY_SHIFT = "activity.shift";
    public static final String SCR_CFG_KEY_BP = "activity.businessPartner";
    public static final String SCR_CFG_KEY_SCOPE = "activity.scope";
    public static final String SCR_CFG_KEY_PERSONAL = "activity.personal";
    public static final String SCR_CFG_KEY_PLANNED_DURATION_IN_MINUTES = "activity.plannedDurationInMinutes";
    public static final String SCR_CFG_KEY_PLANNED_DURATION_TYPE = "activity.plannedDurationType";
    public static final String SCR_CFG_KEY_TIMEZONE_ID = "activity.timeZoneId";
    public static final String SCR_CFG_KEY_SUBJECT = "activity.subject";
    public static final String SCR_CFG_KEY_CODE = "activity.code";
    public static final String SCR_CFG_KEY_REMARKS = "activity.remarks";
    public static final String SCR_CFG_KEY_EQUIPMENT = "activity.equipment";
    public static final String SCR_CFG_KEY_TOPIC = "activity.topic";
    public static final String SCR_CFG_KEY_EQUIPMENT_INSIGHTS = "activity.equipmentInsights";
    public static final String SCR_CFG_KEY_CANCELLATION_REASON = "activity.cancellationReason";
    public static final String SCR_CFG_KEY_STATUS_CHANGE_REASON = "activity.statusChangeReason";
    public static final String SCR_CFG_KEY_CLOSE_PREV_ACT = "activity.closePreviousActivity";
    public static final String SCR_CFG_KEY_ASSIGNMENT_STATUS = "activity.assignmentStatus";
    public static final String SCR_CFG_KEY_AUTO_SCHEDULING_ERROR = "activity.autoSchedulingError";
    public static final String SCR_CFG_KEY_SINGLE_CHECKOUT = "activity.singleCheckout";
    public static final String SCR_CFG_KEY_GROUP_CHECKOUT = "activity.groupCheckout";
    public static final String SCR_CFG_KEY_USE_ALL_EQUIPMENTS = "activity.useAllEquipments";
    public static final String SCR_CFG_KEY_CHECKOUT_ATTACHMENTS = "activity.checkoutAttachments";
    public static final String SCR_CFG_KEY_AV_RM_GROUPS = "availableReservedMaterialGroups";
    public static final String SCR_CFG_KEY_CONTACT = "activity.contact";
    public static final String SCR_CFG_KEY_CONTACT_PHONE = "activity.contactPhone";
    public static final String SCR_CFG_KEY_PREV_ACT = "activity.previousActivity";
    public static final String SCR_CFG_KEY_RESPONSIBLE = "activity.responsible";
    public static final String SCR_CFG_KEY_SUPPORTING_PERSONS = "activity.supportingPersons";

    /**
     * Relation keys carry the "relation." prefix rather than the activity prefix. Of these, only
     * REL_SCR_CFG_KEY_TEAM and REL_SCR_CFG_KEY_SERVICE_ASSIGNMENT are handled by the clear method
     * below.
     */
    public static final String REL_SCR_CFG_KEY_AV_RM_GROUPS = "relation.availableReservedMaterialGroups";
    public static final String REL_SCR_CFG_KEY_EXPENSES = "relation.expenses";
    public static final String REL_SCR_CFG_KEY_EFFORTS = "relation.efforts";
    public static final String REL_SCR_CFG_KEY_MILEAGES = "relation.mileages";
    public static final String REL_SCR_CFG_KEY_MATERIALS = "relation.materials";
    public static final String REL_SCR_CFG_KEY_FILE_REVS = "relation.fileRevisions";
    public static final String REL_SCR_CFG_KEY_REL_EQUIPMENT = "relation.assignmentRelatedEquipments";
    public static final String REL_SCR_CFG_KEY_ATTACHMENTS = "relation.attachments";
    public static final String REL_SCR_CFG_KEY_CREW = "relation.crew";
    public static final String REL_SCR_CFG_KEY_FOLLOW_UPS = "relation.followUps";
    public static final String REL_SCR_CFG_KEY_SIGNATURE = "relation.signature";
    public static final String REL_SCR_CFG_KEY_TEAM = "relation.team";
    public static final String REL_SCR_CFG_KEY_SERVICE_ASSIGNMENT = "relation.serviceAssignment";
    public static final String REL_SCR_CFG_KEY_VOICE_NOTE = "relation.voiceNote";
    public static final String REL_SCR_CFG_KEY_PURCHASE_ORDERS = "relation.purchaseOrders";
    public static final String REL_SCR_CFG_KEY_RELATED_CHECKIN = "relation.relatedCheckIn";
    public static final String REL_SCR_CFG_KEY_CHECKLISTS = "relation.checklists";
    public static final String REL_SCR_CFG_KEY_CHECKLIST_ASSIGNMENTS = "relation.checklistAssignments";

    //other screen elements
    public static final String EQUIPMENT_INSIGHTS = "activity.equipmentInsights";
    /**
     * Keys for other screen elements. Neither switch below refers to any of them.
     */
    public static final String SERVICE_PRODUCT = "activity.serviceProduct";
    public static final String FEEDBACK = "activity.feedbacks";
    public static final String TOOLS = "activity.tools";
    public static final String SUPPORTING_PERSONS = "activity.supportingPersons";

    /**
     * Hands the activity UDF object type to the base loader.
     */
    public ActivityConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.ACTIVITY);
    }

    /**
     * Looks up the key in the switch and writes the configured string into the matching DTO field.
     * Any key without a case, such as SCR_CFG_KEY_SUBTYPE or SCR_CFG_KEY_RESPONSIBLE, leaves the
     * DTO unchanged.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String key, String value) {
        switch (key) {
            case ActivityConfigValuesLoader.SCR_CFG_KEY_CODE:
                getDto().setCode(value);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_REMINDER_DATE:
                // Reminder, end and start dates are all parsed from ISO 8601 text into a long by
                // TimeUtil, using the same three flags each time.
                getDto().setReminderDateTime(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_STATUS:
                getDto().setStatus(value);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_BP:
                // The business partner is not set directly. The DTO and the raw value go to a
                // Kotlin helper, which decides how the partner is resolved.
                DTOActivityUtilsKt.setDefaultBusinessPartner(getDto(), value);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_SUBJECT:
                getDto().setSubject(value);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_END_DATE:
                getDto().setEndDateTime(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_REMARKS:
                getDto().setRemarks(value);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_PERSONAL:
                // Boolean.valueOf gives true only for "true" in any letter case. Any other text,
                // and null, gives false.
                getDto().setPersonal(Boolean.valueOf(value));
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_START_DATE:
                getDto().setStartDateTime(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_TYPE:
                // The raw text is first turned into an ActivityTypes constant. The name nameOf
                // returns for that constant is then passed to onActivityTypeChanged, so the DTO
                // can react to the type change rather than just store the text.
                DTOActivityUtils.ActivityTypes activityTypes = DTOActivityUtils.ActivityTypes.safeValueOf(value, true);
                getDto().onActivityTypeChanged(DTOActivityUtils.ActivityTypes.nameOf(activityTypes));
                break;
        }
    }

    /**
     * Resets the field for a key to its empty form. Text and object fields become null, personal
     * becomes false, the date-times become -1L, and responsibles become an empty list. This switch
     * covers more keys than the set method, for example subtype, address, contact and topic.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(String key) {
        switch (key) {
            case ActivityConfigValuesLoader.SCR_CFG_KEY_CODE:
                getDto().setCode(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_SUBTYPE:
                getDto().setSubType(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_PERSONAL:
                getDto().setPersonal(false);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_REMINDER_DATE:
                // -1L is the empty value for each of the three date-time fields cleared here:
                // reminder, end and start.
                getDto().setReminderDateTime(-1L);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_STATUS:
                getDto().setStatus(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_BP:
                getDto().setBusinessPartner(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_RESPONSIBLE:
                // Responsibles are replaced with an empty lazy-loading list rather than null.
                getDto().setResponsibles(new LazyLoadingDtoListImpl<>(new DTOPerson[0]));
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_SUBJECT:
                getDto().setSubject(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_END_DATE:
                getDto().setEndDateTime(-1L);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_REMARKS:
                getDto().setRemarks(null);
                break;
            // Team and service assignment are cleared under their relation keys, not under an
            // activity field key.
            case ActivityConfigValuesLoader.REL_SCR_CFG_KEY_TEAM:
                getDto().setTeam(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_ADDRESS:
                getDto().setAddress(null);
                break;
            case ActivityConfigValuesLoader.REL_SCR_CFG_KEY_SERVICE_ASSIGNMENT:
                getDto().setServiceAssignment(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_START_DATE:
                getDto().setStartDateTime(-1L);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_CONTACT:
                getDto().setContact(null);
                break;
            case ActivityConfigValuesLoader.SCR_CFG_KEY_TOPIC:
                getDto().setTopic(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIG_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREENCONFIG_KEY;
    }
}
