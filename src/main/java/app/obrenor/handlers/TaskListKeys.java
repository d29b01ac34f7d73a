/*
 * Holds the render-property key for a task item's done flag.
 */
package app.obrenor.handlers;

import render.PropKey;

public abstract class TaskListKeys {
    public static final PropKey DONE_KEY = new PropKey("task-list-done");
}
