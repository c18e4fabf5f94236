/*
 * Caches the first result of a delegate Provider: the first get() calls the delegate inside a
 * lock, stores the value and drops the delegate, and later get() calls return the stored value
 * without locking.
 */
package app.di;

import dagger.Lazy;
import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Provider<T>, Lazy<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    /**
     * Both fields are volatile so that a thread reading instance outside the lock sees a fully set
     * value; a null result is stored too, so null is also cached.
     */
    public volatile Object instance = UNINITIALIZED;

    public DoubleCheckProvider(Provider<T> provider) {
        this.delegate = provider;
    }

    public static Object checkRecursiveResult(Object current, Object result) {
        // Fails only when delegate.get() re-entered this provider on the same thread and that
        // inner call stored a different object from the one the outer call got.
        if (current != UNINITIALIZED && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
        }
        return result;
    }

    @Override
    public T get() {
        T t = (T) this.instance;
        Object obj = UNINITIALIZED;
        // Double-checked locking: the delegate is asked once, then released.
        if (t == obj) {
            synchronized (this) {
                t = (T) this.instance;
                if (t == obj) {
                    t = this.delegate.get();
                    checkRecursiveResult(this.instance, t);
                    this.instance = t;
                    this.delegate = null;
                }
            }
        }
        return t;
    }
}
