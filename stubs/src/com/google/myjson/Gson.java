// Stand-in for com.google.myjson.Gson (Gson's API under another package): hands every call on to
// the served com.google.gson.Gson, set up so that @com.google.myjson.annotations.SerializedName
// names fields and com.google.myjson tree types can be fields of (de)serialized classes.
package com.google.myjson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class Gson {

    private final com.google.gson.Gson delegate;

    public Gson() {
        this(new com.google.gson.GsonBuilder());
    }

    Gson(com.google.gson.GsonBuilder builder) {
        delegate = builder
                .setFieldNamingStrategy(Gson::fieldName)
                .registerTypeHierarchyAdapter(JsonElement.class, new JsonElement.Adapter())
                .create();
    }

    /** The name @SerializedName gives the field, else the field's own name (Gson's default). */
    private static String fieldName(Field field) {
        com.google.myjson.annotations.SerializedName name =
                field.getAnnotation(com.google.myjson.annotations.SerializedName.class);
        return name != null ? name.value() : field.getName();
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        try {
            return delegate.fromJson(json, classOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        try {
            return delegate.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public String toJson(Object src) {
        return delegate.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return delegate.toJson(src, typeOfSrc);
    }
}
