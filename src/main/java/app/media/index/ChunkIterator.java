package app.media.index;

import common.ContainerFormatException;

public final class ChunkIterator {

    /**
     * The number of chunks.
     */
    public final int chunkCount;

    // Iteration state.

    public final util.ByteArrayBuffer sizeTable;
    public final util.ByteArrayBuffer chunkOffsets;
    /**
     * True if offsets are unsigned 64-bit. False if offsets are unsigned 32-bit.
     */
    public final boolean isLittleEndian;
    /**
     * Index of the chunk at which the next entry of {@link #sizeTable} starts, or -1 if no entry is left.
     */
    public int nextChunkIndex;
    /**
     * The number of entries of {@link #sizeTable} not read yet.
     */
    public int remainingEntries;
    /**
     * The index of the current chunk.
     */
    public int currentIndex;
    /**
     * The value read from {@link #sizeTable} for the current chunk.
     */
    public int chunkSize;
    /**
     * The offset of the current chunk, read from {@link #chunkOffsets}.
     */
    public long sampleTime;

    /**
     * Creates a new iterator over the chunks listed in {@code chunkOffsets}.
     *
     * @throws ContainerFormatException If the first entry of {@code sizeTable} does not start at chunk 1.
     */
    public ChunkIterator(
            util.ByteArrayBuffer sizeTable, util.ByteArrayBuffer chunkOffsets, boolean isLittleEndian) throws ContainerFormatException {
        this.sizeTable = sizeTable;
        this.chunkOffsets = chunkOffsets;
        this.isLittleEndian = isLittleEndian;

        // Skip the 12-byte table header.
        chunkOffsets.setPosition(12);
        // The chunk count follows the 12-byte header, and advance stops after that many chunks.
        chunkCount = chunkOffsets.readUnsignedIntToInt();
        sizeTable.setPosition(12);
        remainingEntries = sizeTable.readUnsignedIntToInt();
        // The first entry must start at chunk 1. nextChunkIndex stays 0, so the first advance
        // reads the first size.
        extractor.FormatChecks.checkInput("first_chunk must be 1", sizeTable.readInt() == 1);
        // Starts before the first chunk so that the first advance lands on index 0.
        currentIndex = -1;
    }

    /**
     * Advances to the next chunk.
     *
     * @return True if there is a next chunk. False otherwise.
     */
    public boolean advance() {
        if (++currentIndex == chunkCount) {
            return false;
        }

        // Reads 8 bytes per offset when the flag is set, otherwise 4.
        sampleTime =
                isLittleEndian ? chunkOffsets.readUnsignedLongToLong() : chunkOffsets.readUnsignedInt();
        if (currentIndex == nextChunkIndex) {
            chunkSize = sizeTable.readUnsignedIntToInt();
            sizeTable.skipBytes(4);
            // Each size entry is 12 bytes: first chunk (1-based), size, then 4 skipped bytes. A
            // next entry starting at chunk 5 takes effect at index 4. -1 never matches, so the
            // last size holds for all remaining chunks.
            nextChunkIndex = --remainingEntries > 0 ? (sizeTable.readUnsignedIntToInt() - 1) : -1;
        }

        return true;
    }
}
