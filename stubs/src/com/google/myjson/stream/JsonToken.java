// Stand-in for com.google.myjson.stream.JsonToken (Gson's API under another package): the kinds
// of token com.google.myjson.stream.JsonReader.peek() reports, named as in the served gson.
package com.google.myjson.stream;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
