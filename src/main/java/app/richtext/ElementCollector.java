/*
 * A node visitor whose branch is fixed at construction by an integer kind; each branch appends the
 * characters of the visited node to the parts list of the ResultConsumer held by the
 * ActionDispatcher. Kind 0 expects a TextNode and drops it if it or any ancestor is a RepoMapper.
 * Kinds 1 and 3 add span and whitespace characters as they are. Kind 2 wraps code content in a new
 * TextFragment tied to the consumer's base sequence, and any other kind adds only the last
 * character of a LineBreakNode. The visitor keeps no state of its own, so the order of parts
 * follows the order in which nodes are visited.
 */
package app.richtext;

import nodes.CodeNode;
import nodes.LineBreakNode;
import nodes.Node;
import nodes.NodeVisitor;
import nodes.RepoMapper;
import nodes.SpanTextNode;
import nodes.TextNode;
import nodes.WhitespaceNode;

import java.util.ArrayList;

import text.RichSequence;
import text.TextFragment;
import text.TextSequence;

import app.dispatch2.ActionDispatcher;
import app.dispatch2.ResultConsumer;

public final class ElementCollector implements NodeVisitor {

    public final int kind;
    public final ActionDispatcher holder;

    public ElementCollector(ActionDispatcher holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void visit(Node node) {
        // A node whose type does not match the chosen kind fails its cast with a
        // ClassCastException before anything is added.
        switch (kind) {
            case 0: {
                Node textNode = (TextNode) node;
                Class[] acceptedTypes = {RepoMapper.class};
                // Skip text that lies inside (or is) one of these node types
                Node current = textNode;
                // The test starts with the node itself and climbs until getParent returns null at
                // the root, so one RepoMapper anywhere above is enough to skip the text.
                while (current != null) {
                    boolean accepted = false;
                    for (Class type : acceptedTypes) {
                        if (type.isInstance(current)) {
                            accepted = true;
                            break;
                        }
                    }
                    if (accepted) {
                        return;
                    }
                    current = current.getParent();
                }
                ResultConsumer consumer = (ResultConsumer) holder.consumer;
                ((ArrayList) consumer.parts).add(textNode.chars);
                return;
            }
            case 1: {
                Node spanNode = (SpanTextNode) node;
                ResultConsumer consumer = (ResultConsumer) holder.consumer;
                ((ArrayList) consumer.parts).add(spanNode.chars);
                return;
            }
            case 2: {
                Node codeNode = (CodeNode) node;
                ResultConsumer consumer = (ResultConsumer) holder.consumer;
                // Unlike the other kinds, this one does not add the node's own sequence; the
                // content is turned into a String and added as a new TextFragment on the
                // consumer's base.
                String content = ((RichSequence) codeNode.chars).asString();
                TextSequence base = (TextSequence) consumer.base;
                TextFragment block = new TextFragment(content, base, 0, true);
                ((ArrayList) consumer.parts).add(block);
                return;
            }
            case 3: {
                Node whitespaceNode = (WhitespaceNode) node;
                ResultConsumer consumer = (ResultConsumer) holder.consumer;
                ((ArrayList) consumer.parts).add(whitespaceNode.chars);
                return;
            }
            default: {
                TextSequence content = ((LineBreakNode) node).chars;
                ResultConsumer consumer = (ResultConsumer) holder.consumer;
                // Only the final character is kept; for chars of length 2 this takes the range 1
                // to 2.
                TextSequence last = content.subSequence(content.length() - 1, content.length());
                ((ArrayList) consumer.parts).add(last);
                return;
            }
        }
    }
}
