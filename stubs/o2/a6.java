package o2;

/** Stand-in for a WAV/RIFF chunk header: a is the four-character id as a big-endian int, b the chunk's size in bytes. */
public final class a6 {
    public final int a;
    public final long b;

    public a6(int id, long size) {
        this.a = id;
        this.b = size;
    }

    /** Reads the next chunk header (id, then little-endian unsigned 32-bit size) from input through scratch. */
    public static a6 a(as1 input, j7 scratch) {
        input.o(scratch.b, 0, 8, false);
        scratch.q(0);
        int id = scratch.K();
        long size = scratch.c() & 0xFFFFFFFFL;
        return new a6(id, size);
    }
}
