/*
 * Parses a header from input and returns a d21 holding six values, or null when either of the two
 * leading checks fails. After those checks it skips chunks until the wanted one, and it requires
 * input to be a gp1 because it reads through that type. Any bytes beyond the first 16 of that
 * chunk are read as extra data.
 */
package app.di;

import android.util.Log;

import com.google.android.gms.internal.ads.e_2;

import o2.a6;
import o2.as1;
import o2.d21;
import o2.gp1;
import o2.j7;
import o2.u7;

public final class WavHeaderReader {
    public static d21 readHeader(as1 input) {
        j7 scratch = new j7(16, 0);
        // The file has to start with a "RIFF" chunk.
        if (a6.a(input, scratch).a != 1380533830) {
            return null;
        }
        byte[] data = scratch.b;
        gp1 extractorInput = (gp1) input;
        extractorInput.o(data, 0, 4, false);
        scratch.q(0);
        int riffFormat = scratch.K();
        // The RIFF format has to be "WAVE".
        if (riffFormat != 1463899717) {
            StringBuilder sb = new StringBuilder(36);
            sb.append("Unsupported RIFF format: ");
            sb.append(riffFormat);
            Log.e("WavHeaderReader", sb.toString());
            return null;
        }
        // Skip chunks until the "fmt " chunk is reached.
        a6 chunkHeader;
        while (true) {
            chunkHeader = a6.a(input, scratch);
            if (chunkHeader.a == 1718449184) {
                break;
            }
            extractorInput.l((int) chunkHeader.b, false);
        }
        e_2.l(chunkHeader.b >= 16L);
        extractorInput.o(scratch.b, 0, 16, false);
        scratch.q(0);
        // The 16 bytes are taken in order as formatType, channels, sampleRate, one discarded
        // value, blockSize and bitsPerSample.
        int formatType = scratch.C();
        int channels = scratch.C();
        int sampleRate = scratch.c();
        scratch.c();
        int blockSize = scratch.C();
        int bitsPerSample = scratch.C();
        // With chunkHeader.b of 18, this gives 2 bytes read into extraData; with 16 it is 0 and
        // u7.f is kept.
        int extraDataSize = ((int) chunkHeader.b) - 16;
        byte[] extraData = u7.f;
        if (extraDataSize > 0) {
            extraData = new byte[extraDataSize];
            extractorInput.o(extraData, 0, extraDataSize, false);
        }
        return new d21(formatType, channels, sampleRate, blockSize, bitsPerSample, extraData);
    }
}
