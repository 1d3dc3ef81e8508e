// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.function.Consumer is java.util.function.Consumer.
package j$.util.function;

public interface Consumer<T> extends java.util.function.Consumer<T> {
}
