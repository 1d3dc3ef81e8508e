// Stand-in for com.google.myjson.JsonArray (Gson's API under another package): a view over the
// served gson's com.google.gson.JsonArray.
package com.google.myjson;

import java.util.Iterator;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    JsonArray(com.google.gson.JsonArray delegate) {
        super(delegate);
    }

    private com.google.gson.JsonArray array() {
        return (com.google.gson.JsonArray) delegate;
    }

    public int size() {
        return array().size();
    }

    public JsonElement get(int i) {
        return wrap(array().get(i));
    }

    @Override
    public Iterator<JsonElement> iterator() {
        Iterator<com.google.gson.JsonElement> elements = array().iterator();
        return new Iterator<JsonElement>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public JsonElement next() {
                return wrap(elements.next());
            }
        };
    }
}
