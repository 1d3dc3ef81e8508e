/*
 * Represents a branch record with a name, read from and written to the sync JSON stream, and
 * offers SQL fragments that filter branches by business partner and sort them by name.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.entities.dtoData.DTOBranchData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOBranch extends DTOBranchData {
    public static final String NAME_STRING = "name";
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<DTOBranch> CREATOR = new Parcelable.Creator<DTOBranch>() {
        @Override
        public DTOBranch createFromParcel(Parcel in) {
            return new DTOBranch(in);
        }

        public DTOBranch[] newArray(int size) {
            return new DTOBranch[size];
        }
    };

    public DTOBranch() {
    }

    public DTOBranch(String pk) {
        super(pk);
    }

    protected DTOBranch(Parcel in) {
        super(in);
    }

    /**
     * Builds a WHERE fragment that keeps branches whose id appears as pk2 in the business partner
     * branches association table for the given partner id. String.valueOf turns a null id into the
     * text null. For example, an id of ab'c is embedded as 'ab''c'.
     */
    public static String fetchBranchesFilterStmt(String businessPartnerId) {
        // single quotes are doubled so the id cannot break out of the SQL literal
        return "id in (SELECT pk2 from " + DBAssociationUtils.getAssociationTableName(DTOBusinessPartner.class, "branches") + " WHERE id='" + String.valueOf(businessPartnerId).replace("'", "''") + "')";
    }

    @Override
    public boolean readFromStream(SyncStreamReader requestReader, String itemName) throws GalderelException {
        try {
            requestReader.beginObject();
            while (requestReader.hasNext()) {
                String name = requestReader.nextName();
                if (super.readFromStream(requestReader, name)) {

                } else if (name.equals(NAME_STRING)) {
                    setName(requestReader.nextString());

                } else {
                    requestReader.skipValue();
                }
            }
            requestReader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);
            // The name is written whatever its value, null included.
            streamWriter.name(NAME_STRING).value(getName());
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public static String fetchSortStmt() {
        // Plain SQL ORDER BY text, ascending by name.
        return NAME_STRING + " ASC ";
    }

    @Nullable
    public String fetchDescriptionName() {
        return getName();
    }

    @Override
    public boolean canBeSaved() {
        return !hasEmptyMandatoryUdfValues();
    }

    public String fetchDetailDescribe() {
        // Returns a single space instead of a null or empty name.
        return StringExtensions.isNotNullOrEmpty(getName()) ? getName() : " ";
    }
}
