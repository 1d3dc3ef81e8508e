/*
 * Holds a county's code, name and a reference to its state, and carries them through the sync JSON
 * stream and Android parcels in the same way as the other address DTOs. Reading fills the fields
 * key by key after the superclass has had first pick of each key. Writing emits the inherited
 * fields first, then only the non-empty values. The state travels as an id only. A static helper
 * supplies the SQL ordering used to list counties by name.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOCountyData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOCounty extends DTOCountyData {
    private static final long serialVersionUID = 1;

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String STATE_STRING = "state";

    public static final Parcelable.Creator<DTOCounty> CREATOR = new Parcelable.Creator<DTOCounty>() {
        @Override
        public DTOCounty createFromParcel(Parcel in) {
            return new DTOCounty(in);
        }

        @Override
        public DTOCounty[] newArray(int size) {
            return new DTOCounty[size];
        }
    };

    public DTOCounty() {
        // NOOP
    }

    public DTOCounty(String realGuid) {
        super(realGuid);
    }

    protected DTOCounty(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String prop) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                // Each key goes to the superclass first, and the local branches run only when it
                // returns false; any key not matched below is skipped so the stream stays aligned.
                prop = in.nextName();
                if (super.readFromStream(in, prop)) {
                    continue;
                }
                if (prop.equals(CODE_STRING)) {
                    setCode(in.nextString());
                } else if (prop.equals(NAME_STRING)) {
                    setName(in.nextString());
                } else if (prop.equals(STATE_STRING)) {
                    // Builds a DTOState from just the id read here. No other state fields are read
                    // in this loop.
                    setState(new DTOState(in.readId()));
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return true;
        } catch (IOException e) {
            // Reader failures are reported as a JsonException-typed GalderelException that carries
            // the IOException message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            super.writeToStream(out);
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                out.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                out.name(NAME_STRING).value(getName());
            }
            // The state key is written only when a state is set and its realGuid is non-empty, and
            // it is written through writeId so the reader's readId can take it back.
            if (getState() != null && StringExtensions.isNotNullOrEmpty(getState().realGuid())) {
                out.name(STATE_STRING).writeId(getState().realGuid());
            }
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    @Nullable
    public String fetchDescriptionName() {
        return getName();
    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.AddressDetail_County_L);
    }

    @Override
    public String fetchDetailDescribe() {
        StringBuilder countryDesc = new StringBuilder();

        // The local is named countryDesc but holds the county text. Example: code 01 and name
        // North gives "01 - North"; with no code, " - North"; with both empty, the translated
        // AddressDetail_County_L label.
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            countryDesc.append(getCode());
        }
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            countryDesc.append(" - ").append(getName());
        }
        if (JavaUtils.isNullOrEmptyString(countryDesc.toString())) {
            return Language.trans(R.string.AddressDetail_County_L);
        }

        return countryDesc.toString();
    }

    /**
     * Returns an ORDER BY fragment that sorts by name ascending without regard to case, using
     * SQLite's NOCASE collation. The trailing space keeps it apart from any text that is appended
     * after it.
     */
    public static String fetchSortStmt() {
        return "name COLLATE NOCASE ASC ";
    }
}
