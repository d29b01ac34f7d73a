/*
 * Defers a load-error report to a later run, then forwards it to the event collector reached
 * through the listener, passing the pair's first value as the Integer and its second as the
 * PeriodKey.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

import analytics.EventCollector;
import source.LoadData;
import source.LoadInfo;
import source.PeriodKey;

import java.io.IOException;

public final class z0_2 implements Runnable {
    public final a1_2 c;
    public final Pair d;
    public final LoadInfo h;
    public final LoadData n;
    public final IOException r;
    public final boolean s;

    /**
     * Captures every argument unchanged, so the report uses the values from the moment the error
     * occurred.
     */
    public z0_2(a1_2 listener, Pair pair, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled) {
        this.c = listener;
        this.d = pair;
        this.h = loadInfo;
        this.n = loadData;
        this.r = error;
        this.s = canceled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((EventCollector) this.c.d.i).notifyLoadError((Integer) this.d.first, (PeriodKey) this.d.second, this.h, this.n, this.r, this.s);
    }
}
