/*
 * Abstract base that keeps a kind value c and an int bit set d. It offers mask helpers, a
 * null-tolerant StringBuilder clear, and a four-character rendering of d. Subclasses implement the
 * remaining abstract operations over a statement argument.
 */
package androidx.room;

import java.io.IOException;

public abstract class p_2 {
    /**
     * Fixed at construction: 3 for the no-argument constructor, otherwise the given kind; only
     * kind 2 changes toString.
     */
    public final int c;
    public int d;

    public p_2() {
        this.c = 3;
    }

    public p_2(int flags, int kind) {
        this.c = kind;
        this.d = flags;
    }

    /**
     * Empties the builder in place and ignores null.
     */
    public static void B(StringBuilder sb) {
        if (sb != null) {
            sb.delete(0, sb.length());
        }
    }

    /**
     * Packs the int's four bytes, high byte first, into one char each (0 to 255); for example,
     * 0x61626364 yields "abcd".
     */
    public static String n(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ((value >> 24) & 255));
        sb.append((char) ((value >> 16) & 255));
        sb.append((char) ((value >> 8) & 255));
        sb.append((char) (value & 255));
        return sb.toString();
    }

    public abstract p_2 A();

    public void e(int mask) {
        this.d = mask | this.d;
    }

    public abstract void i(androidx.sqlite.db.framework.c_2 statement);

    public abstract void m(androidx.sqlite.db.framework.c_2 statement);

    /**
     * True only when every bit of mask is set in d, so a mask of 0 is always true; with d = 6,
     * mask 4 gives true and mask 5 gives false.
     */
    public boolean o(int mask) {
        return (this.d & mask) == mask;
    }

    public abstract int q();

    @Override
    public String toString() {
        // Only kind 2 prints d as four characters; other kinds use Object's default text.
        return this.c != 2 ? super.toString() : n(this.d);
    }

    public abstract int r();

    public abstract int s();

    public abstract int t();

    public abstract int v();

    public abstract void w(androidx.sqlite.db.framework.c_2 statement);

    public abstract void x(androidx.sqlite.db.framework.c_2 statement);

    public abstract void y(androidx.sqlite.db.framework.c_2 statement) throws IOException;

    public abstract q_2 z(androidx.sqlite.db.framework.c_2 statement) throws IOException;
}
