/*
 * Module container that names DTOWarehouse as its persisted type and returns null from
 * getDetailContainer, so it supplies no detail container class.
 */
package com.galderel.android.modules.warehouse;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class WarehouseModuleContainer extends BaseModuleContainer {

	@Override
	protected Class<? extends Persistent> getDTOClass() {
		return DTOWarehouse.class;
	}

	@Override
	public Class<? extends BaseDetailContainer> getDetailContainer() {
		return null;
	}

}
