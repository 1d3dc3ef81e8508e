// Stand-in for com.google.myjson.JsonObject (Gson's API under another package): a view over the
// served gson's com.google.gson.JsonObject.
package com.google.myjson;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {

    JsonObject(com.google.gson.JsonObject delegate) {
        super(delegate);
    }

    private com.google.gson.JsonObject object() {
        return (com.google.gson.JsonObject) delegate;
    }

    public boolean has(String memberName) {
        return object().has(memberName);
    }

    public JsonElement get(String memberName) {
        return wrap(object().get(memberName));
    }

    public JsonArray getAsJsonArray(String memberName) {
        return (JsonArray) get(memberName);
    }

    public JsonObject getAsJsonObject(String memberName) {
        return (JsonObject) get(memberName);
    }

    /** The members in their order in the object. */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        Set<Map.Entry<String, JsonElement>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : object().entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), wrap(entry.getValue())));
        }
        return entries;
    }
}
