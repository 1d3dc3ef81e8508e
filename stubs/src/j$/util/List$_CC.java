// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): the default List methods, handed on to java.util.List (without calling the list's own
// overrides of them).
package j$.util;

import j$.util.function.UnaryOperator;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ListIterator;

public final class List$_CC {

    private List$_CC() {
    }

    /**
     * Unlike Java's List.replaceAll, operator is not checked for null first, so a null operator
     * over an empty list returns instead of throwing NullPointerException.
     */
    public static <E> void $default$replaceAll(java.util.List<E> list, UnaryOperator<E> operator) {
        for (ListIterator<E> each = list.listIterator(); each.hasNext(); ) {
            each.set(operator.apply(each.next()));
        }
    }

    @SuppressWarnings("unchecked")
    public static <E> void $default$sort(java.util.List<E> list, Comparator<? super E> comparator) {
        Object[] elements = list.toArray();
        Arrays.sort(elements, (Comparator<Object>) comparator);
        ListIterator<E> each = list.listIterator();
        for (Object element : elements) {
            each.next();
            each.set((E) element);
        }
    }

    /** A j$ Spliterator whose every method is the java.util.List's spliterator's. */
    @SuppressWarnings("unchecked")
    public static <E> Spliterator<E> $default$spliterator(java.util.List<E> list) {
        java.util.Spliterator<E> spliterator = list.spliterator();
        return (Spliterator<E>) Proxy.newProxyInstance(Spliterator.class.getClassLoader(),
                new Class<?>[]{Spliterator.class}, (proxy, method, args) -> Collection$_CC.invoke(spliterator, method, args));
    }
}
