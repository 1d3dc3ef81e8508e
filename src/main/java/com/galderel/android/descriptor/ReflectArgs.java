package com.galderel.android.descriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The commonly used item descriptor to be used for invoking of {@link java.lang.reflect.Method}instances.<br>
 * Defines a method signature and params to be used (invoked) via reflection.
 */
public final class ReflectArgs implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<String> args;
    public ArrayList<Class> clzs;
    public ArrayList<Object> values;
    private boolean erasable = true;

    /**
     * Initializes reflect args.
     *
     * @param arg  argument name
     * @param clz  {@code class} used to retrieve {@link java.lang.reflect.Method} for invocation of type {@code <clz>}.
     * @param orgs the params used to invoke the method with {@link java.lang.reflect.Method#invoke(Object, Object...)}
     */
    public ReflectArgs(String arg, Class clz, Object orgs) {

        // The lists are created before append, so every constructor leaves exactly one entry,
        // which may be all nulls.
        args = new ArrayList<>();
        clzs = new ArrayList<>();
        values = new ArrayList<>();

        append(arg, clz, orgs);
    }

    public ReflectArgs() {
        this(null, null, null);
    }

    public ReflectArgs(Class clz) {
        this(null, clz, null);
    }

    public ReflectArgs(String arg, Class clz) {
        this(arg, clz, null);
    }

    public ReflectArgs(Class clz, Object orgs) {
        this(null, clz, orgs);
    }

    /**
     * Always adds to all three lists together so their indexes stay aligned; null entries are
     * allowed.
     */
    public void append(String arg, Class clz, Object orgs) {
        args.add(arg);
        clzs.add(clz);
        values.add(orgs);
    }

    /**
     * Defaults to true.
     */
    public void setValuesErasableFlag(boolean erasable) {
        this.erasable = erasable;
    }

    public boolean areValuesErasable() {
        return erasable;
    }

    /**
     * Wraps a single argument in a one-element array.
     */
    public static ReflectArgs[] toReflectArgs(@NonNull Class clz, @Nullable String arg, @Nullable Object value) {
        return new ReflectArgs[]{new ReflectArgs(arg, clz, value)};
    }

}
