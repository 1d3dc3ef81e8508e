// Stand-in for com.google.myjson.JsonSyntaxException (Gson's API under another package): thrown in
// place of the served gson's JsonSyntaxException by the com.google.myjson classes.
package com.google.myjson;

public class JsonSyntaxException extends RuntimeException {

    public JsonSyntaxException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
