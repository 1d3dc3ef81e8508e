/*
 * Builds the read-only detail layout for one incident, as four groups of rows: information,
 * business reference, equipment and priority, and purchase order. onBindDTOCompleted stores the
 * bound incident, and every row getter then reads it, so binding has to happen before
 * detailDescriptor is called. Most getters return null when their field is empty, null or zero.
 * Priority and breakdown always produce a row, and the description row is also built outside
 * detail mode. Rows for defects, business partner, contact and equipment carry UserInfo that opens
 * the matching detail or list screen. Creation is not supported: creationDescriptor returns null.
 */
package com.galderel.android.descriptor.incident;

import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.defect.DefectDetailContainer;
import com.galderel.android.modules.defect.DefectListContainer;
import com.galderel.android.modules.defect.DefectListFragment;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class IncidentDescriptor extends IDescriptor {

    private static final String SET_DESCRIPTION_METHOD_NAME = "setDescription";
    /**
     * Set only by onBindDTOCompleted; every getter below dereferences it, so building rows before
     * binding throws a NullPointerException.
     */
    private DTOIncident mDTOIncident;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T obj) {
        // The cast assumes the bound object is a DTOIncident; any other Persistent throws
        // ClassCastException here.
        mDTOIncident = (DTOIncident) obj;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int sourceType) {
        // Returns null rather than an empty list, so a caller asking for a creation layout gets no
        // groups at all.
        return null;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int sourceType) {
        // Rows are passed to each group in the order listed in the comment above that group; rows
        // whose getter returned null are still passed as null.
        List<BaseGroupDescriptor> list = new ArrayList<>();

        // add group Information [Subject, Type, Description, Code, Code Group, Defects]
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getSubject(),
                getType(),
                getDescription(),
                getCode(),
                getCodeGroup(),
                createDefectsDescriptor()));

        // add group Business Reference [BP, Contact]
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getBusinessPartner(),
                getContact()));

        // add group Equipment & Priority [Equipment, Start From, End To, Malfunction from, Malfunction to, Responsible, Priority, Breakdown]
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getEquipment(),
                getStartFromDate(),
                getEndToDate(),
                getMalfunctionFromDate(),
                getMalfunctionToDate(),
                getResponsible(),
                getPriority(),
                getBreakdown()));

        // add group purchase order [Purchase order date, Purchase order no.]
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getPurchaseOrderDate(),
                getPurchaseOrderNo()));

        return list;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.INCIDENT;
    }

    /**
     * The label comes from Language.trans, and the id links the row to its view; a null or empty
     * subject gives no row.
     */
    private BaseRowDescriptor getSubject() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getSubject();
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.incident_details_subject), value);
            descriptor.id = R.id.mIncidentSubjectLable;
        }
        return descriptor;
    }

    private BaseRowDescriptor getType() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getType();
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.incident_details_type), value);
            descriptor.id = R.id.mIncidentTypeLable;
        }
        return descriptor;
    }

    /**
     * Unlike the other text rows, this row is also built outside detail mode, even when the text
     * is empty, so edit and create screens still get a description picker.
     */
    private BaseRowDescriptor getDescription() {
        NormalRowDescriptor descriptor = null;
        String value = mDTOIncident.getDescription();
        if (!JavaUtils.isNullOrEmptyString(value) || !isDetailType()) {
            String label = Language.trans(R.string.incident_details_description);
            descriptor = new NormalRowDescriptor(label, null);
            // Edit and create modes make the row MODE_PICK so it opens the text picker; detail
            // mode uses MODE_SHOW.
            ActionModeType mode = (isEditType() || isCreateType()) ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW;

            //If there is end line token, show only the text before that token as detail label
            int lineEndIndex = value.indexOf("\n");
            if (lineEndIndex > 0) {
                descriptor.detailLabel = value.substring(0, lineEndIndex);
            } else {//trim the text that does not have endlines
                descriptor.detailLabel = StringExtensions.wrapContent(value);
            }

            descriptor.id = R.id.mIncidentDescriptionLable;
            // The picker gets the label and a ReflectArgs that pairs the name setDescription with
            // String.class and the current full text, not the shortened label.
            descriptor.mUserInfo = UserInfo.getPickerTextUserInfo(label, new ReflectArgs[]{
                    new ReflectArgs(SET_DESCRIPTION_METHOD_NAME, String.class, value)
            }, 64000);
            descriptor.configBaseParams(true, false, true, mode);
        }
        return descriptor;
    }

    private BaseRowDescriptor getCode() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getCode();
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.code), value);
            descriptor.id = R.id.mIncidentCodeLable;
        }

        return descriptor;
    }

    private BaseRowDescriptor getCodeGroup() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getCodeGroup();
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.code_group), value);
            descriptor.id = R.id.mIncidentCodeGroupLable;
        }
        return descriptor;
    }

    /**
     * Defects appear only in detail mode and only when the incident has at least one. One defect
     * gives a row labelled with its location code that opens DefectDetailContainer for its
     * realGuid. Two or more give a "Defects" row that opens a list container.
     */
    private BaseRowDescriptor createDefectsDescriptor() {
        List<DTODefect> defects = mDTOIncident.fetchAllDefects();
        BaseRowDescriptor descriptor = null;
        if (isDetailType() && JavaUtils.isNotEmpty(defects)) {
            if (defects.size() == 1) {
                DTODefect defect = defects.get(0);
                String value = defect.getLocationCode();
                descriptor = new NormalRowDescriptor(Language.trans(R.string.defect), value);
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(DefectDetailContainer.class, value, new ReflectArgs[]{new ReflectArgs(null, null, defect.realGuid())});
            } else {
                String fragTitle = Language.trans(R.string.defects);
                descriptor = new NormalRowDescriptor(fragTitle, null);
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(DefectListContainer.class, fragTitle, null);
                // The filter is built from exactly the fetched defects, so the list fragment shows
                // only this incident's defects and not every defect.
                String condition = DBUtilities.createFilterForDTOList(defects);
                descriptor.mUserInfo.addModuleListFragmentUserInfo(DefectListFragment.class, fragTitle, null, null, condition);
            }

        }
        return descriptor;
    }

    /**
     * Requires detail mode, a business partner, and a non-empty name. The partner's realGuid goes
     * in a ReflectArgs named "id", and its name is used both as the row value and as the title of
     * the opened screen.
     */
    private BaseRowDescriptor getBusinessPartner() {
        BaseRowDescriptor descriptor = null;
        if (isDetailType() && mDTOIncident.getBusinessPartner() != null && StringExtensions.isNotNullOrEmpty(mDTOIncident.getBusinessPartner().getName())) {
            ReflectArgs[] bpReflectArg = new ReflectArgs[]{
                    new ReflectArgs("id", DTOBusinessPartner.class, mDTOIncident.getBusinessPartner().realGuid())};
            descriptor = new NormalRowDescriptor(Language.trans(R.string.Approvals_BusinessPartner_L), mDTOIncident.getBusinessPartner().getName());
            descriptor.id = R.id.mApprovalBusinessPartner;
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, mDTOIncident.getBusinessPartner().getName(),
                    bpReflectArg);
        }
        return descriptor;
    }

    /**
     * Unlike business partner and equipment, the contact row is built in any mode whenever a
     * contact exists. Its value comes from the inherited getDetailLabel, and the contact's full
     * name titles the ContactDetailContainer it opens.
     */
    private BaseRowDescriptor getContact() {
        BaseRowDescriptor descriptor = null;
        DTOContact value = mDTOIncident.getContact();
        if (value != null) {
            String label = Language.trans(R.string.incident_details_contact);
            String detailLabel = getDetailLabel(value);
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs("setContact", DTOContact.class, value.realGuid())};
            descriptor = new NormalRowDescriptor(label, detailLabel);
            descriptor.id = R.id.mIncidentContactLable;
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class, value.getFullName(), reflectArgs);

        }
        return descriptor;
    }

    @Nullable
    private BaseRowDescriptor getEquipment() {
        BaseRowDescriptor descriptor = null;
        if (isDetailType()) {
            DTOEquipment equipment = mDTOIncident.getEquipment();
            if (equipment != null) {
                // The display name is the result of Language.trans over the equipment's name
                // translations and its plain name; when that result is empty, no row is made even
                // though the equipment exists.
                String value = Language.trans(equipment.getNameTranslations(), equipment.getName());
                if (StringExtensions.isNotNullOrEmpty(value)) {
                    ReflectArgs[] equipmentReflectArg = new ReflectArgs[]{
                            new ReflectArgs("id", DTOEquipment.class, equipment.realGuid())};
                    descriptor = new NormalRowDescriptor(Language.trans(R.string.incident_details_equipment), value);
                    descriptor.id = R.id.mIncidentEquipmentLable;
                    descriptor.mUserInfo = UserInfo.getActivityUserInfo(EquipmentDetailContainer.class, value,
                            equipmentReflectArg);
                }

            }
        }
        return descriptor;
    }

    private BaseRowDescriptor getStartFromDate() {

        DateTimeDescriptor descriptor = null;
        long startFromDate = mDTOIncident.getStartFrom();
        // A timestamp of 0 counts as unset and gives no row; the other three date getters below
        // follow the same rule.
        if (startFromDate != 0) {
            descriptor = new DateTimeDescriptor(true);
            descriptor.setLabel(Language.trans(R.string.incident_details_start_date));
            descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(startFromDate));
            descriptor.setId(R.id.mIncidentStartDateLable);
            // Fixed as non-editable whatever the mode, unlike the description row.
            descriptor.setEditable(false);
        }

        return descriptor;
    }

    private BaseRowDescriptor getEndToDate() {
        DateTimeDescriptor descriptor = null;
        long endToDate = mDTOIncident.getEndTo();
        // Zero end date means no row, the same as the start date.
        if (endToDate != 0) {
            descriptor = new DateTimeDescriptor(true);
            descriptor.setLabel(Language.trans(R.string.incident_details_end_date));
            descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(endToDate));
            descriptor.setId(R.id.mIncidentEndDateLable);
            descriptor.setEditable(false);
        }

        return descriptor;
    }

    private BaseRowDescriptor getMalfunctionFromDate() {
        DateTimeDescriptor descriptor = null;
        long malfunctionFromDate = mDTOIncident.getMalfunctionFrom();
        // Zero malfunction start means no row.
        if (malfunctionFromDate != 0) {
            descriptor = new DateTimeDescriptor(true);
            descriptor.setLabel(Language.trans(R.string.incident_details_malfunction_from));
            descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(malfunctionFromDate));
            descriptor.setId(R.id.mIncidentMalfunctionFromLable);
            descriptor.setEditable(false);
        }
        return descriptor;
    }

    private BaseRowDescriptor getMalfunctionToDate() {
        DateTimeDescriptor descriptor = null;
        long malfunctionToDate = mDTOIncident.getMalfunctionTo();
        // Zero malfunction end means no row.
        if (malfunctionToDate != 0) {
            descriptor = new DateTimeDescriptor(true);
            descriptor.setLabel(Language.trans(R.string.incident_details_malfunction_to));
            descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(malfunctionToDate));
            descriptor.setId(R.id.mIncidentMalfunctionToLable);
            descriptor.setEditable(false);
        }
        return descriptor;
    }

    private BaseRowDescriptor getResponsible() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getResponsible();
        // A null or empty responsible value gives no row.
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.incident_details_responsible), value);
            descriptor.id = R.id.mIncidentResponsibleLable;
        }
        return descriptor;
    }

    private BaseRowDescriptor getPriority() {
        BaseRowDescriptor descriptor = null;
        long value = mDTOIncident.getPriority();
        // Always builds a row, even for 0; the long is shown as a plain decimal, so priority 3
        // displays as "3". The null assignment above is overwritten here.
        descriptor = new NormalRowDescriptor(
                Language.trans(R.string.incident_details_priority), String.valueOf(value));
        descriptor.id = R.id.mIncidentPriorityLable;
        return descriptor;
    }

    private BaseRowDescriptor getBreakdown() {
        BaseRowDescriptor descriptor = null;
        boolean value = mDTOIncident.getBreakdown();
        // Always builds a row, showing the translated Yes or No string for the boolean.
        descriptor = new NormalRowDescriptor(
                Language.trans(R.string.incident_details_breakdown), value ? Language.trans(R.string.Boolean_Yes_L) : Language.trans(R.string.Boolean_No_L));
        descriptor.id = R.id.mIncidentBreakdownLable;
        return descriptor;
    }

    private BaseRowDescriptor getPurchaseOrderDate() {
        BaseRowDescriptor descriptor = null;
        long value = mDTOIncident.getPurchaseOrderDate();
        // Unlike the other dates, this one is plain text formatted by TimeUtil.getDate in a
        // NormalRowDescriptor rather than a DateTimeDescriptor; 0 still means no row.
        if (value != 0) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.incident_details_purchase_order_date), TimeUtil.getDate(value));
            descriptor.id = R.id.mIncidentPurchaseOrderDateLable;
        }
        return descriptor;
    }

    private BaseRowDescriptor getPurchaseOrderNo() {
        BaseRowDescriptor descriptor = null;
        String value = mDTOIncident.getPurchaseOrderNo();
        // A null or empty purchase order number gives no row.
        if (!JavaUtils.isNullOrEmptyString(value)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.incident_details_purchase_order_no), value);
            descriptor.id = R.id.mIncidentPurchaseOrderNoLable;
        }
        return descriptor;
    }
}
