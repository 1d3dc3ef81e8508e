/*
 * Defines the service call problem type entity on top of DTOServiceCallProblemTypeData, adding
 * JSON sync reading and writing, Android parceling, a sort expression and display lookups.
 * Incoming sync data passes through readFromStream, which offers each key to the base class before
 * handling code and the translatable name. writeToStream emits the same fields in base-first order
 * inside one object. Display and field lookups read the same code and name state, and use the
 * translated name wherever text is returned.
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
import com.galderel.android.entities.dtoData.DTOServiceCallProblemTypeData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DTOServiceCallProblemType extends DTOServiceCallProblemTypeData {
    // Version tag for Java serialization; changing it makes instances serialized under the old
    // value fail to deserialize.
    private static final long serialVersionUID = 1L;

    // Key names shared by the reader, the writer, getFieldValueByName and the sort expression, so
    // they stay in step.
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";

    public DTOServiceCallProblemType() {
        super();
    }

    public DTOServiceCallProblemType(String id) {
        super(id);
    }

    protected DTOServiceCallProblemType(Parcel in) {
        super(in);
    }

    // Android looks up this public static field by name to rebuild instances from a Parcel, so its
    // name and modifiers must stay as they are.
    public static final Parcelable.Creator<DTOServiceCallProblemType> CREATOR = new Parcelable.Creator<DTOServiceCallProblemType>() {
        @NonNull
        @Override
        public DTOServiceCallProblemType createFromParcel(Parcel in) {
            return new DTOServiceCallProblemType(in);
        }

        @Override
        public DTOServiceCallProblemType[] newArray(int size) {
            return new DTOServiceCallProblemType[size];
        }
    };

    // Returns whatever the translation updater builds from the name column and this suffix; in
    // SQLite the suffix sorts ascending while ignoring letter case.
    public static String fetchSortStmts() {
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING,
                "COLLATE NOCASE ASC");
    }

    //region override JsonBase methods
    @Override
    public boolean readFromStream(@NonNull SyncStreamReader reader, String jName) throws GalderelException {
        try {
            // The reader must be positioned at the start of an object, since the whole entity is
            // read as one object.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Each key goes to the base class first, and true means the base class took it;
                // code and name only see keys it declined, and other keys are skipped so extra
                // fields do not break the read.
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
            // Reaching the closing brace means the object was fully consumed, which the caller
            // sees as true.
            return true;
        }
        catch (IOException e) {
            // I/O failures are wrapped so callers only handle GalderelException; the original
            // exception is not kept, only its message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(@NonNull IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields go inside the same object, before code and name.
            super.writeToStream(writer);
            // A null or empty code is left out entirely, so reading the object back leaves code
            // unset.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            // Name goes through the translatable helper, mirroring nextTranslatableString on the
            // read side.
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
        // The translated name is returned, not the raw translatable value.
        return getTranslatedName();
    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        // A fixed resource title, the same for every instance.
        return Language.trans(R.string.ServiceCallProblemType_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        return getTranslatedName();
    }

    @Override
    public Object getFieldValueByName(String field) {
        // A null field throws NullPointerException from the String switch; names not matched here
        // fall back to the base class.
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
