/*
 * Builds the service-call row on an equipment screen from that equipment's service calls, using
 * the size-based dispatch in createSizeAwareDescriptor. A single call gives a row with its
 * subject, which opens that call's detail screen by guid. Two or more give an "all service calls"
 * row, which opens the service-call list. An empty or null list yields no row.
 */
package com.galderel.android.descriptor.factory;

import android.text.TextUtils;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.sap.fsm.R;

public class EquipmentWithLinkedServiceCallsDescriptor extends SizeAwareDescriptorFactory<DTOServiceCall> {

	/**
	 * Consulted only for the multi-call row, where it supplies the list filter.
	 */
	private final DTOEquipment dtoEquipment;
	
	public EquipmentWithLinkedServiceCallsDescriptor(DTOEquipment dtoEquipment) {
		super(R.id.mEquipmentAllServiceCalls, R.drawable.service_calls);
		this.dtoEquipment = dtoEquipment;
	}

	@Override
	protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOServiceCall dtoServiceCall) {

		final String serviceCallSubject = dtoServiceCall.getSubject();
		final BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ServiceCallReport_ServiceCall),
                serviceCallSubject,
                descriptorIconRes
        );

		final ReflectArgs[] refArgs = new ReflectArgs[]{
				new ReflectArgs(null, null, dtoServiceCall.realGuid())
		};

		// An empty or null subject falls back to pickModuleTitle as the detail screen title.
		final String moduleTitle = TextUtils.isEmpty(serviceCallSubject) ? dtoServiceCall.pickModuleTitle() : serviceCallSubject;
		descriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallDetailContainer.class, moduleTitle, refArgs);
		// The same value getDescriptorId returns, read from the field directly.
		descriptor.id = descriptorId;
		
		return descriptor;
	}
	
	@Override
	protected BaseRowDescriptor onCreateItemsDescriptor() {
		final ReflectArgs[] refArgs = null;
		BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.BusinessPartnerDetail_AllServiceCalls_L),
                null,
                descriptorIconRes
        );

        descriptor.id = descriptorId;

		final String sortStmts = DTOServiceCall.fetchSortStmts();
		// The equipment's own service-call condition is extended to leave out deleted records. The
		// resulting string goes, with the sort, to the list fragment only.
		final String filterStmts = FilterUtils.addExcludeDeletedDtosFilter(dtoEquipment.fetchAllServiceCallsString());

		descriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_ServiceCalls_L), refArgs);
		descriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallListFragment.class, Language.trans(R.string.General_All_L), refArgs, sortStmts, filterStmts);
		
		return descriptor;
	}
}
