// Stand-in for com.google.myjson.stream.JsonWriter (Gson's API under another package): hands every
// call on to the served gson's com.google.gson.stream.JsonWriter.
package com.google.myjson.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

public class JsonWriter implements Closeable, Flushable {

    private final com.google.gson.stream.JsonWriter delegate;

    public JsonWriter(Writer out) {
        delegate = new com.google.gson.stream.JsonWriter(out);
    }

    public JsonWriter beginArray() throws IOException {
        delegate.beginArray();
        return this;
    }

    public JsonWriter endArray() throws IOException {
        delegate.endArray();
        return this;
    }

    public JsonWriter beginObject() throws IOException {
        delegate.beginObject();
        return this;
    }

    public JsonWriter endObject() throws IOException {
        delegate.endObject();
        return this;
    }

    public JsonWriter name(String name) throws IOException {
        delegate.name(name);
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        delegate.value(value);
        return this;
    }

    public JsonWriter value(boolean value) throws IOException {
        delegate.value(value);
        return this;
    }

    public JsonWriter value(double value) throws IOException {
        delegate.value(value);
        return this;
    }

    public JsonWriter value(long value) throws IOException {
        delegate.value(value);
        return this;
    }

    public JsonWriter value(Number value) throws IOException {
        delegate.value(value);
        return this;
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
