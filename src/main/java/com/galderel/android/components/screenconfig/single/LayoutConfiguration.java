/*
 * Parses a screen layout JSON text into two ordered lists of Group objects, one from the "groups"
 * array and one from "actionGroups", or builds the groups list through the Builder. The
 * constructor reads the top-level keys with Gson. getGroupArrayListArray converts each array into
 * Group instances in array order.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutConfiguration {

    /**
     * One static instance shared by every caller. Its getters return the live lists, so anything
     * added through them is seen wherever DEFAULT is used.
     */
    public static final LayoutConfiguration DEFAULT = new LayoutConfiguration("");

    private static final String GROUPS_STRING = "groups";
    private static final String ACTION_GROUPS_STRING = "actionGroups";

    /**
     * Both lists start empty and stay empty when their key is missing or JSON null.
     */
    private final List<Group> groups = new ArrayList<>();
    private final List<Group> actionGroups = new ArrayList<>();

    private LayoutConfiguration() {
    }

    LayoutConfiguration(String configurationJson) {
        JsonElement jsonElement = new JsonParser().parse(configurationJson);
        if (jsonElement.isJsonNull()) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> entryList = jsonElement.getAsJsonObject().entrySet();

        for (Map.Entry<String, JsonElement> objectEntry : entryList) {
            switch (objectEntry.getKey()) {
                case GROUPS_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        groups.addAll(getGroupArrayListArray(objectEntry.getValue()));
                    }
                    break;
                case ACTION_GROUPS_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        actionGroups.addAll(getGroupArrayListArray(objectEntry.getValue()));
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new list sized to the array and skips JSON null elements. For example, an array of
     * three entries whose middle one is null yields two groups, still in their original order.
     */
    private List<Group> getGroupArrayListArray(@NonNull JsonElement groupElement) {
        JsonArray groupArray = groupElement.getAsJsonArray();
        int length = groupArray.size();
        List<Group> groups = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            if (groupArray.get(i).isJsonNull()) {
                continue;
            }
            Group group = new Group(groupArray.get(i).getAsJsonObject());
            groups.add(group);
        }
        return groups;
    }

    @NonNull
    public List<Group> getGroups() {
        return groups;
    }

    @NonNull
    public List<Group> getActionGroups() {
        return actionGroups;
    }

    public static final class Builder {

        private final LayoutConfiguration configuration = new LayoutConfiguration();

        /**
         * Only groups can be added through the builder, so actionGroups stays empty.
         */
        @NonNull
        public Builder addGroups(@NonNull Collection<Group> groups) {
            configuration.groups.addAll(groups);
            return this;
        }

        @NonNull
        public LayoutConfiguration build() {
            return configuration;
        }
    }
}
