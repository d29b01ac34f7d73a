/*
 * Marker type that is an Appendable and declares nothing further.
 */
package app.html;

public interface TextSink extends Appendable {
}
