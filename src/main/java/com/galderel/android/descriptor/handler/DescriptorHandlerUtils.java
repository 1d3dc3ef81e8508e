package com.galderel.android.descriptor.handler;

import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOSyncObject;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

@SuppressWarnings({"unused","BooleanMethodIsAlwaysInverted"})
public final class DescriptorHandlerUtils {
	
	private static final String TAG = DescriptorHandlerUtils.class.getSimpleName();
	
	private DescriptorHandlerUtils() {
	}
	
	/**
	 * check if given intent is not null & contains the given key (Means it's data returned from some
	 * activity
	 */
	public static boolean isIntentParamValid(Intent data, String key) {
		return (data != null) && data.hasExtra(key);
	}
	
	/** @return in case intent is correct then get the string value, null otherwise */
	public static String getStringResponseFromIntent(Intent data, @NonNull String intentKey) {
		return isIntentParamValid(data, intentKey) ? data.getStringExtra(intentKey) : null;
	}
	
	/**
	 * @return the serializable value stored in the given intent under the given key in case data is
	 * valid, return null otherwise
	 */
	public static Serializable getSerializableResponseFromIntent(@Nullable Intent data, @NonNull String intentKey) {
		return isIntentParamValid(data, intentKey) ? data.getSerializableExtra(intentKey) : null;
	}
	
	/**
	 * @return the long value stored in the given intent under the given key in case data is valid,
	 * return 0 otherwise
	 */
	public static long getLongResponseFromIntent(Intent data, @NonNull String intentKey) {
		// Delegates with 0 as the fallback, so a caller cannot tell a stored 0 from an absent
		// extra.
		return getLongResponseFromIntent(data, intentKey, 0L);
	}
	
	/**
	 * @return the long value stored in the given intent under the given key in case data is valid,
	 * return the given default value otherwise
	 */
	public static long getLongResponseFromIntent(Intent data, @NonNull String intentKey, long defValue) {
		// The default is returned both when the intent is null or lacks the key and when the
		// stored extra is not a long.
		return isIntentParamValid(data, intentKey) ? data.getLongExtra(intentKey, defValue) : defValue;
	}
	
	/**
	 * @param intentKey the key that should have the parcelable data in the given intent
	 * @return the Parcelable registered with the given key if the key exists, otherwise null
	 */
	public static DTOSyncObject getSyncObjectFromIntent(Intent data, @NonNull String intentKey) {
		return isIntentParamValid(data, intentKey) ? data.<DTOSyncObject>getParcelableExtra(intentKey) : null;
	}
	
	/**
	 * @param intentKey the key that should have the parcelable data in the given intent
	 * @return the Parcelable registered with the given key if the key exists, otherwise null
	 */
	@Nullable
	public static <T extends Parcelable> T getParcelableObjectFromIntent(Intent data, @NonNull String intentKey) {
		return isIntentParamValid(data, intentKey) ? data.<T>getParcelableExtra(intentKey) : null;
	}
	
	/**
	 * @param intentKey the key that should have the parcelable data in the given intent
	 * @param classType the type of the object to be retrieved from the given intent
	 * @param <T> the type of the object to be retrieved from the given intent
	 * @return the object registered with the given key if the key exists, otherwise null
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public static <T extends DTOSyncObject> T getObjectFromIntent(Intent data, @NonNull String intentKey, Class<T> classType) {
		// The cast is unchecked and classType is never read, so a wrong type surfaces as a
		// ClassCastException only where the caller uses the result.
		return (T) getSyncObjectFromIntent(data, intentKey);
	}
	
	/**
	 * @return the business partner object returned from the given params in case data is valid with
	 * the given key, return null otherwise
	 */
	@Deprecated
	public static DTOBusinessPartner getBPFromIntent(Intent data, @NonNull String intentKey) {
		// Throws ClassCastException if the extra holds a different DTO type; a missing extra still
		// yields null.
		return (DTOBusinessPartner) getSyncObjectFromIntent(data, intentKey);
	}
	
	/**
	 * @return the service call object returned from the given params in case data is valid with
	 * the given key, return null otherwise
	 */
	@Deprecated
	public static DTOServiceCall getSCFromIntent(Intent data, @NonNull String intentKey) {
		return (DTOServiceCall) getSyncObjectFromIntent(data, intentKey);
	}
	
	@Deprecated
	public static DTOContact getContactFromIntent(Intent data, @NonNull String intentKey) {
		return (DTOContact) getSyncObjectFromIntent(data, intentKey);
	}
	
	@Deprecated
	public static DTOPerson getPersonFromIntent(Intent data, @NonNull String intentKey) {
		return (DTOPerson) getSyncObjectFromIntent(data, intentKey);
	}
	
	@Deprecated
	public static DTOAddress getAddressFromIntent(Intent data, @NonNull String intentKey) {
		return (DTOAddress) getSyncObjectFromIntent(data, intentKey);
	}
	
	/**
	 * @param data the intent data that should contain a response List
	 * @param constructor must be the constructor taking the object's GUID
	 * @return the list of objects contained in the given intent or null if data is null, or no
	 * objects exist
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public static <T extends DTOSyncObject> List<T> getListFromIntent(@Nullable Intent data, @NonNull Constructor<T> constructor) {
		// Reads the GUID list written by createIntentWithList under the shared "responseObject"
		// key.
		List<String> ids = getItemIdsFromIntent(data);
		if (ids != null && !ids.isEmpty()) {
			// Sized to the id count, but the result can come back shorter because failed
			// constructions are dropped.
			List<T> results = new ArrayList<>(ids.size());
			for (String id : ids) {
				try {
					results.add(constructor.newInstance(id));
				} catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
					// The failing id is skipped and the loop continues, so one bad id does not
					// lose the rest of the list.
					Trace.w(TAG, "Error retrieving list from intent");
				}
			}
			return results;
		} else {
			// Null covers a null intent, a missing key and an empty id list alike.
			return null;
		}
	}
	
	@Nullable
	public static List<String> getItemIdsFromIntent(@Nullable Intent data) {
		// Same key as createIntentWithList; renaming it on one side breaks the round trip.
		if (data != null && data.hasExtra("responseObject")) {
			return data.getStringArrayListExtra("responseObject");
		}
		return null;
	}
	
	/**
	 * convenience method that generates an intent containing a list with a given collection of objects
	 *
	 * @param scbps the collection of objects that should be added
	 * @param <T> the type of objects
	 * @return the intent holding the GUIDs of the given objects
	 */
	@NonNull
	public static <T extends DTOSyncObject> Intent createIntentWithList(@Nullable Collection<T> scbps) {
		// Always returns an intent; a null collection yields one with no "responseObject" extra,
		// which readers treat as no result.
		Intent data = new Intent();
		if (scbps != null) {
			final ArrayList<String> guids = new ArrayList<>(scbps.size());
			for (final DTOSyncObject scbp : scbps) {
				// Each element must be non-null, since realGuid is called on it directly.
				guids.add(scbp.realGuid());
			}
			data.putStringArrayListExtra("responseObject", guids);
		}
		return data;
	}
	
	/**
	 * @param data the data intent returned from the external activity or data picker
	 * @param constructor must be the constructor taking the object's GUID
	 * @return either a list containing the single object stored in the intent, or a list of objects
	 * built from the GUIDs stored in the intent
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public static <T extends DTOSyncObject> List<T> getItemsFromMultiSelectResult(Intent data, Constructor<T> constructor) {
		// A single-select picker stores one parcelable under "responseObject" while a multi-select
		// one stores a GUID list under the same key, so the parcelable is tried first and the list
		// read only when none is found.
		DTOSyncObject object = getSyncObjectFromIntent(data, "responseObject");
		return object != null ? Collections.singletonList((T) object) : getListFromIntent(data, constructor);
	}
	
	@SuppressWarnings("unchecked")
	@Nullable
	public static List<String> getCrewAssignmentsList(@Nullable Intent data) {
		List<String> guids = null;
		// Throws ClassCastException if the extra holds a serializable other than UserInfo.
		UserInfo userInfo = (UserInfo) getSerializableResponseFromIntent(data, "general_user_info_key");
		
		if (userInfo != null) {
			// The list type is not checked here; a wrongly typed value fails only when an element
			// is read.
			guids = (List<String>) userInfo.getInfoValue("supporting_persons");
		}
		
		return guids;
	}
}
