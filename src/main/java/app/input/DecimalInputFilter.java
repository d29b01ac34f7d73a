package app.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class DecimalInputFilter implements InputFilter {
    // Rejects the edit when more than one decimal point would be present.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With no inserted text, only dots already in dest are counted.
        if (source == null || source.length() == 0) {
            if (dest != null && dest.length() != 0) {
                if ((dest.chars().filter(new DotPredicate(this, 0))).count() > 1) {
                    return "";
                }
            }
        } else {
            long count = source.chars().filter(new DotPredicate(this, 1)).count();
            // Dots in the replaced range are subtracted: replacing ".5" of "1.5" by "." leaves one.
            if (dest != null && dest.length() != 0 && dest.chars().filter(new DotPredicate(this, 2)).count()
                    - dest.subSequence(dstart, dend).chars().filter(new DotPredicate(this, 2)).count() + count > 1) {
                return "";
            }
        }

        // Null keeps the edit unchanged.
        return null;
    }
}
