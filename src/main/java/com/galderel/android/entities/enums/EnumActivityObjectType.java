/*
 * Pairs each of seven object kinds with a DTO class that implements Persistent and a string
 * resource id for its title. Both values are fixed per constant when the enum loads and are only
 * read back through the two getters.
 */
package com.galderel.android.entities.enums;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.sap.fsm.R;

public enum EnumActivityObjectType {

    SERVICECALL(DTOServiceCall.class, R.string.TimeRec_EffortObjects_ServiceCalls_L),
    BUSINESSPARTNER(DTOBusinessPartner.class, R.string.BusinessPartnerList_Title_L),
    SALESORDER(DTOSalesOrder.class, R.string.SalesOrder_List_Title_L),
    SALESQUOTATION(DTOSalesQuotation.class, R.string.TimeRec_Offer_L),
    SALESOPPORTUNITY(DTOSalesOpportunity.class, R.string.TimeRec_Opportunity_L),
    TIMEPROJECT(DTOTimeProject.class, R.string.TimeRec_TimeProject_L),
    PRODUCTIONORDER(DTOProductionOrder.class, R.string.ProductionOrder_Title_L);

    /**
     * This holds the Class object, not an instance, so callers get the type and must create or
     * query objects of it themselves.
     */
    private Class<? extends Persistent> mRelatedDtoClass;
    /**
     * A resource id, not text; callers must resolve it against the app's resources to get a
     * displayable title.
     */
    private int titleResId;

    EnumActivityObjectType(Class<? extends Persistent> relatedDtoClass, int titleResId) {
        mRelatedDtoClass = relatedDtoClass;
        this.titleResId = titleResId;
    }

    public Class<? extends Persistent> relatedDTOClass() {
        return mRelatedDtoClass;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
