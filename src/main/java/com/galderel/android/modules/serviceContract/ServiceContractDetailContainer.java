/*
 * Supplies the service-contract specifics that a generic detail screen needs: a translated title
 * and delete label, the descriptor and its action handler, the screen-config loader, and two
 * background ways to obtain the entity. The base container chooses which loading hook to call from
 * the loading data. This class only builds the DTO in each case and does no follow-up work once
 * loading ends.
 */
package com.galderel.android.modules.serviceContract;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.serviceContract.ServiceContractDescriptor;
import com.galderel.android.descriptor.serviceContract.ServiceContractDescriptorHandler;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ServiceContractConfigValuesLoader;
import com.sap.fsm.R;

public class ServiceContractDetailContainer extends BaseDetailContainer<DTOServiceContract> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.ServiceContract_Title_L);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        // The preset values are ignored, so the same descriptor comes back whether or not presets
        // were given.
        return new ServiceContractDescriptor();
    }

    @Override
    public DescriptorDefaultHandler<DTOServiceContract> getDescriptorActionHandler() {
        // This container is passed for both of the handler's first two parameters, along with
        // whatever targetObject holds at call time.
        return new ServiceContractDescriptorHandler(this, this, targetObject);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.ServiceContract_Title_L);
    }

    @WorkerThread
    @Override
    protected DTOServiceContract loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOServiceContract> elementLoadingData) {
        // Builds the contract from a related object. A throwaway empty DTO acts only as the
        // factory whose getCreationInstance takes the related class and guid, and the result is
        // cast back to the contract type.
        return (DTOServiceContract) new DTOServiceContract().getCreationInstance(elementLoadingData.relatedDTOClass, elementLoadingData.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOServiceContract loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOServiceContract> elementLoadingData) {
        // Wraps an existing contract identified by the guid in the loading data. Like the hook
        // above, it runs off the UI thread, as the annotation marks.
        return new DTOServiceContract(elementLoadingData.guid);
    }

    @Override
    protected ScreenConfigValuesLoader<DTOServiceContract> onCreateScreenConfigValuesLoader() {
        return new ServiceContractConfigValuesLoader();
    }

    @Override
    protected void onPersistentLoadingFinished(DTOServiceContract entity, @NonNull DBElementLoadingData<DTOServiceContract> dbElementLoadingData) {
        //nothing to do
    }
}
