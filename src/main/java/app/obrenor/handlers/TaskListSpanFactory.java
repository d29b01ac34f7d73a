/*
 * Creates a TaskListSpan for each rendered task item, reading its done flag from the render
 * properties; a missing flag renders as unchecked.
 */
package app.obrenor.handlers;

import java.util.HashMap;

import props.RenderProps;

import render.RenderConfig;
import render.SpanProvider;

public final class TaskListSpanFactory implements SpanProvider {
    /**
     * Shared by all the spans it creates; each span sets bounds and state before drawing it.
     */
    public final CheckBoxDrawable checkBox;

    public TaskListSpanFactory(CheckBoxDrawable checkBoxDrawable) {
        this.checkBox = checkBoxDrawable;
    }

    @Override
    public final Object createSpan(RenderConfig renderConfig, RenderProps renderProps) {
        Object done = ((HashMap) renderProps.values).get(TaskListKeys.DONE_KEY);
        boolean isDone = (Boolean) (done != null ? done : Boolean.FALSE);
        return new TaskListSpan(renderConfig.theme, this.checkBox, isDone);
    }
}
