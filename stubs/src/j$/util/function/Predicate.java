// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.function.Predicate is java.util.function.Predicate.
package j$.util.function;

public interface Predicate<T> extends java.util.function.Predicate<T> {
}
