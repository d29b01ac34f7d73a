/*
 * Records node offsets into the shared e_2 target, with the branch picked by the kind given at
 * construction. Kinds 0 to 3 only overwrite target.n with the node's offset. Whitespace and
 * line-break nodes instead add a range from the stored h to the node's offset to r, add the node's
 * character count (0 when chars is null) to s, and then move h to that offset. Because of this, r
 * and s grow in step and each range begins where the previous one ended.
 */
package app.richtext;

import androidx.core.view.e_2;

import nodes.CodeNode;
import nodes.InlineNode;
import nodes.LineBreakNode;
import nodes.Node;
import nodes.NodeVisitor;
import nodes.SpanTextNode;
import nodes.TextNode;
import nodes.WhitespaceNode;

import java.util.ArrayList;
import java.util.List;

import text.TextRange;

public final class TextNodeCollector implements NodeVisitor {
    public final int kind;
    public final e_2 target;

    public TextNodeCollector(e_2 visitor, int kind) {
        this.kind = kind;
        this.target = visitor;
    }

    @Override
    public final void visit(Node node) {
        switch (kind) {
            case 0:
                this.target.n = ((TextNode) node).getOffset();
                break;
            case 1:
                this.target.n = ((SpanTextNode) node).getOffset();
                break;
            case 2:
                this.target.n = ((CodeNode) node).getOffset();
                break;
            case 3:
                this.target.n = ((InlineNode) node).getOffset();
                break;
            case 4: {
                Node whitespaceNode = (WhitespaceNode) node;
                // Example: with h at 10 and a whitespace node at offset 14 holding 2 characters,
                // this adds the range 10 to 14 and the count 2, then sets h to 14.
                TextRange entry = new TextRange(this.target.h, whitespaceNode.getOffset());
                ((List) this.target.r).add(entry);
                ((ArrayList) this.target.s).add(Integer.valueOf(whitespaceNode.chars == null ? 0 : whitespaceNode.chars.length()));
                // h must move only after the range is built; setting it first would make every
                // range start and end at the same offset.
                this.target.h = whitespaceNode.getOffset();
                break;
            }
            default: {
                Node lineBreakNode = (LineBreakNode) node;
                TextRange tagEntry = new TextRange(this.target.h, lineBreakNode.getOffset());
                ((List) this.target.r).add(tagEntry);
                ((ArrayList) this.target.s).add(Integer.valueOf(lineBreakNode.chars == null ? 0 : lineBreakNode.chars.length()));
                this.target.h = lineBreakNode.getOffset();
                break;
            }
        }
    }
}
