/*
 * Registers the shipping type record class as this module container's data type; onCreate only
 * defers to the base container.
 */
package com.galderel.android.modules.shippingType;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.modules.BaseModuleContainer;

public class ShippingTypeModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOShippingType.class;
    }
}
