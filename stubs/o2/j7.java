package o2;

/** Stand-in for a media library's parsable byte buffer: b holds the bytes, read from a position. */
public class j7 {
    public byte[] b;
    private int position;

    public j7(int length, int position) {
        this.b = new byte[length];
        this.position = position;
    }

    /** Sets the read position. */
    public void q(int position) {
        this.position = position;
    }

    /** Reads a big-endian 32-bit int (a four-character chunk id reads as its ASCII bytes in order). */
    public int K() {
        int value = (b[position] & 0xFF) << 24 | (b[position + 1] & 0xFF) << 16 | (b[position + 2] & 0xFF) << 8 | (b[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    /** Reads a little-endian unsigned 16-bit value. */
    public int C() {
        int value = (b[position] & 0xFF) | (b[position + 1] & 0xFF) << 8;
        position += 2;
        return value;
    }

    /** Reads a little-endian 32-bit int. */
    public int c() {
        int value = (b[position] & 0xFF) | (b[position + 1] & 0xFF) << 8 | (b[position + 2] & 0xFF) << 16 | (b[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }
}
