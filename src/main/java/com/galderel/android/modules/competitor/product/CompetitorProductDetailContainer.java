/*
 * Connects competitor products to the generic detail screen. The descriptor supplies the fields.
 * The two loading methods supply either an existing product by guid or a new one tied to the
 * related object. The extra menu adds Edit and Delete, and the delete prompt uses the same
 * translated name as the title.
 */
package com.galderel.android.modules.competitor.product;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.competitorproduct.CompetitorProductDetailDescriptor;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 * A competitor product of a business partner: created from the partner, shown, edited and deleted.
 */
public class CompetitorProductDetailContainer extends BaseDetailContainer<DTOCompetitorProduct> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.competitor_product);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        return new CompetitorProductDetailDescriptor();
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(DTOCompetitorProduct persistent, ArrayList<DTOReportTemplate> reportTemplates) {
        // The base actions are kept, and a null result starts a new list. Edit is added before
        // Delete, so they follow any base actions in that order.
        ArrayList<ExtraMenuAction> actions = super.getExtraMenuActions(persistent, reportTemplates);
        if (actions == null) {
            actions = new ArrayList<>();
        }
        actions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT));
        actions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE));
        return actions;
    }

    @Override
    protected String getDeleteLabel() {
        // Object name shown in the delete confirmation, the same text as the screen title.
        return Language.trans(R.string.competitor_product);
    }

    @Override
    @WorkerThread
    protected DTOCompetitorProduct loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOCompetitorProduct> loadingData) {
        // Existing product: only the guid from the loading data is used.
        return new DTOCompetitorProduct(loadingData.guid);
    }

    @Override
    @WorkerThread
    protected DTOCompetitorProduct loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOCompetitorProduct> loadingData) {
        // New product created in relation to the DTO class and guid carried by the loading data,
        // which is the object it is created from.
        return new DTOCompetitorProduct().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }
}
