// Stand-in for com.google.myjson.JsonParser (Gson's API under another package): parses with the
// served gson's com.google.gson.JsonParser into com.google.myjson tree views.
package com.google.myjson;

import com.google.myjson.stream.JsonReader;

public final class JsonParser {

    public JsonElement parse(String json) throws JsonSyntaxException {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /** Reads the next value of the stream. */
    public JsonElement parse(JsonReader reader) throws JsonSyntaxException {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseReader(reader.delegate()));
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
