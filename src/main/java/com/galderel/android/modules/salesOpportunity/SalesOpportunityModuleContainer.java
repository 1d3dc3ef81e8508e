/*
 * Hosts the sales opportunity module. It provides the default filter, the DTO class, the create
 * permission check, the detail screen class and the create title. Opening the filter menu launches
 * a separate filter screen for the current filter entity and expects the result back under the
 * filter request code.
 */
package com.galderel.android.modules.salesOpportunity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import static com.galderel.android.components.translation.Language.trans;

public class SalesOpportunityModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new SalesOpportunityFilterEntity();
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOSalesOpportunity.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is allowed when the user holds create permission on sales opportunities with
        // the value OWN or ALL.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SALESOPPORTUNITY);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem menuItem) {
        super.onFilterMenuClicked(menuItem);
        // Runs the base handling first, then always opens the filter screen.
        startFilterSort();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return SalesOpportunityDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        // Uses the same lead/stages flag as the detail screen, choosing between the lead and
        // opportunity create text.
        return GalderelApplication.isLeadOpportunityWithStagesAvailable()
                ? trans(R.string.leads_create_lead)
                : trans(R.string.Opportunity_CreateOpp_L);
    }

    /**
     * Passes the current filter entity to the filter screen inside a UserInfo under fixed keys.
     * The result comes back with the filter request code.
     */
    private void startFilterSort() {
        Intent i = new Intent(this, SaleOpportunityFilterContainer.class);
        // Wraps the current filter entity together with its class so the filter screen can bind to
        // it.
        final ReflectArgs ra = new ReflectArgs(null, SalesOpportunityFilterEntity.class, getFilterEntity());
        final UserInfo ui = new UserInfo();
        ui.putInfo("general_target_activity_titile", trans(R.string.Opportunities_Opportunities_T));
        ui.putInfo("general_dto_bind_args", new ReflectArgs[]{ra});
        // The cast to Parcelable selects the putExtra overload that carries the UserInfo as a
        // parcelable extra.
        i.putExtra("general_user_info_key", (Parcelable) ui);
        startActivityForResult(i, REQUEST_ACTION_CHOOSE_FILTER);
    }

}
