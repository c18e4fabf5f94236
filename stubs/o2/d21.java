package o2;

/** Stand-in for a WAV format header: the fmt chunk's fields and the bytes past its first 16. */
public final class d21 {
    public final int formatType;
    public final int channels;
    public final int sampleRate;
    public final int blockSize;
    public final int bitsPerSample;
    public final byte[] extraData;

    public d21(int formatType, int channels, int sampleRate, int blockSize, int bitsPerSample, byte[] extraData) {
        this.formatType = formatType;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.blockSize = blockSize;
        this.bitsPerSample = bitsPerSample;
        this.extraData = extraData;
    }
}
