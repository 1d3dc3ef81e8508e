/*
 * Holds one configurable enumeration value, identified by its enumType and code, with a
 * translatable name, name translations, a default flag and a position. Static fetchers build SQL
 * filter strings on enumType and code, escaping the code, and run them through translation-aware
 * query helpers. Both list fetchers order their results by position. readFromStream and
 * writeToStream move the same fields through the sync stream, and canBeSaved applies the presence
 * and length rules checked before a save.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.values.TranslatableString;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOEnumerationData;
import com.galderel.android.entities.util.EnumerationExtensions;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DTOEnumeration extends DTOEnumerationData {

    public static final long serialVersionUID = 2L;

    /**
     * Key names for the sync stream; enumType, code and position also serve as column names in the
     * query strings below.
     */
    public static final String CODE_STRING = "code";
    public static final String ENUMTYPE_STRING = "enumType";
    public static final String ISDEFAULT_STRING = "isDefault";
    public static final String NAME_STRING = "name";
    public static final String NAMETRANSLATIONS_STRING = "nameTranslations";
    public static final String POSITION_STRING = "position";

    /**
     * Each constant's name() is written verbatim into the enumType filter, so renaming a constant
     * changes which rows the fetchers match.
     */
    public enum EnumType {

        BUSINESSPARTNER_TYPE,
        ADDRESS_TYPE,
        ACTIVITY_TYPE,
        SERVICE_CALL_PRIORITY,
        EQUIPMENT_STATUS,
        EQUIPMENT_TYPE,
    }

    public DTOEnumeration() {
        super();
    }

    public DTOEnumeration(String guid) {
        super(guid);
    }

    /**
     * Builds a filter such as enumType='ACTIVITY_TYPE' and returns all matching rows, ordered by
     * position ascending. The enum name needs no escaping because Java identifiers cannot contain
     * quotes, and the empty argument array means no placeholders are bound.
     */
    @NonNull
    public static List<DTOEnumeration> fetchEnumerationsByType(EnumType enumType) {
        final String request = String.format(
                "%s='%s'",
                DTOEnumeration.ENUMTYPE_STRING,
                enumType.name()
        );

        return DBUtilitiesKt.getListOfDTOsFromRequest(
                DTOEnumeration.class,
                DTOValueTranslationUtils.getSelectStmtWithTranslation(
                        DTOEnumeration.class,
                        request,
                        DTOEnumeration.getFetchOrder(),
                        null),
                new String[0]
        );
    }

    /**
     * Returns the enumerations of one type except those whose code equals the given one, ordered
     * by position. For ADDRESS_TYPE and code O'Brien the filter becomes enumType='ADDRESS_TYPE'
     * and code is not 'O''Brien'. A null code is formatted as the text null, giving code is not
     * 'null'.
     */
    public static List<DTOEnumeration> fetchEnumerationsWithoutCode(
            EnumType enumType,
            String code
    ) {
        final String request = String.format(
                "%s='%s' and %s is not '%s'",
                DTOEnumeration.ENUMTYPE_STRING,
                enumType.name(),
                DTOEnumeration.CODE_STRING,
                escapeSqlLiteral(code)
        );

        return DBUtilitiesKt.getListOfDTOsFromRequest(
                DTOEnumeration.class,
                DTOValueTranslationUtils.getSelectStmtWithTranslation(
                        DTOEnumeration.class,
                        request,
                        DTOEnumeration.getFetchOrder(),
                        null),
                new String[0]
        );
    }

    /**
     * Looks up the enumeration with this type and code without any ordering, so if several rows
     * match, the first one the helper returns is used. If none match, a new empty DTOEnumeration
     * is returned, so callers never receive null.
     */
    @NonNull
    public static DTOEnumeration fetchEnumerationWithCode(
            DTOEnumeration.EnumType enumType,
            String code
    ) {
        final String request = String.format(
                "%s='%s' and %s='%s'",
                DTOEnumeration.ENUMTYPE_STRING,
                enumType.name(),
                DTOEnumeration.CODE_STRING,
                escapeSqlLiteral(code)
        );

        List<DTOEnumeration> enumerationList = DTOValueTranslationUtils.getDtoListWithTranslationSupport(
                DTOEnumeration.class,
                request,
                null,
                null
        );
        return enumerationList.isEmpty()
                ? new DTOEnumeration()
                : enumerationList.get(0);
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Null is passed through unchanged, and the caller's String.format then prints it as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Yields "position asc", the order shared by both list fetchers.
     */
    private static String getFetchOrder() {
        return String.format(
                "%s asc",
                DTOEnumeration.POSITION_STRING
        );
    }

    /**
     * Reads one object, matching keys case-insensitively, so code, Code and CODE all set the code.
     * The base class gets each key first, and keys that no branch knows are skipped. Name
     * translations arrive as a list of KeyValueHolder DTOs wrapped in a LazyLoadingDtoListImpl.
     */
    @Override
    public boolean readFromStream(
            SyncStreamReader syncStreamReader,
            String key
    ) throws GalderelException {
        try {
            syncStreamReader.beginObject();
            while (syncStreamReader.hasNext()) {
                String name = syncStreamReader.nextName();
                if (!super.readFromStream(syncStreamReader, name)) {
                    if (CODE_STRING.equalsIgnoreCase(name)) {
                        setCode(syncStreamReader.nextString());
                    } else if (ENUMTYPE_STRING.equalsIgnoreCase(name)) {
                        setEnumType(syncStreamReader.nextString());
                    } else if (ISDEFAULT_STRING.equalsIgnoreCase(name)) {
                        setDefault(syncStreamReader.nextBoolean());
                    } else if (NAME_STRING.equalsIgnoreCase(name)) {
                        setName(syncStreamReader.nextTranslatableString());
                    } else if (NAMETRANSLATIONS_STRING.equalsIgnoreCase(name)) {
                        setNameTranslations(
                                new LazyLoadingDtoListImpl<>(
                                        syncStreamReader.nextDTOList(KeyValueHolder.class)
                                )
                        );
                    } else if (POSITION_STRING.equalsIgnoreCase(name)) {
                        setPosition(syncStreamReader.nextInt());
                    } else {
                        syncStreamReader.skipValue();
                    }
                }
            }
            syncStreamReader.endObject();
            return true;

        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(),
                    null
            );
        }
    }

    /**
     * Base fields are written inside the same object. Code and enumType are left out when empty or
     * null, while isDefault and position are always written, so false and 0 appear explicitly in
     * the output.
     */
    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                streamWriter.name(CODE_STRING).value(getCode());
            }
            if (getEnumType() != null) {
                streamWriter.name(ENUMTYPE_STRING).value(getEnumType());
            }
            streamWriter.name(ISDEFAULT_STRING).value(isDefault());
            TranslatableStringUtils.writeTranslatable(getName(), streamWriter, NAME_STRING, false);
            streamWriter.writeDtoLoadList(NAMETRANSLATIONS_STRING, getNameTranslations());
            streamWriter.name(POSITION_STRING).value(getPosition());
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(),
                    null
            );

        }
    }

    @Override
    public String pickModuleTitle() {
        return super.pickModuleTitle();
    }

    /**
     * Adds no fields of its own to the Parcel, so the base class restores all state.
     */
    protected DTOEnumeration(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DTOEnumeration> CREATOR = new Parcelable.Creator<DTOEnumeration>() {
        @Override
        public DTOEnumeration createFromParcel(Parcel in) {
            return new DTOEnumeration(in);
        }

        @Override
        public DTOEnumeration[] newArray(int size) {
            return new DTOEnumeration[size];
        }
    };

    /**
     * The translated name comes from EnumerationExtensions, while fetchDescriptionCode returns the
     * raw code.
     */
    @Override
    @Nullable
    public String fetchDescriptionName() {
        return EnumerationExtensions.getTranslatedName(this);
    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    /**
     * Saving needs a code of 1 to 512 characters, an enumType, and a name whose original text is 1
     * to 512 characters. hasEmptyMandatoryUdfValues must also return false. For example, a
     * 513-character code or a null name makes this return false.
     */
    @Override
    public boolean canBeSaved() {
        final String code = getCode();
        final TranslatableString name = getName();
        return StringExtensions.isNotNullOrEmpty(getCode())
                && code.length() >= 1
                && code.length() <= 512
                && getEnumType() != null
                && getName() != null
                && StringExtensions.isNotNullOrEmpty(name.getOriginal())
                && name.getOriginal().length() >= 1
                && name.getOriginal().length() <= 512
                && !hasEmptyMandatoryUdfValues();
    }

    @Override
    public boolean canBeDeleted() {
        return super.canBeDeleted();
    }

    /**
     * Gives the same translated name as fetchDescriptionName, through the same helper.
     */
    public String pickPriorNameTranslation() {
        return EnumerationExtensions.getTranslatedName(this);
    }

    /**
     * Picks a translation from the nameTranslations list through TranslationComponent and may
     * return null.
     */
    @Nullable
    public String getEnumerationTranslation() {
        return TranslationComponent.getTranslation(getNameTranslations());
    }
}
