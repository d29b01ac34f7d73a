package app.cancel;

import app.status.CallStatus;

import java.util.concurrent.CompletableFuture;

/**
 * Per-call state. Every method holds this object's monitor, and no method here changes state once
 * finished is set.
 */
public final class CallState {
    public final CompletableFuture completion = new CompletableFuture();
    public final CallRequest request;
    public final CancelScope cancelHolder = new CancelScope();
    public final FlagState flags = new FlagState();
    public CallStatus status = CallStatus.SUCCESS;
    public boolean finished = false;

    public CallState(CallRequest request) {
        this.request = request;
    }

    // Marks the call finished and completes the future only once.
    public final synchronized void complete() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.completion.complete(null);
    }

    public final synchronized boolean isCancelled() {
        return this.flags.cancelled;
    }

    // A failure always wins; otherwise the status only changes while still successful.
    public final synchronized void updateStatus(CallStatus newStatus) {
        if (!this.finished) {
            // Once FAILED, only another FAILED is stored. After finished, nothing is stored.
            if (newStatus == CallStatus.FAILED || this.status == CallStatus.SUCCESS) {
                this.status = newStatus;
            }
        }
    }

    public final synchronized CallStatus getStatus() {
        // Cancellation overrides the result only when read. The stored status is left as it was.
        return this.flags.cancelled ? CallStatus.CANCELLED : this.status;
    }

    // Clears a pending flag and reports whether one was taken; otherwise marks the state suspended.
    public final synchronized boolean consumePending() {
        boolean consumed = false;
        if (!this.finished) {
            // A pending flag is not taken after cancellation. Then suspended is set instead.
            if (!this.flags.cancelled && this.flags.pending) {
                this.flags.pending = false;
                consumed = true;
            } else {
                // Once suspended, markPending stops setting pending and records into lastResult
                // instead.
                this.flags.suspended = true;
            }
        }
        return consumed;
    }

    // Sets the pending flag, or records the request in lastResult when cancelled or suspended.
    public final synchronized void markPending(boolean retain) {
        if (!this.finished) {
            if (!this.flags.cancelled && !this.flags.suspended) {
                this.flags.pending = true;
                // retained stays true once set; a later false does not clear it.
                this.flags.retained = retain | this.flags.retained;
            } else {
                // lastResult becomes true if it was already true or retain is true. Null counts as
                // false.
                this.flags.lastResult = Boolean.TRUE.equals(this.flags.lastResult) || retain;
            }
        }
    }
}
