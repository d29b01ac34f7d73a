/*
 * Rewrites the document tree so that each list item whose first paragraph starts with a bracketed
 * checkbox becomes a TaskListItem carrying its done flag. The new node is spliced in where the old
 * item stood and takes over its content without the checkbox prefix. The old item is then
 * unlinked, and its children are visited so that nested lists convert too.
 */
package app.obrenor.handlers;

import android.text.TextUtils;

import node.LibrarySelectionPresenter;
import node.Node;
import node.Paragraph;
import node.Text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util4.AppHelper;

public final class TaskListParser extends AppHelper {
    /**
     * Group 1 is the mark and group 2 the rest: "[x] buy milk" gives "x" and "buy milk", which is
     * done; "[ ] a" gives a space, which is not done.
     */
    public static final Pattern CHECKBOX_PATTERN = Pattern.compile("^\\[([xX\\s])]\\s+(.*)");

    // Replaces a list item whose first paragraph starts with "[ ]" or "[x]" by a TaskListItem
    @Override
    public final void visit(LibrarySelectionPresenter node) {
        Node child = (Node) node.firstChild;
        if (child instanceof Paragraph) {
            Node grandChild = (Node) child.firstChild;
            if (grandChild instanceof Text) {
                Matcher matcher = CHECKBOX_PATTERN.matcher(((Text) grandChild).literal);
                if (matcher.matches()) {
                    String group = matcher.group(1);
                    boolean z = "x".equals(group) || "X".equals(group);
                    TaskListItem taskListItem = new TaskListItem(z);
                    Paragraph content = new Paragraph();
                    taskListItem.unlink();
                    // Links the new node in front of the old one, taking its previous sibling and
                    // its parent; if nothing precedes it, it becomes the parent's first child.
                    Node prev = (Node) node.prev;
                    taskListItem.prev = prev;
                    if (prev != null) {
                        prev.next = taskListItem;
                    }
                    taskListItem.next = node;
                    node.prev = taskListItem;
                    Node parent = (Node) node.parent;
                    taskListItem.parent = parent;
                    if (taskListItem.prev == null) {
                        parent.firstChild = taskListItem;
                    }
                    String group2 = matcher.group(2);
                    // Text such as "[x] " leaves group 2 empty, so the paragraph gets no text
                    // node.
                    if (!TextUtils.isEmpty(group2)) {
                        content.appendChild(new Text(group2));
                    }
                    Node nextSibling;
                    // The remaining inline nodes of the first paragraph follow the stripped text;
                    // next is read before each append because appending relinks the node.
                    for (Node sibling = (Node) grandChild.next; sibling != null; sibling = nextSibling) {
                        nextSibling = (Node) sibling.next;
                        content.appendChild(sibling);
                    }
                    taskListItem.appendChild(content);
                    // Blocks after the first paragraph, such as nested lists, move under the task
                    // item.
                    for (Node sibling = (Node) child.next; sibling != null; sibling = nextSibling) {
                        nextSibling = (Node) sibling.next;
                        taskListItem.appendChild(sibling);
                    }
                    node.unlink();
                    visitChildren(taskListItem);
                    return;
                }
            }
        }
        visitChildren(node);
    }
}
