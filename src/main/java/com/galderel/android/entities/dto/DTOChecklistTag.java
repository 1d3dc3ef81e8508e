/*
 * Checklist tag entity holding a name and a description on top of the state in
 * DTOChecklistTagData. Instances come from a Parcel through CREATOR, from a sync stream through
 * readFromStream, or from the test constructor. readFromStream lets the base class claim each key
 * before it handles name and description. writeToHtmlReportData emits the same keys as one object,
 * and getFieldValueByName resolves them for lookups, falling back to the base class. equals and
 * hashCode both build on the base class result plus name and description.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOChecklistTagData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;

public class DTOChecklistTag extends DTOChecklistTagData implements IHtmlReportDataElement {

    /**
     * Android rebuilds parcelled tags through this creator, which hands the Parcel to the
     * protected constructor, so the read order is the base class's.
     */
    public static final Parcelable.Creator<DTOChecklistTag> CREATOR = new Parcelable.Creator<DTOChecklistTag>() {
        @Override
        public DTOChecklistTag createFromParcel(Parcel source) {
            return new DTOChecklistTag(source);
        }

        @Override
        public DTOChecklistTag[] newArray(int size) {
            return new DTOChecklistTag[size];
        }
    };
    /**
     * These keys are shared by stream reading, report writing and field lookup, so changing one
     * changes all three.
     */
    public static final String NAME_STRING = "name";
    public static final String DESCRIPTION_STRING = "description";

    public DTOChecklistTag() {
        super();
    }

    public DTOChecklistTag(String id) {
        super(id);
    }

    /**
     * This constructor should only be used by unit test classes.
     * WARNING: every new instance gets the values given here, be careful when using values
     *          different from null.
     */
    @VisibleForTesting
    public DTOChecklistTag(@Nullable String tag, @Nullable String description){
        super();
        this.setName(tag);
        this.setDescription(description);
    }

    protected DTOChecklistTag(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader stream, String nameToRead) throws GalderelException {
        try {
            String elementName;
            stream.beginObject();
            while (stream.hasNext()) {
                elementName = stream.nextName();
                if (super.readFromStream(stream, elementName)) {
                	// already handled by the base class
                } else if (elementName.equals(NAME_STRING)) {
                	setName(stream.nextString());
                } else if (elementName.equals(DESCRIPTION_STRING)) {
                    setDescription(stream.nextString());
                } else {
                    // Skipping the value of an unknown key keeps the reader positioned on the next
                    // name; without it the next nextName call would land on a value.
                    stream.skipValue();

                }
            }
            stream.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance is never equal
        // to a plain tag.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DTOChecklistTag that = (DTOChecklistTag) o;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) return false;

        // realGuid takes part in equality but not in hashCode, which still keeps equal objects on
        // equal hashes because the hash uses a subset of the compared state.
        return realGuid != null ? realGuid.equals(that.realGuid) : that.realGuid == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        return result;
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter stream) throws IOException, GalderelException {
        // The object is opened and closed in every case, so an unavailable DTO still produces an
        // empty object instead of nothing.
        stream.beginObject();
        if (getDTOAvailable()) {
            DTOSyncObject.writeString(stream, NAME_STRING, getName());
            DTOSyncObject.writeString(stream, DESCRIPTION_STRING, getDescription());
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(DTOChecklistTag.this, stream);
        }
        stream.endObject();
    }

    @Override
    @Nullable
    protected Object getFieldValueByName(String fieldName) {
        // Name and description go through JavaUtils.getEmptyWhenNull; any other key is resolved by
        // the base class.
        switch (fieldName) {
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getName());
            case DESCRIPTION_STRING:
                return JavaUtils.getEmptyWhenNull(getDescription());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }


}
