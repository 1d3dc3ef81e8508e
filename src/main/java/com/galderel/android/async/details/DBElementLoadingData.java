/*
 * Immutable description of what to load for one element. It holds either an existing object's
 * guid, or a related DTO class and guid with creation preset values, plus the module type and user
 * info. Every shorter constructor delegates to the seven-argument one and leaves its unused fields
 * null. equals and hashCode cover all fields except customNonConfigurationInstance. getTag returns
 * that hash as a string, so equal data yields the same tag.
 */
package com.galderel.android.async.details;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.ui.CreatableObjectPresetValues;

public class DBElementLoadingData<T extends Persistent> extends DBLoadingData {
	public final String                      guid;

	public final Class<T>                    relatedDTOClass;
	public final String                      relatedDTOGuid;
	public final CreatableObjectPresetValues creationPresetValues;

	public final int                         goModuleType;

	public final UserInfo                    userInfo;

	// Additional non-type object that can be held and preserved during configuration changes
	public final Object                      customNonConfigurationInstance;

	/**
	 * For an existing element by guid; the related-object fields and the custom instance stay
	 * null.
	 */
	public DBElementLoadingData(String guid, int goModuleType,
								UserInfo userInfo) {
		this(guid, null, null, null, goModuleType, userInfo, null);
	}

	public DBElementLoadingData(String guid, Class<T> relatedDTOClass, String relatedDTOGuid,
								CreatableObjectPresetValues creationPresetValues, int goModuleType,
								UserInfo userInfo, Object customNonConfigurationInstance) {
		this.guid = guid;
		this.relatedDTOClass = relatedDTOClass;
		this.relatedDTOGuid = relatedDTOGuid;
		this.creationPresetValues = creationPresetValues;
		this.goModuleType = goModuleType;
		this.userInfo = userInfo;
		this.customNonConfigurationInstance = customNonConfigurationInstance;
	}

	/**
	 * For an element described by a related DTO class and guid; guid and the custom instance stay
	 * null.
	 */
	public DBElementLoadingData(Class<T> relatedDTOClass, String relatedDTOGuid,
								CreatableObjectPresetValues creationPresetValues, int goModuleType,
								UserInfo userInfo) {
		this(null, relatedDTOClass, relatedDTOGuid, creationPresetValues, goModuleType, userInfo,
				null);
	}

	public DBElementLoadingData(Class<T> relatedDTOClass, String relatedDTOGuid,
								CreatableObjectPresetValues creationPresetValues, int goModuleType,
								UserInfo userInfo, Object customNonConfigurationInstance) {
		this(null, relatedDTOClass, relatedDTOGuid, creationPresetValues, goModuleType, userInfo,
				customNonConfigurationInstance);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof also accepts subclasses such as DBMaterialLoadingData; only the fields
		// declared here are compared.
		if (!(o instanceof DBElementLoadingData)) return false;

		DBElementLoadingData<?> that = (DBElementLoadingData<?>) o;

		//noinspection SimplifiableIfStatement
		if (goModuleType != that.goModuleType) return false;
		if (guid != null ? !guid.equals(that.guid) : that.guid != null) return false;
		if (relatedDTOClass != null ? !relatedDTOClass.equals(that.relatedDTOClass) : that.relatedDTOClass != null)
			return false;
		if (relatedDTOGuid != null ? !relatedDTOGuid.equals(that.relatedDTOGuid) : that.relatedDTOGuid != null)
			return false;
		if (creationPresetValues != null ? !creationPresetValues.equals(that.creationPresetValues) : that.creationPresetValues != null)
			return false;
		// customNonConfigurationInstance is not compared, so it affects neither equality nor the
		// tag.
		return userInfo != null ? userInfo.equals(that.userInfo) : that.userInfo == null;
	}

	@Override
	public int hashCode() {
		int result = guid != null ? guid.hashCode() : 0;
		result = 31 * result + (relatedDTOClass != null ? relatedDTOClass.hashCode() : 0);
		result = 31 * result + (relatedDTOGuid != null ? relatedDTOGuid.hashCode() : 0);
		result = 31 * result + (creationPresetValues != null ? creationPresetValues.hashCode() : 0);
		result = 31 * result + goModuleType;
		result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
		return result;
	}

	@Override
	public String getTag() {
		// The tag is the decimal hash, for example "-5" for a hash of -5, so unequal data whose
		// hashes collide share a tag.
		return String.valueOf(hashCode());
	}

}
