package app.media.index;

public final class IndexedSeekPoint {
    public final long position;
    public final int index;

    /**
     * Arguments come as index then position, the reverse of the field order.
     */
    public IndexedSeekPoint(int index, long position) {
        this.position = position;
        this.index = index;
    }
}
