// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.List names the default List methods with desugared types that a class of the app
// overrides; their bodies are in List$_CC, Collection$_CC and Iterable$_CC.
package j$.util;

import j$.util.function.Consumer;
import j$.util.function.Predicate;
import j$.util.function.UnaryOperator;
import j$.util.stream.Stream;

import java.util.Comparator;

public interface List<E> {

    void forEach(Consumer<? super E> action);

    boolean removeIf(Predicate<? super E> filter);

    void replaceAll(UnaryOperator<E> operator);

    void sort(Comparator<? super E> comparator);

    Stream<E> stream_2();

    Stream<E> parallelStream_2();

    Spliterator<E> spliterator_2();
}
