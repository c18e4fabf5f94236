/*
 * Supplies one value, typed only as Object, on each call.
 */
package flags;

/**
 * Supplies a value.
 */
public interface ValueSupplier {
    Object get();
}
