/*
 * Implements one listener callback with two modes, chosen by c. Mode 0 tells a player listener
 * about a new frame size. Mode 1 gives the frame size to a metrics session: when a pending format
 * has no height yet (-1), it replaces that format with a copy that carries the frame's width and
 * height.
 */
package androidx.media3.exoplayer;

import analytics.EventContext;
import analytics.MetricsSession;
import app.backup.StarredDirentDao;
import media.FrameSize;
import media.PlayerListener;
import media.TrackFormat;
import media.TrackFormatBuilder;
import util.ListenerEvent;

public final class z_2 implements ListenerEvent {
    /**
     * Set to 0 by the single-argument constructor and to 1 by the two-argument one; invoke sends
     * anything other than 0 to the metrics branch.
     */
    public final int c;
    public final FrameSize d;

    public z_2(FrameSize frameSize) {
        this.c = 0;
        this.d = frameSize;
    }

    @Override // util.ListenerEvent
    public final void invoke(Object obj) {
        switch (this.c) {
            case 0:
                ((PlayerListener) obj).onFrameSizeChanged(this.d);
                return;
            default:
                // With no pending format, this branch does nothing.
                MetricsSession session = (MetricsSession) obj;
                StarredDirentDao pending = session.pendingFormat;
                FrameSize frameSize = this.d;
                if (pending != null) {
                    TrackFormat format = (TrackFormat) pending.payload;
                    int height = format.height;
                    // Fills in the size of a pending format that has no height yet.
                    if (height == -1) {
                        TrackFormatBuilder builder = format.toBuilder();
                        builder.width = frameSize.width;
                        builder.height = frameSize.height;
                        // The pending entry is replaced rather than edited, and it keeps the
                        // previous tag string.
                        session.pendingFormat = new StarredDirentDao(21, new TrackFormat(builder), (String) pending.tag);
                    }
                }
                int width = frameSize.width;
                return;
        }
    }

    /**
     * The event context is not stored; only the frame size is used.
     */
    public z_2(EventContext eventContext, FrameSize frameSize) {
        this.c = 1;
        this.d = frameSize;
    }
}
