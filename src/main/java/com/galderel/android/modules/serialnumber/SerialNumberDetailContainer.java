/*
 * Supplies the serial-number parts that the base detail container asks for: a title and a delete
 * label, which are the same translated plural string, a new descriptor for the form, and two
 * background loaders. The base class picks which loader runs. One builds a new serial number tied
 * to a related object's class and guid, and the other wraps an existing guid.
 */
package com.galderel.android.modules.serialnumber;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.serialnumber.SerialNumberDescriptor;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class SerialNumberDetailContainer extends BaseDetailContainer<DTOSerialNumber> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.Search_SerialNumber_P);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues preset) {
        return new SerialNumberDescriptor();
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.Search_SerialNumber_P);
    }

    @Override
    @WorkerThread
    protected DTOSerialNumber loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOSerialNumber> loadingData) {
        // The cast throws a ClassCastException if getCreationInstance returns an object that is
        // not a DTOSerialNumber.
        return (DTOSerialNumber) new DTOSerialNumber().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOSerialNumber loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOSerialNumber> loadingData) {
        // The object is built from loadingData.guid alone; the related class and guid used by the
        // other loader play no part here.
        return new DTOSerialNumber(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSerialNumber serialNumber, @NonNull DBElementLoadingData<DTOSerialNumber> loadingData) {

    }
}
