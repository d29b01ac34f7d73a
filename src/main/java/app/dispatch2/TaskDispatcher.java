/*
 * Holds an integer kind and two untyped objects, primary and secondary, and serves as several
 * unrelated callbacks at once. Each method casts primary and secondary to the types it expects, so
 * a method only works on an instance built by the matching constructor. Only accept and produce
 * switch on kind; the other methods rely on how the instance was built. The behaviours cover login
 * and repository-password results, waiting on pending futures, tracking added and removed blocks,
 * checking shared URIs, renaming a repository's local files and rows, WebVTT parsing, downloading
 * to a file and looking up registered listener classes.
 */
package app.dispatch2;

import app.util.TaskRunnable;
import app.util.LibrarySelectionPresenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.media3.exoplayer.t0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.v_2;
import androidx.work.impl.WorkDatabase_Impl;

import com.bumptech.glide.d_2;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.framework.model.ResultModel;
import com.obrenor.seadroid2.ui.share.ShareToObrenorActivity;

import app.account.AccountRepository;
import app.account.ObrenorAccount;
import app.accountui.AccountViewModel;
import app.api.AccountService;
import app.backup.BackupHelper;
import app.backup.DaoFactory;
import app.backup.DirentConverter;
import app.backup.DirentDao;
import app.backup.DirentQueryStatement;
import app.backup.EncKeyDao;
import app.backup.SharedState;
import app.bitmap.BitmapFileEncoder;
import app.bitmap.BitmapHolder;
import app.blocks.BlockList;
import app.blocks.BlockTracker;
import app.browse.BrowseCallback;
import app.browse.BrowseSearchHandler;
import app.cues.CueDelivery;
import app.dispatch.MultiTypeHandler;
import app.disposables.DisposableRefs;
import app.download.Downloader;
import app.download.ProgressOutputStream;
import app.encode.EncodeOptions;
import app.encode.FileEncoder;
import app.extras.BitmapResource;
import app.functions.ValueConsumer;
import app.handles.DisposableHandle;
import app.http.ConfigHolder;
import app.login.LoginResult;
import app.markup.Block;
import app.mediautil.ByteArrayBuffer;
import app.mediautil.Checks;
import app.mediautil.ColorParser;
import app.mediautil.CueSink;
import app.mediautil.Platform;
import app.model.RepoModel;
import app.parsing.ParseFailure;
import app.picker.PasswordResultHandler;
import app.picker.RepoPickerDialog;
import app.picker.RepoPickerViewModel;
import app.pool.BitmapCache;
import app.reactive.EmitterSource;
import app.reactive.ResultObserver;
import app.reactive.SingleTask;
import app.reactive.TextNormalizer;
import app.registry.RegistryEntry;
import app.repo.PasswordDialog;
import app.repo.RepoService;
import app.request.RequestParams;
import app.obrenor.dispatch.MultiplexHandler;
import app.state.ProgressState;
import app.subtitle.ParseOptions;
import app.subtitle.SubtitleParser;
import app.sync.PendingState;
import app.sync.StateCallback;
import app.tasks.PollingAction;
import app.views.CursorUtil;
import app.webvtt.CueInfo;
import app.webvtt.CueParser;
import app.webvtt.CueStyle;
import app.webvtt.HeaderCheck;
import app.webvtt.StyleSheetParser;
import app.widget.QueryTextListener;
import app.widget.SearchInputView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.d0_2;

/**
 * One class implements six callback interfaces. The pair of fields is shared by all of them, so
 * the cast each method applies to primary and secondary must match the constructor that built the
 * instance, or the method throws ClassCastException.
 */
public final class TaskDispatcher implements ValueConsumer, QueryTextListener, ResultObserver, SubtitleParser, FileEncoder, EmitterSource {
    /**
     * Chooses the branch in accept and produce. The constructors also use it, or fix it, to decide
     * what primary and secondary hold.
     */
    public final int kind;
    /**
     * Its type depends on the constructor, for example a ConcurrentHashMap of pending states for
     * kind 21 or the root LinearLayout for kind 19.
     */
    public final Object primary;
    /**
     * The companion to primary; for several kinds it is the object that work is delegated to, such
     * as a ResultObserver or a StateCallback.
     */
    public final Object secondary;


    /**
     * Stores the three values exactly as given, leaving the caller responsible for pairing kind
     * with compatible objects.
     */
    public TaskDispatcher(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same as the three-argument constructor with the arguments in a different order; the boolean
     * is not stored.
     */
    public TaskDispatcher(Object secondary, Object primary, int kind, boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Builds the working objects a kind needs. Any kind not listed falls to the default and gets a
     * block registry with a tracker.
     */
    public TaskDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 9 backs parse, where the buffer holds the cue data and the parser handles STYLE
            // blocks.
            case 9:
                this.primary = new ByteArrayBuffer();
                this.secondary = new StyleSheetParser();
                break;
            case 14:
                // Kind 14 pairs a growable byte stream, starting at 512 bytes, with a
                // DataOutputStream writing into it, so bytes written through secondary accumulate
                // in primary.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
                this.primary = baos;
                this.secondary = new DataOutputStream(baos);
                break;
            // Kind 17 backs getOrCreateList and findMatchingListeners: the list keeps category
            // order and the map holds each category's entries.
            case 17:
                this.primary = new ArrayList<>();
                this.secondary = new HashMap<>();
                break;
            // The tracker's handler is given this instance as its target; removeBlock later
            // reaches the BlockRegistry in primary through that handler.
            default:
                this.primary = new BlockRegistry(8);
                this.secondary = new BlockTracker(new MultiplexHandler(22, this));
                break;
        }
    }

    /**
     * The DaoFactory is built over the same database that is stored in primary, so both fields
     * refer to one database.
     */
    public TaskDispatcher(WorkDatabase_Impl workDatabase) {
        this.kind = 0;
        this.primary = workDatabase;
        this.secondary = new DaoFactory(workDatabase, 11, false);
    }

    /**
     * Kind 21 backs awaitPendingTask and completeRequest: the map holds a PendingState per key,
     * and the callback hears about each accepted completion.
     */
    public TaskDispatcher(StateCallback callback) {
        this.kind = 21;
        this.primary = new ConcurrentHashMap();
        this.secondary = callback;
    }

    /**
     * Keeps the crypto info together with a Pattern built from (0, 0) in secondary.
     */
    public TaskDispatcher(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 15;
        this.primary = cryptoInfo;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Inflates the directory dialog layout without attaching it and packs the root view and its
     * RecyclerView into a kind 19 instance.
     */
    public static TaskDispatcher inflateDirectoryView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_sdoc_directory, container, false);
        RecyclerView rvFolders = (RecyclerView) CursorUtil.findChildViewById(view, R.id.rv);
        // Fails fast with the resource name of the missing ID, so a layout lacking R.id.rv is
        // reported at inflation time rather than at first use.
        if (rvFolders == null) {
            String missingId = view.getResources().getResourceName(R.id.rv);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout's root element is a LinearLayout.
        return new TaskDispatcher(19, (LinearLayout) view, rvFolders);
    }

    // Waits up to five minutes for the pending future of the key, following replacements of it.
    public void awaitPendingTask(String key, PollingAction runnable) throws InterruptedException, ExecutionException, TimeoutException {
        // future is the one currently being waited on; latestFuture is whatever the map holds once
        // that future is done.
        CompletableFuture future;
        CompletableFuture latestFuture;
        TimeUnit unit = TimeUnit.MINUTES;
        // With no entry for the key there is nothing to wait for: the runnable still runs once,
        // then the method returns.
        PendingState reqMetadata = (PendingState) ((ConcurrentHashMap) this.primary).get(key);
        if (reqMetadata == null) {
            future = null;
        } else {
            future = reqMetadata.future;
        }
        // The runnable runs before the wait, on every loop pass, and again after each completed
        // future, so it is polled roughly every 100 ms while waiting.
        runnable.run();
        if (future != null) {
            long start = System.nanoTime();
            // The five-minute deadline is fixed once and covers all replacement futures together,
            // not each one separately.
            long end = start + unit.toNanos(5);
            // Each pass waits at most 100 ms or the time left, whichever is smaller. A
            // TimeoutException from that short wait is swallowed so the loop can poll and check
            // the deadline again; only the overall deadline throws.
            while (true) {
                runnable.run();
                long waitTime = end - System.nanoTime();
                if (waitTime <= 0) {
                    throw new TimeoutException();
                }
                try {
                    // If the future completes exceptionally, get throws ExecutionException, which
                    // leaves the loop and reaches the caller.
                    future.get(Math.min(waitTime, TimeUnit.MILLISECONDS.toNanos(100L)), TimeUnit.NANOSECONDS);
                    runnable.run();
                    PendingState current = (PendingState) ((ConcurrentHashMap) this.primary).get(key);
                    if (current == null) {
                        latestFuture = null;
                    } else {
                        latestFuture = current.future;
                    }
                    // Returns when the key was removed or still maps to the future just completed.
                    // If a newer future was stored meanwhile, for example A completed but the map
                    // now holds B, the loop keeps waiting on B within the same deadline.
                    if (latestFuture == null || latestFuture == future) {
                        return;
                    }
                    future = latestFuture;
                } catch (TimeoutException ignored) {
                }
            }
        }
    }

    /**
     * For kind 3, obj is a LoginResult; for kind 4, a message string; for all other kinds, a
     * password string or one of two sentinel strings for the repository picker.
     */
    @Override // ValueConsumer
    public void accept(Object obj) {
        switch (this.kind) {
            case 3: {
                LoginResult loginResultEntity = (LoginResult) obj;
                AccountViewModel loginRepository = (AccountViewModel) this.secondary;
                // Only the exact status "success" counts; any other status, including null, is
                // published unchanged to errorMessage.
                if (TextUtils.equals("success", loginResultEntity.status)) {
                    // Session key and token are copied onto the account before the info request,
                    // because ConfigHolder.forAccount builds the service from that account.
                    ObrenorAccount obrenorAccount = (ObrenorAccount) this.primary;
                    obrenorAccount.sessionKey = loginResultEntity.sessionKey;
                    obrenorAccount.token = loginResultEntity.token;
                    CallbackDispatcher onSuccess = new CallbackDispatcher(loginRepository, obrenorAccount, 5, false);
                    loginRepository.subscribe(((AccountService) ConfigHolder.forAccount(obrenorAccount).createService(AccountService.class)).fetchInfo(),
                            onSuccess, new AccountRepository(14, loginRepository));
                } else {
                    String status = loginResultEntity.status;
                    loginRepository.errorMessage.publish(status);
                }
                break;
            }
            // The helper takes the message first; loading is set to false only afterwards, so an
            // exception in the helper leaves loading unchanged.
            case 4: {
                String message = (String) obj;
                BackupHelper helper = (BackupHelper) this.primary;
                helper.accept(message);
                ((ProgressState) this.secondary).loading.publish(Boolean.FALSE);
                break;
            }
            default: {
                String password = (String) obj;
                RepoModel repo = (RepoModel) this.primary;
                RepoPickerDialog bottomSheetDialog = (RepoPickerDialog) this.secondary;
                // The sentinel "need-to-re-enter-password" opens a PasswordDialog whose result
                // comes back through a BrowseCallback wrapping this instance.
                if (TextUtils.equals(password, "need-to-re-enter-password")) {
                    String repoId = repo.repoId;
                    String repoName = repo.repoName;
                    BrowseCallback callback = new BrowseCallback(15, this);
                    PasswordDialog dialog = PasswordDialog.newInstance(repoId, repoName);
                    dialog.resultListener = callback;
                    dialog.show(bottomSheetDialog.getDialogManager(), PasswordDialog.class.getSimpleName());
                } else if (TextUtils.equals(password, "done")) {
                    bottomSheetDialog.finishWithRepo(repo);
                } else {
                    RepoPickerViewModel viewModel = (RepoPickerViewModel) bottomSheetDialog.getViewModel();
                    String repoId = repo.repoId;
                    MultiTypeHandler resultHandler = new MultiTypeHandler(15, this);
                    // Loading is raised before the request is built; the two PasswordResultHandler
                    // objects, built with 0 and 1, are handed to subscribe as its success and
                    // error handlers.
                    viewModel.loading.publish(Boolean.TRUE);
                    HashMap hashMap = new HashMap();
                    hashMap.put("password", password);
                    // The password goes in a map under the key "password" and is passed through
                    // RequestParams.encode before being sent with the repository ID to
                    // setPassword.
                    HashMap params = RequestParams.encode(hashMap);
                    SingleTask<ResultModel> request = ((RepoService) ConfigHolder.getDefault().createService(RepoService.class)).setPassword(repoId, params);
                    LibrarySelectionPresenter librarySelectionPresenter = new LibrarySelectionPresenter(repoId, password);
                    io.reactivex.internal.operators.single.e_2 mapped = new io.reactivex.internal.operators.single.e_2(request, librarySelectionPresenter, 0);
                    PasswordResultHandler successHandler = new PasswordResultHandler(viewModel, resultHandler, 0);
                    PasswordResultHandler errorHandler = new PasswordResultHandler(viewModel, resultHandler, 1);
                    viewModel.subscribe(mapped, successHandler, errorHandler);
                }
                break;
            }
        }
    }

    /**
     * Passes the handle to DisposableRefs.assign together with the d_2 held in primary.
     */
    @Override // ResultObserver
    public void onStart(DisposableHandle disposable) {
        DisposableRefs.assign((io.reactivex.internal.operators.single.d_2) this.primary, disposable);
    }

    /**
     * A block with neither a parent nor a previous sibling is treated as unlinked and rejected, so
     * only blocks already placed in the tree are tracked.
     */
    public void addBlock(Block block) {
        if (block.parent == null && block.previous == null) {
            throw new IllegalStateException("Added block " + block + " is not linked into the AST");
        }
        BlockTracker tracker = (BlockTracker) this.secondary;
        tracker.add(null, block);
    }

    /**
     * The reverse precondition of addBlock: the block must already be unlinked from both parent
     * and previous sibling before it is removed here.
     */
    public void removeBlock(Block block) {
        if (block.parent != null || block.previous != null) {
            throw new IllegalStateException("Removed block " + block + " is still linked in the AST");
        }
        BlockTracker tracker = (BlockTracker) this.secondary;
        BlockList selection = tracker.selection;
        // The updating flag is raised for the whole removal and lowered after detach.
        tracker.updating = true;
        BlockList blocks = tracker.blocks;
        int index = blocks.indexOf(block);
        MultiplexHandler listener = tracker.listener;
        // An index of -1 means the tracker's list does not contain the block, so the selection and
        // the registry are left alone, but detach still runs.
        if (index != -1) {
            // Clearing the selection mark at that index before detaching keeps the selection in
            // step with the list.
            if (selection.isMarked(index)) {
                selection.unmark(index);
            }
            ((BlockList) ((BlockRegistry) ((TaskDispatcher) listener.target).primary).entries).remove(block);
        }
        blocks.detach(block);
        tracker.updating = false;
    }

    // Records the newest result for the request, then schedules the completion callback.
    public void completeRequest(String key, okhttp3.internal.connection.n_2 requestInfo, Throwable th) {
        // The lock on the key's PendingState keeps the sequence check and the update atomic with
        // respect to other completions for the same state.
        try {
            synchronized ((PendingState) requestInfo.d) {
                // Only a strictly larger number than the stored sequence is recorded. For example,
                // with sequence 5 stored, a completion carrying 4 or 5 changes nothing and does
                // not notify; one carrying 6 stores 6, records whether th is non-null and notifies
                // the callback while still holding the lock.
                if (requestInfo.a > ((PendingState) requestInfo.d).sequence) {
                    ((PendingState) requestInfo.d).sequence = requestInfo.a;
                    ((PendingState) requestInfo.d).failed = th != null;
                    ((StateCallback) this.secondary).accept(key, th != null);
                }
            }
        } catch (Throwable th2) {
            // Even when the locked section throws, the completion logic is still run or chained
            // before returning, using a StateCallback built with 1 instead of the 0 used on the
            // normal path.
            t0_2 completionLogic = new t0_2(this, requestInfo, key, 9);
            CompletableFuture future = (CompletableFuture) requestInfo.c;
            // With no future present the completion logic runs at once on this thread; otherwise
            // it runs when that future completes.
            if (future == null) {
                completionLogic.run();
            } else {
                future.whenComplete(new StateCallback(1, completionLogic));
            }
            return;
        }
        t0_2 completionLogic = new t0_2(this, requestInfo, key, 9);
        CompletableFuture future = (CompletableFuture) requestInfo.c;
        if (future == null) {
            completionLogic.run();
            return;
        }
        // whenComplete fires for both normal and exceptional completion, so the logic runs either
        // way.
        future.whenComplete(new StateCallback(0, completionLogic));
    }

    /**
     * Forwards the value to the ResultObserver in secondary without changing it.
     */
    @Override // ResultObserver
    public void onResult(Object obj) {
        ResultObserver observer = (ResultObserver) this.secondary;
        observer.onResult(obj);
    }

    /**
     * Takes the Bitmap from the resource's BitmapDrawable, wraps it with the BitmapCache from
     * primary and lets the encoder in secondary write it to file.
     */
    @Override // FileEncoder
    public boolean encodeTo(Object obj, File file, EncodeOptions encodeOptions) {
        BitmapResource bitmapResource = (BitmapResource) obj;
        BitmapFileEncoder encoder = (BitmapFileEncoder) this.secondary;
        return encoder.encodeTo(new BitmapHolder(((BitmapDrawable) bitmapResource.get()).getBitmap(), (BitmapCache) this.primary), file, encodeOptions);
    }

    /**
     * The same list is returned on every call for a category. The name is appended to primary only
     * the first time, so primary records first-use order without duplicates, for example ["a",
     * "b"] after calls for "a", "b", "a".
     */
    public synchronized List getOrCreateList(String category) {
        if (!((ArrayList) this.primary).contains(category)) {
            ((ArrayList) this.primary).add(category);
        }
        List list = (List) ((HashMap) this.secondary).get(category);
        // Created lazily and stored before returning, so entries the caller adds to the returned
        // list are what findMatchingListeners later scans.
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put(category, list);
        }
        return list;
    }

    /**
     * Kind 12 decides whether the Uri in primary may be taken in by the share activity in
     * secondary, handing TRUE or FALSE to emitter.c; every other kind renames a repository's local
     * file and rows.
     */
    @Override // EmitterSource
    public void produce(io.reactivex.internal.operators.single.a_2 emitter) throws IOException {
        int i = this.kind;
        Object obj = this.primary;
        Object obj2 = this.secondary;
        switch (i) {
            case 12: {
                ShareToObrenorActivity shareToObrenorActivity = (ShareToObrenorActivity) obj2;
                Uri uri = (Uri) obj;
                // A null Uri is answered with FALSE immediately; none of the later checks run.
                if (uri == null) {
                    d_2.m("ShareToObrenorActivity", "uri is null");
                    emitter.c(Boolean.FALSE);
                    break;
                } else {
                    d_2.m("ShareToObrenorActivity", "uri NULL check passed");
                    String scheme = uri.getScheme();
                    // Any scheme other than "content", including null, is answered with FALSE.
                    if (!"content".equals(scheme)) {
                        d_2.m("ShareToObrenorActivity", "Rejected uri with scheme: " + uri.getScheme());
                        emitter.c(Boolean.FALSE);
                        break;
                    } else {
                        d_2.m("ShareToObrenorActivity", "content scheme check passed");
                        boolean canRead;
                        try {
                            // Opens the stream only to prove it can be read and closes it at once.
                            // A SecurityException or IOException, or a null stream, leads to
                            // FALSE.
                            InputStream inputStream = shareToObrenorActivity.getContentResolver().openInputStream(uri);
                            canRead = inputStream != null;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (SecurityException | IOException readError) {
                            d_2.m("ShareToObrenorActivity", "Cannot read shared uri: " + uri, readError.getMessage());
                            emitter.c(Boolean.FALSE);
                            break;
                        }
                        if (!canRead) {
                            d_2.m("ShareToObrenorActivity", "Cannot open input stream for uri: " + uri);
                            emitter.c(Boolean.FALSE);
                            break;
                        } else {
                            d_2.m("ShareToObrenorActivity", "read capability check passed");
                            int mode = ShareToObrenorActivity.mode;
                            d_2.m("ShareToObrenorActivity", "getSharedFilePath for uri: " + uri);
                            String filePath = null;
                            if (Objects.equals(uri.getScheme(), "file")) {
                                filePath = uri.getPath();
                            } else {
                                d_2.m("ShareToObrenorActivity", "file scheme check passed");
                                ContentResolver contentResolver = shareToObrenorActivity.getContentResolver();
                                // Asks the resolver for the "_data" column of the first row to
                                // find a filesystem path. If the cursor is empty or has no such
                                // column, filePath stays null.
                                String[] projection = {"_data"};
                                try {
                                    Cursor query = contentResolver.query(uri, projection, null, null, null);
                                    if (query != null) {
                                        try {
                                            if (query.moveToFirst()) {
                                                int dataIndex = query.getColumnIndex("_data");
                                                d_2.m("ShareToObrenorActivity", "dataIndex: " + dataIndex);
                                                if (dataIndex != -1) {
                                                    String string = query.getString(dataIndex);
                                                    filePath = string;
                                                    d_2.m("ShareToObrenorActivity", "filePath: " + string);
                                                }
                                            }
                                        } catch (Throwable th) {
                                            try {
                                                query.close();
                                            } catch (Throwable th2) {
                                                th.addSuppressed(th2);
                                            }
                                            throw th;
                                        }
                                    }
                                    if (query != null) {
                                        query.close();
                                    }
                                } catch (Exception queryError) {
                                    d_2.m("ShareToObrenorActivity", "Could not get file path for uri: " + uri, queryError.getMessage());
                                }
                            }
                            d_2.m("ShareToObrenorActivity", "realPath: " + filePath);
                            // No resolvable path, null or empty, gives TRUE: the Uri already
                            // passed the scheme and read checks, and the path checks below need a
                            // path.
                            if (TextUtils.isEmpty(filePath)) {
                                d_2.m("ShareToObrenorActivity", "realPath is empty for uri: " + uri);
                                emitter.c(Boolean.TRUE);
                                break;
                            } else {
                                d_2.m("ShareToObrenorActivity", "realPath check passed");
                                String pkgName = shareToObrenorActivity.getPackageName();
                                // Rejects this app's own storage. With package p,
                                // "/data/data/p/files/x" matches the first test and
                                // "/data/user/0/p/cache/y" matches the second through "/p/".
                                boolean isInAppDir = filePath.startsWith("/data/data/" + pkgName) || (filePath.startsWith("/data/user/") && filePath.contains("/" + pkgName + "/"));
                                if (isInAppDir) {
                                    d_2.m("ShareToObrenorActivity", "Rejected uri in app private dir: " + uri);
                                    emitter.c(Boolean.FALSE);
                                    break;
                                } else {
                                    d_2.m("ShareToObrenorActivity", "path check passed");
                                    // Every remaining path under /data/data or /data/user is also
                                    // rejected, so this app's paths there fail either way and only
                                    // the message differs. A path such as
                                    // "/storage/emulated/0/x.jpg" passes and gives TRUE.
                                    if (!filePath.startsWith("/data/data") && !filePath.startsWith("/data/user")) {
                                        d_2.m("ShareToObrenorActivity", "All checks passed for uri: " + uri);
                                        emitter.c(Boolean.TRUE);
                                        break;
                                    } else {
                                        d_2.m("ShareToObrenorActivity", "Rejected uri with system data path: " + uri);
                                        emitter.c(Boolean.FALSE);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            default: {
                // secondary carries the account in first, the repository ID in second, the old
                // name in third and the new name in fourth.
                SharedState sharedState = (SharedState) obj2;
                ObrenorAccount account = (ObrenorAccount) sharedState.first;
                String newName = (String) sharedState.fourth;
                String repoId = (String) sharedState.second;
                // Nothing happens when emitter.a() returns true: no file move, no row updates and
                // no value handed on.
                if (!emitter.a()) {
                    File oldFile = LocalFileResolver.getFile(account, repoId, (String) sharedState.third);
                    // The local file moves only if the old one exists, replacing any file already
                    // at the new name. The row updates below run either way.
                    if (oldFile.exists()) {
                        File newFile = LocalFileResolver.getFile(account, repoId, newName);
                        Files.move(oldFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    // The same sequence is repeated for five update statements, in the order
                    // EncKeyDao, BackupHelper, DirentDao, DirentConverter and the SharedState DAO.
                    // Each binds newName at position 1 and repoId at position 2, choosing m for a
                    // null value and v otherwise, and the statement's d receives its query in a
                    // finally even when execution throws.
                    AppDatabase instance = AppDatabase.getInstance();
                    EncKeyDao encKeyDao = instance.getEncKeyDao();
                    androidx.room.o_2 encKeyDatabase = (androidx.room.o_2) encKeyDao.database;
                    encKeyDatabase.b();
                    v_2 encKeyStatement = (DirentQueryStatement) encKeyDao.updateStatement;
                    androidx.sqlite.db.framework.l_2 encKeyQuery = encKeyStatement.a();
                    if (newName == null) {
                        encKeyQuery.m(1);
                    } else {
                        encKeyQuery.v(newName, 1);
                    }
                    if (repoId == null) {
                        encKeyQuery.m(2);
                    } else {
                        encKeyQuery.v(repoId, 2);
                    }
                    try {
                        // c runs before the query's d; n runs only if d returns normally, and j
                        // always runs in the finally.
                        encKeyDatabase.c();
                        try {
                            encKeyQuery.d();
                            encKeyDatabase.n();
                        } finally {
                            encKeyDatabase.j();
                        }
                    } finally {
                        encKeyStatement.d(encKeyQuery);
                    }
                    BackupHelper backupHelper = AppDatabase.getInstance().getBackupHelper();
                    androidx.room.o_2 backupDatabase = (androidx.room.o_2) backupHelper.database;
                    backupDatabase.b();
                    v_2 backupStatement = (DirentQueryStatement) backupHelper.updateStatement;
                    androidx.sqlite.db.framework.l_2 backupQuery = backupStatement.a();
                    if (newName == null) {
                        backupQuery.m(1);
                    } else {
                        backupQuery.v(newName, 1);
                    }
                    if (repoId == null) {
                        backupQuery.m(2);
                    } else {
                        backupQuery.v(repoId, 2);
                    }
                    try {
                        backupDatabase.c();
                        try {
                            backupQuery.d();
                            backupDatabase.n();
                        } finally {
                            backupDatabase.j();
                        }
                    } finally {
                        backupStatement.d(backupQuery);
                    }
                    DirentDao direntDao = AppDatabase.getInstance().getDirentDao();
                    androidx.room.o_2 direntDatabase = (androidx.room.o_2) direntDao.database;
                    direntDatabase.b();
                    v_2 direntStatement = (DirentQueryStatement) direntDao.updateStatement;
                    androidx.sqlite.db.framework.l_2 direntQuery = direntStatement.a();
                    if (newName == null) {
                        direntQuery.m(1);
                    } else {
                        direntQuery.v(newName, 1);
                    }
                    if (repoId == null) {
                        direntQuery.m(2);
                    } else {
                        direntQuery.v(repoId, 2);
                    }
                    try {
                        direntDatabase.c();
                        try {
                            direntQuery.d();
                            direntDatabase.n();
                        } finally {
                            direntDatabase.j();
                        }
                    } finally {
                        direntStatement.d(direntQuery);
                    }
                    DirentConverter direntConverter = AppDatabase.getInstance().getDirentConverter();
                    androidx.room.o_2 converterDatabase = (androidx.room.o_2) direntConverter.database;
                    converterDatabase.b();
                    v_2 converterStatement = (DirentQueryStatement) direntConverter.updateStatement;
                    androidx.sqlite.db.framework.l_2 converterQuery = converterStatement.a();
                    if (newName == null) {
                        converterQuery.m(1);
                    } else {
                        converterQuery.v(newName, 1);
                    }
                    if (repoId == null) {
                        converterQuery.m(2);
                    } else {
                        converterQuery.v(repoId, 2);
                    }
                    try {
                        converterDatabase.c();
                        try {
                            converterQuery.d();
                            converterDatabase.n();
                        } finally {
                            converterDatabase.j();
                        }
                    } finally {
                        converterStatement.d(converterQuery);
                    }
                    // This SharedState is read differently from the one above: first holds the
                    // database and fourth the update statement.
                    SharedState sharedStateDao = AppDatabase.getInstance().getSharedState();
                    androidx.room.o_2 stateDatabase = (androidx.room.o_2) sharedStateDao.first;
                    stateDatabase.b();
                    v_2 stateStatement = (DirentQueryStatement) sharedStateDao.fourth;
                    androidx.sqlite.db.framework.l_2 stateQuery = stateStatement.a();
                    if (newName == null) {
                        stateQuery.m(1);
                    } else {
                        stateQuery.v(newName, 1);
                    }
                    if (repoId == null) {
                        stateQuery.m(2);
                    } else {
                        stateQuery.v(repoId, 2);
                    }
                    try {
                        stateDatabase.c();
                        try {
                            stateQuery.d();
                            stateDatabase.n();
                        } finally {
                            stateDatabase.j();
                        }
                    } finally {
                        stateStatement.d(stateQuery);
                    }
                    // Only after all five updates succeed is primary handed on as a String; an
                    // exception in any update ends produce before this point.
                    emitter.c((String) obj);
                }
                break;
            }
        }
    }

    /**
     * Returns each distinct targetClass whose entry accepts sourceType and whose targetClass can
     * be assigned to targetType, scanning categories in first-use order. For example, an entry
     * with sourceClass Number and targetClass Integer matches a query of (Integer, Number) but not
     * (String, Number).
     */
    public synchronized ArrayList findMatchingListeners(Class sourceType, Class targetType) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : (ArrayList<String>) this.primary) {
            List<RegistryEntry> queue = (List) ((HashMap) this.secondary).get(str);
            // Categories recorded in primary without a list in the map are skipped.
            if (queue != null) {
                for (RegistryEntry eventSubscriber : queue) {
                    boolean eventTypeMatch = eventSubscriber.sourceClass.isAssignableFrom(sourceType);
                    boolean listenerTypeMatch = targetType.isAssignableFrom(eventSubscriber.targetClass);
                    // The contains check keeps each target class once even when several entries or
                    // categories name it; it scans the list, so the cost grows with the number of
                    // results.
                    if (eventTypeMatch && listenerTypeMatch && !arrayList.contains(eventSubscriber.targetClass)) {
                        arrayList.add(eventSubscriber.targetClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * An empty or null query clears the adapter's items at once and returns true; any other text
     * schedules a TaskRunnable 500 ms later on the search view and returns false.
     */
    @Override // QueryTextListener
    public boolean onQueryTextChanged(String query) {
        if (TextUtils.isEmpty(query)) {
            ((BrowseSearchHandler) this.secondary).fragment.listAdapter.setItems(null, false);
            return true;
        }
        ((SearchInputView) this.primary).postDelayed(new TaskRunnable(this, query, 5, false), 500L);
        return false;
    }

    /**
     * Reads from offset limit up to limit + extra of data, checks the header, then classifies each
     * block by its first line. STYLE blocks become CueStyle rules; cues are parsed against those
     * rules; everything ends in one delivery at the end of input.
     */
    @Override // SubtitleParser
    public void parse(byte[] data, int limit, int extra, ParseOptions options, CueSink output) {
        ByteArrayBuffer cueBuilder = (ByteArrayBuffer) this.primary;
        // The shared buffer in primary is reused across calls, so parse on one instance must not
        // run on two threads at the same time.
        cueBuilder.reset(limit + extra, data);
        cueBuilder.setPosition(limit);
        ArrayList styleList = new ArrayList();
        try {
            // A header that fails validation ends parsing with IllegalArgumentException wrapping
            // the ParseFailure.
            HeaderCheck.validate(cueBuilder);
        } catch (ParseFailure e1) {
            throw new IllegalArgumentException(e1);
        }
        // Skip the rest of the file header.
        while (!TextUtils.isEmpty(cueBuilder.readLine(StandardCharsets.UTF_8))) {
        }
        ArrayList cues = new ArrayList();
        while (true) {
            // 0: end of input, 1: comment, 2: style block, 3: cue
            int start = 0;
            int type = -1;
            while (type == -1) {
                // The start offset of each block is kept so the position can be restored and the
                // chosen branch reads its first line again.
                start = cueBuilder.position;
                String line = cueBuilder.readLine(StandardCharsets.UTF_8);
                if (line == null) {
                    // A line equal to "STYLE" marks a style block, a line starting with "NOTE" a
                    // comment, and any other line a cue.
                    type = 0;
                } else if ("STYLE".equals(line)) {
                    type = 2;
                } else if (line.startsWith("NOTE")) {
                    type = 1;
                } else {
                    type = 3;
                }
            }
            cueBuilder.setPosition(start);
            if (type == 0) {
                // All cues collected so far are delivered together, wrapped in a TaggedValue built
                // with 7, then parsing returns.
                CueDelivery.deliver(new TaggedValue(7, cues), options, output);
                return;
            }
            if (type == 1) {
                // A comment block is skipped up to and including its first empty line.
                while (!TextUtils.isEmpty(cueBuilder.readLine(StandardCharsets.UTF_8))) {
                }
                continue;
            }
            if (type == 2) {
                // Style rules must come before any cue; a STYLE block after a cue throws
                // IllegalArgumentException.
                if (!cues.isEmpty()) {
                    throw new IllegalArgumentException("A style block was found after the first cue.");
                }
                // Consumes the "STYLE" line itself so that blockStart is the first rule line.
                cueBuilder.readLine(StandardCharsets.UTF_8);
                StyleSheetParser styleBuilder = (StyleSheetParser) this.secondary;
                ByteArrayBuffer inputBuffer = styleBuilder.parseBuffer;
                StringBuilder tempBuilder = styleBuilder.textBuilder;
                tempBuilder.setLength(0);
                int blockStart = cueBuilder.position;
                // Finds the end of the block, the first empty line, and then points the style
                // parser's own buffer at the same bytes from blockStart to that end.
                while (!TextUtils.isEmpty(cueBuilder.readLine(StandardCharsets.UTF_8))) {
                }
                byte[] blockData = cueBuilder.data;
                inputBuffer.reset(cueBuilder.position, blockData);
                inputBuffer.setPosition(blockStart);
                ArrayList styles = new ArrayList();
                while (true) {
                    StyleSheetParser.skipWhitespace(inputBuffer);
                    String selectorName;
                    // Each rule must start with "::cue". Anything else, or fewer than 5 bytes
                    // left, sets selectorName to null and ends the rule loop.
                    if (inputBuffer.bytesLeft() >= 5 && "::cue".equals(inputBuffer.readString(5, StandardCharsets.UTF_8))) {
                        int current = inputBuffer.position;
                        String vtsAttribute = StyleSheetParser.nextToken(inputBuffer, tempBuilder);
                        if (vtsAttribute != null) {
                            // A bare "::cue {" gives the empty selector. The position is restored
                            // so the "{" is read again by the check that follows.
                            if ("{".equals(vtsAttribute)) {
                                inputBuffer.setPosition(current);
                                selectorName = "";
                            } else {
                                if ("(".equals(vtsAttribute)) {
                                    // Scans for the first ')' and steps back onto it, so the text
                                    // between the parentheses is read and trimmed; "::cue(c.loud)"
                                    // yields "c.loud". Any token after "::cue" other than "(" or
                                    // "{" gives no selector.
                                    int scan = inputBuffer.position;
                                    int scanLimit = inputBuffer.limit;
                                    boolean closed = false;
                                    while (scan < scanLimit && !closed) {
                                        byte[] bytes = inputBuffer.data;
                                        closed = (char) bytes[scan] == ')';
                                        scan++;
                                    }
                                    scan--;
                                    selectorName = inputBuffer.readString(scan - inputBuffer.position, StandardCharsets.UTF_8).trim();
                                } else {
                                    selectorName = null;
                                }
                                // The token after the selector text must be ")"; otherwise the
                                // selector is discarded and the rule loop ends.
                                if (!")".equals(StyleSheetParser.nextToken(inputBuffer, tempBuilder))) {
                                    selectorName = null;
                                }
                            }
                        } else {
                            selectorName = null;
                        }
                    } else {
                        selectorName = null;
                    }
                    // A missing selector or a missing "{" ends the whole STYLE block; rules after
                    // that point are not read.
                    if (selectorName == null || !"{".equals(StyleSheetParser.nextToken(inputBuffer, tempBuilder))) {
                        break;
                    }
                    // All fields start unset: empty strings for the targets, an empty class set,
                    // no colours, and -1 for each flag and unit, so only properties that parse
                    // overwrite them.
                    CueStyle currentBlock = new CueStyle();
                    currentBlock.targetId = "";
                    currentBlock.targetTag = "";
                    currentBlock.targetClasses = Collections.EMPTY_SET;
                    currentBlock.targetAttribute = "";
                    currentBlock.fontFamily = null;
                    currentBlock.hasFontColor = false;
                    currentBlock.hasBackgroundColor = false;
                    currentBlock.lineThrough = -1;
                    currentBlock.underline = -1;
                    currentBlock.bold = -1;
                    currentBlock.italic = -1;
                    currentBlock.fontSizeUnit = -1;
                    currentBlock.rubyPosition = -1;
                    currentBlock.combineUpright = false;
                    if (!"".equals(selectorName)) {
                        // An attribute part starting at '[' is cut off the selector; its first
                        // group is kept only if the whole suffix matches attributePattern.
                        int bracket = selectorName.indexOf(91);
                        if (bracket != -1) {
                            Matcher attributeMatcher = StyleSheetParser.attributePattern.matcher(selectorName.substring(bracket));
                            if (attributeMatcher.matches()) {
                                String group = attributeMatcher.group(1);
                                currentBlock.targetAttribute = group;
                            }
                            selectorName = selectorName.substring(0, bracket);
                        }
                        int apiLevel = Platform.apiLevel;
                        // The part before the first '.' is the tag with an optional '#'-separated
                        // ID; the rest are classes. "c#intro.a.b" gives tag "c", ID "intro" and
                        // classes {a, b}. Splitting with -1 keeps empty parts, so "c." gives the
                        // class set {""}.
                        String[] nameParts = selectorName.split("\\.", -1);
                        String classPart = nameParts[0];
                        int hash = classPart.indexOf(35);
                        if (hash != -1) {
                            currentBlock.targetTag = classPart.substring(0, hash);
                            currentBlock.targetId = classPart.substring(hash + 1);
                        } else {
                            currentBlock.targetTag = classPart;
                        }
                        if (nameParts.length > 1) {
                            int end = nameParts.length;
                            Checks.checkArgument(end <= nameParts.length);
                            String[] classNames = Arrays.copyOfRange(nameParts, 1, end);
                            currentBlock.targetClasses = new HashSet<>(Arrays.asList(classNames));
                        }
                    }
                    String propName = null;
                    boolean hasProps = false;
                    // Reads declarations until "}" or the end of the buffer. A null token ends the
                    // loop too, but the rule is then not added.
                    while (!hasProps) {
                        int position = inputBuffer.position;
                        propName = StyleSheetParser.nextToken(inputBuffer, tempBuilder);
                        hasProps = propName == null || "}".equals(propName);
                        if (hasProps) {
                            continue;
                        }
                        inputBuffer.setPosition(position);
                        StyleSheetParser.skipWhitespace(inputBuffer);
                        String name = StyleSheetParser.readIdentifier(inputBuffer, tempBuilder);
                        // A declaration needs a non-empty name followed by ":"; otherwise nothing
                        // is applied and the loop reads the next token.
                        if (!"".equals(name) && ":".equals(StyleSheetParser.nextToken(inputBuffer, tempBuilder))) {
                            StyleSheetParser.skipWhitespace(inputBuffer);
                            StringBuilder value = new StringBuilder();
                            boolean endOfValue = false;
                            while (true) {
                                String label;
                                if (!endOfValue) {
                                    int tokenStart = inputBuffer.position;
                                    // Value tokens are appended until ";" or "}". The position is
                                    // restored before that token so the terminator check below can
                                    // read it.
                                    String token = StyleSheetParser.nextToken(inputBuffer, tempBuilder);
                                    if (token != null) {
                                        if (!"}".equals(token) && !";".equals(token)) {
                                            value.append(token);
                                            continue;
                                        }
                                        inputBuffer.setPosition(tokenStart);
                                        endOfValue = true;
                                        continue;
                                    }
                                    // Running out of input before any terminator leaves label
                                    // null, and the declaration is dropped.
                                    label = null;
                                } else {
                                    label = value.toString();
                                }
                                if (label != null && !"".equals(label)) {
                                    int valueEnd = inputBuffer.position;
                                    String nextToken = StyleSheetParser.nextToken(inputBuffer, tempBuilder);
                                    // After the value, ";" is consumed, while "}" is put back so
                                    // the outer loop sees the end of the rule. Any other token
                                    // drops the declaration.
                                    if (!";".equals(nextToken)) {
                                        if (!"}".equals(nextToken)) {
                                            break;
                                        }
                                        inputBuffer.setPosition(valueEnd);
                                    }

                                    // Property names are compared exactly and values are only
                                    // checked against the listed keywords. For example,
                                    // "font-weight: 700" leaves bold at -1 and an unknown property
                                    // is ignored.
                                    if ("color".equals(name)) {
                                        currentBlock.fontColor = ColorParser.parse(label, true);
                                        currentBlock.hasFontColor = true;

                                    } else if ("background-color".equals(name)) {
                                        currentBlock.backgroundColor = ColorParser.parse(label, true);
                                        currentBlock.hasBackgroundColor = true;

                                    } else if ("ruby-position".equals(name)) {
                                        if ("over".equals(label)) {
                                            currentBlock.rubyPosition = 1;
                                        } else if ("under".equals(label)) {
                                            currentBlock.rubyPosition = 2;
                                        }

                                    } else if ("text-combine-upright".equals(name)) {
                                        // "all", or any value starting with "digits", sets
                                        // combineUpright.
                                        currentBlock.combineUpright = "all".equals(label) || label.startsWith("digits");

                                    } else if ("text-decoration".equals(name)) {
                                        if ("underline".equals(label)) {
                                            currentBlock.underline = 1;
                                        }

                                    } else if ("font-family".equals(name)) {
                                        currentBlock.fontFamily = TextNormalizer.normalize(label);

                                    } else if ("font-weight".equals(name)) {
                                        if ("bold".equals(label)) {
                                            currentBlock.bold = 1;
                                        }

                                    } else if ("font-style".equals(name)) {
                                        if ("italic".equals(label)) {
                                            currentBlock.italic = 1;
                                        }

                                    } else if ("font-size".equals(name)) {
                                        // The value is normalized, then matched against
                                        // fontSizePattern: group 2 picks the unit code, 1 for px,
                                        // 2 for em and 3 for %, and group 1 is parsed as the size,
                                        // so "120%" gives unit 3 and size 120.0. A unit outside
                                        // those three throws IllegalStateException.
                                        Matcher sizeMatcher = StyleSheetParser.fontSizePattern.matcher(TextNormalizer.normalize(label));
                                        if (sizeMatcher.matches()) {
                                            String unit = sizeMatcher.group(2);
                                            switch (unit) {
                                                case "px":
                                                    currentBlock.fontSizeUnit = 1;
                                                    break;
                                                case "em":
                                                    currentBlock.fontSizeUnit = 2;
                                                    break;
                                                case "%":
                                                    currentBlock.fontSizeUnit = 3;
                                                    break;
                                                default:
                                                    throw new IllegalStateException();
                                            }
                                            String size = sizeMatcher.group(1);
                                            currentBlock.fontSize = Float.parseFloat(size);
                                        } else {
                                            // A non-matching size only logs a warning and leaves
                                            // fontSize and its unit unset.
                                            Checks.logWarning("WebvttCssParser", "Invalid font-size: '" + label + "'.");
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Only a rule closed by "}" is kept; one cut off by the end of the block is
                    // discarded.
                    if ("}".equals(propName)) {
                        styles.add(currentBlock);
                    }
                }
                // Rules from every STYLE block add up in styleList, which every later cue is
                // parsed against.
                styleList.addAll(styles);
                continue;
            }
            if (type == 3) {
                Pattern headerPattern = CueParser.cueHeaderPattern;
                Charset charset = StandardCharsets.UTF_8;
                String line = cueBuilder.readLine(charset);
                CueInfo cueInfo;
                if (line == null) {
                    cueInfo = null;
                } else {
                    Pattern cuePattern = CueParser.cueHeaderPattern;
                    Matcher cueMatcher = cuePattern.matcher(line);
                    // A first line matching cueHeaderPattern is parsed as a cue without an ID.
                    // Otherwise that line is taken as the ID and the next line must match; if it
                    // does not, both lines are consumed and no cue is added.
                    if (cueMatcher.matches()) {
                        cueInfo = CueParser.parseCue(null, cueMatcher, cueBuilder, styleList);
                    } else {
                        cueInfo = null;
                        String nextLine = cueBuilder.readLine(charset);
                        if (nextLine != null) {
                            Matcher nextMatcher = cuePattern.matcher(nextLine);
                            if (nextMatcher.matches()) {
                                cueInfo = CueParser.parseCue(line.trim(), nextMatcher, cueBuilder, styleList);
                            }
                        }
                    }
                }
                if (cueInfo != null) {
                    cues.add(cueInfo);
                }
            }
        }
    }

    /**
     * Does nothing when emitter.f() is true. Otherwise it opens the file in primary, which
     * Files.newOutputStream creates or truncates, and downloads the URL in secondary into it
     * through a progress-reporting stream.
     */
    public void saveToFile(io.reactivex.internal.operators.flowable.b_2 emitter) throws IOException {
        if (!emitter.f()) {
            d0_2 okHttpClient = ConfigHolder.getDefault().getClientFactory().newClient(false);
            // Failures while opening the file are not caught here and reach the caller as
            // IOException; only failures inside the downloader block go to the emitter.
            try (OutputStream out = Files.newOutputStream(((File) this.primary).toPath())) {
                // Written bytes pass through a ProgressOutputStream built with a
                // MultiplexHandler(2, emitter), so progress reaches the same emitter that gets the
                // result.
                ProgressOutputStream progressStream = new ProgressOutputStream(out, new MultiplexHandler(2, emitter));
                try (Downloader downloader = new Downloader(okHttpClient, progressStream)) {
                    downloader.download((String) this.secondary);
                    // emitter.f() is checked again after the download and before emitter.a() or
                    // emitter.g(e), so neither is called when emitter.f() has turned true during
                    // the transfer. The downloader is closed before the file stream.
                    if (!emitter.f()) {
                        emitter.a();
                    }
                } catch (Exception e) {
                    if (!emitter.f()) {
                        emitter.g(e);
                    }
                }
            }
        }
    }

    /**
     * Forwards the error to the ResultObserver in secondary without changing it.
     */
    @Override // ResultObserver
    public void onError(Throwable th) {
        ResultObserver observer = (ResultObserver) this.secondary;
        observer.onError(th);
    }

    /**
     * Returns 2 whatever the options are.
     */
    @Override // FileEncoder
    public int getStrategy(EncodeOptions encodeOptions) {
        return 2;
    }


}
