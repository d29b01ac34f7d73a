/*
 * Lets blocking work on the current thread stop with CancellationException once the scope stored
 * in the current ThreadLocal is marked cancelled. The cancelled flag and activeCall are only
 * touched while synchronized on the scope, and sleeps wait on that scope's monitor, so whoever
 * cancels must notify that monitor for a sleep to end before its deadline.
 */
package app.cancel;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import retrofit2.n0_2;

public final class CancelScope {
    public static final ThreadLocal current = new ThreadLocal();
    public retrofit2.c_2 activeCall;
    public boolean cancelled;

    /**
     * With no scope it just runs call.a(); otherwise it refuses to start once cancelled, calling
     * cancel on the call first, and the finally clears activeCall only if no later call replaced
     * it.
     */
    public static n0_2 executeCancellable(retrofit2.c_2 call) {
        CancelScope cancelScope = (CancelScope) current.get();
        if (cancelScope == null) {
            return call.a();
        }
        synchronized (cancelScope) {
            if (cancelScope.cancelled) {
                call.cancel();
                throw new CancellationException("Execution stopped");
            }
            cancelScope.activeCall = call;
        }
        try {
            return call.a();
        } finally {
            synchronized (cancelScope) {
                if (cancelScope.activeCall == call) {
                    cancelScope.activeCall = null;
                }
            }
        }
    }

    /**
     * Waits against a fixed deadline, so an early wakeup resumes for what is left: 100 ms woken at
     * 30 ms waits about 70 ms more. With no scope on the thread it acts as a plain sleep.
     */
    public static void sleepCancellable(long millis) {
        CancelScope cancelScope = (CancelScope) current.get();
        if (cancelScope == null) {
            cancelScope = new CancelScope();
        }
        synchronized (cancelScope) {
            long nanos = TimeUnit.MILLISECONDS.toNanos(millis);
            long deadline = System.nanoTime() + nanos;
            while (!cancelScope.cancelled && nanos > 0) {
                try {
                    TimeUnit.NANOSECONDS.timedWait(cancelScope, nanos);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new CancellationException("Execution interrupted");
                }
                nanos = deadline - System.nanoTime();
            }
            if (cancelScope.cancelled) {
                throw new CancellationException("Execution stopped");
            }
        }
    }

    public static void throwIfCancelled() {
        CancelScope cancelScope = (CancelScope) current.get();
        if (cancelScope != null) {
            synchronized (cancelScope) {
                if (cancelScope.cancelled) {
                    throw new CancellationException("Execution stopped");
                }
            }
        }
    }
}
