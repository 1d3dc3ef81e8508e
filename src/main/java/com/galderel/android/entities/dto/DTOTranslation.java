/*
 * Maps a translation entry (code, key, language and value) to and from the sync stream, and loads
 * all key/value pairs for one language from the local database. Incoming values are normalized on
 * read: HTML is decoded and iOS-style "%@" placeholders become "%s", which makes the stored text
 * fit Java-style formatting. Writing sends the stored value back as it is.
 * fetchTranslationsForLanguage queries only once the repository is initialized.
 */
package com.galderel.android.entities.dto;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dtoData.DTOTranslationData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DTOTranslation extends DTOTranslationData {

    public static final String CODE_STRING = "code";
    public static final String KEY_STRING = "key";
    public static final String LANGUAGE_STRING = "language";
    public static final String VALUE_STRING = "value";

    private static final long serialVersionUID = 1L;
    /**
     * Matches the literal two characters %@, since neither is special in a regex.
     */
    private static final Pattern IOS_PLACEHOLDER_PATTERN = Pattern.compile("%@");

    public static final Parcelable.Creator<DTOTranslation> CREATOR = new Parcelable.Creator<DTOTranslation>() {
        @Override
        public DTOTranslation createFromParcel(Parcel in) {
            return new DTOTranslation(in);
        }

        @Override
        public DTOTranslation[] newArray(int size) {
            return new DTOTranslation[size];
        }
    };

    public DTOTranslation() {
    }

    public DTOTranslation(String guid) {
        super(guid);
    }

    /**
     * Private, so Parcel-based instances come only through CREATOR.
     */
    private DTOTranslation(Parcel in) {
        super(in);
    }

    /*--------------------------------------------------
     *  Read Write Streams
     *--------------------------------------------------*/

    @Override
    public boolean readFromStream(SyncStreamReader reader, String importedQualifiedName)
        throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(KEY_STRING)) {
                    setKey(reader.nextString());
                } else if (name.equals(LANGUAGE_STRING)) {
                    setLanguage(reader.nextString());
                } else if (name.equals(VALUE_STRING)) {
                    // The value is normalized before it is stored, so later writes send the
                    // normalized text rather than what was received.
                    setValue(DTOTranslation.updatePlaceholderAndDecodeHtml(reader.nextString()));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                "IOException", e.getMessage(), null);
        }

        return true;
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);

            // Each field is written only when it is neither null nor empty.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getKey())) {
                writer.name(KEY_STRING).value(getKey());
            }
            if (StringExtensions.isNotNullOrEmpty(getLanguage())) {
                writer.name(LANGUAGE_STRING).value(getLanguage());
            }
            if (StringExtensions.isNotNullOrEmpty((getValue()))) {
                writer.name(VALUE_STRING).value(getValue());
            }

            writer.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                "IOException", e.getMessage(), null);
        }
    }

    /**
     * <h3>Helper methods<h3/>
     */

    /**
     * Method to fetch the translations by language.
     * @param isoLanguage language
     * @return the complete translations
     */
    @NonNull
    public static Map<String, String> fetchTranslationsForLanguage(String isoLanguage) {
        // The map is returned empty, never null, when the repository is not initialized or the
        // query yields no cursor or no rows.
        Map<String, String> translations = new HashMap<>();
        if (RepositoryProvider.isInitialized()) {
            // sqlEscapeString quotes the language as an SQL string literal; String.valueOf turns a
            // null isoLanguage into the text "null", which is then matched literally.
            String stmt =
                "SELECT key, value FROM " + DBUtilities.getReguarTableName(DTOTranslation.class) +
                    " WHERE language = " + DatabaseUtils.sqlEscapeString(String.valueOf(isoLanguage));
            Cursor items = RepositoryProvider.getRepository().queryObjs(stmt);
            if (items != null) {
                // A false from moveToFirst means no rows. Otherwise the do-while reads every row,
                // column 0 as key and column 1 as value, and a repeated key keeps the value from
                // the last row read.
                if (items.moveToFirst()) {
                    do {
                        translations.put(items.getString(0), items.getString(1));
                    } while (items.moveToNext());
                }
                // Closed whether or not the cursor had rows.
                items.close();
            }
        }
        return translations;
    }

    /**
     * Decodes HTML in the value and replaces the iOS-style placeholder "%@" with "%s".
     * @param setValue raw translation value, which is to be set as a translation
     */
    public static String updatePlaceholderAndDecodeHtml(String setValue) {
        // A null value passes through unchanged.
        if (setValue != null) {
            // Decodes HTML entities and strips markup, for example "a &amp; b" becomes "a & b".
            setValue = Html.fromHtml(setValue, Html.FROM_HTML_MODE_LEGACY).toString();
            // Replacement runs after HTML decoding and covers every occurrence, so "Hi %@ and %@"
            // gives "Hi %s and %s".
            setValue = IOS_PLACEHOLDER_PATTERN.matcher(setValue).replaceAll("%s");
        }
        return setValue;
    }
}
