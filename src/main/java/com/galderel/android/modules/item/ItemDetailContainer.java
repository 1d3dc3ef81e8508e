/*
 * Read-only detail screen for one item. The title is the translated stock title, and
 * ItemDescriptor lays out the fields. The item is only loaded by guid and never created, and sync
 * is switched off.
 */
package com.galderel.android.modules.item;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.item.ItemDescriptor;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

/**
 * Detail screen of an item (stock item): its data and stock, read only, as ItemDescriptor shows
 * them.
 */
public class ItemDetailContainer extends BaseDetailContainer<DTOItem> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.ItemStock_Title_L);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        return new ItemDescriptor();
    }

    @Override
    protected DTOItem loadDtoInBkgByGuid(DBElementLoadingData<DTOItem> loadingData) {
        // The item is built from the guid in the loading data through the DTOItem constructor.
        return new DTOItem(loadingData.guid);
    }

    /**
     * Items come from the back end only; nothing is created here.
     */
    @Override
    protected DTOItem loadDtoInBkgByClass(DBElementLoadingData<DTOItem> loadingData) {
        return null;
    }

    @Override
    public boolean isSyncSupported() {
        // No sync is offered from this screen.
        return false;
    }
}
