package g4;

/** Stand-in for a dependency-injection provider interface: get() supplies a value. */
public interface a_2<T> {
    T get();
}
