/*
 * Pairs a time in microseconds with a position; the no-argument form marks both as unset.
 */
package app.media.index;

public final class SeekPoint {
    public long position;

    public long timeUs;

    public SeekPoint() {
        // Both values start as unset.
        timeUs = -9223372036854775807L;
        position = -9223372036854775807L;
    }

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
