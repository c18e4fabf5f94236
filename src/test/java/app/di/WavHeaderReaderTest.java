/*
 * Builds little-endian RIFF images in memory and passes them, wrapped in gp1, to
 * WavHeaderReader.readHeader. The tests check that the reader skips a LIST chunk to reach fmt,
 * parses its fields into d21 and keeps bytes past the 16 standard ones as extraData. They also
 * check that a non-RIFF or non-WAVE file gives null, and that a fmt chunk under 16 bytes throws
 * IllegalArgumentException.
 */
package app.di;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import o2.d21;
import o2.gp1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WavHeaderReaderTest {
    /** A RIFF file of the given form holding a LIST chunk, then a fmt chunk of fmtSize bytes. */
    static gp1 file(String riff, String form, int fmtSize) {
        // The file takes 12 header bytes, a 14-byte LIST chunk, an 8-byte fmt header, 16 field
        // bytes and 2 extra bytes, 52 bytes in all, and the rest of the 64 stays zero.
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 56 is the 64-byte buffer minus the 8 bytes of tag and size.
        b.put(riff.getBytes(StandardCharsets.US_ASCII)).putInt(56).put(form.getBytes(StandardCharsets.US_ASCII));
        b.put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(6).put(new byte[6]);
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(fmtSize);
        // Format 1, 2 channels and 44100 Hz; the byte rate 176400 = 44100 × 4, and the block size
        // 4 = 2 channels × 16 bits / 8.
        b.putShort((short) 1).putShort((short) 2).putInt(44100).putInt(176400).putShort((short) 4).putShort((short) 16);
        // These two bytes fall inside the chunk only when fmtSize is 18, so with 16 they are not
        // read as extraData.
        b.put((byte) 7).put((byte) 9);
        return new gp1(b.array());
    }

    @Test
    public void readsTheFmtChunkAfterOtherChunks() {
        d21 format = WavHeaderReader.readHeader(file("RIFF", "WAVE", 18));
        assertEquals(1, format.formatType);
        assertEquals(2, format.channels);
        assertEquals(44100, format.sampleRate);
        assertEquals(4, format.blockSize);
        assertEquals(16, format.bitsPerSample);
        assertArrayEquals(new byte[] {7, 9}, format.extraData);
        // With fmtSize 16 there is no extra data, and the reader gives an empty array rather than
        // null.
        assertEquals(0, WavHeaderReader.readHeader(file("RIFF", "WAVE", 16)).extraData.length);
    }

    @Test
    public void otherFilesAndShortFormatChunks() {
        assertNull(WavHeaderReader.readHeader(file("RIFX", "WAVE", 16)));
        assertNull(WavHeaderReader.readHeader(file("RIFF", "AVI ", 16)));
        // 14 bytes cannot hold the 16 standard fmt fields.
        assertThrows(IllegalArgumentException.class, () -> WavHeaderReader.readHeader(file("RIFF", "WAVE", 14)));
    }
}
