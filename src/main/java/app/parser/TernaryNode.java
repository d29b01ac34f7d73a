/*
 * Delimited AST node holding three text spans, which getSegments returns in the order first,
 * second, third.
 */
package app.parser;

import app.ast.AstNode;
import app.ast.Delimited;
import app.ast.Segmented;
import app.text.CharSpan;

public final class TernaryNode extends AstNode implements Delimited, Segmented {
    public CharSpan first;
    public CharSpan second;
    public CharSpan third;

    public TernaryNode(CharSpan firstChild) {
        super(firstChild);
    }

    @Override
    public final void setText(CharSpan second) {
        this.second = second;
    }

    @Override
    public final CharSpan[] getSegments() {
        return new CharSpan[]{this.first, this.second, this.third};
    }
}
