/*
 * Builds the activity rows shown for a business partner: one row that opens the partner's full
 * activity list, and one row per activity that opens that activity's detail screen. Each row
 * carries a UserInfo naming the container to launch and its arguments. The list row also names
 * ActivityListFragment with a sort statement and a query predicate. The partner lives in a mutable
 * field, and setBusinessPartner must run before the list row can be built.
 */
package com.galderel.android.descriptor.factory;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.sap.fsm.R;

public class BusinessPartnerActivitiesDescriptorFactory extends SizeAwareDescriptorFactory<DTOActivity> {

    /**
     * Set only through setBusinessPartner; while it is null, onCreateItemsDescriptor returns null.
     */
    private DTOBusinessPartner businessPartner;

    public BusinessPartnerActivitiesDescriptorFactory() {
        // The row id and activity icon are fixed here, and the hooks below read them back as
        // descriptorId and descriptorIconRes.
        super(R.id.mBPAllActivities, R.drawable.activity);
    }

    /**
     * The sublist is not read. The row opens a query over the non-assignment activities for the
     * partner's realGuid, with deleted records filtered out by FilterUtils and ordered by
     * DTOActivityUtils.fetchSortStmt.
     */
    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOActivity> sublist) {
        if (businessPartner != null) {
            String activitiesStr = Language.trans(R.string.ModulesList_Activities);
            BaseRowDescriptor allActivitiesDescriptor = new NormalRowDescriptor(Language.trans(R.string.ContactDetail_AllActivities_L), null, descriptorIconRes);
            // Only this list row is given descriptorId as its id; single-activity rows are not.
            allActivitiesDescriptor.id = descriptorId;
            String sortStmt = DTOActivityUtils.fetchSortStmt();
            String predicate = FilterUtils.addExcludeDeletedDtosFilter(DTOActivityUtils.fetchNonAssignmentsActivitiesQuery(businessPartner.realGuid()));

            // The same translated Activities text titles both the container and its list fragment.
            UserInfo userInfo = UserInfo.getActivityUserInfo(ActivityModuleContainer.class, activitiesStr, null);
            userInfo.addModuleListFragmentUserInfo(ActivityListFragment.class, activitiesStr, null, sortStmt, predicate);
            allActivitiesDescriptor.mUserInfo = userInfo;
            return allActivitiesDescriptor;
        }
        return null;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    /**
     * The row shows dto.fetchDetailDescribe(), but the detail container is titled with
     * IDescriptor.getDetailLabel(dto). It is opened with the activity's realGuid as an "id"
     * argument of type DTOActivity.
     */
    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOActivity dto) {
        BaseRowDescriptor detailRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.SCDet_ActivityDet_Activity_F), dto.fetchDetailDescribe(), descriptorIconRes);
        detailRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ActivityDetailContainer.class, IDescriptor.getDetailLabel(dto), new ReflectArgs[] { new ReflectArgs("id", DTOActivity.class, dto.realGuid()) });
        return detailRowDescriptor;
    }
}
