/*
 * Loading data wrapping one Modules.Instance. getTag returns the same fixed string whatever
 * instance is wrapped, so every request of this type carries one shared tag.
 */
package com.galderel.android.async.details;

import androidx.annotation.NonNull;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.modules.homescreen.Modules;

public class DBModuleInformationLoadingData extends DBLoadingData {

    private static final String LOAD_MODULE_START_DATA = "load_module_start_data";

	public final Modules.Instance information;

	public DBModuleInformationLoadingData(@NonNull Modules.Instance information) {
		this.information = information;
	}

	@Override
	public String getTag() {
		return LOAD_MODULE_START_DATA;
	}

}
