/*
 * Attribute selector node made of five text spans. A null name, value, namespace or prefix is
 * replaced by CharSpan.NULL, while operator is stored as given. The node's own span is computed
 * from the five spans exactly as they were passed.
 */
package app.parser;

import app.ast.AstNode;
import app.ast.Segmented;
import app.ast.SpanUtils;
import app.text.CharSpan;
import app.text.CharSpanBase;

public final class IdAttributeNode extends AstNode implements Segmented {
    public static final int VERSION = 0;

    public CharSpan name = CharSpan.NULL;
    public CharSpan operator = CharSpan.NULL;
    public CharSpan value = CharSpan.NULL;
    public CharSpan namespace = CharSpan.NULL;
    public CharSpan prefix = CharSpan.NULL;

    public IdAttributeNode(CharSpan name, CharSpanBase operator, CharSpan value, CharSpan namespace, CharSpan prefix) {
        super(SpanUtils.spanning(name, operator, value, namespace, prefix));
        this.name = name != null ? name : CharSpan.NULL;
        this.operator = operator;
        this.value = value != null ? value : CharSpan.NULL;
        this.namespace = namespace != null ? namespace : CharSpan.NULL;
        this.prefix = prefix != null ? prefix : CharSpan.NULL;
    }

    @Override
    public final CharSpan[] getSegments() {
        return new CharSpan[]{this.name, this.operator, this.value, this.namespace, this.prefix};
    }

    public final boolean isIdSelector() {
        // With an empty prefix the name must be "#", otherwise it must be "id"; for example, a
        // blank namespace, operator CharSpan.NULL and name "#" give true.
        return (isEmptyPrefixed() && name.equals("#")) || (!isEmptyPrefixed() && name.equals("id"));
    }

    public final boolean isEmptyPrefixed() {
        // Requires namespace, operator and name to be CharSpanBase instances; operator is compared
        // by identity with CharSpan.NULL.
        return ((CharSpanBase) namespace).isBlank()
                && ((CharSpanBase) operator) == CharSpan.NULL
                && !((CharSpanBase) name).isBlank();
    }
}
