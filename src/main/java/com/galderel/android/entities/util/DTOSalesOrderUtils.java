/*
 * Builds the sales order to start creating from, based on the class and id of a source object. The
 * result is a copy of an existing order, a conversion of a quotation, a draft bound to a business
 * partner, or otherwise a default instance.
 */
package com.galderel.android.entities.util;

import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.extensions.StringExtensions;

final public class DTOSalesOrderUtils {

    private DTOSalesOrderUtils() {
    }

    /**
     * A null class, an empty id or an unmatched class falls through to the default instance; the
     * order created at the top is used only by the business-partner branch and that fallback.
     */
    public static DTOSalesOrder getCreationInstance(Class<? extends DTOSyncObject> clazz, String id) {
        final DTOSalesOrder dtoSalesOrder = new DTOSalesOrder();
        if (clazz != null && StringExtensions.isNotNullOrEmpty(id)) {
            if (clazz == DTOSalesOrder.class) {
                return (DTOSalesOrder) new DTOSalesOrder(id).duplicateDTO();
            }
            else if (clazz == DTOSalesQuotation.class) {
                return DTOSalesQuotationUtils.copyToSalesOrder(new DTOSalesQuotation(id));
            }
            else if (clazz == DTOBusinessPartner.class) {
                // Defaults are filled first, so the partner, its related objects and the DRAFT
                // status are written after them.
                SalesDocumentDtoUtils.fillDefaultCreationInstance(dtoSalesOrder);
                dtoSalesOrder.setBusinessPartner(new DTOBusinessPartner(id));
                dtoSalesOrder.bindReleatedObjByBP();
                dtoSalesOrder.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());
                return dtoSalesOrder;
            }
        }
        SalesDocumentDtoUtils.fillDefaultCreationInstance(dtoSalesOrder);
        return dtoSalesOrder;
    }
}
