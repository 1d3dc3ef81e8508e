/*
 * Builds activity rows for the service call given at construction. One row opens
 * ActivityListFragment over all activities tied to that call, with deleted records excluded. Each
 * activity gets a row opening ActivityDetailContainer. Unlike the business-partner factories, the
 * related object is fixed in the constructor, so both hooks can run without a setter.
 */
package com.galderel.android.descriptor.factory;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.sap.fsm.R;

public class ServiceCallWithLinkedActivitiesDescriptor extends SizeAwareDescriptorFactory<DTOActivity> {
    /**
     * Set once and never null-checked, so it must be non-null; otherwise
     * predicateForRelatedAllActivities throws a NullPointerException.
     */
    private final DTOServiceCall dtoServiceCall;

    public ServiceCallWithLinkedActivitiesDescriptor(DTOServiceCall dtoServiceCall) {
        // Fixed row id and activity icon, read below as descriptorId and descriptorIconRes.
        super(R.id.mServiceCallAllActivities, R.drawable.activity);
        this.dtoServiceCall = dtoServiceCall;
    }

    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOActivity> sublist) {
        String activitiesStr = Language.trans(R.string.ModulesList_Activities);
        BaseRowDescriptor allActivitiesDescriptor = new NormalRowDescriptor(Language.trans(R.string.ContactDetail_AllActivities_L), null, descriptorIconRes);
        allActivitiesDescriptor.id = descriptorId;
        String sortStmt = DTOActivityUtils.fetchSortStmt();
        // The service call supplies its own predicate for the related activities, and FilterUtils
        // adds the exclusion of deleted records.
        String predicate = FilterUtils.addExcludeDeletedDtosFilter(dtoServiceCall.predicateForRelatedAllActivities());

        UserInfo userInfo = UserInfo.getActivityUserInfo(ActivityModuleContainer.class, activitiesStr, null);
        userInfo.addModuleListFragmentUserInfo(ActivityListFragment.class, activitiesStr, null, sortStmt, predicate);
        allActivitiesDescriptor.mUserInfo = userInfo;
        return allActivitiesDescriptor;
    }

    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOActivity dto) {
        // The row shows the activity's subject, while the detail container is titled with
        // pickModuleTitle().
        BaseRowDescriptor detailRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.CreateActivity_Activity_L), dto.getSubject(), descriptorIconRes);
        // The ReflectArgs passes the activity's realGuid with class DTOActivity and a null name.
        detailRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ActivityDetailContainer.class, dto.pickModuleTitle(), new ReflectArgs[]{new ReflectArgs(null, DTOActivity.class, dto.realGuid())});
        // Single rows get the same descriptorId as the list row.
        detailRowDescriptor.id = descriptorId;
        return detailRowDescriptor;
    }

}
