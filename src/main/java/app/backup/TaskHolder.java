/*
 * Packs many unrelated behaviours into one type: the int kind picks which one an instance carries,
 * and the two untyped slots primary and secondary hold that behaviour's collaborators. Each
 * constructor fixes kind and fills the slots with the types the matching methods later cast them
 * back to. Calling a method meant for another kind therefore fails with a ClassCastException or
 * works on the wrong data. Some behaviours keep state across calls: the lock table with its entry
 * pool, the request-manager cache, the lazily fetched connectivity service and the reused bounds
 * scratch object.
 */
package app.backup;

import app.util.q0_2;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.d0_2;
import androidx.media3.exoplayer.a0_2;
import androidx.room.s_2;
import androidx.work.v_2;
import androidx.work.x_2;
import androidx.work.y_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.common.collect.b1_2;
import com.google.common.collect.j0_2;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.ui.camera_upload.CameraUploadConfigActivity;
import com.obrenor.seadroid2.ui.main.MainActivity;

import e1.g0_2;
import e1.s0_2;

import hh.DirentMapperFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import u1.w_2;

import u3.k1_2;

public final class TaskHolder implements yk.c_2, uf.f_2, yk.d_2, m0.a_2, ka.g, uk.o_2, y_2 {

    // Selects which of the behaviours held by this class an instance carries.
    public final int kind;
    /**
     * First collaborator slot; its runtime type is set by the constructor that built this instance
     * and is cast back by the methods used with that kind.
     */
    public Object primary;
    /**
     * Second collaborator slot, typed per kind like primary; isBackgroundSyncEnabled also writes
     * it lazily on first use.
     */
    public Object secondary;

    public static TaskHolder instance;

    /**
     * Takes secondary before primary, the reverse of the four-argument constructor, so callers
     * must match the argument order to the slot each method reads.
     */
    public TaskHolder(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * The boolean is never read; it only gives this signature a shape distinct from the
     * three-argument constructor, and here the slots are filled in argument order.
     */
    public TaskHolder(Object primary, Object secondary, int kind, boolean marker) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 12 builds two regexes from the name (x), key (w) and value (y) fragments of the given
     * syntax. An attribute is a name prefixed by # or ., or a bare key, optionally followed by =
     * and an optional value. Secondary matches one such attribute with surrounding whitespace.
     * Primary matches a braced group of one or more attributes separated by whitespace, with the
     * whole inner list captured as group 1.
     */
    public TaskHolder(fi.b_2 syntax) {
        kind = 12;
        String name = syntax.x;
        String key = syntax.w;
        String value = syntax.y;
        // A single attribute, then a braced list of attributes.
        secondary = Pattern.compile("\\s*([#.]" + name + "|" + key + ")\\s*(?:=\\s*(" + value + ")?)?");
        primary = Pattern.compile("\\{((?:\\s*([#.]" + name + "|" + key + ")\\s*(?:=\\s*(" + value + ")?)?)(?:\\s+([#.]" + name + "|"
                + key + ")\\s*(?:=\\s*(" + value + ")?)?)*)\\}");
    }

    /**
     * Kind 15 leaves both slots null. Kind 17 must assign both slots before calling
     * addLifecycleObserver, because that method casts and uses both. Every other kind gets a
     * HashMap and a dd.d_2 pool, which is the layout releaseLock reads.
     */
    public TaskHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                return;
            case 17:
                primary = new d0_2();
                secondary = new y4.j_2();
                addLifecycleObserver(y_2.e);
                return;
            default:
                primary = new HashMap<>();
                secondary = new dd.d_2(26);
                return;
        }
    }

    /**
     * Kind 19 pairs an empty cache map with the factory that getRequestManager uses to fill it.
     */
    public TaskHolder(t6.m_2 factory) {
        kind = 19;
        primary = new HashMap<>();
        secondary = factory;
    }

    /**
     * Kind 24 keeps only the root layout and the edit text; the binding part argument is not
     * stored.
     */
    public TaskHolder(LinearLayout root, EditText editText, BindingPart part) {
        kind = 24;
        primary = root;
        secondary = editText;
    }

    /**
     * Kind 0 keeps the database in primary and an insert adapter over it in secondary, the pair
     * insertEntity relies on.
     */
    public TaskHolder(AppDatabase database) {
        kind = 0;
        primary = database;
        secondary = new InsertAdapter(database, 5);
        new StatementHolder(database, 11);
    }

    /**
     * Kind 21 stores the target location in primary and the source in secondary for the migration
     * branch of i; the migrator argument is not stored.
     */
    public TaskHolder(ug.StorageMigrator migrator, be.StorageLocation target, be.StorageLocation source) {
        kind = 21;
        primary = target;
        secondary = source;
    }

    /**
     * Kind 9 stores the Resources and the package name that owns a known string resource, so
     * getStringResource can resolve strings by name in that package. Any other kind stores the
     * context and a selector built from it, the pair createRenderers reads.
     */
    public TaskHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 9: {
                uk.a_2.i(context);
                Resources resources = context.getResources();
                primary = resources;
                secondary = resources.getResourcePackageName(ea.a_2.common_google_play_services_unknown_issue);
                return;
            }
            default:
                primary = context;
                secondary = new v6.b_2(3, context);
                return;
        }
    }

    /**
     * Kind 20 creates one bounds-flags object with its mask cleared. findVisibleView and
     * isFullyVisible reuse it as scratch, so each call overwrites the fields the previous call
     * left behind.
     */
    public TaskHolder(k1_2 callback) {
        kind = 20;
        primary = callback;
        h3.a_2 flags = new h3.a_2();
        flags.a = 0;
        secondary = flags;
    }

    /**
     * Kind 16 stores j0_2.o applied to the items in primary and the int array in secondary.
     */
    public TaskHolder(b1_2 items, int[] values) {
        kind = 16;
        primary = j0_2.o(items);
        secondary = values;
    }

    /**
     * Opens or creates generatefid.lock in the app files directory and blocks in FileChannel.lock
     * until it gets an exclusive lock, which serialises the guarded work across processes. Any
     * failure breaks out of the labelled block with the error recorded; the error is logged,
     * whatever was opened is freed, and null is returned, so callers must check for null. On
     * success the kind-23 instance holds the channel and the lock, and the caller must later free
     * them with release().
     */
    public static TaskHolder acquire(Context context) {
        FileChannel channel;
        FileLock lock;
        Throwable error;
        attempt: {
            try {
                File file = new File(context.getFilesDir(), "generatefid.lock");
                channel = new RandomAccessFile(file, "rw").getChannel();
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
                channel = null;
                lock = null;
                break attempt;
            }
            try {
                lock = channel.lock();
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
                lock = null;
                break attempt;
            }
            try {
                // Keeps the IOException catch below valid.
                if (false) {
                    throw (IOException) null;
                }
                return new TaskHolder(channel, lock, 23, false);
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
            }
        }
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
        // Frees the lock before closing its channel. Secondary failures are swallowed because the
        // original error has already been logged and null is returned either way.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Needs both the toolbar and the bottom divider. The id variable tracks which lookup failed,
     * so the exception names the toolbar when it is absent and the divider when only the divider
     * is absent. The result, of kind 25, keeps the root and the toolbar; the divider is only
     * checked.
     */
    public static TaskHolder bind(View view) {
        int id = R.id.toolbar_actionbar;
        MaterialToolbar toolbar = (MaterialToolbar) im.m_2.t(view, R.id.toolbar_actionbar);
        if (toolbar != null) {
            id = R.id.view_toolbar_bottom_line;
            if ((MaterialDivider) im.m_2.t(view, R.id.view_toolbar_bottom_line) != null) {
                return new TaskHolder((LinearLayout) view, toolbar, 25, false);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Handles a result according to kind: kind 2 reports an account error, kind 7 opens the target
     * of an activity event, kind 10 publishes a directory listing, and any other kind builds an
     * image download URL.
     */
    @Override
    public void accept(Object o) throws IOException {
        switch (kind) {
            case 2: {
                Throwable throwable = (Throwable) o;
                app.ui.click.AccountViewModel viewModel = (app.ui.click.AccountViewModel) secondary;
                // Stops the refresh indicator first, then publishes the parsed exception paired
                // with the account it belongs to.
                viewModel.refreshLiveData.h(Boolean.FALSE);
                td.RequestException exception = nf.ExceptionParser.parse(throwable, false);
                viewModel.exceptionLiveData.h(new Pair<>((app.account.Account) primary, exception));
                return;
            }
            case 7: {
                ee.RepoModel repo = (ee.RepoModel) o;
                String repoType = "repo";
                if (repo == null) {
                    nf.Toasts.show(R.string.repo_not_found);
                } else {
                    // Starts at 2 so that "edit" on a repo and "update" on a dir, which have no
                    // case that sets action, still fall into a navigating branch. Unknown
                    // operations get -1 and end in the not-supported toast.
                    int action = 2;
                    eg.ActivityListFragment fragment = (eg.ActivityListFragment) secondary;
                    me.ActivityEvent event = (me.ActivityEvent) primary;
                    if (repoType.equals(event.objType)) {
                        switch (event.opType) {
                            case "create":
                                action = 0;
                                break;
                            case "update":
                                action = 1;
                                break;
                            case "edit":
                                break;
                            default:
                                action = -1;
                                break;
                        }
                        switch (action) {
                            case 0:
                            case 1:
                            case 2:
                                MainActivity.navigateToPath(fragment.R(), event.repoId, event.repoName, "/", true);
                                break;
                            default:
                                nf.Toasts.show(R.string.not_supported);
                                break;
                        }
                    } else if ("dir".equals(event.objType)) {
                        switch (event.opType) {
                            case "create":
                                action = 0;
                                break;
                            case "rename":
                                action = 1;
                                break;
                            case "update":
                                break;
                            case "batch_create":
                                action = 3;
                                break;
                            case "batch_delete":
                                action = 4;
                                break;
                            case "edit":
                                action = 5;
                                break;
                            case "restore":
                                action = 6;
                                break;
                            default:
                                action = -1;
                                break;
                        }
                        switch (action) {
                            case 0:
                            case 1:
                            case 2:
                            case 5:
                            case 6:
                                MainActivity.navigateToPath(fragment.R(), event.repoId, event.repoName, event.path, true);
                                break;
                            case 3:
                            case 4:
                                fragment.openBatch(event);
                                break;
                            default:
                                nf.Toasts.show(R.string.not_supported);
                                break;
                        }
                    } else if ("file".equals(event.objType)) {
                        switch (event.opType) {
                            case "create":
                            case "rename":
                            case "update":
                            case "edit":
                            case "move":
                                // For encrypted repos the file is not opened directly. The repo
                                // row is loaded from the database by id, mapped, and handed to a
                                // callback bound to the fragment and event, which continues
                                // asynchronously.
                                if (repo.encrypted) {
                                    vd.BaseViewModel viewModel = (eg.ActivityListViewModel) fragment.getViewModel();
                                    String repoId = event.repoId;
                                    app.cancel.EventCallback callback = new app.cancel.EventCallback(fragment, event, 8, false);
                                    io.reactivex.internal.operators.observable.f_2 query = AppDatabase.getInstance().repoDao().getByRepoId(repoId);
                                    sn.QueryMapper mapper = new sn.QueryMapper(25);
                                    viewModel.subscribeSingle(new io.reactivex.internal.operators.single.e_2(query, mapper, 0),
                                            new dd.d_2(17, callback));
                                    break;
                                } else {
                                    fragment.openFile(event);
                                    break;
                                }
                            case "batch_create":
                            case "batch_delete":
                                fragment.openBatch(event);
                                break;
                            default:
                                nf.Toasts.show(R.string.not_supported);
                                break;
                        }
                    }
                }
                return;
            }
            case 10: {
                we.DirectoryListing directoryListing = (we.DirectoryListing) o;
                DirentMapperFactory direntMapperFactory = (DirentMapperFactory) secondary;
                // A missing listing or entry list publishes an empty list and still clears the
                // refresh flag, so the indicator never stays on.
                if (directoryListing == null || directoryListing.entries == null) {
                    direntMapperFactory.direntsLiveData.h(a6.c_2.v(new we.DirectoryEntry[0]));
                    direntMapperFactory.refreshLiveData.h(Boolean.FALSE);
                    return;
                }
                List<we.DirectoryEntry> list = directoryListing.entries;
                app.account.Account account = (app.account.Account) primary;
                Iterator<we.DirectoryEntry> it = list.iterator();
                while (it.hasNext()) {
                    // Stamps every entry with the owning account's key before any position is
                    // assigned.
                    it.next().accountKey = account.getKey();
                }
                if (!a6.c_2.q(list)) {
                    // Marks position for list rendering. One entry gets ALL; otherwise only the
                    // ends are marked, so for three entries index 0 becomes START, index 2 becomes
                    // END, and index 1 keeps its earlier value.
                    if (list.size() == 1) {
                        list.get(0).position = yd.ItemPosition.ALL;
                    } else {
                        list.get(0).position = yd.ItemPosition.START;
                        list.get(list.size() - 1).position = yd.ItemPosition.END;
                    }
                }
                direntMapperFactory.direntsLiveData.h(list);
                direntMapperFactory.refreshLiveData.h(Boolean.FALSE);
                return;
            }
            default: {
                // Builds the path server/api/v2.1/seadoc/download-image/<secondary>/<first name>.
                // Only the first element of images.names is used, and an empty names list throws
                // before the consumer is called.
                String[] segments = new String[6];
                segments[0] = "api";
                segments[1] = "v2.1";
                segments[2] = "seadoc";
                segments[3] = "download-image";
                oe.UploadedImages images = (oe.UploadedImages) o;
                app.dispatch2.UrlConsumer consumer = (app.dispatch2.UrlConsumer) primary;
                String repoId = images.names.get(0);
                String serverUrl = app.http.ServerConfig.getInstance().serverUrl;
                String docUuid = (String) secondary;
                segments[4] = docUuid;
                segments[5] = repoId;
                consumer.accept(nf.PathUtils.join(serverUrl, segments));
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) throws td.RequestException {
        String str = (String) obj;
        // A null string also counts as empty under TextUtils.isEmpty, so both cases raise the
        // shared EMPTY_RESULT exception and never build a task.
        if (TextUtils.isEmpty(str)) {
            throw td.RequestException.EMPTY_RESULT;
        }
        com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel viewModel =
                (com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel) secondary;
        ee.DirentModel model = (ee.DirentModel) primary;
        SourceTask task = new SourceTask(viewModel, model, str, 3);
        return new io.reactivex.internal.operators.observable.f_2(1, task);
    }

    /**
     * Builds the player renderers in list order: video, audio, text, metadata, then the remaining
     * ones. The video check requires the handler and the video listener to be both null or both
     * set. Since handler.getLooper() is later called unconditionally, the handler must be non-null
     * here and so must the video listener.
     */
    public androidx.media3.exoplayer.f_2[] createRenderers(Handler handler, a0_2 videoListener, a0_2 audioListener, a0_2 textOutput, a0_2 metadataOutput) {
        ArrayList arrayList = new ArrayList();
        Context context = (Context) primary;
        e2.h videoBuilder = new e2.h(context);
        v6.b_2 selector = (v6.b_2) secondary;
        videoBuilder.c = selector;
        videoBuilder.d = 5000L;
        videoBuilder.e = handler;
        videoBuilder.f = videoListener;
        videoBuilder.g = 50;
        o1.a_2.i(!videoBuilder.b);
        Handler eventHandler = videoBuilder.e;
        o1.a_2.i((eventHandler == null && videoBuilder.f == null) || (eventHandler != null && videoBuilder.f != null));
        videoBuilder.b = true;
        arrayList.add(new e2.k_2(videoBuilder));
        ec.q_2 sinkBuilder = new ec.q_2(context);
        o1.a_2.i(!sinkBuilder.a);
        sinkBuilder.a = true;
        // Fills in default sink components only where the builder left them unset, after the
        // builder has been marked as built.
        if (((w4.k_2) sinkBuilder.c) == null) {
            sinkBuilder.c = new w4.k_2(new m1.g[0]);
        }
        if (((w4.q_2) sinkBuilder.f) == null) {
            sinkBuilder.f = new w4.q_2(context, 21);
        }
        w_2 audioSink = new w_2(sinkBuilder);
        arrayList.add(new u1.y_2(context, selector, handler, audioListener, audioSink));
        Looper textLooper = handler.getLooper();
        arrayList.add(new a2.h(textOutput, textLooper));
        Looper metadataLooper = handler.getLooper();
        arrayList.add(new y1.b_2(metadataOutput, metadataLooper));
        arrayList.add(new y1.b_2(metadataOutput, metadataLooper));
        arrayList.add(new f2.b_2());
        arrayList.add(new w1.f_2(w1.b_2.v));
        return (androidx.media3.exoplayer.f_2[]) arrayList.toArray(new androidx.media3.exoplayer.f_2[0]);
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, in either direction: 0 to 3
     * visits 0, 1, 2, and 3 to 0 visits 3, 2, 1. The first child matching preferredFlags is
     * returned at once. Otherwise the result is the last visited child matching acceptableFlags,
     * or null. A zero flag argument skips that test.
     */
    public View findVisibleView(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        h3.a_2 boundFlags = (h3.a_2) secondary;
        k1_2 callback = (k1_2) primary;
        int parentStart = callback.p();
        int parentEnd = callback.b();
        int step = toIndex > fromIndex ? 1 : -1;
        View view = null;
        while (fromIndex != toIndex) {
            View child = callback.o(fromIndex);
            int childStart = callback.e(child);
            int childEnd = callback.q(child);
            boundFlags.b = parentStart;
            boundFlags.c = parentEnd;
            boundFlags.d = childStart;
            boundFlags.e = childEnd;
            if (preferredFlags != 0) {
                boundFlags.a = preferredFlags;
                if (boundFlags.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                boundFlags.a = acceptableFlags;
                if (boundFlags.a()) {
                    view = child;
                }
            }
            fromIndex += step;
        }
        return view;
    }

    public io.reactivex.internal.operators.observable.f_2 queryPermissions(String repoId, int id) {
        // Looks up at most one permission row for the repo id and permission id and returns it as
        // a deferred query built around this holder.
        s_2 query = s_2.a("select * from permissions where repo_id = ? and id = ? limit 1", 2);
        // A null repoId is bound through the separate m call rather than as a string value.
        if (repoId == null) {
            query.m(1);
        } else {
            query.v(repoId, 1);
        }
        query.s(2, id);
        TaskCallable callable = new TaskCallable(8, this, query);
        return com.bumptech.glide.c_2.n(callable);
    }

    /**
     * Caches one request manager per lifecycle in primary. The first request for a lifecycle
     * creates a manager with the stored factory and registers a t6.k_2 listener on the wrapped
     * lifecycle. Later requests return the cached manager, and the visible flag then has no
     * effect, since l() is called only on a newly created one.
     */
    public com.bumptech.glide.p_2 getRequestManager(Context context, com.bumptech.glide.b_2 glide, androidx.lifecycle.w_2 lifecycle, g0_2 fragmentManager, boolean visible) {
        a7.p_2.a();
        a7.p_2.a();
        HashMap map = (HashMap) primary;
        com.bumptech.glide.p_2 requestManager = (com.bumptech.glide.p_2) map.get(lifecycle);
        if (requestManager == null) {
            t6.i_2 glideLifecycle = new t6.i_2(lifecycle);
            t6.m_2 factory = (t6.m_2) secondary;
            q4.b_2 treeNode = new q4.b_2(this, fragmentManager);
            requestManager = factory.d(glide, glideLifecycle, treeNode, context);
            map.put(lifecycle, requestManager);
            glideLifecycle.f(new t6.k_2(this, lifecycle));
            if (visible) {
                requestManager.l();
            }
        }
        return requestManager;
    }

    public String getStringResource(String name) {
        String packageName = (String) secondary;
        Resources resources = (Resources) primary;
        int identifier = resources.getIdentifier(name, "string", packageName);
        // Resources.getIdentifier returns 0 for an unknown name, which maps to null here rather
        // than an exception.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * Runs the insert between c() and j(); n() is reached only if the adapter insert does not
     * throw. j() sits in finally, so the pair is closed even when the insert fails.
     */
    public void insertEntity(ee.PermissionEntity entity) {
        androidx.room.o_2 database = (androidx.room.o_2) primary;
        database.b();
        database.c();
        try {
            ((InsertAdapter) secondary).h(entity);
            database.n();
        } finally {
            database.j();
        }
    }

    @Override
    public void i(io.reactivex.internal.operators.single.a_2 emitter) {
        switch (kind) {
            case 14: {
                // Builds the entity from secondary's d field and the permission in primary, stores
                // it through the DAO, then emits that same entity as the success value.
                ee.PermissionEntity entity = new ee.PermissionEntity(((com.google.common.base.e_2) secondary).d,
                        ((se.PermissionResult) primary).permission);
                AppDatabase.getInstance().permissionDao().insert(entity);
                emitter.c(entity);
                return;
            }
            // Moves every account's directory into "Obrenor" under the target location. Accounts
            // whose old path is missing are logged and skipped, and a plain file at that path is
            // left alone. The storage preference is saved only after all moves and the migration
            // succeed. Any exception stops the work, goes to the emitter, and leaves the stored
            // location id unchanged.
            default: {
                be.StorageLocation location = (be.StorageLocation) primary;
                // When emitter.a() is true the method returns at once, moving nothing and emitting
                // nothing.
                if (emitter.a()) {
                    return;
                }
                File directory = location.directory;
                try {
                    for (app.account.Account account : app.account.AccountRepository.getInstance().getAccounts()) {
                        String accountDir = app.dispatch2.AccountStorage.getAccountDir(account);
                        File oldDir = new File(accountDir);
                        if (!oldDir.exists()) {
                            com.bumptech.glide.d_2.l("oldAccountDir not exist");
                        } else {
                            // The destination is built only from the target directory plus
                            // "Obrenor" and does not depend on the account being moved.
                            File newDir = new File(nf.PathUtils.join(directory.getAbsolutePath(), "Obrenor"));
                            if (!oldDir.isFile()) {
                                qm.b_2.c(oldDir, newDir);
                            }
                        }
                    }
                    // The storage manager is reset before the migration from the source path to
                    // the target path runs.
                    be.StorageManager.getInstance().reset();
                    ug.StorageMigrator.migrate(((be.StorageLocation) secondary).path, location.path);
                    com.bumptech.glide.d_2.l("Setting storage directory to " + directory);
                    com.obrenor.seadroid2.framework.datastore.sp.StoragePrefs.setLocationId(location.id);
                } catch (Exception e) {
                    com.bumptech.glide.d_2.t("Could not move cache to new location", e.getLocalizedMessage());
                    emitter.b(e);
                    return;
                }
                emitter.c(Boolean.TRUE);
                return;
            }
        }
    }

    public boolean isBackgroundSyncEnabled() {
        // Fetches the connectivity service from the activity on first call and caches it in
        // secondary for later calls.
        if (((ConnectivityManager) secondary) == null) {
            secondary = (ConnectivityManager) ((CameraUploadConfigActivity) primary).getSystemService("connectivity");
        }
        // True only when the background-data setting and the global automatic-sync switch are both
        // on.
        return ((ConnectivityManager) secondary).getBackgroundDataSetting() && ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Fills the shared scratch object with parent and child bounds like findVisibleView, but tests
     * them against the fixed mask 24579 instead of caller-supplied flags.
     */
    public boolean isFullyVisible(View view) {
        h3.a_2 boundFlags = (h3.a_2) secondary;
        k1_2 callback = (k1_2) primary;
        int parentStart = callback.p();
        int parentEnd = callback.b();
        int childStart = callback.e(view);
        int childEnd = callback.q(view);
        boundFlags.b = parentStart;
        boundFlags.c = parentEnd;
        boundFlags.d = childStart;
        boundFlags.e = childEnd;
        boundFlags.a = 24579;
        return boundFlags.a();
    }

    /**
     * Every state is registered with primary first; only x_2 and v_2 states are then also
     * forwarded to the future in secondary, each through its own method, and other types go no
     * further.
     */
    public void addLifecycleObserver(im.d_2 state) {
        y4.j_2 future = (y4.j_2) secondary;
        ((d0_2) primary).i(state);
        if (state instanceof x_2) {
            future.h((x_2) state);
        } else if (state instanceof v_2) {
            future.j(((v_2) state).h);
        }
    }

    public void applyFontResult(n0.f_2 result) {
        ge.d_2 executor = (ge.d_2) secondary;
        a3.i_2 callback = (a3.i_2) primary;
        int status = result.b;
        // Status 0 delivers the typeface; any other status forwards the code. Both results reach
        // the callback through the executor, not on the calling thread.
        if (status == 0) {
            Typeface typeface = result.a;
            executor.execute(new q0_2(17, callback, typeface));
        } else {
            executor.execute(new com.google.android.material.datepicker.k_2(status, 3, callback));
        }
    }

    /**
     * Reference-counted release. Under this holder's monitor the key's count is decremented, and
     * releasing a key whose count is below 1 throws. At zero the entry is removed and, if the pool
     * has fewer than 10 entries, kept for reuse; with a count of 2 the entry stays with count 1.
     * The unlock runs after the synchronized block, so threads waiting on this monitor are not
     * held up by it.
     */
    public void releaseLock(String safeKey) {
        i6.b_2 writeLock;
        synchronized (this) {
            Object obj = ((HashMap) primary).get(safeKey);
            a7.g.c(obj, "Argument must not be null");
            writeLock = (i6.b_2) obj;
            int count = writeLock.b;
            if (count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.b);
            }
            int remaining = count - 1;
            writeLock.b = remaining;
            if (remaining == 0) {
                i6.b_2 removed = (i6.b_2) ((HashMap) primary).remove(safeKey);
                // Guards the map invariant that the entry removed for a key is the same one whose
                // count just reached zero.
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                dd.d_2 pool = (dd.d_2) secondary;
                synchronized (((ArrayDeque) pool.d)) {
                    if (((ArrayDeque) pool.d).size() < 10) {
                        ((ArrayDeque) pool.d).offer(removed);
                    }
                }
            }
        }
        writeLock.a.unlock();
    }

    /**
     * Counterpart of acquire for kind 23: frees the file lock in secondary, then closes the
     * channel in primary. An IOException is logged and not rethrown.
     */
    public void release() {
        try {
            ((FileLock) secondary).release();
            ((FileChannel) primary).close();
            return;
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
            return;
        }
    }

    @Override
    public void onCancel() {
        ((Animator) primary).end();
        if (g0_2.I(2)) {
            Log.v("FragmentManager", "Animator from operation " + ((s0_2) secondary) + " has been canceled.");
        }
    }

    @Override
    public ka.o_2 x(Object obj) {
        // Wraps the Boolean value in a kind-12 callable bound to this holder and passes it to G on
        // secondary's e field, returning that result.
        return ((ec.m_2) secondary).e.G(new TaskCallable(12, this, (Boolean) obj));
    }
}
