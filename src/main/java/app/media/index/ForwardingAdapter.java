/*
 * Adapts a FragmentReader to two interfaces. apply returns the given TrackInfo unchanged, and f
 * passes each timed buffer to g2.b_2.d together with the reader's caption outputs.
 */
package app.media.index;

public final class ForwardingAdapter implements com.google.common.base.d_2, p1.r_2 {
    public final FragmentReader delegate;

    public ForwardingAdapter(FragmentReader delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object obj) {
        TrackInfo track = (TrackInfo) obj;
        this.delegate.getClass();
        return track;
    }

    @Override
    public final void f(long time, o1.p_2 buffer) {
        g2.b_2.d(time, buffer, this.delegate.captionOutputs);
    }
}
