// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): the default Collection methods, handed on to java.util.Collection.
package j$.util;

import j$.util.function.Predicate;
import j$.util.stream.Stream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Iterator;

public final class Collection$_CC {

    private Collection$_CC() {
    }

    /**
     * Unlike Java's Collection.removeIf, filter is not checked for null first, so a null filter
     * over an empty collection returns false instead of throwing NullPointerException.
     */
    public static <E> boolean $default$removeIf(Collection<E> collection, Predicate<? super E> filter) {
        boolean removed = false;
        for (Iterator<E> each = collection.iterator(); each.hasNext(); ) {
            if (filter.test(each.next())) {
                each.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static <E> Stream<E> $default$stream(Collection<E> collection) {
        return stream(collection.stream());
    }

    public static <E> Stream<E> $default$parallelStream(Collection<E> collection) {
        return stream(collection.parallelStream());
    }

    /** A j$ Stream whose every method is the java.util.stream.Stream's. */
    @SuppressWarnings("unchecked")
    private static <E> Stream<E> stream(java.util.stream.Stream<E> stream) {
        return (Stream<E>) Proxy.newProxyInstance(Stream.class.getClassLoader(), new Class<?>[]{Stream.class},
                (proxy, method, args) -> invoke(stream, method, args));
    }

    /** Calls method on target, throwing what it throws. */
    static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
