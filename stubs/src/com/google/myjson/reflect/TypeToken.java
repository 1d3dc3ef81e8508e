// Stand-in for com.google.myjson.reflect.TypeToken (Gson's API under another package): captures
// the type argument of an anonymous subclass, e.g. new TypeToken<List<String>>() {}.getType().
package com.google.myjson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
