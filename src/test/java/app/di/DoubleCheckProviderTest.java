/*
 * Tests that DoubleCheckProvider asks its wrapped provider only once and then keeps returning the
 * cached result, null included. It also tests that a reentrant get during the first call must
 * yield the same value, or the outer call fails with IllegalStateException. recursive builds a
 * provider that calls back into its own cache through a one-slot array.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DoubleCheckProviderTest {
    @Test
    public void asksItsProviderOnceAndCachesEvenNull() {
        // A one-element array lets the lambdas change the count.
        int[] calls = {0};
        Object value = new Object();
        DoubleCheckProvider<Object> provider = new DoubleCheckProvider<>(() -> {
            calls[0]++;
            return value;
        });
        assertSame(value, provider.get());
        assertSame(value, provider.get());
        assertEquals(1, calls[0]);
        DoubleCheckProvider<Object> nothing = new DoubleCheckProvider<>(() -> {
            calls[0]++;
            return null;
        });
        assertNull(nothing.get());
        assertNull(nothing.get());
        // The total is 2: one call from the first provider and one from this one, so the null
        // result is cached as well.
        assertEquals(2, calls[0]);
        @SuppressWarnings("unchecked")
        DoubleCheckProvider<Object> instance = new DoubleCheckProvider<Object>(new InstanceProvider<>(value));
        assertSame(value, instance.get());
    }

    @Test
    public void recursiveCallMustReturnTheSameValue() {
        Object inner = new Object();
        Object outer = new Object();
        assertSame(inner, recursive(inner, inner).get());
        // The inner call caches inner, then the outer call returns outer, and the mismatch throws.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> recursive(inner, outer).get());
        assertEquals(true, e.getMessage().startsWith("Scoped provider was invoked recursively returning different results"));
    }

    /** A provider whose first call asks the cached provider again (which answers inner), then answers outer. */
    static DoubleCheckProvider<Object> recursive(Object inner, Object outer) {
        int[] depth = {0};
        // The lambda is built before the provider exists, so it reaches the provider through this
        // slot, which is filled after construction.
        DoubleCheckProvider<?>[] self = new DoubleCheckProvider<?>[1];
        DoubleCheckProvider<Object> provider = new DoubleCheckProvider<>(() -> {
            // Only the nested call, at depth 1 or more, answers inner, so the first call reaches
            // self[0].get() exactly once.
            if (depth[0]++ > 0) return inner;
            self[0].get();
            return outer;
        });
        self[0] = provider;
        return provider;
    }
}
