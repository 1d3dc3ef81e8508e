/*
 * Module entry for opportunity categories; it gives the base container only the entity class, and
 * its onCreate defers entirely to the base.
 */
package com.galderel.android.modules.category;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * Module container for opportunity categories; it lists them for the category picker.
 */
public class CategoryModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOCategory.class;
    }
}
