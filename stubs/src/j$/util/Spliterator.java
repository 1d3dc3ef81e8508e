// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.Spliterator is java.util.Spliterator.
package j$.util;

public interface Spliterator<T> extends java.util.Spliterator<T> {
}
