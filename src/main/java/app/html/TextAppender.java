/*
 * Callback that appends text derived from a line to a caller-supplied builder.
 */
package app.html;

public interface TextAppender {
    void appendTo(String line, StringBuilder output);
}
