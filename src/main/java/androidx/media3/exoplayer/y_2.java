/*
 * Implements one Runnable with two modes, chosen by the constructor through the field c. Mode 0
 * opens a media metrics playback session and stores its log session id on the playback identity.
 * It can also register the session as a listener on the player's event collector. Mode 1 runs one
 * backup transfer on the calling thread. It records an entry in the shared TransferRegistry,
 * optionally prepares the backup, and runs the chain that matches the backup type. It repeats
 * while the call state allows another send, then reports the final status to the dispatch holder.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.util.Log;

import analytics.EventCollector;
import analytics.LogSessionIds;
import analytics.MetricsSession;
import analytics.PlaybackIdentity;
import api.ApiException;
import backup.BackupType;
import app.cancel.CallState;
import app.cancel.CancelScope;
import app.cancel.DispatchHolder;
import holder.ValueHolder;
import jobs.JobChain;
import tasks.BackupPreparer;
import tasks.BatchChain;
import tasks.CopyChain;
import tasks.QueueChain;
import tasks.StreamChain;
import tasks.SyncChain;
import transfer.TransferEntry;
import transfer.TransferKey;
import transfer.TransferRegistry;
import transfer.TransferStatus;
import util.Diagnostics;

import java.util.AbstractMap;

public final class y_2 implements Runnable {
    /**
     * Mode selector: the first constructor sets 0 and the second sets 1, and run sends any value
     * other than 0 to the backup branch.
     */
    public final int c;
    /**
     * Holds the Context in mode 0 and the DispatchHolder in mode 1, so run casts it according to
     * c.
     */
    public final Object h_2;
    /**
     * In mode 0 this decides whether the session joins the player's listeners; in mode 1 it is the
     * initial prepareFirst flag, which only governs the first pass of the loop.
     */
    public final boolean d;
    /**
     * Holds the player (d0_2) in mode 0 and the CallState in mode 1.
     */
    public final Object n;
    /**
     * Holds the PlaybackIdentity in mode 0 and the BackupType in mode 1.
     */
    public final Object r;

    /**
     * Builds a mode 0 task; running it has an effect only where the media_metrics system service
     * exists.
     */
    public y_2(Context context, boolean addListener, d0_2 player, PlaybackIdentity identity) {
        this.c = 0;
        this.h_2 = context;
        this.d = addListener;
        this.n = player;
        this.r = identity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.c) {
            case 0:
                // Creates a media metrics session and stores its log session id on the player identity.
                Context context = (Context) this.h_2;
                boolean addListener = this.d;
                d0_2 player = (d0_2) this.n;
                PlaybackIdentity identity = (PlaybackIdentity) this.r;
                MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                MetricsSession session;
                // A missing metrics service leaves session null, so the warning below fires and
                // the identity keeps its current id.
                if (metricsManager == null) {
                    session = null;
                } else {
                    session = new MetricsSession(context, metricsManager.createPlaybackSession());
                }
                if (session == null) {
                    Diagnostics.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                // Only with addListener set does the session receive the player's analytics
                // events; the id is stored on the identity either way.
                if (addListener) {
                    EventCollector collector = player.s;
                    collector.listeners.add(session);
                }
                LogSessionId sessionId = session.playbackSession.getSessionId();
                // The check and the assignment share the identity's lock, so no other holder of
                // that lock can set an id between them.
                synchronized (identity) {
                    ValueHolder holder = identity.sessionIdHolder;
                    LogSessionId current = (LogSessionId) holder.value;
                    LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
                    // The check expects the identity to hold no session id yet, so running this
                    // task twice against one identity fails the check before any overwrite.
                    Diagnostics.checkState(LogSessionIds.isNone(current));
                    holder.value = sessionId;
                }
                return;
            default:
                DispatchHolder dispatchHolder = (DispatchHolder) this.h_2;
                CallState callState = (CallState) this.n;
                BackupType backupType = (BackupType) this.r;
                boolean prepareFirst = this.d;
                // A call cancelled before it starts is reported as CANCELLED at once, without a
                // registry entry or a thread-local scope.
                if (callState.isCancelled()) {
                    dispatchHolder.onBackupFinished(backupType, callState, TransferStatus.CANCELLED);
                    return;
                }
                CancelScope cancelScope = callState.cancelHolder;
                // Publishing the call's scope on this thread lets cancellable code such as
                // sleepCancellable see this call; the finally block removes it so a pooled thread
                // does not keep it.
                CancelScope.current.set(cancelScope);
                TransferKey key = TransferKey.of(backupType);
                try {
                    TransferRegistry registry = TransferRegistry.INSTANCE;
                    // The registry map is shared, so writes take its lock; put replaces any
                    // earlier entry under the same key.
                    synchronized (registry) {
                        TransferEntry entry = new TransferEntry(key);
                        entry.startedAt = System.currentTimeMillis();
                        ((AbstractMap) registry.entries).put(key, entry);
                    }
                    // Runs the transfer chain again for as long as the call asks for another send.
                    while (true) {
                        // Starts each pass as SUCCESS and also serves as the success marker that
                        // the status comparisons below test against.
                        TransferStatus chainStatus = TransferStatus.SUCCESS;
                        TransferStatus status;
                        try {
                            // Preparation moves the entry to state 2 with progress -1 and an empty
                            // message, runs the preparer, then moves it to state 1; each change is
                            // published.
                            if (prepareFirst) {
                                TransferRegistry stateRegistry = TransferRegistry.INSTANCE;
                                synchronized (stateRegistry) {
                                    TransferEntry entry = (TransferEntry) stateRegistry.entries.get(key);
                                    if (entry != null) {
                                        entry.state = 2;
                                        entry.progress = -1;
                                        entry.message = "";
                                        stateRegistry.publish(entry);
                                    }
                                }
                                ApiException apiException;
                                // Album backups use preparer mode 1 and every other type uses mode
                                // 0; both read the enabled flag under the call state's lock.
                                if (backupType == BackupType.ALBUM_BACKUP) {
                                    BackupPreparer preparer = new BackupPreparer((Context) dispatchHolder.aux, 1);
                                    boolean enabled;
                                    synchronized (callState) {
                                        enabled = callState.flags.enabled;
                                    }
                                    apiException = preparer.prepare(enabled);
                                } else {
                                    BackupPreparer preparer = new BackupPreparer((Context) dispatchHolder.aux, 0);
                                    boolean enabled;
                                    synchronized (callState) {
                                        enabled = callState.flags.enabled;
                                    }
                                    apiException = preparer.prepare(enabled);
                                }
                                // Maps the preparer result: SUCCESS stays SUCCESS, CANCELLED
                                // becomes CANCELLED, and any other result becomes FAILED.
                                status = apiException == ApiException.SUCCESS ? chainStatus : apiException == ApiException.CANCELLED ? TransferStatus.CANCELLED : TransferStatus.FAILED;
                                synchronized (stateRegistry) {
                                    TransferEntry entry = (TransferEntry) stateRegistry.entries.get(key);
                                    if (entry != null) {
                                        entry.state = 1;
                                        entry.progress = -1;
                                        stateRegistry.publish(entry);
                                    }
                                }
                                // The one-second cancellable pause happens only after a successful
                                // preparation, before the chain runs.
                                if (status == chainStatus) {
                                    CancelScope.sleepCancellable(1000L);
                                }
                            } else {
                                status = chainStatus;
                            }
                            // The chain runs only when the call is not cancelled and preparation
                            // succeeded or was skipped; otherwise the preparation status carries
                            // through.
                            if (!callState.isCancelled() && status == chainStatus) {
                                ApiException chainResult;
                                // The type's ordinal picks the chain class that callState.request
                                // is cast to, for ordinals 0 to 5; any other ordinal throws, and
                                // the catch below turns that into FAILED.
                                switch (backupType.ordinal()) {
                                    case 0:
                                        chainResult = ((SyncChain) callState.request).execute();
                                        break;
                                    case 1:
                                        chainResult = ((CopyChain) callState.request).execute();
                                        break;
                                    case 2:
                                        chainResult = ((JobChain) callState.request).execute();
                                        break;
                                    case 3:
                                        chainResult = ((QueueChain) callState.request).execute();
                                        break;
                                    case 4:
                                        chainResult = ((BatchChain) callState.request).execute();
                                        break;
                                    case 5:
                                        chainResult = ((StreamChain) callState.request).execute();
                                        break;
                                    default:
                                        throw new IncompatibleClassChangeError();
                                }
                                // Converts the chain result the same way as the preparer result:
                                // CANCELLED stays CANCELLED, and anything other than SUCCESS
                                // becomes FAILED.
                                if (chainResult != ApiException.SUCCESS) {
                                    if (chainResult == ApiException.CANCELLED) {
                                        chainStatus = TransferStatus.CANCELLED;
                                    } else {
                                        chainStatus = TransferStatus.FAILED;
                                    }
                                }
                                status = chainStatus;
                            }
                        } catch (Throwable th) {
                            if (!callState.isCancelled()) {
                                Log.w("BackupThreadExecutor", "Transfer chain failed: " + backupType, th);
                            }
                            status = callState.isCancelled() ? TransferStatus.CANCELLED : TransferStatus.FAILED;
                        }
                        // Recording the status and asking for another send share the dispatch
                        // holder's lock, so the decision to loop is made atomically with the
                        // status update.
                        synchronized (dispatchHolder) {
                            callState.updateStatus(status);
                            // Returning here still passes through the finally block, which reports
                            // the result.
                            if (!callState.tryBeginSend()) {
                                return;
                            }
                            // Later passes prepare again only for album and folder backups; other
                            // types skip preparation from the second pass on, even if the task
                            // started with prepareFirst true.
                            prepareFirst = backupType == BackupType.ALBUM_BACKUP || backupType == BackupType.FOLDER_BACKUP;
                        }
                    }
                } catch (Throwable th2) {
                    // Reached when a failure escapes the loop, for example while registering the
                    // entry, and marks the call FAILED.
                    Log.w("BackupThreadExecutor", "Execution failed: " + backupType, th2);
                    callState.updateStatus(TransferStatus.FAILED);
                } finally {
                    CancelScope.current.remove();
                    // Reports the call state's resolved status rather than the last pass's status.
                    dispatchHolder.onBackupFinished(backupType, callState, callState.resolveStatus());
                }
                return;
        }
    }

    /**
     * Builds a mode 1 task; prepareFirst applies only to the first pass.
     */
    public y_2(DispatchHolder dispatchHolder, CallState callState, BackupType backupType, boolean prepareFirst) {
        this.c = 1;
        this.h_2 = dispatchHolder;
        this.n = callState;
        this.r = backupType;
        this.d = prepareFirst;
    }
}
