// Stand-in for com.google.myjson.JsonElement (Gson's API under another package): a view over an
// element of the served gson's tree (com.google.gson.JsonElement).
package com.google.myjson;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import java.io.IOException;

public class JsonElement {

    final com.google.gson.JsonElement delegate;

    JsonElement(com.google.gson.JsonElement delegate) {
        this.delegate = delegate;
    }

    /** Views a gson element as the matching com.google.myjson type (null stays null). */
    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element == null) {
            return null;
        } else if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    public boolean isJsonNull() {
        return delegate.isJsonNull();
    }

    public boolean isJsonObject() {
        return delegate.isJsonObject();
    }

    public boolean isJsonArray() {
        return delegate.isJsonArray();
    }

    public JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonArray getAsJsonArray() {
        if (this instanceof JsonArray) {
            return (JsonArray) this;
        }
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public String getAsString() {
        return delegate.getAsString();
    }

    public boolean getAsBoolean() {
        return delegate.getAsBoolean();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonElement && delegate.equals(((JsonElement) o).delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    /** Lets the served Gson read and write fields typed with the com.google.myjson tree types. */
    static final class Adapter extends TypeAdapter<JsonElement> {
        @Override
        public void write(com.google.gson.stream.JsonWriter out, JsonElement value) throws IOException {
            TypeAdapters.JSON_ELEMENT.write(out, value == null ? com.google.gson.JsonNull.INSTANCE : value.delegate);
        }

        @Override
        public JsonElement read(com.google.gson.stream.JsonReader in) throws IOException {
            return wrap(TypeAdapters.JSON_ELEMENT.read(in));
        }
    }
}
