/*
 * Builds the service-call row shown under a sales document, choosing its form from how many calls
 * are passed to createSizeAwareDescriptor. One call gives a row showing that call's subject, which
 * opens the call's detail screen by guid. Two or more give an "all service calls" row, which opens
 * the service-call list filtered to calls related to this sales object. An empty or null list
 * produces no row.
 */
package com.galderel.android.descriptor.factory;

import android.text.TextUtils;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.sap.fsm.R;

public class BaseSalesWithServiceCallAsChildDescriptor extends SizeAwareDescriptorFactory<DTOServiceCall> {

    /**
     * Read only when building the multi-call row, where its related-object type and guid form the
     * list filter. It must therefore be non-null whenever two or more calls are passed.
     */
    private final DTOBaseSales dtoSales;

    public BaseSalesWithServiceCallAsChildDescriptor(DTOBaseSales dtoSales) {
        super(
                R.id.mSalesOrderAndQuotationAllServiceCalls,
                R.drawable.service_calls
        );
        this.dtoSales = dtoSales;
    }

    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOServiceCall singleServiceCall) {
        final String serviceCallSubject = singleServiceCall.getSubject();
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ServiceCallReport_ServiceCall),
                serviceCallSubject,
                descriptorIconRes
        );

        final ReflectArgs[] refArgs = new ReflectArgs[]{
                new ReflectArgs(null, null, singleServiceCall.realGuid())
        };

        // An empty or null subject falls back to pickModuleTitle for the detail screen title.
        final String moduleTitle = TextUtils.isEmpty(serviceCallSubject) ? singleServiceCall.pickModuleTitle() : serviceCallSubject;
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(
                ServiceCallDetailContainer.class,
                moduleTitle,
                refArgs
        );

        descriptor.id = getDescriptorId();
        return descriptor;
    }

    /**
     * Also reached for DTOList inputs, because the DTOList overload is not overridden and its base
     * version delegates here.
     */
    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor() {
        // No reflection arguments are passed to either the screen or its list fragment.
        final ReflectArgs[] refArgs = null;
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.sales_order_detail_screen_all_service_calls),
                null,
                descriptorIconRes
        );

        final String sortStmts = DTOServiceCall.fetchSortStmts();
        final String filterStmts = DTOServiceCallUtils.predicateForRelatedObject(DTOServiceCall.fetchRelatedObject(dtoSales), dtoSales.realGuid());

        descriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallModuleContainer.class, Language.trans(R.string.SCList_Title_L), refArgs);
        // Only the list fragment receives the sort and filter; the outer screen gets just a title.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallListFragment.class, Language.trans(R.string.General_All_L), refArgs, sortStmts, filterStmts);

        descriptor.id = getDescriptorId();
        return descriptor;
    }
}
