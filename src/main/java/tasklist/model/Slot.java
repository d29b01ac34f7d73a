/*
 * Pairs a KeySource with its index and mutable flag; the changed and suppressed bit sets start
 * null.
 */
package tasklist.model;

import java.util.BitSet;

public final class Slot {
    public BitSet changedBits;
    public final int index;
    public final boolean mutable;
    public final KeySource source;
    public BitSet suppressedBits;

    public Slot(int index, KeySource source, boolean mutable) {
        this.index = index;
        this.source = source;
        this.mutable = mutable;
    }
}
