/*
 * Supplies the service-assignment parts for the base detail container: titles, a descriptor preset
 * with a responsible id, background loaders and a save step. The responsible id is read from the
 * container's mUserInfo under a fixed key when the descriptor is created. Saving clears the
 * complete and synchronized flags and then passes the object to the repository.
 */
package com.galderel.android.modules.serviceAssignment;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.activity.ServiceAssignmentDescriptor;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class ServiceAssignmentDetailContainer extends BaseDetailContainer<DTOServiceAssignment> {

    /**
     * mUserInfo stores a string under this key, and that string becomes the descriptor's related
     * responsible id.
     */
    public static final String USERINFO_KEY_RESPONSIBLEID = "responsibleId";

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.ServiceAssignment_DisplayName);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues preset) {
        ServiceAssignmentDescriptor serviceAssignmentDescriptor = new ServiceAssignmentDescriptor();
        // mUserInfo is dereferenced here, so it must not be null by the time the descriptor is
        // created.
        serviceAssignmentDescriptor.setRelatedResponsibleId(mUserInfo.getString(USERINFO_KEY_RESPONSIBLEID));
        return serviceAssignmentDescriptor;
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.General_EditServiceAssignmentObject_T);
    }

    @Override
    @WorkerThread
    protected DTOServiceAssignment loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOServiceAssignment> loadingData) {
        // The cast throws a ClassCastException if getCreationInstance returns an object that is
        // not a DTOServiceAssignment.
        return (DTOServiceAssignment) new DTOServiceAssignment().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOServiceAssignment loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOServiceAssignment> loadingData) {
        return new DTOServiceAssignment(loadingData.guid);
    }

    @Override
    protected boolean saveDTOObject(DTOServiceAssignment serviceAssignment) {
        // Both flags are reset before the repository write, so each saved object is stored as not
        // complete and not synchronized.
        serviceAssignment.setComplete(false);
        serviceAssignment.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(serviceAssignment);
        // This always reports success, because nothing from the repository call is checked.
        return true;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOServiceAssignment serviceAssignment, @NonNull DBElementLoadingData<DTOServiceAssignment> loadingData) {

    }
}
