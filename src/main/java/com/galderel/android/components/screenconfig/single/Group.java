/*
 * Represents one layout group: an optional title or group id and an ordered list of field names.
 * It is read from a Gson JSON object or assembled with the Builder.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

public final class Group {

    public static final String FIELDS_STRING = "fields";
    public static final String TITLE_STRING = "title";
    public static final String GROUPID_STRING = "groupId";

    @NonNull
    private ArrayList<String> fields = new ArrayList<>();

    private String title;

    private String groupId;

    private Group() {
    }

    public Group(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // title takes precedence. When both title and groupId are present, only title is read and
        // groupId stays null.
        if (jsonObject.has(TITLE_STRING)) {
            title = jsonObject.get(TITLE_STRING).getAsString();
        } else if (jsonObject.has(GROUPID_STRING)) {
            groupId = jsonObject.get(GROUPID_STRING).getAsString();
        }
        // getAsJsonArray returns null when the key is absent. setFieldsArray accepts that and
        // leaves the list empty.
        setFieldsArray(jsonObject.getAsJsonArray(FIELDS_STRING));
    }

    private void setFieldsArray(JsonArray fieldsJsonArray) {
        if (fieldsJsonArray != null && fieldsJsonArray.size() > 0) {
            for (int j = 0; j < fieldsJsonArray.size(); j++) {
                // Each entry is read with getAsString, so names keep array order and duplicates
                // are kept.
                fields.add(fieldsJsonArray.get(j).getAsString());
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list. setFields replaces it with the caller's own list reference rather
     * than a copy.
     */
    @NonNull
    public ArrayList<String> getFields() {
        return fields;
    }

    public void setFields(@NonNull ArrayList<String> fields) {
        this.fields = fields;
    }

    public final int getFieldCount() {
        return fields != null ? fields.size() : 0;
    }

    /**
     * The builder sets only the title and appends field names, so groupId stays null.
     */
    public static final class Builder {

        private final Group group = new Group();

        @NonNull
        public Builder setTitle(@Nullable String title) {
            group.title = title;
            return this;
        }

        @NonNull
        public Builder addFieldNames(@NonNull Collection<String> fieldNames) {
            group.fields.addAll(fieldNames);
            return this;
        }

        @NonNull
        public Group build() {
            return group;
        }
    }
}
