/*
 * Defines the service call type entity on top of DTOServiceCallTypeData, adding JSON sync reading
 * and writing, Android parceling, a sort expression and display lookups. readFromStream offers
 * each key to the base class before setting code and the translatable name, and skips the rest.
 * writeToStream mirrors that order inside one object. Lookups return the code, the translated
 * name, or a fixed title.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.dtoData.DTOServiceCallTypeData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceCallType extends DTOServiceCallTypeData {
    /**
     * Serialization version; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys shared by reading, writing, field lookup and the sort expression.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";

    public DTOServiceCallType() {
        super();
    }

    public DTOServiceCallType(String id) {
        super(id);
    }

    protected DTOServiceCallType(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds parceled instances through this field, which it finds by name.
     */
    public static final Parcelable.Creator<DTOServiceCallType> CREATOR = new Parcelable.Creator<DTOServiceCallType>() {
        @NonNull
        @Override
        public DTOServiceCallType createFromParcel(Parcel in) {
            return new DTOServiceCallType(in);
        }

        @Override
        public DTOServiceCallType[] newArray(int size) {
            return new DTOServiceCallType[size];
        }
    };

    /**
     * Hands the name column and a suffix to the translation updater and returns its result; the
     * suffix sorts ascending while ignoring case in SQLite.
     */
    public static String fetchSortStmts() {
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING,
                "COLLATE NOCASE ASC");
    }

    //region override JsonBase methods
    @Override
    public boolean readFromStream(@NonNull SyncStreamReader reader, String jName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // The base class sees each key first; true means it consumed that key. For
                // example, in {"code":"A","other":1} code is set here and other is skipped,
                // provided the base class declines both.
                if (super.readFromStream(reader, name))
                    continue;
                else if (name.equals(CODE_STRING))
                    setCode(reader.nextString());
                else if (name.equals(NAME_STRING))
                    setName(reader.nextTranslatableString());
                else
                    reader.skipValue();
            }
            reader.endObject();
            return true;
        }
        catch (IOException e) {
            // An I/O failure is rethrown as a JsonException GalderelException that keeps only the
            // message text.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(@NonNull IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            // An empty or null code is not written, so it is absent on a later read.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            // The translatable helper writes the name, matching nextTranslatableString on read.
            TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, false);
            writer.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
    //endregion

    //region override DTOBaseAI methods
    @Override
    @Nullable
    public String fetchDescriptionName() {
        return getTranslatedName();
    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ServiceCallType_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Uses the inherited fetchDescription, unlike fetchDescriptionName, which returns the
        // translated name.
        return fetchDescription();
    }

    @Override
    public Object getFieldValueByName(String field) {
        // A null field throws NullPointerException in this String switch; other names go to the
        // base class.
        switch (field) {
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
            default:
                return super.getFieldValueByName(field);
        }
    }
    //endregion
}
