/*
 * Supplies what the base detail screen needs for an incident: a descriptor for the layout, a
 * title, and two background loaders. One loader builds the incident from a related object's class
 * and guid, and the other builds it from the incident's own guid.
 */
package com.galderel.android.modules.incident;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.incident.IncidentDescriptor;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class IncidentDetailContainer extends BaseDetailContainer<DTOIncident> {
    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues extras) {
        return new IncidentDescriptor();
    }

    @Override
    public String getDefaultModuleTitle() {
        // Uses the loaded incident's subject as the title. If there is no target or the subject is
        // null or empty, it falls back to the translated generic incident title.
        if (targetObject != null && StringExtensions.isNotNullOrEmpty(targetObject.getSubject())) {
            return targetObject.getSubject();
        }
        return Language.trans(R.string.incident_details_title);
    }

    @WorkerThread
    @Override
    protected DTOIncident loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOIncident> param) {
        // Builds the incident through getCreationInstance from the related object's class and
        // guid. The result is cast, so that call has to produce a DTOIncident.
        return (DTOIncident) new DTOIncident().getCreationInstance(param.relatedDTOClass, param.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOIncident loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOIncident> param) {
        // Builds the incident straight from the guid carried in the loading data.
        return new DTOIncident(param.guid);
    }

    /**
     * Empty, so nothing extra happens once the persistent object has loaded.
     */
    @Override
    protected void onPersistentLoadingFinished(DTOIncident target, @NonNull DBElementLoadingData<DTOIncident> loaderData) {
    }
}
