/*
 * Extends element loading data for DTOMaterial with a reserved material group and a material
 * descriptor. The three constructors match the base class's guid-only, related-object and combined
 * forms, and each passes null as the custom non-configuration instance. equals and hashCode add
 * the two new fields to the base comparison. The inherited getTag calls the overridden hashCode,
 * so the tag also reflects these two fields.
 */
package com.galderel.android.async.details;

import com.galderel.android.descriptor.material.MaterialDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.ui.CreatableObjectPresetValues;

public class DBMaterialLoadingData extends DBElementLoadingData<DTOMaterial> {
	public final ReservedMaterialGroup reservedMaterialGroup;
	public final MaterialDescriptor    materialDescriptor;

	public DBMaterialLoadingData(String guid, int goModuleType, UserInfo userInfo,
								 ReservedMaterialGroup reservedMaterialGroup, MaterialDescriptor materialDescriptor) {
		super(guid, goModuleType, userInfo);
		this.reservedMaterialGroup = reservedMaterialGroup;
		this.materialDescriptor = materialDescriptor;
	}

	public DBMaterialLoadingData(Class<DTOMaterial> relatedDTOClass, String relatedDTOGuid,
								 CreatableObjectPresetValues creationPresetValues, int goModuleType,
								 UserInfo userInfo, ReservedMaterialGroup reservedMaterialGroup,
								 MaterialDescriptor materialDescriptor) {
		super(relatedDTOClass, relatedDTOGuid, creationPresetValues, goModuleType, userInfo);
		this.reservedMaterialGroup = reservedMaterialGroup;
		this.materialDescriptor = materialDescriptor;
	}

	public DBMaterialLoadingData(String guid, Class<DTOMaterial> relatedDTOClass,
								 String relatedDTOGuid, CreatableObjectPresetValues creationPresetValues,
								 int goModuleType, UserInfo userInfo,
								 ReservedMaterialGroup reservedMaterialGroup, MaterialDescriptor materialDescriptor) {
		super(guid, relatedDTOClass, relatedDTOGuid, creationPresetValues, goModuleType, userInfo,
				null);

		this.reservedMaterialGroup = reservedMaterialGroup;
		this.materialDescriptor = materialDescriptor;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass demands the exact same class, so a plain DBElementLoadingData never equals an
		// instance of this class from this side.
		if (o == null || getClass() != o.getClass()) return false;
		// The base check compares guid, related class and guid, preset values, module type and
		// user info.
		if (!super.equals(o)) return false;

		DBMaterialLoadingData that = (DBMaterialLoadingData) o;

		if (reservedMaterialGroup != null ? !reservedMaterialGroup.equals(that.reservedMaterialGroup) : that.reservedMaterialGroup != null)
			return false;
		return materialDescriptor != null ? materialDescriptor.equals(that.materialDescriptor) : that.materialDescriptor == null;
	}

	@Override
	public int hashCode() {
		// Folds both added fields into the base hash with the usual 31 multiplier; with both null
		// the result is 31 * 31 * base.
		int result = super.hashCode();
		result = 31 * result + (reservedMaterialGroup != null ? reservedMaterialGroup.hashCode() : 0);
		result = 31 * result + (materialDescriptor != null ? materialDescriptor.hashCode() : 0);
		return result;
	}
}
