/*
 * Connects the competitor entity to the generic detail screen: the title comes from translation,
 * the fields from a CompetitorDetailDescriptor, and the record from its guid.
 */
package com.galderel.android.modules.competitor;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.competitor.CompetitorDetailDescriptor;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

/**
 * Read-only details of a competitor: its name and threat level.
 */
public class CompetitorDetailContainer extends BaseDetailContainer<DTOCompetitor> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.Opportunity_Competitor);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        // A fresh descriptor each time; the preset values are not used because nothing is created
        // here.
        return new CompetitorDetailDescriptor();
    }

    @Override
    @WorkerThread
    protected DTOCompetitor loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOCompetitor> loadingData) {
        // Only the guid from the loading data is used to build the DTO.
        return new DTOCompetitor(loadingData.guid);
    }

    /**
     * Competitors are not created on the device.
     */
    @Override
    @WorkerThread
    protected DTOCompetitor loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOCompetitor> loadingData) {
        return null;
    }
}
