/*
 * Module container for price lists, whose only override names DTOPriceList as the entity class the
 * base container works with.
 */
package com.galderel.android.modules.priceList;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.modules.BaseModuleContainer;

public class PriceListModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPriceList.class;
    }
}
