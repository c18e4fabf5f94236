package o2;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Stand-in for a media extractor's default input: reads a byte array or an InputStream in order. */
public class gp1 implements as1 {
    private final InputStream in;

    public gp1(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public gp1(InputStream in) {
        this.in = in;
    }

    @Override
    public boolean o(byte[] target, int offset, int length, boolean allowEndOfInput) {
        try {
            for (int done = 0; done < length; ) {
                int read = in.read(target, offset + done, length - done);
                if (read < 0) {
                    if (allowEndOfInput && done == 0) {
                        return false;
                    }
                    throw new EOFException();
                }
                done += read;
            }
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean l(int length, boolean allowEndOfInput) {
        byte[] skipped = new byte[Math.min(length, 4096)];
        for (int done = 0; done < length; done += skipped.length) {
            if (!o(skipped, 0, Math.min(skipped.length, length - done), allowEndOfInput && done == 0)) {
                return false;
            }
        }
        return true;
    }
}
