// Stand-in for com.google.myjson.GsonBuilder (Gson's API under another package): collects the
// options on the served com.google.gson.GsonBuilder and builds a com.google.myjson.Gson over it.
package com.google.myjson;

public final class GsonBuilder {

    private final com.google.gson.GsonBuilder delegate = new com.google.gson.GsonBuilder();

    public GsonBuilder excludeFieldsWithModifiers(int... modifiers) {
        delegate.excludeFieldsWithModifiers(modifiers);
        return this;
    }

    public GsonBuilder serializeNulls() {
        delegate.serializeNulls();
        return this;
    }

    public Gson create() {
        return new Gson(delegate);
    }
}
