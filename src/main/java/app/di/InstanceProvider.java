package app.di;

/**
 * Returns the instance given at construction on every call.
 */
public final class InstanceProvider<T> implements g4.a_2, e1.a_2<T> {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override // g4.a_2
    public T get() {
        return this.instance;
    }
}
