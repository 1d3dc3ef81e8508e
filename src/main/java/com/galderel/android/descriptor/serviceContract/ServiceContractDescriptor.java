/*
 * Builds the rows of a service contract screen, reading every value from one bound contract
 * object. The base class hands over the object through onBindDTOCompleted, which stores it in the
 * only field and calls fetchObject on it, so every row builder depends on that call having run
 * first. getDefaultDetailDescriptor arranges the rows into eight groups for the detail screen.
 * getBaseRowDescriptors returns the row for a single screen-configuration key and passes any other
 * key to the base class. Each builder may return null, most often in detail mode when the value is
 * empty or zero; in screen-configuration editing most builders instead return a hidden row that
 * can be edited.
 */
package com.galderel.android.descriptor.serviceContract;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.base.DurationDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOContactUtils;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.modules.item.ItemModuleContainer;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen-configurable descriptor for DTOServiceContract; all of its per-screen state is the one
 * contract field set at bind time.
 */
public class ServiceContractDescriptor extends ScreenConfigurableDescriptor<DTOServiceContract> {

    /**
     * Set only in onBindDTOCompleted and read by every builder, getSyncObject and the attachment
     * rows; it is null until binding, so a builder called earlier throws NullPointerException on
     * its first getter call.
     */
    private DTOServiceContract dtoServiceContract;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The bound object must be a DTOServiceContract; any other Persistent type makes this cast
        // throw ClassCastException.
        this.dtoServiceContract = ((DTOServiceContract) dto);
        // Runs once per bind and before any row is built, so every later getter reads the contract
        // after this fetch.
        dtoServiceContract.fetchObject();
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Ties user-defined-field lookups for this screen to the service contract object type.
        return DTOUdfMeta.UdfMetaObjectType.SERVICECONTRACT;
    }

    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType currentMode, int requestCode) {
        // Returns an empty list rather than null, so creation mode gets no contract rows whatever
        // the mode or request code.
        return new ArrayList<BaseGroupDescriptor>();
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType currentMode, int requestCode) {
        // Detail layout: the order in which groups are added below is the order they appear on
        // screen.
        ArrayList<BaseGroupDescriptor> descs = new ArrayList<>();

        // General info group; the six builders are passed exactly as they return, including any
        // nulls for rows that are hidden in the current mode.
        BaseGroupDescriptor groupGeneralInfo = IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(),
                getDescriptionDescriptor(),
                getContractTypeDescriptor(),
                getServiceTypeDescriptor(),
                getResponseTimeDescriptor(),
                getResolutionTimeDescriptor());

        // Overview group: status, the three dates and the three include flags, which in detail
        // mode always produce a row even when false.
        BaseGroupDescriptor groupOverView = IDescriptor.CreateGroupViewDescriptor
                (getStatusDescriptor(),
                        getStartDateDescriptor(),
                        getEndDateDescriptor(),
                        getTerminationDateDescriptor(),
                        getIncludeMaterialDescriptor(),
                        getIncludeEffortDescriptor(),
                        getIncludeMileageDescriptor());

        // Partner group; the default contact row comes only from detail mode with a linked partner
        // that has a default contact.
        BaseGroupDescriptor groupBP = IDescriptor.CreateGroupViewDescriptor(getBPDescriptor(), getDefaultContactDescriptor(),
                getContactDescriptor());

        BaseGroupDescriptor groupRemark = IDescriptor.CreateGroupViewDescriptor(getRemarksDescriptor());
        BaseGroupDescriptor groupOwner = IDescriptor.CreateGroupViewDescriptor(getOwnerDescriptor());
        // Attachments use the base helper on the contract itself rather than a single row builder,
        // so this group can hold several rows.
        BaseGroupDescriptor groupAttachments = getAllDetailAttachmentDescriptor(dtoServiceContract);
        BaseGroupDescriptor groupAllServiceCalls = IDescriptor.CreateGroupViewDescriptor(getAllServiceCallsDescriptor());

        BaseGroupDescriptor groupAllItems = IDescriptor.CreateGroupViewDescriptor(getAllItemsDescriptor());

        // Group order is general, overview, partner, remarks, owner, attachments, service calls,
        // items; reordering these adds reorders the screen.
        descs.add(groupGeneralInfo);
        descs.add(groupOverView);
        descs.add(groupBP);
        descs.add(groupRemark);
        descs.add(groupOwner);
        descs.add(groupAttachments);
        descs.add(groupAllServiceCalls);
        descs.add(groupAllItems);
        return descs;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // Hands the bound contract to the base class for sync handling; this is null before
        // onBindDTOCompleted has run.
        return dtoServiceContract;
    }

    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String normalTitle) {
        DescriptorListContainer resourceList;
        // A switch on a String throws NullPointerException for a null key, so callers must pass a
        // non-null title.
        switch (normalTitle) {
            // Keys starting with servicecontract map to a single contract field row, and keys
            // starting with relation map to related lists; each field case calls the same builder
            // used by the detail layout, so both paths show identical rows.
            case "servicecontract.code":
                // singletonList wraps whatever the builder returns, including null, in an
                // immutable one-element list.
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getCodeDescriptor()));
                break;
            case "servicecontract.description":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getDescriptionDescriptor()));
                break;
            case "servicecontract.contractType":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getContractTypeDescriptor()));
                break;
            case "servicecontract.serviceType":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getServiceTypeDescriptor()));
                break;
            case "servicecontract.responseTime":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getResponseTimeDescriptor()));
                break;
            case "servicecontract.resolutionTime":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getResolutionTimeDescriptor()));
                break;
            case "servicecontract.status":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getStatusDescriptor()));
                break;
            case "servicecontract.startDate":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getStartDateDescriptor()));
                break;
            case "servicecontract.endDate":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getEndDateDescriptor()));
                break;
            case "servicecontract.terminationDate":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getTerminationDateDescriptor()));
                break;
            case "servicecontract.includeMaterial":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getIncludeMaterialDescriptor()));
                break;
            case "servicecontract.includeEffort":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getIncludeEffortDescriptor()));
                break;
            case "servicecontract.includeMileage":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getIncludeMileageDescriptor()));
                break;
            case "servicecontract.businessPartner":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getBPDescriptor()));
                break;
            case "servicecontract.defaultContact":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getDefaultContactDescriptor()));
                break;
            case "servicecontract.contact":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getContactDescriptor()));
                break;
            case "servicecontract.remarks":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getRemarksDescriptor()));
                break;
            case "servicecontract.owner":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getOwnerDescriptor()));
                break;
            // Service calls and items cases yield a row only in detail mode when the contract has
            // related records.
            case "relation.serviceCalls":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getAllServiceCallsDescriptor()));
                break;
            case "relation.items":
                resourceList = DescriptorListContainer.newInstance(Collections.singletonList(getAllItemsDescriptor()));
                break;
            case "relation.attachments":
                // Unlike the other cases this one can give several rows, one per attachment
                // returned by fetchAllAttachments.
                resourceList = DescriptorListContainer.newInstance(
                        addDetailAttachmentRowDescriptor(dtoServiceContract.fetchAllAttachments()));
                break;
            default:
                // Keys not handled here, including shared keys such as user-defined fields if the
                // base class knows them, fall through to the base implementation.
                resourceList = super.getBaseRowDescriptors(normalTitle);
                break;
        }

        return resourceList;
    }

    /**
     * Text row pattern shared by code, description, contract type, service type and status: detail
     * mode with a non-empty value gives a read-only row; otherwise, if screen configuration allows
     * editing, a hidden picker row is built even for an empty value; otherwise null. Example:
     * detail mode, code "" and not editable gives null.
     */
    private BaseRowDescriptor getCodeDescriptor() {
        BaseRowDescriptor codeDesc = null;
        String code = dtoServiceContract.getCode();
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the read-only
        // row.
        if (isDetailType() && !TextUtils.isEmpty(code)) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L),
                    code);
            // Both branches use the same view id, so the read-only and editable versions occupy
            // the same slot on screen.
            codeDesc.id = R.id.mServiceContractCode;
        } else if (isEditableByScreenConfig()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L),
                    code);
            codeDesc.id = R.id.mServiceContractCode;
            // Carries the current code, typed as String, into the picker so it opens with the
            // existing value.
            ReflectArgs codeArgs = new ReflectArgs(null, String.class, code);
            // The 512 argument is the same one passed by every text picker row in this class.
            codeDesc.mUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.BusinessPartnerDetail_Code_L),
                    new ReflectArgs[]{codeArgs}, 512);
            // Same three true flags and pick mode as the other text rows; keep them in step when
            // changing one.
            codeDesc.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            // The editable row is created hidden; it exists for screen configuration but does not
            // show by default.
            codeDesc.setVisible(false);
        }
        return codeDesc;
    }

    /**
     * Same pattern as the code row; the local is still named codeDesc here and in the following
     * text rows.
     */
    private BaseRowDescriptor getDescriptionDescriptor() {
        BaseRowDescriptor codeDesc = null;
        String description = dtoServiceContract.getDescription();
        if (isDetailType() && !TextUtils.isEmpty(description)) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.SalesOrderReport_Description),
                    description);
            codeDesc.id = R.id.mServiceContractDescription;
        } else if (isEditableByScreenConfig()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.SalesOrderReport_Description),
                    description);
            codeDesc.id = R.id.mServiceContractDescription;
            ReflectArgs codeArgs = new ReflectArgs(null, String.class, description);
            codeDesc.mUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.SalesOrderReport_Description),
                    new ReflectArgs[]{codeArgs}, 512);
            codeDesc.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            codeDesc.setVisible(false);
        }
        return codeDesc;
    }

    /**
     * Same text row pattern, applied to the contract type.
     */
    private BaseRowDescriptor getContractTypeDescriptor() {
        BaseRowDescriptor codeDesc = null;
        String contractType = dtoServiceContract.getContractType();
        if (isDetailType() && !TextUtils.isEmpty(contractType)) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_ContractType_L),
                    contractType);
            codeDesc.id = R.id.mServiceContractType;
        } else if (isEditableByScreenConfig()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_ContractType_L),
                    contractType);
            codeDesc.id = R.id.mServiceContractType;
            ReflectArgs codeArgs = new ReflectArgs(null, String.class, contractType);
            codeDesc.mUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.ContractDetails_ContractType_L),
                    new ReflectArgs[]{codeArgs}, 512);
            codeDesc.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            codeDesc.setVisible(false);
        }
        return codeDesc;
    }

    /**
     * Same text row pattern, applied to the service type.
     */
    private BaseRowDescriptor getServiceTypeDescriptor() {
        BaseRowDescriptor codeDesc = null;
        String serviceType = dtoServiceContract.getServiceType();
        if (isDetailType() && !TextUtils.isEmpty(serviceType)) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_ServiceType_L),
                    serviceType);
            codeDesc.id = R.id.mServiceContractServiceType;
        } else if (isEditableByScreenConfig()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_ServiceType_L),
                    serviceType);
            codeDesc.id = R.id.mServiceContractServiceType;
            ReflectArgs codeArgs = new ReflectArgs(null, String.class, serviceType);
            codeDesc.mUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.ContractDetails_ServiceType_L),
                    new ReflectArgs[]{codeArgs}, 512);
            codeDesc.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            codeDesc.setVisible(false);
        }
        return codeDesc;
    }

    /**
     * Duration rows differ from text rows: one row is built when detail mode has a positive value
     * or when editing is allowed, and the editable flags are layered on afterwards. Example:
     * detail mode, 0.0 and not editable gives null; detail mode with 2.5 gives a visible read-only
     * row.
     */
    private BaseRowDescriptor getResponseTimeDescriptor() {
        BaseRowDescriptor codeDesc = null;
        Double responseTime = dtoServiceContract.getResponseTime();
        // The Double is unboxed for the comparison with zero.
        if ((isDetailType() && responseTime > 0) || isEditableByScreenConfig()) {

            DurationDescriptor responseTimeDesc = new DurationDescriptor(true);
            responseTimeDesc.setLabel(R.string.ContractDetails_ResponseTime_L);
            // longValue drops the fraction, so a stored 2.5 reaches the row as 2.
            responseTimeDesc.setUserInfo(UserInfoUtils.getDateUserInfo(responseTime.longValue()));
            responseTimeDesc.setId(R.id.mServiceContractResponseTime);

            // Checked again because the row may have been built for detail mode alone; only an
            // editable row becomes required, editable and hidden.
            if (isEditableByScreenConfig()) {
                responseTimeDesc.setRequired(true);
                responseTimeDesc.setEditable(true);
                responseTimeDesc.setVisible(false);
            }
            codeDesc = responseTimeDesc;
        }
        return codeDesc;
    }

    /**
     * Same construction as the response time row, applied to the resolution time with its own
     * label and id.
     */
    private BaseRowDescriptor getResolutionTimeDescriptor() {
        BaseRowDescriptor codeDesc = null;
        Double resolutionTime = dtoServiceContract.getResolutionTime();
        if ((isDetailType() && resolutionTime > 0) || isEditableByScreenConfig()) {
            DurationDescriptor resolutionTimeDesc = new DurationDescriptor(true);
            resolutionTimeDesc.setLabel(R.string.ContractDetails_ResolutionTime_L);
            resolutionTimeDesc.setUserInfo(UserInfoUtils.getDateUserInfo(resolutionTime.longValue()));
            resolutionTimeDesc.setId(R.id.mServiceContractResolutionTime);

            if (isEditableByScreenConfig()) {
                resolutionTimeDesc.setRequired(true);
                resolutionTimeDesc.setEditable(true);
                resolutionTimeDesc.setVisible(false);
            }
            codeDesc = resolutionTimeDesc;
        }
        return codeDesc;
    }

    /**
     * Same text row pattern, applied to the status.
     */
    private BaseRowDescriptor getStatusDescriptor() {
        BaseRowDescriptor codeDesc = null;
        String status = dtoServiceContract.getStatus();
        if (isDetailType() && !TextUtils.isEmpty(status)) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ServiceCallReport_Status),
                    status);
            codeDesc.id = R.id.mServiceContractStatus;
        } else if (isEditableByScreenConfig()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ServiceCallReport_Status),
                    status);
            codeDesc.id = R.id.mServiceContractStatus;
            ReflectArgs codeArgs = new ReflectArgs(null, String.class, status);
            codeDesc.mUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.ServiceCallReport_Status),
                    new ReflectArgs[]{codeArgs}, 512);
            codeDesc.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            codeDesc.setVisible(false);
        }
        return codeDesc;
    }

    /**
     * Date rows follow the duration pattern; a stored value of 0 or below counts as unset and
     * hides the row in detail mode unless editing is allowed.
     */
    private BaseRowDescriptor getStartDateDescriptor() {
        BaseRowDescriptor codeDesc = null;
        long startDate = dtoServiceContract.getStartDate();
        if ((isDetailType() && startDate > 0) || isEditableByScreenConfig()) {
            DateTimeDescriptor startDateDesc = new DateTimeDescriptor(true);
            // Date rows pass an already translated label, whereas the duration rows pass the
            // resource id.
            startDateDesc.setLabel(Language.trans(R.string.Opportunity_StartDateTime_Status_L));
            startDateDesc.setUserInfo(UserInfoUtils.getDateUserInfo(startDate));
            startDateDesc.setId(R.id.mServiceContractStartDate);

            if (isEditableByScreenConfig()) {
                startDateDesc.setRequired(true);
                startDateDesc.setEditable(true);
                startDateDesc.setVisible(false);
            }
            codeDesc = startDateDesc;
        }
        return codeDesc;
    }

    /**
     * Same date pattern, applied to the end date.
     */
    private BaseRowDescriptor getEndDateDescriptor() {
        BaseRowDescriptor codeDesc = null;
        long endDate = dtoServiceContract.getEndDate();
        if ((isDetailType() && endDate > 0) || isEditableByScreenConfig()) {
            DateTimeDescriptor endDateDesc = new DateTimeDescriptor(true);
            endDateDesc.setLabel(Language.trans(R.string.CreateActivity_EndDate_L));
            endDateDesc.setUserInfo(UserInfoUtils.getDateUserInfo(endDate));
            endDateDesc.setId(R.id.mServiceContractEndDate);

            if (isEditableByScreenConfig()) {
                endDateDesc.setRequired(true);
                endDateDesc.setEditable(true);
                endDateDesc.setVisible(false);
            }
            codeDesc = endDateDesc;
        }
        return codeDesc;
    }

    /**
     * Reads the termination date into a local that is named endDate, then follows the same date
     * pattern.
     */
    private BaseRowDescriptor getTerminationDateDescriptor() {
        BaseRowDescriptor codeDesc = null;
        long endDate = dtoServiceContract.getTerminationDate();
        if ((isDetailType() && endDate > 0) || isEditableByScreenConfig()) {
            DateTimeDescriptor terminationDate = new DateTimeDescriptor(true);
            terminationDate.setLabel(Language.trans(R.string.ContractDetails_TerminationDate_L));
            terminationDate.setUserInfo(UserInfoUtils.getDateUserInfo(endDate));
            terminationDate.setId(R.id.mServiceContractTerminationDate);

            if (isEditableByScreenConfig()) {
                terminationDate.setRequired(true);
                terminationDate.setEditable(true);
                terminationDate.setVisible(false);
            }
            codeDesc = terminationDate;
        }
        return codeDesc;
    }

    /**
     * Include flags use a different rule: detail mode always shows the value as translated true or
     * false text, while create or edit mode, checked with isCreateOrEdit rather than
     * isEditableByScreenConfig, builds a hidden toggle; any other mode gives null.
     */
    private BaseRowDescriptor getIncludeMaterialDescriptor() {
        BaseRowDescriptor codeDesc = null;
        boolean includeMaterial = dtoServiceContract.getIncludeMaterial();
        if (isDetailType()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_IncludeMaterial_L),
                    JavaUtils.transBooleanValue(includeMaterial));
            codeDesc.id = R.id.mServiceContractIncludeMaterial;
        } else if (isCreateOrEdit()) {
            // The toggle starts at the contract's current value, and the null argument is passed
            // the same way by all three include rows.
            ToggleRowDescriptor includeMaterialDesc = new ToggleRowDescriptor(R.string.ContractDetails_IncludeMaterial_L, null, includeMaterial);

            // Uses the primitive boolean.class as the value type, unlike the String rows.
            ReflectArgs materialArgs = new ReflectArgs(null, boolean.class, includeMaterial);
            includeMaterialDesc.id = R.id.mServiceContractIncludeMaterial;
            // The toggle gets exactly two values, TRUE listed first and FALSE second.
            includeMaterialDesc.mUserInfo = UserInfo.getToggleUserInfo(
                    new Object[]{Boolean.TRUE, Boolean.FALSE}, new ReflectArgs[]{materialArgs});
            // Only the first flag is true and no mode is given, unlike the text rows.
            includeMaterialDesc.configBaseParams(true, false, false);
            includeMaterialDesc.setVisible(false);
            codeDesc = includeMaterialDesc;
        }
        return codeDesc;
    }

    /**
     * Same include-flag rules as the material row, applied to effort.
     */
    private BaseRowDescriptor getIncludeEffortDescriptor() {
        BaseRowDescriptor codeDesc = null;
        boolean includeEffort = dtoServiceContract.getIncludeEffort();
        if (isDetailType()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_IncludeEffort_L),
                    JavaUtils.transBooleanValue(includeEffort));
            codeDesc.id = R.id.mServiceContractIncludeEffort;
        } else if (isCreateOrEdit()) {
            ToggleRowDescriptor includeEffortDesc = new ToggleRowDescriptor(R.string.ContractDetails_IncludeEffort_L, null, includeEffort);

            ReflectArgs effortArgs = new ReflectArgs(null, boolean.class, includeEffort);
            includeEffortDesc.id = R.id.mServiceContractIncludeEffort;
            includeEffortDesc.mUserInfo = UserInfo.getToggleUserInfo(
                    new Object[]{Boolean.TRUE, Boolean.FALSE}, new ReflectArgs[]{effortArgs});
            includeEffortDesc.configBaseParams(true, false, false);
            includeEffortDesc.setVisible(false);
            codeDesc = includeEffortDesc;
        }
        return codeDesc;
    }

    /**
     * Same include-flag rules as the material row, applied to mileage.
     */
    private BaseRowDescriptor getIncludeMileageDescriptor() {
        BaseRowDescriptor codeDesc = null;
        boolean includeMileage = dtoServiceContract.getIncludeMileage();
        if (isDetailType()) {
            codeDesc = new NormalRowDescriptor(Language.trans(R.string.ContractDetails_IncludeMileage_L),
                    JavaUtils.transBooleanValue(includeMileage));
            codeDesc.id = R.id.mServiceContractIncludeMileage;
        } else if (isCreateOrEdit()) {
            ToggleRowDescriptor includeMilageDesc = new ToggleRowDescriptor(R.string.ContractDetails_IncludeMileage_L, null, includeMileage);

            ReflectArgs mileageArgs = new ReflectArgs(null, boolean.class, includeMileage);
            includeMilageDesc.id = R.id.mServiceContractIncludeMileage;
            includeMilageDesc.mUserInfo = UserInfo.getToggleUserInfo(
                    new Object[]{Boolean.TRUE, Boolean.FALSE}, new ReflectArgs[]{mileageArgs});
            includeMilageDesc.configBaseParams(true, false, false);
            includeMilageDesc.setVisible(false);
            codeDesc = includeMilageDesc;
        }
        return codeDesc;
    }

    /**
     * Outside detail mode the row is always built, even with no partner, so one can be chosen; in
     * detail mode it appears only when a partner is linked.
     */
    private BaseRowDescriptor getBPDescriptor() {
        DTOBusinessPartner businessPartner = dtoServiceContract.getBusinessPartner();
        BaseRowDescriptor rowDescriptor = null;
        if (!isDetailType() || businessPartner != null) {
            // The action mode comes from the current screen type rather than being fixed to pick
            // mode.
            IDescriptor.ActionModeType am = getModeFromType();
            // With no partner the row's screen title falls back to the generic business partner
            // label instead of the partner's own title.
            UserInfo ui = UserInfo.getActivityUserInfo(
                    BusinessPartnerDetailContainer.class,
                    businessPartner != null ? businessPartner.pickModuleTitle()
                            : Language.trans(R.string.General_BusinessPartner_L),
                    new ReflectArgs[]{new ReflectArgs(null, DTOBusinessPartner.class,
                            DTOSyncObjectUtils.getDtoId(businessPartner))});
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_BusinessPartner_L),
                    IDescriptor.getDetailLabel(businessPartner));
            rowDescriptor.mUserInfo = ui;
            rowDescriptor.configBaseParams(true, false, false, am);
            rowDescriptor.id = R.id.mServiceContractBusinessPartner;
        }
        return rowDescriptor;
    }

    /**
     * Detail mode only: needs a linked partner and a default contact looked up by the partner
     * object type name and the partner's realGuid; if either is missing the result is null. Typed
     * as Persistent because only realGuid is needed.
     */
    private BaseRowDescriptor getDefaultContactDescriptor() {
        Persistent businessPartner = dtoServiceContract.getBusinessPartner();
        BaseRowDescriptor rowDescriptor = null;
        if (isDetailType() && businessPartner != null) {
            DTOContact defaultContact = DTOContactUtils.getDefaultContact(DTOContact.ContactObjectType.BUSINESSPARTNER
                    .name(), businessPartner.realGuid());
            if (defaultContact != null) {
                String label = IDescriptor.getDetailLabel(defaultContact);
                rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ContactDetail_Default_L),
                        label);
                rowDescriptor.id = R.id.mServiceContractDefaultContact;
                // Opens the contact detail screen keyed by the default contact's realGuid, while
                // the partner and contact rows pass getDtoId instead.
                rowDescriptor.mUserInfo =
                        UserInfo.getActivityUserInfo(
                                ContactDetailContainer.class,
                                label,
                                new ReflectArgs[]{new ReflectArgs(null, DTOContact.class,
                                        defaultContact.realGuid())});
            }
        }
        return rowDescriptor;
    }

    /**
     * Outside detail mode the row is always built; in detail mode the contact must exist and
     * report getDTOAvailable as true.
     */
    private BaseRowDescriptor getContactDescriptor() {
        DTOContact contact = dtoServiceContract.getContact();
        BaseRowDescriptor rowDescriptor = null;
        if (!isDetailType() || (contact != null && contact.getDTOAvailable())) {
            IDescriptor.ActionModeType actionModeType = getModeFromType();
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Contact_L),
                    IDescriptor.getDetailLabel(contact));
            rowDescriptor.id = R.id.mServiceContractContact;
            // The screen title is the generic contacts label, not the contact's own label.
            rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    ContactDetailContainer.class,
                    Language.trans(R.string.ModulesList_Contacts),
                    new ReflectArgs[]{new ReflectArgs(null, DTOContact.class, DTOSyncObjectUtils.getDtoId(contact))});
            rowDescriptor.configBaseParams(true, false, false, actionModeType);
        }
        return rowDescriptor;
    }

    /**
     * In detail mode the owner also needs a full name that isNullOrEmptyString rejects neither as
     * null nor as empty; no user info is attached, so the row only shows the owner.
     */
    private BaseRowDescriptor getOwnerDescriptor() {
        DTOPerson owner = dtoServiceContract.getOwner();
        BaseRowDescriptor rowDescriptor = null;
        if (!isDetailType() || (owner != null && owner.getDTOAvailable()
                && !JavaUtils.isNullOrEmptyString(owner.getFullName()))) {
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Owner_L),
                    IDescriptor.getDetailLabel(owner));
            rowDescriptor.id = R.id.mServiceContractOwner;
        }
        return rowDescriptor;
    }

    /**
     * Detail mode only and only when hasServiceCalls is true; the row opens the service call
     * module with one list, filtered to this contract's calls with deleted records excluded and
     * sorted by the default service call order.
     */
    private BaseRowDescriptor getAllServiceCallsDescriptor() {
        BaseRowDescriptor rowDescriptor = null;
        if (isDetailType() && dtoServiceContract.hasServiceCalls()) {
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllServiceCalls_L), null, R.drawable.service_calls);
            rowDescriptor.id = R.id.mServiceContractAllServiceCalls;
            String defSortStmts = DTOServiceCall.fetchSortStmts();
            String allServiceCallsStatement = dtoServiceContract.fetchAllServiceCallsString();
            // Adds the exclusion of deleted records on top of the contract's own service call
            // statement.
            String moduleFilter = FilterUtils.addExcludeDeletedDtosFilter(allServiceCallsStatement);

            UserInfo serviceCallUserInfo = UserInfo.getActivityUserInfo(
                    ServiceCallModuleContainer.class,
                    Language.trans(R.string.BusinessPartnerDetail_ServiceCalls_L),
                    null);
            rowDescriptor.mUserInfo = serviceCallUserInfo;
            // Added after the user info is placed on the row; because the row holds the same
            // object, the row still sees this list.
            serviceCallUserInfo.addModuleListFragmentUserInfo(
                    ServiceCallListFragment.class,
                    Language.trans(R.string.General_All_L),
                    null,
                    defSortStmts,
                    moduleFilter);

        }
        return rowDescriptor;
    }

    /**
     * Detail mode only and only when hasItems is true; the row opens the item module listing this
     * contract's items without deleted ones.
     */
    private BaseRowDescriptor getAllItemsDescriptor() {
        BaseRowDescriptor rowDescriptor = null;
        if (isDetailType() && dtoServiceContract.hasItems()) {
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_AllItems_L), null, R.drawable.service_contract_items);
            rowDescriptor.id = R.id.mServiceContractAllItems;
            // Despite its name, this value is the sort statement, passed in the same position as
            // the service call sort above.
            String whereStatement = DTOItemUtils.getSortByOrdinalAndNameStatement(true);
            String allItemsWhereStmt = dtoServiceContract.fetchAllItemsString();
            // Unlike the service call filter, this call passes an extra true argument.
            String moduleFilter = FilterUtils.addExcludeDeletedDtosFilter(allItemsWhereStmt, true);

            UserInfo userInfo = UserInfo.getActivityUserInfo(
                    ItemModuleContainer.class,
                    Language.trans(R.string.General_AllItems_L),
                    null);
            rowDescriptor.mUserInfo = userInfo;
            userInfo.addModuleListFragmentUserInfo(
                    ItemListFragment.class,
                    Language.trans(R.string.General_All_L),
                    null,
                    whereStatement,
                    moduleFilter
            );
        }
        return rowDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getRemarksDescriptor() {
        BaseRowDescriptor descriptor = null;
        String remarks = dtoServiceContract.getRemarks();
        // Shown when editing is allowed or when isNotNullNorBlank accepts the remarks; otherwise
        // null.
        if (isEditableByScreenConfig() || StringExtensions.isNotNullNorBlank(remarks)) {
            // Delegates to the shared notes builder with the inherited MAX_REMARKS_LENGTH limit
            // and the contract's notes view id.
            descriptor = getNotesDescriptor(dtoServiceContract.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mServiceContractNotes);
        }
        return descriptor;
    }

}
