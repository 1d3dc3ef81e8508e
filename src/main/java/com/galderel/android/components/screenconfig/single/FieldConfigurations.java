/*
 * Holds the field configurations of one screen, keyed by field name, plus an optional title. It is
 * built either by parsing a JSON text with Gson or by copying an existing map. The string
 * constructor walks the top-level keys and passes the "fields" value to parseFieldsArray, which
 * creates one FieldConfiguration per element.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FieldConfigurations {

    /**
     * A shared empty map. It is wrapped as unmodifiable, so any write through it throws
     * UnsupportedOperationException.
     */
    public static final Map<String, FieldConfiguration> EMPTY = Collections.unmodifiableMap(new HashMap<>(0));
    private static final String FIELDS_STRING = "fields";
    private static final String TITLE_STRING = "title";

    private final Map<String, FieldConfiguration> fields = new HashMap<>();

    private String title;

    FieldConfigurations(String configurationJson) {
        JsonElement jsonElement = new JsonParser().parse(configurationJson);
        if (jsonElement.isJsonNull()) {
            return;
        }

        Set<Map.Entry<String, JsonElement>> entryList = jsonElement.getAsJsonObject().entrySet();

        for (Map.Entry<String, JsonElement> objectEntry : entryList) {
            switch (objectEntry.getKey()) {
                case TITLE_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.title = objectEntry.getValue().getAsString();
                    }
                    break;
                case FIELDS_STRING:
                    // No null check is made here, because parseFieldsArray itself returns early
                    // for JSON null or any non-array value.
                    parseFieldsArray(objectEntry.getValue());
                    break;
            }
        }
    }

    /**
     * Copies the entries of fieldMap into this object's own map. Later changes to fieldMap are not
     * seen, but the FieldConfiguration objects themselves are shared.
     */
    public FieldConfigurations(Map<String, FieldConfiguration> fieldMap) {
        fields.putAll(fieldMap);
    }

    private void parseFieldsArray(JsonElement fieldsElement) {
        if (!fieldsElement.isJsonArray() || fieldsElement.isJsonNull()) {
            return;
        }

        for (int i = 0; i < fieldsElement.getAsJsonArray().size(); i++) {
            JsonElement fieldElement = fieldsElement.getAsJsonArray().get(i);
            FieldConfiguration fieldConfiguration = new FieldConfiguration(fieldElement.getAsJsonObject());
            // A later field with the same name replaces an earlier one, and fields without a name
            // share the null key.
            fields.put(fieldConfiguration.getName(), fieldConfiguration);
        }
    }

    @NonNull
    public Map<String, FieldConfiguration> getFields() {
        return fields;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getFieldPropertyByName(@NonNull String fieldName) {
        // Returns null both for an unknown name and for a known field that has no property.
        FieldConfiguration fieldConfiguration = fields.get(fieldName);
        return fieldConfiguration == null ? null : fieldConfiguration.getProperty();
    }
}
