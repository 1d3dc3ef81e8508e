/*
 * Represents a business partner group with a code, a translatable name and a business partner
 * type, synchronized through JSON stream reading and writing and shown by its translated name. The
 * name goes through the translation helpers when it is read, written and sorted, while code and
 * type are plain strings.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerGroupData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOBusinessPartnerGroup extends DTOBusinessPartnerGroupData {

    public static final String NAME_STRING = "name";
    public static final String CODE_STRING = "code";
    public static final String BUSINESSPARTNERTYPE_STRING = "businessPartnerType";

    public static final Parcelable.Creator<DTOBusinessPartnerGroup> CREATOR = new Parcelable.Creator<DTOBusinessPartnerGroup>() {
        @Override
        public DTOBusinessPartnerGroup createFromParcel(Parcel in) {
            return new DTOBusinessPartnerGroup(in);
        }

        public DTOBusinessPartnerGroup[] newArray(int size) {
            return new DTOBusinessPartnerGroup[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOBusinessPartnerGroup() {
    }

    public DTOBusinessPartnerGroup(String pk) {
        super(pk);
    }

    protected DTOBusinessPartnerGroup(Parcel in) {
        super(in);
    }

    public static String fetchSortStmts() {
        // Asks the translation updater to rewrite the name sort column so rows sort on translated
        // text, ascending and case-insensitive.
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING, "COLLATE NOCASE ASC");
    }

    /**
     * Each key goes to the superclass first; code, name and businessPartnerType are handled here,
     * and any other key is skipped so the reader stays aligned. An IOException is rethrown as a
     * GalderelException of type JsonException.
     */
    public boolean readFromStream(SyncStreamReader requestReader, String itemName) throws GalderelException {
        try {
            requestReader.beginObject();
            while (requestReader.hasNext()) {
                String name = requestReader.nextName();
                if (super.readFromStream(requestReader, name)) {

                } else if (name.equals(CODE_STRING)) {
                    setCode(requestReader.nextString());

                } else if (name.equals(NAME_STRING)) {
                    // The name is read as a translatable value, not a plain string, to match
                    // writeTranslatable on output.
                    setName(requestReader.nextTranslatableString());

                } else if (name.equals(BUSINESSPARTNERTYPE_STRING)) {
                    setBusinessPartnerType(requestReader.nextString());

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

            // Code and type are left out when null or empty, while the name is always passed to
            // writeTranslatable, with false as its last argument.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                streamWriter.name(CODE_STRING).value(getCode());
            }
            TranslatableStringUtils.writeTranslatable(getName(), streamWriter, NAME_STRING, false);
            if (StringExtensions.isNotNullOrEmpty(getBusinessPartnerType())) {
                streamWriter.name(BUSINESSPARTNERTYPE_STRING).value(getBusinessPartnerType());
            }

            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    public String fetchDescriptionName() {
        // Description and detail text both use the translated name, not the stored raw name.
        return getTranslatedName();
    }

    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.BusinessPartnerGroup_Title_L);
    }

    @Nullable
    public String fetchDetailDescribe() {
        return getTranslatedName();
    }

    /**
     * Names the kinds a group can stand for; the stream code keeps businessPartnerType as a free
     * string and does not check it against these constants.
     */
    public enum BusinessPartnerType {
        COMPANY, PRIVATE, CUSTOMER, LEAD, SUPPLIER
    }
}
