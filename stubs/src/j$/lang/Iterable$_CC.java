// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): the default Iterable.forEach, handed on to java.lang.Iterable.
package j$.lang;

import j$.util.function.Consumer;

public final class Iterable$_CC {

    private Iterable$_CC() {
    }

    /**
     * Unlike Java's Iterable.forEach, action is not checked for null first, so a null action over
     * an empty iterable returns without a NullPointerException.
     */
    public static <T> void $default$forEach(Iterable<T> iterable, Consumer<? super T> action) {
        for (T element : iterable) {
            action.accept(element);
        }
    }
}
