/*
 * Builds lead rows for a business partner using sales opportunity records. One row opens
 * SalesOpportunityListFragment filtered to the partner's leads, without deleted records, and
 * sorted by code. Each lead gets its own row that opens SalesOpportunityDetailContainer. The
 * partner field, set through setBusinessPartner, gates the list row and also changes the text
 * shown on single rows.
 */
package com.galderel.android.descriptor.factory;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityDetailContainer;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityModuleContainer;
import com.sap.fsm.R;

public class BusinessPartnerLeadsDescriptorFactory extends SizeAwareDescriptorFactory<DTOSalesOpportunity> {

    /**
     * Null until setBusinessPartner runs, and both hooks read it.
     */
    private DTOBusinessPartner businessPartner;

    public BusinessPartnerLeadsDescriptorFactory() {
        // Fixed row id and opportunities icon, read below as descriptorId and descriptorIconRes.
        super(R.id.mBPAllLeads, R.drawable.opportunities);
    }

    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOSalesOpportunity> sublist) {
        if (businessPartner != null) {
            NormalRowDescriptor allOpportunitiesDescriptor = new NormalRowDescriptor(Language.trans(R.string.leads_plural_title), null, descriptorIconRes);
            String sortStmt = DTOSalesOpportunity.fetchSortByCodeStms();
            // predicateForRelatedLeadsObject picks the partner's leads by realGuid, and
            // FilterUtils then excludes deleted records.
            String predicate = FilterUtils.addExcludeDeletedDtosFilter(DTOSalesOpportunity.predicateForRelatedLeadsObject("businessPartner", businessPartner.realGuid()));

            // The container title reuses the row's own label, so both show the plural leads text.
            UserInfo userInfo = UserInfo.getActivityUserInfo(SalesOpportunityModuleContainer.class, allOpportunitiesDescriptor.getLabel(), null);
            userInfo.addModuleListFragmentUserInfo(SalesOpportunityListFragment.class, Language.trans(R.string.General_All_L), null, sortStmt, predicate);
            allOpportunitiesDescriptor.mUserInfo = userInfo;
            return allOpportunitiesDescriptor;
        }
        return null;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOSalesOpportunity dto) {
        NormalRowDescriptor detailRowDescriptor = new NormalRowDescriptor(null, null, descriptorIconRes);
        detailRowDescriptor.setLabel(Language.trans(R.string.leads_title));
        // When a partner is set, every lead row shows the partner's description rather than the
        // lead's own; the lead's text is used only when the partner is null.
        detailRowDescriptor.setDetailLabel(businessPartner != null ?
                businessPartner.fetchDetailDescribe()
                :dto.fetchDetailDescribe());
        // The container title is read back from the detail label, so it follows the same
        // partner-or-lead choice made above.
        detailRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesOpportunityDetailContainer.class, detailRowDescriptor.getDetailLabelAsString(), new ReflectArgs[]{new ReflectArgs("id", DTOSalesOpportunity.class, dto.realGuid())});
        return detailRowDescriptor;
    }
}
