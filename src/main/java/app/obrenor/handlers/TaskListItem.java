/*
 * Tree node for a task list item, holding whether its checkbox was marked done.
 */
package app.obrenor.handlers;

import node.CustomNode;

public final class TaskListItem extends CustomNode {
    public final boolean done;

    public TaskListItem(boolean done) {
        this.done = done;
    }

    @Override
    public final String toString() {
        return "TaskListItem{isDone=" + this.done + '}';
    }
}
