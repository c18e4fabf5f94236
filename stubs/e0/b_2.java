package e0;

/**
 * Adapter: libGDX's AbstractInput (setCatchKey) under its short generated name. An interface,
 * because the same input object is also cast to f0.w_2.
 */
public interface b_2 {
    /** setCatchKey(int, boolean) */
    void b(int keycode, boolean catchKey);
}
