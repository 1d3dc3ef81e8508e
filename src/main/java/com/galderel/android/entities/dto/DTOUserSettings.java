/*
 * Reads and writes a user settings entity in the sync stream format, and pulls a default travel
 * time out of its key/value entries. readFromStream consumes one object and offers each key to the
 * parent reader first; it handles the settings container only when the parent declines that key.
 * writeToStream mirrors this by writing the parent fields before the settings value.
 * fetchTravelTime walks the inline KeyValueHolder list held in settings, so it returns something
 * useful only after a stream read or a setter has filled that container.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUserSettingsData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;

public class DTOUserSettings extends DTOUserSettingsData {

    /**
     * Stream key under which the key/value container is both read and written; readFromStream and
     * writeToStream depend on this exact spelling.
     */
    public static final String SETTINGS_STRING = "settings";
    private static final long serialVersionUID = 1l;
    public static final Parcelable.Creator<DTOUserSettings> CREATOR = new Parcelable.Creator<DTOUserSettings>() {
        @Override
        public DTOUserSettings createFromParcel(Parcel in) {
            return new DTOUserSettings(in);
        }

        @Override
        public DTOUserSettings[] newArray(int size) {
            return new DTOUserSettings[size];
        }
    };

    public DTOUserSettings() {
        super();
    }

    public DTOUserSettings(String guid) {
        super(guid);
    }

    /**
     * Called by CREATOR; all restored state comes from the parent's parcel constructor.
     */
    protected DTOUserSettings(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldKey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // The parent consumes the value and returns true for keys it knows. Only when it
                // returns false does this class read or skip the value, so each value is consumed
                // exactly once and the loop stays aligned with the stream.
                if (!super.readFromStream(reader, key)) {
                    if (key.equals(SETTINGS_STRING)) {
                        setSettings(reader.nextEmbeddedObject(KeyValueHolder.class, null));
                    } else {
                        // Unknown keys are skipped rather than rejected, so extra fields in the
                        // stream do not stop parsing.
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Stream I/O failures are rewrapped as a JsonException, so callers deal with a single
            // exception type.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // Written on every call, even when getSettings() returns null; what a null produces
            // depends on the writer's value overload.
            writer.name(SETTINGS_STRING).value(getSettings());

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.EntityPluralName_CompanySettings);
    }

    /**
     * Returns 0 when there are no settings or no key matches, ignoring case. For example, values
     * "30" then "abc" under the key give 0, while "abc" then "30" give 30.
     */
    public int fetchTravelTime() {
        int travelTime = 0;
        if (getSettings() != null) {
            ArrayList<? extends IStreamParser> inline = getSettings().getInline();
            for (int i = 0; i < inline.size(); i++) {
                // The cast requires every inline entry to be a KeyValueHolder; any other parser
                // type throws ClassCastException here.
                KeyValueHolder parser = (KeyValueHolder) inline.get(i);
                if (parser.getKey().equalsIgnoreCase("CoreSystems.ResourcePlanner.TravelTimeDefaultValue")) {
                    // the last matching entry wins; an unparsable value counts as 0
                    travelTime = 0;
                    try {
                        travelTime = Integer.parseInt(parser.getValue());
                    } catch (NumberFormatException ignored) {

                    }
                }
            }
        }
        return travelTime;
    }
}
