/*
 * Holds a country's code and name on top of the fields handled by DTOCountryData, and moves them
 * through the sync JSON stream and Android parcels. Reading and writing each work on one JSON
 * object and let the superclass handle its own keys first, so code and name sit beside the
 * inherited keys in that same object. The fetch methods turn the two strings into display text,
 * and fall back to the translated AddressDetail_Country_L label when both are empty.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOCountryData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOCountry extends DTOCountryData {
    private static final long serialVersionUID = 1;

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";

    /**
     * Rebuilds instances through the protected Parcel constructor, which only calls super(in), so
     * the parcel layout is decided by the superclass.
     */
    public static final Parcelable.Creator<DTOCountry> CREATOR = new Parcelable.Creator<DTOCountry>() {
        @Override
        public DTOCountry createFromParcel(Parcel in) {
            return new DTOCountry(in);
        }

        @Override
        public DTOCountry[] newArray(int size) {
            return new DTOCountry[size];
        }
    };

    public DTOCountry() {
        // NOOP
    }

    public DTOCountry(String realGuid) {
        super(realGuid);
    }

    protected DTOCountry(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String prop) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                // The prop argument is overwritten with each key, so the value passed in is never
                // read. Keys the superclass consumes are passed over with continue, and unknown
                // keys are dropped with skipValue so the reader is left on the next key.
                prop = in.nextName();
                if (super.readFromStream(in, prop)) {
                    continue;
                }
                if (prop.equals(CODE_STRING)) {
                    setCode(in.nextString());
                } else if (prop.equals(NAME_STRING)) {
                    setName(in.nextString());
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return true;
        } catch (IOException e) {
            // An IOException from the reader is rethrown as a GalderelException of type
            // JsonException that carries only the exception's message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            // Inherited fields are written inside the object opened just above, before code and
            // name.
            super.writeToStream(out);
            // Null and empty values write no key at all, so after a round trip an empty code comes
            // back unset rather than empty.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                out.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                out.name(NAME_STRING).value(getName());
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
        return Language.trans(R.string.AddressDetail_Country_L);
    }

    @Override
    public String fetchDetailDescribe() {
        StringBuilder countryDesc = new StringBuilder();

        // Example: code FR and name France give "FR - France"; a name alone gives " - France" with
        // the separator first; a code alone gives "FR".
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            countryDesc.append(getCode());
        }
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            countryDesc.append(" - ").append(getName());
        }
        // Reached with an empty builder only when both code and name are null or empty.
        if (JavaUtils.isNullOrEmptyString(countryDesc.toString())) {
            return Language.trans(R.string.AddressDetail_Country_L);
        }

        return countryDesc.toString();
    }

}
