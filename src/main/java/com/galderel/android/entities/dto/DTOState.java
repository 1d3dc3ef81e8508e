/*
 * Models a state or province record that is exchanged as a JSON object in the sync stream and
 * rebuilt from a Parcel. readFromStream and writeToStream use the same code, name and country
 * keys, with the country carried only as an id. The fetch methods supply description text, falling
 * back to a translated state label when code and name are both empty.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOStateData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOState extends DTOStateData {

	private static final long serialVersionUID = 1L;

	public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String COUNTRY_STRING = "country";

    public DTOState() {
        super();
    }

    public DTOState(String guid) {
        super(guid);
    }

    /**
     * No extra fields are parceled at this level; everything comes from the superclass.
     */
    protected DTOState(Parcel in) {
        super(in);
    }
    
    /**
     * Keys the superclass accepts are handled there first, and unknown keys are skipped. Returns
     * true once the closing brace is consumed, and wraps an IOException as a JsonException.
     */
    @Override
    public boolean readFromStream(SyncStreamReader streamReader, String name) throws GalderelException {
        try {
            streamReader.beginObject();
            while (streamReader.hasNext()) {
                name = streamReader.nextName();
                if (super.readFromStream(streamReader, name)) {
                    continue;
                } else if (name.equals(CODE_STRING)) {
                    setCode(streamReader.nextString());
                } else if (name.equals(NAME_STRING)) {
                    setName(streamReader.nextString());
                } else if (name.equals(COUNTRY_STRING)) {
                    // Only the id is read, so the country is a DTOCountry holding just its guid
                    // and none of its other fields.
                    DTOCountry country = new DTOCountry(streamReader.readId());
                    setCountry(country);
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
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                writer.name(NAME_STRING).value(getName());
            }
            // The country is written by its realGuid and only when that guid is non-empty,
            // matching the id-only read.
            if (getCountry() != null && StringExtensions.isNotNullOrEmpty(getCountry().realGuid())) {
                writer.name(COUNTRY_STRING).writeId(getCountry().realGuid());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

	 @SuppressWarnings("hiding")
	 public static final Parcelable.Creator<DTOState> CREATOR = new Parcelable.Creator<DTOState>() {
	        @Override
	        public DTOState createFromParcel(Parcel in) {
	            return new DTOState(in);
	        }
	
	        @Override
	        public DTOState[] newArray(int size) {
	            return new DTOState[size];
	        }
	    };
	    
	    @Override
	    public @Nullable String fetchDescriptionName(){
	    	return getName();
	    }
	    
	    @Override
	    public @Nullable String fetchDescriptionCode(){
	    	return getCode();
	    }
	    
	    @Override
	    public String fetchDisplayName(){
	    	return Language.trans(R.string.AddressDetail_State_L);
	    }

	    /**
	     * Joins code and name with " - ": code BY and name Bavaria give "BY - Bavaria", a name
	     * alone gives " - Bavaria", a code alone gives "BY", and neither gives the translated
	     * state label.
	     */
	    @Override
	    public String fetchDetailDescribe() {
	        StringBuilder stringBuilder = new StringBuilder();
	        if (StringExtensions.isNotNullOrEmpty(getCode())) {
	            stringBuilder.append(getCode());
	        }

	        if (StringExtensions.isNotNullOrEmpty(getName())) {
	            stringBuilder.append(" - ");
	            stringBuilder.append(getName());
	        }


	        if (JavaUtils.isNullOrEmptyString(stringBuilder.toString())) {
	            return Language.trans(R.string.AddressDetail_State_L);
	        }

	        return stringBuilder.toString();
	    }

    /**
     * SQL ordering fragment that sorts by name using the NOCASE collation, so letter case does not
     * affect the order.
     */
    public static String fetchSortStmt() {
        return "name COLLATE NOCASE ASC ";
    }
}
