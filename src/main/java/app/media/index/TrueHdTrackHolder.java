/*
 * Groups a track, its sample table and its output with a running sampleSize. Only tracks whose
 * format.n equals audio/true-hd get an h0_2 buffer; all others hold null.
 */
package app.media.index;

import g2.g0_2;
import g2.h0_2;

public final class TrueHdTrackHolder {
    public final TrackInfo track;
    public int sampleSize;
    public final g0_2 output;
    public final SampleTable fragment;
    public final h0_2 trueHdBuffer;

    public TrueHdTrackHolder(TrackInfo track, SampleTable fragment, g0_2 output) {
        this.track = track;
        this.fragment = fragment;
        this.output = output;
        this.trueHdBuffer = "audio/true-hd".equals(track.format.n) ? new h0_2() : null;
    }
}
