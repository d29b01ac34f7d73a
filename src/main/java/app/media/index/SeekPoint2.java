/*
 * Immutable pair of a sample index and a position.
 */
package app.media.index;

public final class SeekPoint2 {
    public final long position;
    public final int index;

    public SeekPoint2(int index, long position) {
        this.position = position;
        this.index = index;
    }
}
