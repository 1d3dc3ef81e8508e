/*
 * Alert entity that fills itself from a sync stream object and can be rebuilt from a Parcel
 * through CREATOR. Each field name is offered first to the DTOAlertData parent, and only the names
 * it leaves unclaimed are matched against the readBy, receivers, subject and xmlData keys. It also
 * names the detail screen class and the sort clause used when listing alerts.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.dtoData.DTOAlertData;
import com.galderel.android.modules.alert.AlertDetailContainer;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOAlert extends DTOAlertData {

    private static final long serialVersionUID = 1L;

    public static final String SUBJECT_STRING = "subject";
    public static final String READ_STRING = "read";
    public static final String XMLDATA_STRING = "xmlData";
    public static final String RECEIVERS_STRING = "receivers";
    public static final String READBY_STRING = "readBy";

    /**
     * Parcelable factory that Android uses to rebuild alerts; createFromParcel hands the parcel to
     * the protected constructor, which leaves all field reading to the parent.
     */
    public static final Parcelable.Creator<DTOAlert> CREATOR = new Parcelable.Creator<DTOAlert>() {
        public DTOAlert createFromParcel(Parcel source) {
            return new DTOAlert(source);
        }

        public DTOAlert[] newArray(int size) {
            return new DTOAlert[size];
        }
    };

    public DTOAlert() {
    }

    public DTOAlert(String guid) {
        super(guid);
    }

    protected DTOAlert(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(final SyncStreamReader reader, final String tagName) throws
            GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // The parent gets the first chance at each name and returns false when it did not
                // consume the value. Only then are the alert keys tried, and an unknown key has
                // its value skipped so the reader stays positioned on the next name.
                if (!super.readFromStream(reader, name)) {
                    if (name.equals(READBY_STRING)) {
                        // The readBy and receivers values are read as lists of DTOPerson ids and
                        // wrapped in LazyLoadingDtoListImpl, so only ids come from the stream
                        // here.
                        setReadBy(new LazyLoadingDtoListImpl<DTOPerson>(reader.nextDTOListAsId(DTOPerson.class)));
                    } else if (name.equals(RECEIVERS_STRING)) {
                        setReceivers(new LazyLoadingDtoListImpl<DTOPerson>(reader.nextDTOListAsId(DTOPerson.class)));
                    } else if (name.equals(SUBJECT_STRING)) {
                        setSubject(reader.nextString());
                    } else if (name.equals(XMLDATA_STRING)) {
                        setXmlData(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
            }
		    reader.endObject();
		    return true;
        } catch (IOException ex) {
            // Reader IO failures are rethrown as a GalderelException with the JsonException code,
            // carrying the original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", ex.getMessage(), null);
        }
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return AlertDetailContainer.class;
    }

    public static String fetchSortStmts() {
        // Newest alerts come first, ordered by creation time.
        return "createDateTime DESC";
    }

}
