package o2;

/** Stand-in for a media library's utility constants: f is the empty byte array. */
public final class u7 {
    public static final byte[] f = new byte[0];

    private u7() {
    }
}
