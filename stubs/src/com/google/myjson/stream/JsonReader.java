// Stand-in for com.google.myjson.stream.JsonReader (Gson's API under another package): hands every
// call on to the served gson's com.google.gson.stream.JsonReader.
package com.google.myjson.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class JsonReader implements Closeable {

    private final com.google.gson.stream.JsonReader delegate;

    public JsonReader(Reader in) {
        delegate = new com.google.gson.stream.JsonReader(in);
    }

    /** The served gson reader this one hands on to (used by com.google.myjson.JsonParser). */
    public final com.google.gson.stream.JsonReader delegate() {
        return delegate;
    }

    @SuppressWarnings("deprecation")
    public final void setLenient(boolean lenient) {
        delegate.setLenient(lenient);
    }

    public final boolean isLenient() {
        return delegate.isLenient();
    }

    public void beginArray() throws IOException {
        delegate.beginArray();
    }

    public void endArray() throws IOException {
        delegate.endArray();
    }

    public void beginObject() throws IOException {
        delegate.beginObject();
    }

    public void endObject() throws IOException {
        delegate.endObject();
    }

    public boolean hasNext() throws IOException {
        return delegate.hasNext();
    }

    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(delegate.peek().name());
    }

    public String nextName() throws IOException {
        return delegate.nextName();
    }

    public String nextString() throws IOException {
        return delegate.nextString();
    }

    public boolean nextBoolean() throws IOException {
        return delegate.nextBoolean();
    }

    public double nextDouble() throws IOException {
        return delegate.nextDouble();
    }

    public long nextLong() throws IOException {
        return delegate.nextLong();
    }

    public int nextInt() throws IOException {
        return delegate.nextInt();
    }

    public void skipValue() throws IOException {
        delegate.skipValue();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
