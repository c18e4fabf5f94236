package e1;

/** Stand-in for a dependency-injection lazy-value interface: get() supplies the value. */
public interface a_2<T> {
    T get();
}
