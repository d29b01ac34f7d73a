/*
 * A markup node holding four spans, returned as children in the order head, sortKey, tail, rest;
 * nodes sort by sortKey alone.
 */
package app.richtext2;

import app.chars.CharSpan;
import app.chars.CharSpanBase;
import app.markup.MarkupNode;

public final class SortableNode extends MarkupNode implements Comparable {
    public CharSpan head;

    public CharSpan sortKey;

    public CharSpan tail;

    public CharSpan rest;

    @Override
    public final CharSpan[] getChildren() {
        return new CharSpan[]{head, sortKey, tail, rest};
    }

    @Override
    public final int compareTo(Object obj) {
        // obj must be a SortableNode, and sortKey must be a CharSpanBase for the cast to succeed.
        SortableNode other = (SortableNode) obj;
        CharSpan a = sortKey;
        CharSpan b = other.sortKey;
        return ((CharSpanBase) a).compareTo(b);
    }
}
