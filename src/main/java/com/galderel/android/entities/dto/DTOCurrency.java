/*
 * Holds a currency's code, ISO code, name, decimal count and rounding type, read from the sync
 * JSON stream and passed through Android parcels. Writing is not overridden here, so the inherited
 * writeToStream is used. A factory builds a new currency with a fresh id from a single code
 * string.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.dtoData.DTOCurrencyData;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOCurrency extends DTOCurrencyData {
	
	private static final long serialVersionUID = 1;

	public static final String CODE_STRING = "code";
	public static final String DECIMALS_STRING = "decimals";
	public static final String ISOCODE_STRING = "isoCode";
	public static final String NAME_STRING = "name";
	public static final String ROUNDINGTYPE_STRING = "roundingType";
	
	public static final Parcelable.Creator<DTOCurrency> CREATOR = new Parcelable.Creator<DTOCurrency>() {
        public DTOCurrency createFromParcel(Parcel in) {
            return new DTOCurrency(in);
        }

        public DTOCurrency[] newArray(int size) {
            return new DTOCurrency[size];
        }
    };
    
    public DTOCurrency() {
        // NOOP
    }
    
    protected DTOCurrency(Parcel in) {
        super(in);
    }

	/**
	 * Uses the one argument as both code and ISO code, so newInstance("EUR") gives code EUR and
	 * ISO code EUR. Name, decimals and rounding type are left unset.
	 */
	public static DTOCurrency newInstance(String currencyCode) {
		DTOCurrency newCurrency = new DTOCurrency();
		newCurrency.setId(IDHelper.generateNew());
		newCurrency.setCode(currencyCode);
		newCurrency.setIsoCode(currencyCode);
		return newCurrency;
	}
	
	@Override
	public boolean readFromStream(SyncStreamReader in, String prop) throws GalderelException {
		try {
			in.beginObject();
			while (in.hasNext()) {
				prop = in.nextName();
				// Inherited keys are consumed by the superclass first; the rest are matched by
				// exact case, and decimals is read as an int while the others are read as strings.
				if(super.readFromStream(in, prop)) { continue; }
				if (prop.equals(CODE_STRING)) {
					setCode(in.nextString());
				} else if (prop.equals(DECIMALS_STRING)) {
                    setDecimals(in.nextInt());
				} else if (prop.equals(ISOCODE_STRING)) {
					setIsoCode(in.nextString());
				} else if (prop.equals(NAME_STRING)) {
                    setName(in.nextString());
				} else if (prop.equals(ROUNDINGTYPE_STRING)) {
                    setRoundingType(in.nextString());
				} else {
                    // Unknown keys are skipped so the next nextName call lands on a key.
                    in.skipValue();
				}
			}
			in.endObject();
			return true;
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}

	}
}
