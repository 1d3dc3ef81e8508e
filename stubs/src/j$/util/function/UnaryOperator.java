// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.function.UnaryOperator is java.util.function.UnaryOperator.
package j$.util.function;

public interface UnaryOperator<T> extends java.util.function.UnaryOperator<T> {
}
