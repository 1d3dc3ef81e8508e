/*
 * Detail container for reserved-material records. It supplies a translated title and a fresh
 * descriptor, and has two background loaders. One builds a creation instance tied to a related
 * class and guid, and the other builds the record from a guid. Both read from the loading data,
 * and nothing is refreshed after loading finishes.
 */
package com.galderel.android.modules.reservedMaterial;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.reservedMaterial.ReservedMaterialDescriptor;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class ReservedMaterialDetailContainer extends BaseDetailContainer<DTOReservedMaterial> {

	@Override
	public String getDefaultModuleTitle() {
		return Language.trans(R.string.reserved_materials_title);
	}

	@Override
	protected void onPersistentLoadingFinished(DTOReservedMaterial persistent, @NonNull DBElementLoadingData<DTOReservedMaterial> loadingData) {
		// nothing to update after loading
	}

	@Override
	protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues values) {
		// The preset values are ignored; each call returns a new descriptor.
		return new ReservedMaterialDescriptor();
	}

	@WorkerThread
	@Override
	protected DTOReservedMaterial loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOReservedMaterial> loadingData) {
		// Runs off the main thread; the new record is created in relation to the related class and
		// guid carried in the loading data.
		return new DTOReservedMaterial().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
	}

	@WorkerThread
	@Override
	protected DTOReservedMaterial loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOReservedMaterial> loadingData) {
		// Builds the record from the guid in the loading data.
		return new DTOReservedMaterial(loadingData.guid);
	}
}
