/*
 * Turns a JSON text whose "actions" array lists action objects into a map from action name to
 * ActionConfiguration, or assembles such a map through the Builder. The constructor parses the
 * text with Gson and walks its top-level keys. It hands the array to addActionsFromJson, which
 * builds one ActionConfiguration per element.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ActionConfigurations {

    private static final String ACTIONS_STRING = "actions";

    /**
     * Keyed by getName(). An action without a name is stored under the null key, which HashMap
     * permits.
     */
    private final Map<String, ActionConfiguration> actions = new HashMap<>();

    private ActionConfigurations() {
    }

    ActionConfigurations(String configurationJson) {
        JsonElement jsonElement = new JsonParser().parse(configurationJson);
        // A JSON null document leaves the map empty. Any other top-level value must be an object
        // for getAsJsonObject to succeed.
        if (jsonElement.isJsonNull()) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> entryList = jsonElement.getAsJsonObject().entrySet();

        for (Map.Entry<String, JsonElement> objectEntry : entryList) {
            switch (objectEntry.getKey()) {
                case ACTIONS_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        addActionsFromJson(objectEntry.getValue());
                    }
                    break;
            }
        }
    }

    private void addActionsFromJson(@NonNull JsonElement actionsElement) {
        JsonArray actionsArray = actionsElement.getAsJsonArray();
        int length = actionsArray.size();
        for (int i = 0; i < length; i++) {
            // JSON null slots are skipped, so they never produce an unnamed entry.
            if (actionsArray.get(i).isJsonNull()) {
                continue;
            }
            ActionConfiguration actionConfiguration = new ActionConfiguration(actionsArray.get(i).getAsJsonObject());
            // If two actions share a name, the one later in the array replaces the earlier one.
            // For example, two "save" entries leave only the second.
            actions.put(actionConfiguration.getName(), actionConfiguration);
        }
    }

    @NonNull
    public Map<String, ActionConfiguration> getActions() {
        return actions;
    }

    public static final class Builder {

        private final ActionConfigurations configurations = new ActionConfigurations();

        @NonNull
        public Builder addActions(@NonNull Map<String, ActionConfiguration> actions) {
            configurations.actions.putAll(actions);
            return this;
        }

        @NonNull
        public ActionConfigurations build() {
            return configurations;
        }
    }
}
