/*
 * Detail container for warehouses that gives the base class its title and delete label (both the
 * translated warehouse string) and a WareHouseDescriptor. It also supplies the two worker-thread
 * loaders the base class picks between: one builds a warehouse from a related object's class and
 * guid, the other loads one by its own guid.
 */
package com.galderel.android.modules.warehouse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.warehouse.WareHouseDescriptor;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class WareHouseDetailContainer extends BaseDetailContainer<DTOWarehouse> {

   @Override
   public String getDefaultModuleTitle() {
      return Language.trans(R.string.General_Warehouse_L);
   }

   @Override
   protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
      return new WareHouseDescriptor();
   }

   @Override
   protected String getDeleteLabel() {
      return Language.trans(R.string.General_Warehouse_L);
   }

   @Override
   @WorkerThread
   protected DTOWarehouse loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOWarehouse> loadingData) {
      // Builds the warehouse through getCreationInstance from the related class and guid; the cast
      // is needed because that call returns a wider type.
      return (DTOWarehouse) new DTOWarehouse().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
   }

   @Override
   @WorkerThread
   protected DTOWarehouse loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOWarehouse> loadingData) {
      // Loads an existing warehouse identified by the guid in the loading data.
      return new DTOWarehouse(loadingData.guid);
   }

   /**
    * No extra work is done once loading finishes.
    */
   @Override
   protected void onPersistentLoadingFinished(@Nullable DTOWarehouse dto, @NonNull DBElementLoadingData<DTOWarehouse> loadingData) {

   }
}
