/*
 * Answers the checkout conditions for one activity: whether a named field, related record or
 * user-defined field (UDF) has a value, plus a display label for each key. On construction it
 * collects the activity's own UDF values, temporary activity UDF values and the values of UDFs in
 * its meta groups, then builds translated labels. A parser calls getKeyLabels and
 * isValueForKeyValid with condition keys. Plain keys map to fields or database lookups, and keys
 * starting with "udfMeta." refer to UDFs by meta name.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.utilities.ServiceAssignmentCheckoutConditionParser;
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceAssignmentCheckoutConditionEvaluator implements ServiceAssignmentCheckoutConditionParser.Evaluator {

    /**
     * Prefix that marks a condition key as a UDF. The rest of the key is the UDF meta name.
     */
    private static final String UDF_KEY_START = "udfMeta.";
    private static final String CHECKLISTINSTANCE_KEY = "ChecklistInstance";
    private static final String ACTIVITYFEEDBACK_KEY = "ActivityFeedback";
    private static final String TIMEEFFORT_KEY = "TimeEffort";
    private static final String EXPENSE_KEY = "Expense";
    private static final String MATERIAL_KEY = "Material";
    private static final String MILEAGE_KEY = "Mileage";
    private static final String RESERVED_MATERIAL_KEY = "ReservedMaterial";

    private final DTOActivity dtoActivity;
    /**
     * Holds the UDF values from all three sources in one list, read by both the label building and
     * the validity checks.
     */
    private final ArrayList<UdfValue> udfValues;
    private final Map<String, String> keyLabels;

    /**
     * dtoActivity is assigned before addMetaGroupUdfValues runs, because that method reads the
     * activity's meta groups. udfValues must be complete before the label loop below walks it.
     */
    public ServiceAssignmentCheckoutConditionEvaluator(@NonNull DTOActivity dtoActivity) {
        this.dtoActivity = dtoActivity;
        this.udfValues = new ArrayList<>(DTOSyncObjectUtils.extractUDFValues(dtoActivity));
        DTOUdfMetaUtils.addTmpUdfValues(DTOUdfMetaUtilsKt.fetchUdfValues(DTOUdfMeta.UdfMetaObjectType.ACTIVITY, false), udfValues);
        addMetaGroupUdfValues();

        // Fixed labels for plain keys. The date keys and their time-zone keys share one label.
        keyLabels = new HashMap<>();
        keyLabels.put(CHECKLISTINSTANCE_KEY, Language.trans(R.string.checklist_instance));
        keyLabels.put(ACTIVITYFEEDBACK_KEY, Language.trans(R.string.ActivityFeedback_Title_L));
        keyLabels.put(TIMEEFFORT_KEY, Language.trans(R.string.time_effort));
        keyLabels.put(EXPENSE_KEY, Language.trans(R.string.Expense_L));
        keyLabels.put(MATERIAL_KEY, Language.trans(R.string.Material_L));
        keyLabels.put(MILEAGE_KEY, Language.trans(R.string.Mileage_L));
        keyLabels.put(RESERVED_MATERIAL_KEY, Language.trans(R.string.reserved_material_checkout_condition));
        keyLabels.put("object", Language.trans(R.string.General_Object_F));
        keyLabels.put("address", Language.trans(R.string.ActivityDetails_Address_L));
        keyLabels.put("attachmentEntryCode", Language.trans(R.string.attachment_entry_code));
        keyLabels.put("businessPartner", Language.trans(R.string.ActivityDetails_BusinessPartner_L));
        keyLabels.put("endDateTime", Language.trans(R.string.ActivityDetails_EndDateTime_L));
        keyLabels.put("endDateTimeTimeZone", Language.trans(R.string.ActivityDetails_EndDateTime_L));
        keyLabels.put("equipment", Language.trans(R.string.Equipment_List_Title_L));
        keyLabels.put("personal", Language.trans(R.string.CreateActivity_Personal_L));
        keyLabels.put("previousActivity", Language.trans(R.string.ActivityDetails_PreviousActivity_L));
        keyLabels.put("remarks", Language.trans(R.string.remarks));
        keyLabels.put("reminderDateTime", Language.trans(R.string.CreateActivity_ReminderDate_L));
        keyLabels.put("responsible", Language.trans(R.string.CreateActivity_Responsible_L));
        keyLabels.put("startDateTime", Language.trans(R.string.ActivityDetails_StartDateTime_L));
        keyLabels.put("startDateTimeTimeZone", Language.trans(R.string.ActivityDetails_StartDateTime_L));
        keyLabels.put("status", Language.trans(R.string.ActivityDetails_Status_L));
        keyLabels.put("subject", Language.trans(R.string.CreateActivity_Subject_L));
        keyLabels.put("subType", Language.trans(R.string.ActivitySubType_Title_L));
        keyLabels.put("topic", Language.trans(R.string.ActivityTopic_Title_L));
        keyLabels.put("type", Language.trans(R.string.ActivityDetails_Type_L));
        keyLabels.put("contact", Language.trans(R.string.CreateActivity_Contact_L));

        // Labels for the UDF values, keyed by UDF_KEY_START + meta name
        for (int i = 0, size = udfValues.size(); i < size; i++) {
            DTOUdfMeta udfMeta = udfValues.get(i).getUdfMeta();
            if (udfMeta != null && udfMeta.getName() != null) {
                // A UDF without a translated name gets no entry, so getKeyLabels has no label for
                // that key.
                String key = getUdfKey(udfMeta);
                String translated = DTOSyncObjectUtils.findTranslated(udfMeta);
                if (translated != null) {
                    keyLabels.put(key, translated);
                }
            }
        }
    }

    /**
     * Gathers the meta names from every non-empty group, then loads the group UDF values for just
     * those names into the shared list.
     */
    private void addMetaGroupUdfValues() {
        ILazyLoadingDtoList<DTOUdfMetaGroup> groups = dtoActivity.getUdfMetaGroups();
        if (LazyLoadingDtoListImplKt.isNotEmpty(groups)) {
            List<DTOUdfMetaGroup> groupList = groups.getList();
            List<String> metaIds = new ArrayList<>();
            for (int i = 0, groupSize = groupList.size(); i < groupSize; i++) {
                ILazyLoadingDtoList<DTOUdfMeta> metaList = groupList.get(i).getUdfMetas();
                if (LazyLoadingDtoListImplKt.isNotEmpty(metaList)) {
                    List<DTOUdfMeta> list = metaList.getList();
                    for (int j = 0, size = list.size(); j < size; j++) {
                        metaIds.add(list.get(j).getName());
                    }
                }
            }
            DTOUdfMetaUtils.addTmpUdfValues(DTOUdfMetaUtilsKt.fetchUdfValues(DTOUdfMeta.UdfMetaObjectType.UDFMETAGROUP, false, metaIds), udfValues);
        }
    }

    @NonNull
    private static String getUdfKey(@NonNull DTOUdfMeta udfMeta) {
        return UDF_KEY_START + udfMeta.getName();
    }

    @Override
    public Map<String, String> getKeyLabels() {
        return keyLabels;
    }

    /**
     * The first UDF whose meta name matches decides the result: valid only if its value is
     * non-empty. An unknown name gives false.
     */
    private boolean isValueValidForUdf(@NonNull CharSequence name) {
        if (udfValues != null) {
            for (int i = 0, size = udfValues.size(); i < size; i++) {
                final UdfValue udfValue = udfValues.get(i);
                final DTOUdfMeta udfMeta = udfValue.getUdfMeta();
                if (udfMeta != null && TextUtils.equals(name, udfMeta.getName())) {
                    return !TextUtils.isEmpty(udfValue.getValue());
                }
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public boolean isValueForKeyValid(@NonNull String key) {
        // For example, "udfMeta.Color" is checked as the UDF named "Color".
        if (key.startsWith(UDF_KEY_START)) {
            return isValueValidForUdf(key.substring(UDF_KEY_START.length()));
        }

        switch (key) {
            case CHECKLISTINSTANCE_KEY:
                // True when there are fewer unclosed instances than instances in total, meaning at
                // least one is closed. With no instances, 0 < 0 gives false.
                List list = DBUtilities.fetchItemsForDetailsDisplay(DTOChecklistInstance.class, "objectId", dtoActivity.realGuid());
                return dtoActivity.fetchUnclosedChecklistInstancesCount() < list.size();
            case ACTIVITYFEEDBACK_KEY:
                // The related-record keys are valid when at least one record of that kind exists
                // for the activity.
                return !DTOActivityFeedback.fetchForActivity(dtoActivity.getId()).isEmpty();

            case TIMEEFFORT_KEY:
                return !DTOTimeEffortUtils.fetchAllRelatedEfforts(dtoActivity.realGuid()).isEmpty();
            case MILEAGE_KEY:
                return !DTOMileageUtils.fetchAllRelatedEfforts(dtoActivity.realGuid()).isEmpty();
            case EXPENSE_KEY:
                return !DTOExpenseUtils.fetchAllRelatedEfforts(dtoActivity.realGuid()).isEmpty();
            case MATERIAL_KEY:
                return !DTOMaterialUtils.fetchAllRelatedEfforts(dtoActivity.realGuid()).isEmpty();
            case RESERVED_MATERIAL_KEY:
                // Returns true only when the list of reserved material with quantity is empty.
                return InlineDescriptorUtils.getAllReservedMaterialWithQuantity(dtoActivity).isEmpty();

            case "object":
                return dtoActivity.fetchObject() != null;
            case "address":
                return dtoActivity.getAddress() != null;
            case "attachmentEntryCode":
                return dtoActivity.getAttachmentEntryCode() != null;
            case "businessPartner":
                return dtoActivity.getBusinessPartner() != null;
            case "endDateTime":
                // Time values use 0 for unset, so any non-zero value counts as present.
                return dtoActivity.getEndDateTime() != 0L;
            case "endDateTimeTimeZone":
                return dtoActivity.getEndDateTimeTimeZone() != 0L;
            case "equipment":
                return dtoActivity.getEquipment() != null;
            case "personal":
                // Returns the flag itself, not whether it is set, so a false value fails the
                // condition.
                return dtoActivity.getPersonal();
            case "previousActivity":
                return dtoActivity.getPreviousActivity() != null;
            case "remarks":
                return dtoActivity.getRemarks() != null;
            case "reminderDateTime":
                return dtoActivity.getReminderDateTime() != 0L;
            case "responsible":
                return dtoActivity.loadResponsible() != null;
            case "startDateTime":
                return dtoActivity.getStartDateTime() != 0L;
            case "startDateTimeTimeZone":
                return dtoActivity.getStartDateTimeTimeZone() != 0L;
            case "status":
                return dtoActivity.getStatus() != null;
            case "code":
                return dtoActivity.getCode() != null;
            case "subject":
                return dtoActivity.getSubject() != null;
            case "subType":
                return dtoActivity.getSubType() != null;
            case "contact":
                return dtoActivity.getContact() != null;
            case "topic":
                return dtoActivity.getTopic() != null;
            case "type":
                return dtoActivity.getType() != null;
            // Any key not listed, including unknown UDF-style typos without the prefix, fails the
            // condition.
            default:
                return false;
        }
    }
}
