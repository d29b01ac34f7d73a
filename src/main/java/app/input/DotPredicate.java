/*
 * Matches the '.' code point, so that DecimalInputFilter can count decimal points in the typed
 * text and in the existing field.
 */
package app.input;

import java.util.function.IntPredicate;

public final class DotPredicate implements IntPredicate {
    public final int mode;

    public DotPredicate(DecimalInputFilter decimalInputFilter, int mode) {
        this.mode = mode;
    }

    // Every mode matches the decimal point.
    @Override
    public final boolean test(int ch) {
        switch (this.mode) {
            case 0: {
                return ch == '.';
            }
            case 1: {
                return ch == '.';
            }

            default: {
                return ch == '.';
            }
        }
    }
}
