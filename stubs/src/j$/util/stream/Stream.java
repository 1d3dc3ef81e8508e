// Stand-in for the desugared Java library (j$ package, which D8 core library desugaring puts in
// apps): j$.util.stream.Stream is java.util.stream.Stream.
package j$.util.stream;

public interface Stream<T> extends java.util.stream.Stream<T> {
}
