/*
 * Module container for payment types; it differs from the base container only by naming
 * DTOPaymentType as the persistent class.
 */
package com.galderel.android.modules.paymentType;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.modules.BaseModuleContainer;

public class PaymentTypeModuleContainer extends BaseModuleContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPaymentType.class;
    }
}
