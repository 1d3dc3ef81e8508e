/*
 * Module container for payment terms; its one specialization is reporting DTOPaymentTerm as the
 * persistent class for the base container.
 */
package com.galderel.android.modules.paymentTerm;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.modules.BaseModuleContainer;

public class PaymentTermModuleContainer extends BaseModuleContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPaymentTerm.class;
    }
}
