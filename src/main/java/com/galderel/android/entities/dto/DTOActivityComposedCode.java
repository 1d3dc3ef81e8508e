/*
 * Reads a composed activity code from the sync JSON stream: its code, internal flag and text
 * translations. Every property is first offered to DTOActivityComposedCodeData, and names that
 * neither side handles are skipped. Parcel support is inherited from the base class through the
 * Parcel constructor and CREATOR.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOActivityComposedCodeData;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOActivityComposedCode extends DTOActivityComposedCodeData {
    private static final long serialVersionUID = 1L;
    public static final String TEXT_TRANSLATIONS_KEY = "textTranslations";
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DTOActivityComposedCode> CREATOR = new Parcelable.Creator<DTOActivityComposedCode>() {

        @Override
        public DTOActivityComposedCode createFromParcel(Parcel ins) {
            return new DTOActivityComposedCode(ins);
        }

        @Override
        public DTOActivityComposedCode[] newArray(int size) {
            return new DTOActivityComposedCode[size];
        }
    };

    public DTOActivityComposedCode(String id) {
        super(id);
    }

    public DTOActivityComposedCode() {
    }

    protected DTOActivityComposedCode(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader streamReader, String name) throws GalderelException {
        try {
            streamReader.beginObject();
            while (streamReader.hasNext()) {
                name = streamReader.nextName();
                // Base-class properties win, so only names the super reader declines are matched
                // below.
                if (!super.readFromStream(streamReader, name)) {
                    if (name.equals("code")) {
                        setCode((streamReader.nextString()));
                    } else if (name.equals("internal")) {
                        setInternal(streamReader.nextBoolean());
                    } else if (name.equals(TEXT_TRANSLATIONS_KEY)) {
                        // Translations are read as one embedded KeyValueHolder object.
                        setTextTranslations(streamReader.nextEmbeddedObject(KeyValueHolder.class, null));
                    } else {
                        // Skipping unknown values keeps the reader aligned on the next property
                        // name.
                        streamReader.skipValue();
                    }
                }
            }
            streamReader.endObject();
            return true;
        } catch (IOException e) {
            // IOException is wrapped as a JSON error, so callers only need to handle
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
}
