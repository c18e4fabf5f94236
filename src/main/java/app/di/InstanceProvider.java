/*
 * Wraps one object given at construction; every get() returns that same reference.
 */
package app.di;

import dagger.Lazy;
import javax.inject.Provider;

public final class InstanceProvider<T> implements Provider<T>, Lazy<T> {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return this.instance;
    }
}
