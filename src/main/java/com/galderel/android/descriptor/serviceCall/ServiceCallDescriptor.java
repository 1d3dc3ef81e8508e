/*
 * Builds the rows a service call screen shows in create, edit and detail modes, all read from one
 * service call. onBindDTOCompleted must run first: it stores the call and creates the
 * linked-activities factory that the row methods depend on. Each row method checks the screen
 * mode. It returns null where a detail screen has nothing to show. Otherwise it returns a labelled
 * row whose UserInfo opens either a related record's detail screen or a picker, and the picker's
 * ReflectArgs name the setter on the call that receives the picked value. Screen configuration
 * asks for single rows by key through getBaseRowDescriptors, while the default creation and detail
 * layouts assemble the same methods into ordered groups.
 */
package com.galderel.android.descriptor.serviceCall;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.async.ReleaseDtoList;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.factory.ResponsiblesDescriptorFactory;
import com.galderel.android.descriptor.factory.ServiceCallWithLinkedActivitiesDescriptor;
import com.galderel.android.descriptor.factory.SizeAwareDescriptorFactory;
import com.galderel.android.descriptor.factory.TechnicianDescriptorFactory;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.extensions.DTOServiceCallStatusExtensions;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.callType.ServiceCallTypeFragment;
import com.galderel.android.modules.callType.ServiceCallTypeModuleContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.incident.IncidentDetailContainer;
import com.galderel.android.modules.origin.ServiceCallOriginFragment;
import com.galderel.android.modules.origin.ServiceCallOriginModuleContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeFragment;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeModuleContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer;
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer;
import com.galderel.android.modules.status.ServiceCallStatusFragment;
import com.galderel.android.modules.status.ServiceCallStatusModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends the screen-configurable base. Mode checks such as isDetailType, isCreateOrEdit and
 * isEditableByScreenConfig, and shared builders for notes, attachments, checklists and purchase
 * orders, are inherited and called unqualified; this class adds the rows specific to a service
 * call.
 */
public class ServiceCallDescriptor extends ScreenConfigurableDescriptor {

	/**
	 * Length limit handed to the resolution text picker, far larger than the limit the subject and
	 * order reference pickers receive.
	 */
	private static final int MAX_TEXT_LENGTH = 65000;
	/**
	 * Joins two strings with one space; the sales order and quotation rows use it for code plus
	 * amount, so code "1001" with amount text "250.00" becomes "1001 250.00".
	 */
	private static final String FORMATTED_TWO_ELEMENTS_WITH_SPACE = "%s %s";

    /**
     * Factory for the related-activities row. It stays null until onBindDTOCompleted creates it
     * for the current call, so getAllActivitiesDescriptor must not run before binding.
     */
    private SizeAwareDescriptorFactory activityDescriptor;
    /**
     * Builds the detail-mode technicians row from the call's technician list, using the
     * all-technicians id and the single-person icon.
     */
    private final TechnicianDescriptorFactory technicianDescriptorFactory = new TechnicianDescriptorFactory(R.id.mServiceCallAllTechnicians, R.drawable.single_person);
    /**
     * Builds the non-create responsibles row from the call's responsible list under the
     * all-responsibles id.
     */
    private final ResponsiblesDescriptorFactory responsiblesDescriptorFactory = new ResponsiblesDescriptorFactory(R.id.mServiceCallAllResponsibles);

    /**
     * The call every row reads from. It is assigned only in onBindDTOCompleted, so any row method
     * called before binding dereferences null.
     */
    private DTOServiceCall serviceCall;

    /**
     * Maps a screen-configuration key to its rows. Most keys build one row that is wrapped in a
     * one-element list at the end. Attachments and checklist assignments return their own
     * multi-row lists directly, and unknown keys go to the superclass. Example:
     * "serviceCall.status" yields a list holding whatever getStatusDescriptor returned.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String key) {
    	DescriptorListContainer descriptorListContainer;
		BaseRowDescriptor descriptor = null;
		switch (key) {
			case "serviceCall.code":
				descriptor = getCodeDescriptor();
				break;
			case "serviceCall.startDateTime":
				descriptor = getStartDateDescriptor();
				break;
			case "serviceCall.endDateTime":
				descriptor = getEndDateDescriptor();
				break;
			case "serviceCall.dueDateTime":
				descriptor = getDueDateDescriptor();
				break;
			case "serviceCall.businessPartner":
				descriptor = getBusinessPartnerDescriptor();
				break;
			case "serviceCall.contact":
				descriptor = getContactDescriptor();
				break;
			case "serviceCall.incident":
				descriptor = getIncidentDescriptor();
				break;
			case "serviceCall.status":
				descriptor = getStatusDescriptor();
				break;
			// Remarks use the inherited notes builder with the same arguments both default layouts
			// pass, so a configured screen and a default one show the same notes row.
			case "serviceCall.remarks":
				descriptor = getNotesDescriptor(serviceCall.getRemarks(), MAX_REMARKS_LENGTH, false, R.id
						.mServiceCallNotes);
				break;
			case "serviceCall.origin":
				descriptor = getOriginDescriptor();
				break;
			case "serviceCall.problemType":
				descriptor = getProblemTypeDescriptor();
				break;
			case "serviceCall.type":
				descriptor = getTypeDescriptor();
				break;
			case "serviceCall.subject":
				descriptor = getSubjectDescriptor();
				break;
			case "serviceCall.resolution":
				descriptor = getResolutionDescriptor();
				break;
			// The responsible, equipment and technician keys go to the All variants. These give a
			// single-value picker when screen config makes the field editable, and an aggregated
			// row or null otherwise.
			case "serviceCall.responsible":
				descriptor = getAllResponsibleDescriptor();
				break;
			case "serviceCall.priority":
				descriptor = getPriorityDescriptor();
				break;
			case "serviceCall.equipments":
				descriptor = getAllEquipmentsDescriptor();
				break;
			case "serviceCall.technicians":
				descriptor = getAllTechnicianDescriptor();
				break;
			case "serviceCall.orderReference":
				descriptor = getOrderReferenceDescriptor();
				break;
			// Flattens the inherited attachment group into a row list and returns early, skipping
			// the singleton wrap below.
			case "relation.attachments":
				return DescriptorListContainer.newInstance(
						getRowDescriptorsFromGroupDescriptor(getAllAttachmentDescriptor(null,
								serviceCall,
								DTOAttachment.EnumAttachmentObjectType.SERVICECALL)));
			case "relation.activities":
				descriptor = getAllActivitiesDescriptor();
				break;
			case "relation.assignments":
				descriptor = getAllAssignmentsDescriptor();
				break;
			case "relation.checklistAssignments":
				// Checklist assignment rows are keyed by the call's real guid and gated by the
				// book-on-service-call UI permission; they also bypass the singleton wrap.
				return DescriptorListContainer.newInstance(
						getAllChecklistWithAssignmentsRowDescriptors(serviceCall.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall, R.id
								.mServiceCallAllChecklistAssignment, true));
			case "relation.checklists":
				// Checklists take the call's own checklist list and the same UI permission, but
				// reuse the activity checklist id.
				descriptor =
						getAllChecklistsDescriptor(serviceCall.realGuid(), serviceCall.fetchAllChecklist(), Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall, R.id
								.mActivityAllChecklists,
								false);
				break;
			case "relation.efforts":
				// The effort, expense, mileage, material and purchase order rows pass the same
				// three false flags as getDefaultDetailDescriptor, keeping configured and default
				// screens alike.
				descriptor =
						IDescriptor.getAllEffortsDescriptor(serviceCall, R.id.mServiceCallAllEfforts,
								false,
								false,
								false);
				break;
			case "relation.expenses":
				descriptor =
						IDescriptor.getAllExpensesDescriptor(serviceCall,
								R.id.mServiceCallAllExpenses,
								false,
								false,
								false);
				break;
			case "relation.mileages":
				descriptor =
						IDescriptor.getAllMileagesDescriptor(serviceCall,
								R.id.mServiceCallAllMileages,
								false,
								false,
								false);
				break;
			case "relation.materials":
				descriptor =
						IDescriptor.getAllMaterialsDescriptor(serviceCall,
								R.id.mServiceCallAllMaterials,
								false,
								false,
								false);
				break;
			case "relation.purchaseOrders":
				descriptor =
						getAllPurchaseOrdersDescriptor(serviceCall,
								R.id.serviceCallAllPurchaseOrders,
								false, false, false);
				break;
			case "relation.signature":
				descriptor = getSignatureDescriptor();
				break;
			default:
				return super.getBaseRowDescriptors(key);
		}
		// Collections.singletonList accepts a null element, so a key whose row method returned
		// null still yields a one-element container.
		descriptorListContainer = DescriptorListContainer.newInstance(Collections.singletonList(descriptor));

    	return descriptorListContainer;
    }

	@Override
	protected DTOSyncObject getSyncObject() {
		// The base class works on the bound call as its sync object; this is null before binding.
		return serviceCall;
	}

	@Override
	protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
		// Makes the base class look up user-defined fields defined for service call objects.
		return DTOUdfMeta.UdfMetaObjectType.SERVICECALL;
	}

    /**
     * Builds the business partner row of the service call.
     *
     * @return the business partner row, or null in detail mode without a business partner.
     */
    @Nullable
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
    	// In non-detail modes the row is built even without a partner, with a null title and a
    	// null guid in the bind arguments.
    	DTOBusinessPartner dtoBusinessPartner = serviceCall.getBusinessPartner();
    	if (isDetailType() && dtoBusinessPartner == null) {
    		return null;
    	}

    	final ActionModeType actionMode = getModeFromType();
    	ReflectArgs[] bindDTOBPArgs;
    	String bpTitle = null;
    	String bpGuid = null;
    	if (dtoBusinessPartner != null) {
    		bpTitle = dtoBusinessPartner.fetchDescription();
    		bpGuid = dtoBusinessPartner.realGuid();
    	}
    	// A pick first calls setBusinessPartner with the chosen partner, starting from the current
    	// guid, and then bindRelatedObjByBP, which has no value argument and runs after the setter
    	// in this array order.
    	bindDTOBPArgs = new ReflectArgs[]{
    		new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class, bpGuid),
    		new ReflectArgs("bindRelatedObjByBP", null)};

    	BaseRowDescriptor bpDescriptor = new NormalRowDescriptor(Language.trans(R.string.BP_ContactDetail_BusinessPartner_F), bpTitle);
    	bpDescriptor.id = R.id.mServiceCallBusinessPartner;
    	// Have to check is linked activity flow (is not create screen but in create mode) before check is create mode
    	// to prevent edit business partner
    	if(isLinkedCreation()) {
    		// A linked-creation row returns before mUserInfo and configBaseParams are set, so it
    		// carries neither a picker nor navigation.
    		return bpDescriptor;
    	} else if (isCreateOrEdit()) {
    		// In create or edit mode the row opens a picker. The picker holds an "all" list of
    		// customers, from fetchAllCustomerString, sorted by the partner sort statement, and
    		// names BusinessPartnerModuleContainer as the target activity.
    		UserInfo currentUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, Language.trans(R.string.BPList_Title_L), bindDTOBPArgs);
    		currentUserInfo.addModuleListFragmentUserInfo(BusinessPartnerListFragment.class
    				, Language.trans(R.string.General_All_L)
    				, bindDTOBPArgs
    				, DTOBusinessPartner.fetchSortStmt()
    				, DTOBusinessPartner.fetchAllCustomerString());
    		currentUserInfo.putInfo("general_target_activity_class", BusinessPartnerModuleContainer.class);
    		bpDescriptor.mUserInfo = currentUserInfo;
    	} else {
    		// Outside create and edit, tapping opens the partner's detail screen titled with its
    		// description, using the same bind arguments.
    		UserInfo currentUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, bpTitle, bindDTOBPArgs);
    		bpDescriptor.mUserInfo = currentUserInfo;
    	}
    	bpDescriptor.configBaseParams(true, true, true, actionMode);

    	return bpDescriptor;
    }

	@Nullable
    private BaseRowDescriptor getPriorityDescriptor() {
    	// The value is shown through getPriorityTransformation(false). Only create or edit mode
    	// attaches a text-array picker, whose options DTOServiceCallUtils derives from this call
    	// and whose choice goes to setPriority; detail rows skip configBaseParams.
    	BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.SCDet_General_Priority_F)
    	                                                       , serviceCall.getPriorityTransformation(false));
    	descriptor.id = R.id.mServiceCallPriority;
    	if (isCreateOrEdit()) {
    		ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("setPriority", String.class)};
    		descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.SCDet_General_Priority_F), bindDTOArgs, DTOServiceCallUtils.getPriorityPickerOptions(serviceCall));
    		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
    	}
    	return descriptor;
    }

    @Nullable
    public BaseRowDescriptor getCodeDescriptor() {
		String code = serviceCall.getCode();
		// Detail mode hides a null or empty code; other modes show the row even when empty.
		if (JavaUtils.isNullOrEmptyString(code) && isDetailType()) {
			return null;
		}

		BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_Code_L), code);
		baseRowDescriptor.id = R.id.mServiceCallCode;

		// When screen config makes the code editable, a positive-decimal number picker feeds
		// setCode from the current code, and the row is then marked invisible.
		if (isEditableByScreenConfig()) {
			ReflectArgs[] bindDTOArgs = new ReflectArgs[] { new ReflectArgs("setCode", String.class, serviceCall.getCode()) };

			baseRowDescriptor.mUserInfo =
					UserInfo.getPickerNumberUserInfo(
							Language.trans(R.string.ServiceCallDetails_Code_L),
							bindDTOArgs,
							NumberPickerUtils.NumEditorTypes.DecimalNumberValuePositive,
							12,
							Integer.MAX_VALUE);

			baseRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
			baseRowDescriptor.setVisible(false);
		}

		return baseRowDescriptor;
    }

	@Nullable
    public BaseRowDescriptor getContactDescriptor() {
    	// Detail mode hides the row when there is no contact or the contact's DTO is not
    	// available; getContact is read again below for the other modes.
    	if (isDetailType() && (serviceCall.getContact() == null || !serviceCall.getContact().getDTOAvailable())) {
    		return null;
    	}
    	DTOContact contact = serviceCall.getContact();
    	final ActionModeType actionMode = getModeFromType();
    	String contactGuid = contact != null ? contact.realGuid() : null;
    	// A pick calls setContact with the chosen contact, starting from the current guid, then
    	// bindBPByContact.
    	ReflectArgs[] reflectArgs = new ReflectArgs[] {
    			new ReflectArgs("setContact", DTOContact.class, contactGuid),
    			new ReflectArgs("bindBPByContact", null)};

    	BaseRowDescriptor contactDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Contact_L), IDescriptor.getDetailLabel(contact));
        contactDescriptor.id = R.id.mServiceCallContact;
        // Every mode gets contact detail navigation. Only pick mode adds a contact list, filtered
        // by the call's own contact statements, and names ContactModuleContainer as the target.
        UserInfo contactUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class, Language.trans(R.string.ModulesList_Contacts), reflectArgs);

   		if (actionMode == ActionModeType.MODE_PICK) {
   			contactUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class
   					, Language.trans(R.string.General_All_L)
   					, reflectArgs
   					, DTOContact.fetchSortStmts(), serviceCall.fetchContactsStmts());
   			contactUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
        }

        contactDescriptor.mUserInfo = contactUserInfo;
        contactDescriptor.configBaseParams(true, false, true, actionMode);
        return contactDescriptor;
    }

	@Nullable
	@VisibleForTesting
	BaseRowDescriptor getIncidentDescriptor() {
    	final DTOIncident incident = serviceCall.getIncident();
    	// No incident gives null in every mode. An incident with an empty guid also gives null,
    	// because the row is only built inside the guid check below.
    	if (incident == null) {
    		return null;
    	}
		final ActionModeType actionMode = getModeFromType();
		BaseRowDescriptor baseRowDescriptor = null;

		if (StringExtensions.isNotNullOrEmpty(incident.realGuid())) {
			ReflectArgs[] reflectArgs = new ReflectArgs[] {
					new ReflectArgs("setIncident", DTOIncident.class, incident.realGuid())
			};

			baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.incident_details_title), incident.getSubject());

			baseRowDescriptor.id = R.id.mIncidentTitle;

			// Tapping opens the incident detail screen titled with the incident subject,
			// identified by its real guid.
			baseRowDescriptor.mUserInfo =
					UserInfo.getActivityUserInfo(
							IncidentDetailContainer.class,
							incident.getSubject(),
							reflectArgs);

			baseRowDescriptor.configBaseParams(true, true, true, actionMode);
		}

		return baseRowDescriptor;
	}

	@Nullable
    public BaseRowDescriptor getTypeDescriptor() {
    	// Uses the translated type name, or null when the call has no type name. Detail mode hides
    	// the row for a null or empty name.
    	String typeName = serviceCall.getTypeName() == null ? null : serviceCall.getTypeName().getTranslated();
    	if (isDetailType() && JavaUtils.isNullOrEmptyString(typeName)) {
    		return null;
    	}
        BaseRowDescriptor typeDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_TypeName_L), typeName);
        typeDescriptor.id = R.id.mServiceCallType;

        // In create or edit mode the row opens the type picker. Its list excludes deleted types,
        // sorts by the type sort statement and hides the search menu, and the chosen type goes to
        // bindDTOType. The origin and problem type rows repeat this pattern with their own lists
        // and binders.
        if (isCreateType() || isEditType()) {
            ReflectArgs[] bindDTOArgs = new ReflectArgs[] {
                    new ReflectArgs("bindDTOType", DTOServiceCallType.class)
            };
            String typeSortStmts = DTOServiceCallType.fetchSortStmts();
            UserInfo serviceCallTypeUserInfo = UserInfo.getActivityUserInfo(ServiceCallTypeModuleContainer.class, Language.trans(R.string.EntityPluralName_ServiceCallType), bindDTOArgs);
	        serviceCallTypeUserInfo.addModuleListFragmentUserInfo(ServiceCallTypeFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, typeSortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
	        serviceCallTypeUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            typeDescriptor.mUserInfo = serviceCallTypeUserInfo;
            typeDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return typeDescriptor;
    }

	@Nullable
    public BaseRowDescriptor getStatusDescriptor() {
    	// Same shape as the type row, but the sort comes from DTOServiceCallStatusExtensions and
    	// the second configBaseParams flag is true, where type, origin and problem type pass
    	// false.
    	String statusName = serviceCall.getStatusName() == null ? null : serviceCall.getStatusName().getTranslated();
    	if (isDetailType() && JavaUtils.isNullOrEmptyString(statusName)) {
    		return null;
    	}
        BaseRowDescriptor statusDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_Status_L), statusName);
        statusDescriptor.id = R.id.mServiceCallStatus;
		if (isCreateOrEdit()) {
			ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("bindDTOStatus", DTOServiceCallStatus.class)};
			String serviceCallStatusSortStmts = DTOServiceCallStatusExtensions.fetchSortStatement();
			UserInfo serviceCallStatusUserInfo = UserInfo.getActivityUserInfo(ServiceCallStatusModuleContainer.class, Language.trans(R.string.ServiceCallDetails_Status_L), bindDTOArgs);
			serviceCallStatusUserInfo.addModuleListFragmentUserInfo(ServiceCallStatusFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, serviceCallStatusSortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
			serviceCallStatusUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
			statusDescriptor.mUserInfo = serviceCallStatusUserInfo;
			statusDescriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
		}
        return statusDescriptor;
    }

    private BaseRowDescriptor getOriginDescriptor() {
    	// Translated origin name; detail mode hides an empty one, and create or edit mode binds
    	// the pick through bindDTOOrigin.
    	String originName = serviceCall.getOriginName() == null ? null : serviceCall.getOriginName().getTranslated();
    	if (isDetailType() && JavaUtils.isNullOrEmptyString(originName)) {
    		return null;
    	}
        BaseRowDescriptor originDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_ServiceCallOrigin_L), originName);
        originDescriptor.id = R.id.mServiceCallOrigin;
        if (isCreateType() || isEditType()) {
            ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("bindDTOOrigin", DTOServiceCallOrigin.class)};
            String originSortStmts = DTOServiceCallOrigin.fetchSortStmts();
            UserInfo serviceCallOriginUserInfo = UserInfo.getActivityUserInfo(ServiceCallOriginModuleContainer.class, Language.trans(R.string.General_ServiceCallOrigins_T), bindDTOArgs);
	        serviceCallOriginUserInfo.addModuleListFragmentUserInfo(ServiceCallOriginFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, originSortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
	        serviceCallOriginUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            originDescriptor.mUserInfo = serviceCallOriginUserInfo;
            originDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return originDescriptor;
    }

    private BaseRowDescriptor getProblemTypeDescriptor() {
    	// Translated problem type name; detail mode hides an empty one, and create or edit mode
    	// binds the pick through bindDTOProblemType.
    	String problemTypeName = serviceCall.getProblemTypeName() == null ? null : serviceCall.getProblemTypeName().getTranslated();
    	if (isDetailType() && JavaUtils.isNullOrEmptyString(problemTypeName)) {
    		return null;
    	}
        BaseRowDescriptor problemTypeDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_ProblemTypeName_L), problemTypeName);
        problemTypeDescriptor.id = R.id.mServiceCallProblemType;
        if (isCreateType() || isEditType()) {
            ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("bindDTOProblemType", DTOServiceCallProblemType.class)};
            String problemTypeSortStmts = DTOServiceCallProblemType.fetchSortStmts();
            UserInfo problemTypeUserInfo = UserInfo.getActivityUserInfo(ServiceCallProblemTypeModuleContainer.class, Language.trans(R.string.General_ServiceCallProblemTypes_T), bindDTOArgs);
	        problemTypeUserInfo.addModuleListFragmentUserInfo(ServiceCallProblemTypeFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, problemTypeSortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
	        problemTypeUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            problemTypeDescriptor.mUserInfo = problemTypeUserInfo;
            problemTypeDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return problemTypeDescriptor;
    }

    @Nullable
    BaseRowDescriptor getStartDateDescriptor() {
    	// A start time of 0 counts as unset, so detail mode hides the row; other modes show a date
    	// row that is editable only in create or edit.
    	long startDateTime = serviceCall.getStartDateTime();
    	if (isDetailType() && startDateTime == 0) {
    		return null;
    	}
        DateTimeDescriptor startDateDescriptor = new DateTimeDescriptor();
        startDateDescriptor.setLabel(Language.trans(R.string.CreateActivity_StartDate_L));
		startDateDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(startDateTime));
		startDateDescriptor.setId(R.id.mServiceCallStartDate);
		startDateDescriptor.setEditable(isCreateOrEdit());
		// Start and end rows both take their validity from hasValidStartAndEndDate, so whatever
		// that check rejects marks both rows at once.
		startDateDescriptor.setValidValue(DTOServiceCallUtils.hasValidStartAndEndDate(serviceCall));
		return startDateDescriptor;
    }

    @Nullable
    BaseRowDescriptor getEndDateDescriptor() {
    	// End time 0 means unset and hides the row in detail mode, mirroring the start row.
    	long endDateTime = serviceCall.getEndDateTime();
    	if (isDetailType() && endDateTime == 0) {
    		return null;
    	}
        DateTimeDescriptor endDateDescriptor = new DateTimeDescriptor();
        endDateDescriptor.setLabel(Language.trans(R.string.CreateActivity_EndDate_L));
		endDateDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(endDateTime));
		endDateDescriptor.setId(R.id.mServiceCallEndDate);
		endDateDescriptor.setEditable(isCreateOrEdit());
		endDateDescriptor.setValidValue(DTOServiceCallUtils.hasValidStartAndEndDate(serviceCall));
		return endDateDescriptor;
    }

    @Nullable
    BaseRowDescriptor getDueDateDescriptor() {
    	// The due date row follows the same zero rule but sets no validity, so it is not checked
    	// against start or end.
    	long dueDateTime = serviceCall.getDueDateTime();
    	if (isDetailType() && dueDateTime == 0) {
    		return null;
    	}
        DateTimeDescriptor dueDateDescriptor = new DateTimeDescriptor(true);
        dueDateDescriptor.setLabel(Language.trans(R.string.ServiceCallDetails_DueDateTime_L));
		dueDateDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(dueDateTime));
		dueDateDescriptor.setId(R.id.mServiceCallResolutionDate);
		dueDateDescriptor.setEditable(isCreateOrEdit());
		return dueDateDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getOrderDateDescriptor() {
    	// Only the detail layout uses this row; an order time of 0 hides it there.
    	if (isDetailType() && serviceCall.getOrderDateTime() == 0) {
    		return null;
    	}
        DateTimeDescriptor orderDateDescriptor = new DateTimeDescriptor();
        orderDateDescriptor.setLabel(Language.trans(R.string.SalesQuotation_Detail_DeliveryDate_L));
		orderDateDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(serviceCall.getOrderDateTime()));
		orderDateDescriptor.setId(R.id.mServiceCallOrderDate);
		orderDateDescriptor.setEditable(isCreateOrEdit());
		return orderDateDescriptor;
    }

	private BaseRowDescriptor getLeaderOnSite() {
		// Leader row with three outcomes: a picker in create or edit, null in other non-detail
		// modes or when there is no leader, and leader detail navigation otherwise.
		final ActionModeType actionMode = getModeFromType();
		String leaderName = IDescriptor.getDetailLabel(serviceCall.getLeader());
		String personGuid = serviceCall.getLeader() != null ? serviceCall.getLeader().realGuid() : null;

		BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L), leaderName);
		rowDescriptor.id = R.id.mAssignmentLeaderOnSite;

		ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("setLeader", DTOPerson.class, personGuid)};;
		UserInfo userInfo;

		if(isCreateOrEdit()) {
			userInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L), bindDTOArgs);
			// The picker lists only persons whose id appears as technician in a service assignment
			// row whose object is this call's guid, with deleted persons excluded. In create or
			// edit mode the row exists even with no leader set.
			userInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, bindDTOArgs, DTOPersonUtils.fetchSortStmt(), FilterUtils.addExcludeDeletedDtosFilter(
				String.format("%s in (select %s from %s where %s = '%s')", "id", "technician", DBUtilities.getReguarTableName(DTOServiceAssignment.class), "object", serviceCall.realGuid())
			));
		} else if(!isDetailType() || !StringExtensions.isNotNullOrEmpty(personGuid)) {
			return null;
		} else {
			// Detail navigation swaps the setLeader binding for an id lookup of the leader; the
			// screen title falls back to the field label when the leader's label is empty.
			bindDTOArgs = new ReflectArgs[]{ new ReflectArgs("id", DTOPerson.class, personGuid)};
			String title = StringExtensions.isNotNullOrEmpty(leaderName) ? leaderName : Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L);

			userInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, title ,bindDTOArgs);
		}

		rowDescriptor.mUserInfo = userInfo;
		rowDescriptor.configBaseParams(true, false, true, actionMode);
		return rowDescriptor;
	}

	@Nullable
    public BaseRowDescriptor getResponsibleDescriptor() {
		// Copies the responsibles into a new list, or null when there are none; detail mode hides
		// the row for a null or empty list.
		DTOList<DTOPerson> responsibles = serviceCall.getResponsibles() == null ? null : new DTOArrayList<>(serviceCall.getResponsibles().getList());

		if (isDetailType() && JavaUtils.isEmpty(responsibles)) {
    		return null;
    	}
    	// Only the first responsible's label is shown, so with three responsibles the row names
    	// just the first one.
    	String responsibleName = JavaUtils.isNotEmpty(responsibles) ? IDescriptor.getDetailLabel(responsibles.get(0)) : null;
    	DTOList.closeCursor(responsibles);

		BaseRowDescriptor responsibleDescriptor = new NormalRowDescriptor(null, Language.trans(R.string.ServiceCallReport_Responsible), responsibleName);
		responsibleDescriptor.id = R.id.mServiceCallResponsible;
		ReflectArgs[] bindDTOArgs = new ReflectArgs[] { new ReflectArgs("setResponsibles", DTOList.class) };

		// The picker lists persons of type ERPUSER, sorted by the person sort statement, and
		// passes the selection as a DTOList to setResponsibles.
		UserInfo responsibleUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), 0, bindDTOArgs);
		responsibleUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0));
		responsibleDescriptor.mUserInfo = responsibleUserInfo;
		if (responsibles != null && !responsibles.isEmpty()) {
			// The picker also receives the first responsible's guid through
			// addSingleItemDetailGuid.
			responsibleUserInfo.addSingleItemDetailGuid(responsibles.get(0).realGuid());
		}
        // Create mode always allows editing, while edit mode requires edit permission on the call.
        // Example: editing without that permission gives configBaseParams(false, true, false,
        // MODE_PICK).
        boolean arePermissionsForCreateOrEditMode = !isEditType() || GalderelApplication.getPermissions().getEditPermissionOfDTO(serviceCall);
        responsibleDescriptor.configBaseParams(arePermissionsForCreateOrEditMode, true, arePermissionsForCreateOrEditMode, ActionModeType.MODE_PICK);
        return responsibleDescriptor;
    }

	private BaseRowDescriptor getTechnicianDescriptor() {
		// Same shape as the responsible row, feeding setTechnicians. Its only caller reaches it
		// when screen config makes the field editable, so there is no detail-mode null check here.
		DTOList<DTOPerson> technicians = serviceCall.getTechnicians() == null ? null : new DTOArrayList<>(serviceCall.getTechnicians().getList());
		String technicianName = JavaUtils.isNotEmpty(technicians) ? IDescriptor.getDetailLabel(technicians.get(0)) : null;
		DTOList.closeCursor(technicians);

		BaseRowDescriptor technicianDescriptor = new NormalRowDescriptor(null, Language.trans(R.string.ServiceCallCreation_Technician_L), technicianName);
		technicianDescriptor.id = R.id.mServiceCallResponsible;
		ReflectArgs[] bindDTOArgs = new ReflectArgs[] { new ReflectArgs("setTechnicians", DTOList.class) };

		UserInfo technicianUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), 0, bindDTOArgs);
		technicianDescriptor.mUserInfo = technicianUserInfo;
		technicianUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), bindDTOArgs, DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0));
		boolean arePermissionsForCreateOrEditMode = !isEditType() || GalderelApplication.getPermissions().getEditPermissionOfDTO(serviceCall);
		technicianDescriptor.configBaseParams(arePermissionsForCreateOrEditMode, true, arePermissionsForCreateOrEditMode, ActionModeType.MODE_PICK);
		return technicianDescriptor;
	}

	@Nullable
    private BaseRowDescriptor getAllEquipmentsDescriptor() {
		// When screen config makes the field editable, a single picker row replaces the aggregated
		// one. Otherwise only detail mode shows anything, and only with at least one equipment.
		if (isEditableByScreenConfig()) {
			return getEquipmentDescriptor();
		}
		if (isDetailType()) {
			ArrayList<DTOEquipment> equipments = serviceCall.getEquipments() == null ? null : new DTOArrayList<>(serviceCall.getEquipments().getList());
			if (JavaUtils.isNotEmpty(equipments)) {
				BaseRowDescriptor equipmentRowDescriptor;
				// One equipment gives a row with its description and icon that opens its detail
				// screen. Two or more give an all-equipments row that opens a list restricted by
				// createFilterForDTOList to the listed equipments.
				if (equipments.size() == 1) {
					DTOEquipment dtoEquipment = equipments.get(0);
					equipmentRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.EquipmentDetails_Equipment_L),
							dtoEquipment.fetchDetailDescribe(),
							DTOEquipmentUtils.getIconResId(dtoEquipment));
					equipmentRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(EquipmentDetailContainer.class,
							dtoEquipment.pickModuleTitle(),
							new ReflectArgs[] { new ReflectArgs(null, null, dtoEquipment.realGuid()) });
				} else {
					equipmentRowDescriptor =
							new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_AllEquipments_L),
									null,
									R.drawable.equipment);
					String equipmentSortStmts = DTOEquipment.fetchSortStmts();
					String equipmentFilterStmts = DBUtilities.createFilterForDTOList(equipments);
					UserInfo equipmentUserInfo = UserInfo.getActivityUserInfo(EquipmentModuleContainer.class,
							Language.trans(R.string.EntityPluralName_Equipment),
							null);
					equipmentRowDescriptor.mUserInfo = equipmentUserInfo;
					equipmentUserInfo.addModuleListFragmentUserInfo(EquipmentListFragment.class,
							Language.trans(R.string.General_All_L),
							null,
							equipmentSortStmts,
							equipmentFilterStmts);
				}
				equipmentRowDescriptor.id = R.id.mServiceCallAllEquipments;
				return equipmentRowDescriptor;
			}
		}

		return null;
    }

	private BaseRowDescriptor getEquipmentDescriptor() {
		DTOList<DTOEquipment> equipments = serviceCall.getEquipments() == null ? null : new DTOArrayList<>(serviceCall.getEquipments().getList());
		// && binds tighter than ||, so this reads as (detail and no equipment) or (not detail and
		// no equipment UI permission). Example: edit mode without that permission returns null
		// even when the call has equipment.
		if (isDetailType() && JavaUtils.isEmpty(equipments) || !isDetailType() && !serviceCall.checkEquipmentUIPermission()) {
			return null;
		}
		// Only the first equipment's label is shown before the copied list's cursor is closed.
		String equipmentName = JavaUtils.isNotEmpty(equipments) ? IDescriptor.getDetailLabel(equipments.get(0)) : null;
		DTOList.closeCursor(equipments);

		BaseRowDescriptor equipmentDescriptor = new NormalRowDescriptor(Language.trans(R.string.EntityPluralName_Equipment), equipmentName);
		equipmentDescriptor.id = R.id.mServiceCallEquipment;
		// Create or edit mode opens an equipment hierarchy picker filtered by the call's equipment
		// statements and its business-partner filter. The selection goes as a DTOList to
		// setEquipments.
		if (isCreateType() || isEditType()) {
			ReflectArgs[] bindDTOArgs = new ReflectArgs[] { new ReflectArgs("setEquipments", DTOList.class) };
			UserInfoUtils.EquipmentHierarchyBuilder builder = new UserInfoUtils.EquipmentHierarchyBuilder();
			builder.setBindArguments(bindDTOArgs);
			builder.setFilter(serviceCall.fetchEquipmentStmtsForDescriptor());
			builder.setBusinessPartnerFilter(DTOServiceCallUtils.getBusinessPartnerFilterForEquipment(serviceCall));
			builder.setSorting(DTOEquipment.fetchSortStmts());
			equipmentDescriptor.mUserInfo = builder.build();
			equipmentDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
		}
		return equipmentDescriptor;
	}

	@Nullable
    private BaseRowDescriptor getAllTechnicianDescriptor() {
		if (isEditableByScreenConfig()) {
			return getTechnicianDescriptor();
		}
		if (isDetailType()) {
			// A missing technician list becomes an empty list so realGuids can be called safely on
			// it. The factory is used only when guids exist, and the cursor is closed on both
			// paths.
			DTOList<DTOPerson> dtoList = serviceCall.getTechnicians() == null ? new DTOArrayList<>() : new DTOArrayList<>(serviceCall.getTechnicians().getList());
			BaseRowDescriptor baseRowDescriptor = null;
			if (JavaUtils.isNotEmpty(dtoList.realGuids())) {
				baseRowDescriptor = technicianDescriptorFactory.createSizeAwareDescriptor(dtoList);
			}
			DTOList.closeCursor(dtoList);
			return baseRowDescriptor;
		}
		return null;
    }

	private BaseRowDescriptor getAllResponsibleDescriptor() {
    	if (isEditableByScreenConfig()) {
    		return getResponsibleDescriptor();
    	}
		// Every mode except create gets the factory row, even from a null list. Create mode, when
		// the field is not screen-config editable, gets nothing.
		if (!isCreateType()) {
			DTOList<DTOPerson> responsibles = serviceCall.getResponsibles() == null ? null : new DTOArrayList<>(serviceCall.getResponsibles().getList());
			return responsiblesDescriptorFactory.createSizeAwareDescriptor(responsibles);
		}
		return null;
    }

	private BaseRowDescriptor getAllAssignmentsDescriptor() {
    	// Detail mode only. One assignment gives a row opening that activity's detail screen;
    	// several give an all-assignments row opening the activity list. The chained assignments
    	// keep the local variable and the returned row as the same object.
    	if (isDetailType()) {
			BaseRowDescriptor assignmentsDescriptor = null;
			DTOList<DTOActivity> assignments = serviceCall.fetchAssignmentsForDetailDisplay();
			if (JavaUtils.isNotEmpty(assignments.realGuids())) {
				if (assignments.size() == 1) {
					DTOActivity dtoActivity = assignments.get(0);
					BaseRowDescriptor assignmentDescriptor = assignmentsDescriptor = new NormalRowDescriptor(Language.trans(R.string.CreateActivity_Activity_ASSIGNMENT_PV),
					                                                                                         dtoActivity.getSubject(),
					                                                                                         R.drawable.assignment);
					ReflectArgs[] bindDTOArgs = new ReflectArgs[] { new ReflectArgs(null, DTOActivity.class, dtoActivity.realGuid())};
					assignmentDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ActivityDetailContainer.class,
							dtoActivity.pickModuleTitle(),
							bindDTOArgs);
				} else {
					BaseRowDescriptor assignmentDescriptor = assignmentsDescriptor =
							new NormalRowDescriptor(Language.trans(R.string.AllAssignments_L), null, R.drawable.assignment);
					String activitySortStmts = DTOActivityUtils.fetchSortStmt();
					// The list is filtered by the call's assignment filter with deleted activities
					// excluded, and sorted by the activity sort statement.
					String filter = FilterUtils.addExcludeDeletedDtosFilter(serviceCall.fetchFilterAssignmentsString());
					UserInfo activityUserInfo = UserInfo.getActivityUserInfo(ActivityModuleContainer.class,
							Language.trans(R.string.ModulesList_Activities),
							null);
					assignmentDescriptor.mUserInfo = activityUserInfo;
					activityUserInfo.addModuleListFragmentUserInfo(ActivityListFragment.class,
							Language.trans(R.string.General_All_L),
							null,
							activitySortStmts,
							filter);
				}
				assignmentsDescriptor.id = R.id.mServiceCallAllAssignments;
			}
			// The fetched list is released on every detail path, including when it was empty and
			// no row was built.
			assignments.release();

			return assignmentsDescriptor;
		}
		return null;
    }

	private BaseRowDescriptor getAllActivitiesDescriptor() {
    	// Copies the call's activities and builds the row through the factory created at binding,
    	// only when the copy is non-empty. The copy is then handed to ReleaseDtoList whether or
    	// not a row was built.
    	if (isDetailType()) {
    		DTOList<DTOActivity> allActivities = new DTOArrayList<>(serviceCall.fetchAllActivities());
    		BaseRowDescriptor baseRowDescriptor = null;
    		if (!allActivities.isEmpty()) {
    			baseRowDescriptor = activityDescriptor.createSizeAwareDescriptor(allActivities);
    		}
        	new ReleaseDtoList().execute(allActivities);
    		return baseRowDescriptor;
    	}
    	return null;
    }

    private BaseRowDescriptor getSubjectDescriptor() {
    	// Detail mode hides an empty subject. Create or edit mode makes the row a text picker
    	// writing through setSubject from the current subject, while other modes return a plain
    	// row without configBaseParams.
    	String subject = serviceCall.getSubject();
    	if (JavaUtils.isNullOrEmptyString(subject) && isDetailType()) {
    		return null;
    	}

    	final ActionModeType actionMode = isEditType() || isCreateType() ? ActionModeType.MODE_PICK : ActionModeType.MODE_NULL;

    	String subjectName = Language.trans(R.string.ServiceCallDetails_Subject_L);
        NormalRowDescriptor subjectDescriptor = new NormalRowDescriptor(null, subjectName, serviceCall.getSubject());
        subjectDescriptor.detailLabelMaxLine = -1;
        subjectDescriptor.id = R.id.mServiceCallSubject;
        if (actionMode == ActionModeType.MODE_PICK) {
        	ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("setSubject", String.class, serviceCall.getSubject())};
        	subjectDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(subjectName, bindDTOArgs, 254);
        	subjectDescriptor.configBaseParams(true, true, true, actionMode);
        }
        return subjectDescriptor;
    }

	private BaseRowDescriptor getOrderReferenceDescriptor() {
		// Same pattern as the subject row: empty hides it in detail mode, and create or edit mode
		// adds a text picker bound to setOrderReference.
		String orderReference = serviceCall.getOrderReference();
		if (JavaUtils.isNullOrEmptyString(orderReference) && isDetailType()) {
			return null;
		}

		final ActionModeType actionMode = isEditType() || isCreateType() ? ActionModeType.MODE_PICK : ActionModeType.MODE_NULL;
		BaseRowDescriptor orderReferenceDescriptor =
				new NormalRowDescriptor(null, Language.trans(R.string.ServiceCallDetails_OrderReference_L), serviceCall.getOrderReference());
		orderReferenceDescriptor.id = R.id.mServiceCallSubject;
		if (actionMode == ActionModeType.MODE_PICK) {
			ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("setOrderReference", String.class, serviceCall.getOrderReference())};
			orderReferenceDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ServiceCallDetails_OrderReference_L), bindDTOArgs, 254);
			orderReferenceDescriptor.configBaseParams(true, false, true, actionMode);
		}
		return orderReferenceDescriptor;
	}

	private BaseRowDescriptor getResolutionDescriptor() {
    	// Detail mode hides an empty resolution. The displayed text goes through wrapContent.
    	if (TextUtils.isEmpty(serviceCall.getResolution()) && isDetailType()) {
    		return null;
    	}

    	final ActionModeType actionMode = (isEditType() || isCreateType()) ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW;
    	BaseRowDescriptor resolutionDescriptor = new NormalRowDescriptor(null
    	                                                                 , Language.trans(R.string.ServiceCallDetails_Resolution_L)
    	                                                                 , StringExtensions.wrapContent(serviceCall.getResolution()));
    	resolutionDescriptor.id = R.id.mServiceCallResolution;

    	// Unlike subject and order reference, every mode gets the text picker UserInfo, with the
    	// MAX_TEXT_LENGTH limit and the extra true argument.
    	ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs("setResolution", String.class, serviceCall
				.getResolution())};
    	resolutionDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string
				.ServiceCallDetails_Resolution_L), bindDTOArgs, MAX_TEXT_LENGTH, true);
    	if (actionMode == ActionModeType.MODE_PICK) {
    		// In pick mode the second configBaseParams flag follows whether DTOServiceCallUtils
    		// treats the status as closed; show mode passes false for all three flags.
    		boolean statusClosed = DTOServiceCallUtils.isStatusClosed(serviceCall);
	        resolutionDescriptor.configBaseParams(true, statusClosed, true, actionMode);
    	} else {
    		resolutionDescriptor.configBaseParams(false, false, false, actionMode);
    	}

        return resolutionDescriptor;
    }

	private BaseRowDescriptor getSalesOrderDescriptor() {
    	DTOSalesOrder salesOrder = serviceCall.getSalesOrder();
		// A missing sales order, or one with an empty guid, gives null in every mode.
		if (salesOrder == null || JavaUtils.isNullOrEmptyString(salesOrder.realGuid())) {
			return null;
		}
    	final ActionModeType actionMode = getModeFromType();
		ReflectArgs[] bindDTOArgs = new ReflectArgs[] {
			new ReflectArgs(DTOSalesOrder.class, salesOrder.realGuid())
		};
		String soTitle;
		// A positive net total appends the formatted amount to the code, using the currency
		// returned when all items share one; otherwise the title is the code alone.
		if (BigDecimalExtensions.isGreaterThanZero(salesOrder.getTotalAmountNetAmount())) {
			String currency = com.galderel.android.entities.util.DTOBaseSalesUtilsKt.fetchTotalNetCurrencyIfSameForAllItems(salesOrder);
			String amountText = CurrencyUtil.formatCurrencyValue(salesOrder.getTotalAmountNetAmount(), currency);
			soTitle = String.format(FORMATTED_TWO_ELEMENTS_WITH_SPACE, salesOrder.fetchCode(), amountText);
		} else {
			soTitle = salesOrder.fetchCode();
		}
		BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.service_call_sales_order_lable), soTitle);
		baseRowDescriptor.id = R.id.mServiceCallSalesOrder;
		DTOBusinessPartner businessPartner = salesOrder.getBusinessPartner();
		// Navigation to the order detail is attached only when the order has a business partner,
		// and the screen is titled with the partner's name.
		if (businessPartner != null) {
			baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesOrderDetailContainer.class,
			                                                               businessPartner.getName(),
			                                                               bindDTOArgs);
		}
		// All three flags are false whatever the mode, so this row is never editable here.
		baseRowDescriptor.configBaseParams(false, false, false, actionMode);
		return baseRowDescriptor;
	}

	private BaseRowDescriptor getSalesQuotationDescriptor() {
    	DTOSalesQuotation salesQuotation = serviceCall.getSalesQuotation();
    	// Mirrors the sales order row for the call's sales quotation: null or empty guid hides it,
    	// the title is code plus amount when the net total is positive, and the detail link needs
    	// a business partner.
    	if (salesQuotation == null || JavaUtils.isNullOrEmptyString(salesQuotation.realGuid())) {
    		return null;
    	}
    	ActionModeType actionMode = getModeFromType();
		ReflectArgs[] bindDTOArgs = new ReflectArgs[]{new ReflectArgs(DTOSalesQuotation.class,
				salesQuotation.realGuid())};
		String soTitle;
		if (BigDecimalExtensions.isGreaterThanZero(salesQuotation.getTotalAmountNetAmount())) {
			String currency = com.galderel.android.entities.util.DTOBaseSalesUtilsKt.fetchTotalNetCurrencyIfSameForAllItems(salesQuotation);
			String amountText = CurrencyUtil.formatCurrencyValue(salesQuotation.getTotalAmountNetAmount(), currency);
			soTitle = String.format(FORMATTED_TWO_ELEMENTS_WITH_SPACE, salesQuotation.fetchCode(), amountText);
		} else {
			soTitle = salesQuotation.fetchCode();
		}
		BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.TimeRec_Offer_L), soTitle);
		descriptor.id = R.id.mServiceCallSalesQuotation;
    	DTOBusinessPartner businessPartner = salesQuotation.getBusinessPartner();
    	if (businessPartner != null) {
    		descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesQuotationDetailContainer.class,
				    businessPartner.getName(),
				    bindDTOArgs);
    	}
    	descriptor.configBaseParams(false, false, false, actionMode);
    	return descriptor;
    }

	@Nullable
	@Override
    public ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType actionMode, int dataState) {
        // Creation layout in groups: header fields, dates, status with priority and responsible,
        // equipment, classification with notes, then resolution. It uses the single-value
        // responsible and equipment rows and leaves out code, leader, incident, sales, signature
        // and related lists.
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getBusinessPartnerDescriptor(), getContactDescriptor(), getSubjectDescriptor(), getOrderReferenceDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getStartDateDescriptor(), getEndDateDescriptor(), getDueDateDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getStatusDescriptor(), getPriorityDescriptor(), getResponsibleDescriptor()));

        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getEquipmentDescriptor()));
		descriptors.add(IDescriptor.CreateGroupViewDescriptor(getOriginDescriptor(),
                getProblemTypeDescriptor(), getTypeDescriptor(), getNotesDescriptor(serviceCall.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mServiceCallNotes)));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getResolutionDescriptor()));
        return descriptors;
    }

    @Override
	public ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType actionMode, int dataState) {

        // Detail layout in display order. The header, dates, partner-leader-contact, related
        // objects, classification, attachments, people and activities, assignments, bookings and
        // checklists follow each other, and each row method may contribute null where nothing
        // exists.
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(), getSubjectDescriptor(), getOrderDateDescriptor(), getOrderReferenceDescriptor(),
				getStatusDescriptor(), getPriorityDescriptor(), getDueDateDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getStartDateDescriptor(), getEndDateDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getBusinessPartnerDescriptor(), getLeaderOnSite(), getContactDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllEquipmentsDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getIncidentDescriptor()));
		descriptors.add(IDescriptor.CreateGroupViewDescriptor(getSalesOrderDescriptor()));
		descriptors.add(IDescriptor.CreateGroupViewDescriptor(getSalesQuotationDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getOriginDescriptor(), getProblemTypeDescriptor(), getTypeDescriptor(),
				getNotesDescriptor(serviceCall.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mServiceCallNotes),
                getResolutionDescriptor(), getSignatureDescriptor()));
        // Attachments and checklist assignments are added as whole groups built by inherited
        // helpers, not wrapped through CreateGroupViewDescriptor.
        descriptors.add(getAllDetailAttachmentDescriptor(serviceCall));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllResponsibleDescriptor(), getAllTechnicianDescriptor(), getAllActivitiesDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllAssignmentsDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(IDescriptor.getAllEffortsDescriptor(serviceCall, R.id.mServiceCallAllEfforts, false, false, false),
                IDescriptor.getAllExpensesDescriptor(serviceCall, R.id.mServiceCallAllExpenses, false, false, false),
                IDescriptor.getAllMaterialsDescriptor(serviceCall, R.id.mServiceCallAllMaterials, false, false, false),
                IDescriptor.getAllMileagesDescriptor(serviceCall, R.id.mServiceCallAllMileages, false, false, false),
                getAllPurchaseOrdersDescriptor(serviceCall, R.id.serviceCallAllPurchaseOrders, false, false, false)
        ));
		descriptors.add(getAllChecklistWithAssignmentsDescriptor(serviceCall.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall, R.id.mServiceCallAllChecklists));
		return descriptors;
    }

	@Override
	protected <T extends Persistent> void onBindDTOCompleted(T dto) {
    	// The cast throws ClassCastException for any other DTO type. A new activity factory is
    	// built on every bind, so it always refers to the current call.
    	this.serviceCall = (DTOServiceCall) dto;
		activityDescriptor = new ServiceCallWithLinkedActivitiesDescriptor(serviceCall);
	}


	private BaseRowDescriptor getSignatureDescriptor() {
		// No signature value hides the row in every mode. Otherwise the row has no detail text and
		// opens SignAndRateReportActivity with the signature value passed under
		// "dto_related_guid".
		String signature = serviceCall.fetchSignature();

		if (!StringExtensions.isNotNullOrEmpty(signature)) {
			return null;
		}

		String signatureText = Language.trans(R.string.SalesOrderReport_signature);
		UserInfo userInfo = UserInfo.getActivityUserInfo(SignAndRateReportActivity.class, signatureText, null);
		userInfo.putInfo("dto_related_guid", signature);

		BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(signatureText, null);
		baseRowDescriptor.mUserInfo = userInfo;
		baseRowDescriptor.configBaseParams(false, false, false);
		return baseRowDescriptor;
	}
}
