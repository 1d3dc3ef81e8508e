/*
 * Maps a service assignment status entity between the sync JSON stream, an Android Parcel and
 * lookups of field values by name, on top of the generated data class it extends. When reading,
 * each key goes first to the parent reader and only unclaimed keys are handled here. The status
 * definition and the referenced object arrive as bare ids. They stay as id-only stubs or a lazily
 * built ObjectRef until a fetch method resolves them. Writing emits only fields that hold a value,
 * so a round trip drops empty strings.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusData;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceAssignmentStatus extends DTOServiceAssignmentStatusData {
	
	private static final long serialVersionUID = 2L;
	
	public static final String CREATE_TIMEZONE_ID = "createDateTimeTimeZoneId";
	
	public static final String DEFINITION_STRING = "serviceAssignmentStatusDefinition";
	public static final String NAME_STRING = "name";
	public static final String OBJECTID_STRING = "objectId";
	public static final String OBJECTTYPE_STRING = "objectType";
	public static final String OBJECT_STRING = "object";
	public static final String TEXT_STRING = "text";
	
	/**
	 * Rebuilds instances through the protected Parcel constructor, so a parcelled status keeps its
	 * cached objectRef as well as the parent's fields.
	 */
	public static final Parcelable.Creator<DTOServiceAssignmentStatus> CREATOR = new Parcelable.Creator<DTOServiceAssignmentStatus>() {
		@Override
		public DTOServiceAssignmentStatus createFromParcel(Parcel in) {
			return new DTOServiceAssignmentStatus(in);
		}
		
		@Override
		public DTOServiceAssignmentStatus[] newArray(int size) {
			return new DTOServiceAssignmentStatus[size];
		}
	};
	
	public static final String STATUS_NAME_ACCEPTED = "Accepted";
	public static final String STATUS_NAME_REJECTED = "Rejected";
	public static final String STATUS_NAME_NEW = "New";
	public static final String STATUS_NAME_CHECKOUT = "Checkout";
    public static final String STATUS_NAME_CLOSE = "Close";
    public static final String SCREEN_TYPE_REPORT = "REPORT";
    public static final String SCREEN_TYPE_CLOSE = "CLOSE";
    public static final String SCREEN_TYPE_EXTERNAL_APP = "EXTERNAL_APP";
    public static final String SCREEN_TYPE_SUMMARY_SCREEN = "SUMMARY_SCREEN";
    public static final String SCREEN_NAME_WORK_ITEMS = "WORK_ITEMS";
    public static final String SCREEN_NAME_CHECKLIST = "CHECKLIST";
    public static final String SCREEN_NAME_TRAVEL = "TRAVEL";
	
	/**
	 * Cache for fetchObject. Once set, it is not rebuilt when objectId or objectType change later,
	 * and it travels with the Parcel.
	 */
	private ObjectRef objectRef;
	
	/**
	 * Must read in the same order writeToParcel writes: parent fields first, then objectRef.
	 * Swapping either side would misread the Parcel.
	 */
	protected DTOServiceAssignmentStatus(@NonNull Parcel in) {
		super(in);
		objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
	}
	
	public DTOServiceAssignmentStatus() {
		super();
	}
	
	public DTOServiceAssignmentStatus(@Nullable String uuid) {
		super(uuid);
	}
	
	/**
	 * Reads one JSON object key by key. The name argument is ignored because the whole object is
	 * consumed here, from beginObject to endObject. Unknown keys are skipped, so new server fields
	 * do not break parsing.
	 */
	@Override
	public boolean readFromStream(@NonNull SyncStreamReader reader, @Nullable String name) throws GalderelException {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String sName = reader.nextName();
				if (!super.readFromStream(reader, sName)) {
					if (sName.equals(NAME_STRING)) {
						setName(reader.nextString());
					} else if (sName.equals(TEXT_STRING)) {
						setText(reader.nextString());
					} else if (sName.equals(OBJECT_STRING)) {
						// The nested object carries only objectId and objectType, which are stored
						// flat. Any other inner key is skipped so that endObject still matches.
						reader.beginObject();
						
						while (reader.hasNext()) {
							String objectRefName = reader.nextName();
							if (objectRefName.equals(OBJECTID_STRING)) {
								setObjectId(reader.readId());
							} else if (objectRefName.equals(OBJECTTYPE_STRING)) {
								setObjectType(reader.nextString());
							} else {
								reader.skipValue();
							}
						}
						
						reader.endObject();
					} else if (sName.equals(CREATE_TIMEZONE_ID)) {
						setCreateDateTimeTimeZoneId(reader.nextString());
					} else if (sName.equals(DEFINITION_STRING)) {
						// Only the id is known here, so the definition is an id-only stub. Its
						// other fields stay unset until it is looked up again.
						setServiceAssignmentStatusDefinition(new DTOServiceAssignmentStatusDefinition(reader.readId()));
					} else {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
			return true;
		} catch (IOException e) {
			// Stream failures surface to callers as a JsonException-typed GalderelException rather
			// than an IOException.
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}
	
	/**
	 * Writes the parent's fields inside the same object before the ones below, mirroring the read
	 * order in readFromStream.
	 */
	@Override
	public void writeToStream(@NonNull IStreamWriter writer) throws GalderelException {
		try {
			writer.beginObject();
			
			super.writeToStream(writer);
			if (StringExtensions.isNotNullOrEmpty(getName())) {
				writer.name(NAME_STRING).value(getName());
			}
			
			if (StringExtensions.isNotNullOrEmpty(getText())) {
				writer.name(TEXT_STRING).value(getText());
			}
			
			// The nested object is written only when both parts are non-empty. A status with an id
			// but no type loses its object link on write.
			if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
				writer.name(OBJECT_STRING);
				writer.beginObject();
				writer.name(OBJECTID_STRING).writeId(getObjectId());
				writer.name(OBJECTTYPE_STRING).value(getObjectType());
				writer.endObject();
			}
			
			if (StringExtensions.isNotNullOrEmpty(getCreateDateTimeTimeZoneId())) {
				writer.name(CREATE_TIMEZONE_ID).value(getCreateDateTimeTimeZoneId());
			}
			
			// Uses realGuid and requires it to be non-blank, so a definition without a usable guid
			// is left out instead of writing an empty id.
			if (getServiceAssignmentStatusDefinition() != null && StringExtensions.isNotNullNorBlank(getServiceAssignmentStatusDefinition().realGuid()))
				writer.name(DEFINITION_STRING).writeId(getServiceAssignmentStatusDefinition().realGuid());
			
			writer.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}
	
	/**
	 * Appends objectRef after the parent's data; the Parcel constructor depends on this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(objectRef, flags);
	}
	
	/**
	 * Runs the parent's cleanup first, then removes this status itself through the repository.
	 */
	@Override
	public void deleteRelatedObjs() {
		super.deleteRelatedObjs();
		RepositoryProvider.getRepository().deleteObj(this);
	}
	
	/**
	 * Builds the ObjectRef on first call only when both objectId and objectType are non-empty;
	 * otherwise it returns null and retries on the next call.
	 */
	@Override
	@Nullable
	public ObjectRef fetchObject() {
		if (objectRef != null) return objectRef;
		if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType()))
			objectRef = new ObjectRef(getObjectType(), getObjectId());
		return objectRef;
	}
	
	@Deprecated
	@Nullable
	public DTOServiceAssignmentStatusDefinition fetchAssignmentDefinition() {
		return DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(this);
	}
	
	/**
	 * Elapsed time since creation, measured against the device clock. For example, a status
	 * created 90 minutes ago gives durationMillis 5,400,000, which is formatted as hours and
	 * minutes after the translated label.
	 */
	@NonNull
	public String fetchDurationDescription() {
		long createDateTime = getCreateDateTime();
		long durationMillis = System.currentTimeMillis() - createDateTime;
		return Language.trans(R.string.ActivityDetails_Duration_L) + ": " + TimeUtil.formatHoursAndMinutes(durationMillis);
	}
	
	/**
	 * Name and text come back as empty strings instead of null. The definition key resolves the
	 * full definition through the deprecated lookup, not the stored stub.
	 */
	@Nullable
	@Override
	protected Object getFieldValueByName(String name) {
		switch (name) {
			case NAME_STRING:
				return JavaUtils.getEmptyWhenNull(getName());
			case TEXT_STRING:
				return JavaUtils.getEmptyWhenNull(getText());
			case DEFINITION_STRING:
				return fetchAssignmentDefinition();
			default:
				return super.getFieldValueByName(name);
		}
	}
	
	/**
	 * Uses the id as the title when the name is null or blank; the description is always empty.
	 */
	@NonNull
	@Override
	public ErrorResolutionData pickSyncConflictDescription() {
		String name = StringExtensions.isNotNullNorBlank(getName()) ? getName() : getId();
		
		String description = "";
		
		return new ErrorResolutionData(name, description);
	}
	
	/**
	 * No validation is applied; a status can always be saved.
	 */
	@Override
	public boolean canBeSaved() {
		return true;
	}
}
