package app.media.index;

public final class SampleSizeReader implements SampleSizeSource {

    public final Object data;
    public final int fieldSize; // 8 or 16; any other value means 4-bit entries.
    public final int sampleSizeBits; // The sample count: a compact box has no fixed sample size.
    public int sampleIndex;
    public int cachedNibble;

    public SampleSizeReader(atoms.AtomBox stszAtom) {
        data = stszAtom.payload;
        ((util.ByteArrayBuffer) data).setPosition(12);
        // Only the low 8 bits of this word are kept as the field size.
        fieldSize = ((util.ByteArrayBuffer) data).readUnsignedIntToInt() & 0x000000FF;
        sampleSizeBits = ((util.ByteArrayBuffer) data).readUnsignedIntToInt();
    }

    // The first argument is not stored.
    public SampleSizeReader(int kind, int sampleSizeBits, int fieldSize, int sampleIndex, int cachedNibble, byte[] data) {
        this.sampleSizeBits = sampleSizeBits;
        this.fieldSize = fieldSize;
        this.sampleIndex = sampleIndex;
        this.cachedNibble = cachedNibble;
        this.data = data;
    }

    @Override
    public int getSampleSize() {
        return -1;
    }

    /**
     * Returns the size of the next sample.
     */
    @Override
    public int readNextSampleSize() {
        // Every read advances the shared buffer, so calls must follow sample order.
        if (fieldSize == 8) {
            return ((util.ByteArrayBuffer) data).readUnsignedByte();
        } else if (fieldSize == 16) {
            return ((util.ByteArrayBuffer) data).readUnsignedShort();
        } else {
            // Each byte holds two 4-bit entries: the high half first, then the low half.
            if (sampleIndex++ % 2 == 0) {
                // If it's an even entry, read in the next byte and take the high-order 4 bits.
                cachedNibble = ((util.ByteArrayBuffer) data).readUnsignedByte();
                // For example, byte 0xA3 yields 10, then 3 on the next call.
                return (cachedNibble & 0xF0) >> 4;
            } else {
                // Otherwise, take the low-order 4 bits.
                return (cachedNibble & 0x0F);
            }
        }
    }

    @Override
    public int getSampleCount() {
        return sampleSizeBits;
    }
}
