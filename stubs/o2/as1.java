package o2;

/** Stand-in for a media extractor's input: a byte source read front to back. */
public interface as1 {
    /**
     * Copies the next length bytes into target at offset and moves past them. Returns false if
     * allowEndOfInput and the input ended before the first byte; otherwise an early end throws.
     */
    boolean o(byte[] target, int offset, int length, boolean allowEndOfInput);

    /** Moves past the next length bytes, with o's rule for the end of input. */
    boolean l(int length, boolean allowEndOfInput);
}
