/*
 * Models a signature entity that is read from and written to the sync JSON stream, passed between
 * Android components as a Parcel, and deleted together with its cached data. readFromStream and
 * writeToStream mirror each other: keys shared with the superclass come first, then name, a nested
 * object holding objectId and objectType, and the signature data. fetchObject lazily turns
 * objectId and objectType into a cached ObjectRef, which deleteRelatedObjs uses to cascade
 * deletion and which is parceled after the superclass fields.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOSignatureData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.FileUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

import utilities.Trace;

public class DTOSignature extends DTOSignatureData {

	private static final long serialVersionUID = 1L;
	
	private static final String TAG = DTOSignature.class.getSimpleName();

	/**
	 * Cached result of fetchObject; stays null until fetchObject runs with both objectId and
	 * objectType non-empty, or until it is restored from a Parcel.
	 */
	private ObjectRef objectRef;

	public static final String SIGNATURE_STRING = "signature";
    public static final String NAME_STRING = "name";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";


    public DTOSignature() {
        super();
    }

    public DTOSignature(String guid) {
        super(guid);
    }

    protected DTOSignature(Parcel in) {
        super(in);
        // objectRef must be read after the superclass fields, in the same order writeToParcel
        // writes them, or the Parcel would be misread.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }
    
    public static boolean hasPermissioForCreateValueALLOrOwn() {
    	return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SIGNATURE);
    }
    
    /**
     * Consumes one JSON object: each key is first offered to the superclass and is matched here
     * only if the superclass declines it, while unknown keys are skipped so the reader stays on
     * the next name. Returns true on success; an IOException becomes a GalderelException with the
     * JsonException error.
     */
    @Override
    public boolean readFromStream(SyncStreamReader streamReader, String name) throws GalderelException {
        try {
            streamReader.beginObject();
            while (streamReader.hasNext()) {
                name = streamReader.nextName();
                if (super.readFromStream(streamReader, name)) {
                    continue;
                } else if (name.equals(NAME_STRING)) {
                    this.setName(streamReader.nextString());
                } else if (name.equals(OBJECT_STRING)) {
                    // Inside the nested object only objectId and objectType are kept, other inner
                    // keys are skipped, and endObject must close it before the outer loop resumes.
                    streamReader.beginObject();
                    while (streamReader.hasNext()) {
                        name = streamReader.nextName();
                        if (name.equals(OBJECTID_STRING)) {
                            this.setObjectId(streamReader.readId());
                        } else if (name.equals(OBJECTTYPE_STRING)) {
                            this.setObjectType(streamReader.nextString());
                        } else {
                            streamReader.skipValue();
                        }
                    }
                    streamReader.endObject();
                } else if (name.equals(SIGNATURE_STRING)) {
                    this.setSignature(streamReader.nextDataAsBase64());
                } else {
                    streamReader.skipValue();
                }
            }
            streamReader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                writer.name(NAME_STRING).value(getName());
            }
            // The object entry is written only when both id and type are non-empty, so a link with
            // one half set is left out entirely.
            if (StringExtensions.isNotNullOrEmpty(getObjectId())
                    && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            // On write, the signature value is mapped to a cached file path and that file's data
            // is streamed out, whereas readFromStream stores what nextDataAsBase64 returns.
            if (StringExtensions.isNotNullOrEmpty(getSignature())) {
                String signatureCachedFilePath = FileUtil.getSignatureCachedFilePath(getSignature());
                writer.name(SIGNATURE_STRING).writeDataFromFile(signatureCachedFilePath);
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Uses the name when it is non-empty, otherwise a translated fallback title.
     */
    @Override
    public String pickModuleTitle() {
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            return getName();
        }
        return Language.trans(R.string.CustomerFeedbackActivity_Rating_Title_L);
    }
	
	 /**
	  * objectRef is written after the superclass fields; this order must stay in step with the
	  * Parcel constructor.
	  */
	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		 super.writeToParcel(dest, flags);
		 dest.writeParcelable(objectRef, flags);
	 }
	 
	 @SuppressWarnings("hiding")
	 public static final Parcelable.Creator<DTOSignature> CREATOR = new Parcelable.Creator<DTOSignature>() {
	        @Override
	        public DTOSignature createFromParcel(Parcel in) {
	            return new DTOSignature(in);
	        }
	
	        @Override
	        public DTOSignature[] newArray(int size) {
	            return new DTOSignature[size];
	        }
	    };

    @Override
    public @Nullable
    String fetchDescriptionName() {
        return getName();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.CustomerFeedbackActivity_Rating_Title_L);
    }

    /**
     * Cascades deletion in order: superclass cleanup, then the linked object's related objects,
     * then the cached signature file, and finally this entity in the repository. Calling
     * fetchObject in the condition also fills objectRef, so the field is built before it is
     * dereferenced.
     */
    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        Trace.i(TAG, "dtosignature is been deleted! ID:" + realGuid());
        if (fetchObject() != null && objectRef.getRelatedObject() != null) {
            objectRef.getRelatedObject().deleteRelatedObjs();
        }
        FileUtil.deleteFile(FileUtil.getSignatureCachedFilePath(getSignature()));

        RepositoryProvider.getRepository().deleteObj(this);
    }

    /**
     * Lazily builds the ObjectRef from objectType and objectId and caches it, returning null while
     * either is empty. Once cached, later changes to objectId or objectType are not reflected.
     */
    @Override
    public @Nullable ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }

        return objectRef;
    }
	
}
