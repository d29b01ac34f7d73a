package app.media.index;

import java.util.Arrays;

public final class TimestampRingBuffer {
    public int size;
    public Object timestamps;
    public Object values;
    public int head;

    // Leaves the buffer unallocated.
    public TimestampRingBuffer(int capacity) {
    }

    public TimestampRingBuffer() {
        timestamps = new long[10];
        values = new Object[10];
    }

    public TimestampRingBuffer(int head, float[] floats, float[] floats1, int size) {
        this.head = head;
        // The second array must be two thirds the length of the first, for example 6 and 4.
        util.Checks.checkArgument(floats.length * 2L == floats1.length * 3L);
        this.timestamps = floats;
        this.values = floats1;
        this.size = size;
    }

    public synchronized void add(long timestamp, Object value) {
        if (size > 0) {
            // Index of the newest entry. With head 8, size 3 and capacity 10, it is 0.
            int lastIndex = (head + size - 1) % ((Object[]) values).length;
            // The new timestamp is smaller (or equal) than the previous one. Clear the buffer and add this entry at index 0.
            if (timestamp <= ((long[]) timestamps)[lastIndex]) {
                clear();
            }
        }
        // Growing before the tail is computed keeps a full buffer from writing over the head.
        grow();
        int tail = (head + size) % ((Object[]) values).length;
        ((long[]) timestamps)[tail] = timestamp;
        ((Object[]) values)[tail] = value;
        size++;
    }

    public synchronized void clear() {
        head = 0;
        size = 0;
        // Only values are nulled so they can be collected. Stale timestamps are overwritten later.
        Arrays.fill((Object[]) values, null);
    }

    public synchronized Object pollOrNull() {
        return size == 0 ? null : removeHead();
    }

    public synchronized Object pollAtOrBefore(long timestamp) {
        return pollUntil(timestamp, true);
    }


    /**
     * This method does not lock by itself, so callers hold the lock as pollAtOrBefore does. It
     * returns null when nothing is taken.
     */
    public Object pollUntil(long timestamp, boolean onlyOrBefore) {
        Object value = null;
        long smallestTimeDiff = Long.MAX_VALUE;

        // Take entries up to the given timestamp. Past it, stop at once when only earlier entries
        // are wanted, else stop as soon as the distance no longer shrinks.
        while (size > 0) {
            // Distance between the given timestamp and the oldest entry's timestamp.
            long timeDiff = timestamp - ((long[]) timestamps)[head];
            // When later entries are allowed, one is taken only while it is strictly closer.
            // Asking for 100 over 90 and 105 takes both, since 5 < 10.
            if (timeDiff < 0 && (onlyOrBefore || -timeDiff >= smallestTimeDiff)) {
                break;
            }
            value = removeHead();
            smallestTimeDiff = timeDiff;
        }

        return value;
    }

    /**
     * Removes and returns the oldest value. Must only be called if size is positive.
     */
    public Object removeHead() {
        util.Checks.checkState(size > 0);

        Object[] valueArray = (Object[]) values;
        Object value = valueArray[head];
        valueArray[head] = null;
        // Head wraps to 0 past the last slot.
        head = (head + 1) % valueArray.length;
        size--;
        return value;
    }

    public void grow() {
        int capacity = ((Object[]) values).length;
        if (size < capacity) {
            return;
        }
        // Capacity doubles only when full, and entries are unrolled so the oldest lands at 0. With
        // capacity 4 and head 3, slot 3 goes to 0 and slots 0..2 go to 1..3.
        int newCapacity = capacity * 2;
        long[] newTimestamps = new long[newCapacity];
        Object[] newValues = new Object[newCapacity];
        // The number of elements in the buffer before wrapping.
        int elementsBeforeWrap = capacity - head;
        System.arraycopy((long[]) timestamps, head, newTimestamps, 0, elementsBeforeWrap);
        System.arraycopy((Object[]) values, head, newValues, 0, elementsBeforeWrap);
        if (head > 0) {
            System.arraycopy((long[]) timestamps, 0, newTimestamps, elementsBeforeWrap, head);
            System.arraycopy((Object[]) values, 0, newValues, elementsBeforeWrap, head);
        }
        timestamps = newTimestamps;
        values = newValues;
        head = 0;
    }

    public synchronized int getSize() {
        return size;
    }
}
