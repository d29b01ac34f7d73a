/*
 * Holds an integer start and end with a raw list of labels, and prints them as text such as "[3;
 * 7; a, b]".
 */
package app.range;

import java.util.ArrayList;

public final class LabeledRange {
    public int start;
    public int end;
    public ArrayList labels;

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        int i = -1;
        stringBuilder.append("[");
        stringBuilder.append(this.start);
        stringBuilder.append("; ");
        stringBuilder.append(this.end);
        stringBuilder.append("; ");
        // The pre-increment moves i from -1 to 0 first; an empty list gives "[3; 7; ]".
        while (++i < this.labels.size()) {
            if (i != 0) {
                stringBuilder.append(", ");
            }
            // Each element is cast to String, so a label of another type throws
            // ClassCastException.
            stringBuilder.append((String) this.labels.get(i));
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
