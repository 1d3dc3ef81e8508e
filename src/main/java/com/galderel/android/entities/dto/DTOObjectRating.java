/*
 * Models a rating attached to another object and moves it between a sync JSON stream, an Android
 * Parcel and HTML report data. readFromStream offers each field name to the parent class first,
 * then reads rating, subject and a nested object holding objectId and objectType. writeToStream
 * writes the same layout, but writes the nested object only when both of its parts are non-empty.
 * writeCommonFields is shared by the sync and report writers, so both emit rating and subject the
 * same way. fetchObject builds an ObjectRef from objectId and objectType on first use and caches
 * it in objectRef, which is also carried through the Parcel.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOObjectRatingData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOObjectRating extends DTOObjectRatingData implements IHtmlReportDataElement {

    private static final long serialVersionUID = 1L;

    public static final String OBJECT_STRING = "object";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECTID_STRING = "objectId";
    public static final String RATING_STRING = "rating";
    public static final String SUBJECT_STRING = "subject";

    public static final Parcelable.Creator<DTOObjectRating> CREATOR = new Parcelable.Creator<DTOObjectRating>() {
        @Override
        public DTOObjectRating createFromParcel(Parcel source) {
            return new DTOObjectRating(source);
        }

        @Override
        public DTOObjectRating[] newArray(int size) {
            return new DTOObjectRating[size];
        }
    };

    /**
     * Cache filled by fetchObject. Once it is non-null, fetchObject returns it without checking
     * objectId or objectType again.
     */
    private ObjectRef objectRef;

    public DTOObjectRating() {
        super();
    }

    public DTOObjectRating(String id) {
        super(id);
    }

    protected DTOObjectRating(Parcel in) {
        super(in);
        // Must be read at the same position where writeToParcel writes it, right after the
        // parent's data.
        this.objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    @Override
    public boolean readFromStream(SyncStreamReader r, String name) throws GalderelException {
        boolean _ret = false;
        try {
            r.beginObject();
            while (r.hasNext()) {
                String _name = r.nextName();
                // When the parent returns true it has already consumed the value, so this loop
                // must not read that value again.
                if (super.readFromStream(r, _name)) {
                    continue;
                }
                // The target arrives as its own object with objectId and objectType keys. Unknown
                // nested keys are skipped so the reader stays on the right token.
                if (_name.equals(OBJECT_STRING)) {
                    r.beginObject();
                    String nestedName;
                    while (r.hasNext()) {
                        nestedName = r.nextName();
                        if (nestedName.equals(OBJECTID_STRING)) {
                            setObjectId(r.readId());
                        } else if (nestedName.equals(OBJECTTYPE_STRING)) {
                            setObjectType(r.nextString());
                        } else {
                            r.skipValue();
                        }
                    }
                    r.endObject();
                } else if (_name.equals(RATING_STRING)) {
                    setRating(r.nextInt());
                } else if (_name.equals(SUBJECT_STRING)) {
                    setSubject(r.nextString());
                } else {
                    r.skipValue();
                }
            }
            r.endObject();
            _ret = true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return _ret;
    }

    /**
     * Used by both writeToStream and writeToHtmlReportData. The caller must already have opened
     * the enclosing object.
     */
    private void writeCommonFields(@NonNull IStreamWriter w) throws IOException {
        w.name(RATING_STRING).value(getRating());
        writeString(w, SUBJECT_STRING, getSubject());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter w) throws IOException {
        w.beginObject();
        // When the DTO is not available, an empty object is still written, so the report keeps a
        // well-formed entry.
        if (getDTOAvailable()) {
            writeCommonFields(w);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, w);
        }
        w.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter w) throws GalderelException {
        try {
            // Writes parent fields, then rating and subject, then the optional object.
            // readFromStream matches keys by name, so it does not depend on this order.
            w.beginObject();
            super.writeToStream(w);
            writeCommonFields(w);
            // Needs both id and type. If either is null or empty, the whole object key is left out
            // rather than written half-filled.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                w.name(OBJECT_STRING);
                w.beginObject();
                w.name(OBJECTID_STRING).writeId(getObjectId());
                w.name(OBJECTTYPE_STRING).value(getObjectType());
                w.endObject();
            }
            w.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel to match the read order in the Parcel constructor.
        dest.writeParcelable(this.objectRef, flags);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return this.getSubject();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.General_ObjectRating_L);
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        // Runs the parent's related-object cleanup first, then removes this rating itself through
        // the repository.
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @Override
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }
        // With objectType "A" and objectId "1", the first call stores ObjectRef("A","1"). If
        // either value is empty, nothing is cached and null is returned, so the check runs again
        // on the next call.
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    public String getDescription() {
        // Unlike fetchDescriptionName, this never returns null: a missing subject becomes an empty
        // string.
        return getSubject() != null ? getSubject() : "";
    }
}
