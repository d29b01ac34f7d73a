/*
 * Holds a start position and a pending end position for stream seeking. seekToTime picks an entry
 * from a position table, and readSeekResult hands it out once as a negative encoded value,
 * resetting it to -1.
 */
package app.media.index;

import extractor.SeekIndex;

public final class StreamSeekMap implements seek.StreamSeeker {
    public Object dataSource;
    public long startPosition;
    public Object seekTable;

    public long endPosition;

    public StreamSeekMap(String mimeType, byte[] seekList, long sampleStart, long sampleEnd) {
        dataSource = mimeType;
        seekTable = seekList;
        startPosition = sampleStart;
        endPosition = sampleEnd;
    }

    public StreamSeekMap(int type, long position) {
        util.Checks.checkState(((stream.StreamInfo) dataSource) == null);

        startPosition = position;
        // End is start plus type; e.g. type 4 at position 100 gives 104.
        endPosition = position + type;
    }


    public StreamSeekMap() {
    }

    @Override
    public SeekIndex createSeekMap() {
        // startPosition must not be -1.
        util.Checks.checkState(startPosition != -1L);

        return new extractor.TableSeekIndex(0, startPosition, (extractor.StreamMetadata) dataSource);
    }


    // Hands out the pending position once, encoded as -(position + 2); -1 when none is pending.
    @Override
    public long readSeekResult(extractor.InputSource input) {
        // E.g. a pending 100 returns -102 and resets to -1, so the next call returns -1.
        long tempValue = endPosition;
        if (tempValue >= 0) {
            endPosition = -1;
            return -(tempValue + 2);
        } else {
            return -1;
        }
    }

    @Override
    public void seekToTime(long timeUs) {
        long[] positions = (long[]) ((dispatch.ValueHolder) seekTable).value;
        // The table entry at the floor index found for timeUs becomes the pending value that
        // readSeekResult returns next.
        endPosition = positions[util.ConstantUtil.binarySearchFloor(positions, timeUs, true)];
    }
}
