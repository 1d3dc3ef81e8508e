/*
 * Tells the generic module screen which entity it hosts and which detail screen opens one of them:
 * DTOCompetitorProduct rows lead to CompetitorProductDetailContainer.
 */
package com.galderel.android.modules.competitor.product;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * Module container for the competitor products of a business partner.
 */
public class CompetitorProductModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOCompetitorProduct.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return CompetitorProductDetailContainer.class;
    }
}
