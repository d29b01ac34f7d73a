/*
 * A leaf text node that keeps its text plus the span it came from; it reports no children and
 * describes itself by its text.
 */
package app.richtext2;

import app.chars.CharSpan;
import app.markup.InlineContent;
import app.markup.TextCarrier;
import app.markup.TextualNode;

public final class TextNode extends TextualNode implements InlineContent, TextCarrier {
    public final CharSpan source;

    public TextNode(CharSpan text, CharSpan source) {
        super(text);
        this.source = source;
    }

    @Override
    public final CharSpan[] getChildren() {
        return TextualNode.NO_CHILDREN;
    }

    @Override
    public final String describe() {
        return "text=" + text;
    }
}
