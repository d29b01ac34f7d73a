/*
 * Instances of b_2 play one of several unrelated roles, and the role is fixed by which constructor
 * runs; that constructor records it in kind. The generic slots primary, secondary and tertiary,
 * together with flag, hold the state for that role. Each public method reads these slots with
 * casts that match one role, so a method must only be called on an instance built for that role.
 * The roles include a Glide registry supplier, a login-permission consumer, a track-output
 * wrapper, an Rx folder-listing or login source, a disk-cache editor, a table-observation tracker,
 * a work-request builder and a transfer-task queue. The transfer queue keeps a category map, an
 * id-to-model map and an ordered deque of ids in step under the instance lock.
 */
package androidx.media3.exoplayer

import app.account.ObrenorAccount
import android.content.Context
import android.media.AudioManager
import android.media.Spatializer
import android.opengl.Matrix
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.TextUtils
import android.util.SparseArray
import api.AccountApi
import api.LoginCaller
import app.util3.MiscUtils
import com.obrenor.seadroid2.account.AccountInfo
import com.obrenor.seadroid2.context.ActivityContext
import com.obrenor.seadroid2.framework.model.TokenModel
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderItem
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorPresenter
import consume.ResultConsumer
import consume.ValueSource
import dirent.DirentAttrs
import diskcache.CacheEntry
import diskcache.DiskCache
import errors.SeafException
import exec.HandlerExecutor
import extract.SeekIndex
import extract.TrackOutputSink
import extract.TrackSink
import form.RequestBodies
import glidesetup.RegistryBuilder
import glidesetup.TraceSections
import http.HttpClients
import app.dispatch2.JobSpec
import keys.KeyValueMap
import load.LoadTarget
import load.TargetCallback
import mediautil.Checks
import mediautil.DeviceUtil
import mediautil.HandlerClock
import mediautil.HandlerRef
import net.DeviceIdentity
import net.ErrorParser
import perm.LoginPermissionModel
import queue.TimedQueue
import reactive.EmitterSource
import app.report.ReportFileManager
import select.OrderComparator
import select.SelectionOwner
import select.SpatializerStateListener
import subtitle.ParserFactory
import subtitle.TranscodingTrack
import supply.AppModule
import supply.LazySupplier
import sync.ThreadGuard
import task.IndexedRunnable
import transfer.IdPredicate
import transfer.TransferModel
import app.util.CollectionUtils
import util.FileUtils
import util.StorageCheck
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import java.util.stream.Collectors
import kotlin.math.sqrt

class b_2 : LazySupplier, ResultConsumer, TrackOutputSink, EmitterSource {
    /**
     * Role selector. Constructors set it to 0, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12 or 13, and the two
     * kind-taking constructors accept whatever value is passed. Only subscribe branches on it, and
     * it treats every value other than 5 as a folder listing.
     */
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    /**
     * The only slot that is val, so every constructor must assign it exactly once. The var flag
     * that follows has a different meaning per role: a recursion guard, a skip-hidden or
     * remember-device switch, category mode for the queue, or a pending-changes marker.
     */
    @JvmField
    val tertiary: Any?
    @JvmField
    var flag: Boolean = false

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        // Kind 12 builds the transfer queue in non-category mode with flag false. Any other kind
        // gets two 4x4 float matrices and a TimedQueue.
        when (kind) {
            12 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ConcurrentHashMap<Any, Any>()
                tertiary = ConcurrentLinkedDeque<Any>()
                flag = false
            }

            else -> {
                primary = FloatArray(16)
                secondary = FloatArray(16)
                tertiary = TimedQueue()
            }
        }
    }

    constructor(loginCaller: LoginCaller, account: ObrenorAccount, password: String, otp: String, rememberDevice: Boolean) {
        // Login source for subscribe: the account, password, OTP and remember-device choice are
        // kept until subscription.
        this.kind = 5
        primary = account
        secondary = password
        tertiary = otp
        flag = rememberDevice
    }

    constructor(output: TrackOutputSink, parserFactory: ParserFactory) {
        this.kind = 8
        primary = output
        secondary = parserFactory
        // Per-track-id cache of wrapped type-3 tracks, filled lazily by track().
        tertiary = SparseArray<Any?>()
    }

    constructor(context: Context, looper: Looper, callbackLooper: Looper, listener: a0_2, clock: HandlerClock) {
        this.kind = 0
        primary = context.applicationContext
        // tertiary is assigned before secondary, and secondary's a_2 receives this. The handler
        // built on callbackLooper goes into a_2, not into this object.
        tertiary = clock.createHandler(looper, null)
        secondary = a_2(this, clock.createHandler(callbackLooper, null), listener)
    }

    constructor(presenter: FolderSelectorPresenter, path: String, excludePaths: List<*>, skipHidden: Boolean) {
        this.kind = 7
        tertiary = presenter
        primary = path
        secondary = excludePaths
        flag = skipHidden
    }

    constructor(workerClass: Class<*>) {
        this.kind = 2
        // The same UUID is stored raw in primary and as a string in the JobSpec, so build() can
        // pair them.
        val uuid = UUID.randomUUID()
        primary = uuid
        val id = uuid.toString()
        val name = workerClass.name
        secondary = JobSpec(
            id,
            0,
            name,
            null,
            null,
            null,
            0L,
            0L,
            0L,
            null,
            0,
            0,
            0L,
            0L,
            0L,
            0L,
            false,
            0,
            0,
            0L,
            0,
            0,
            8388602
        )
        // The tag set starts with the worker class name.
        tertiary = linkedSetOf<String>(workerClass.name)
    }

    constructor(glide: com.bumptech.glide.b_2, modules: List<*>, appModule: AppModule) {
        this.kind = 6
        primary = glide
        secondary = modules
        tertiary = appModule
    }

    constructor(source: ValueSource, target: LoadTarget) {
        this.kind = 13
        tertiary = TargetCallback(0, this)
        secondary = source
        primary = target
    }

    constructor(reportFileManager: ReportFileManager, largeCapacity: Boolean) {
        this.kind = 10
        tertiary = reportFileManager
        secondary = AtomicReference<Any?>(null)
        flag = largeCapacity
        // Example: largeCapacity true gives a KeyValueMap of 8192, false gives 1024. The map
        // starts unmarked inside the AtomicMarkableReference.
        val keyValues = KeyValueMap(if (largeCapacity) 8192 else 1024)
        primary = AtomicMarkableReference(keyValues, false)
    }

    constructor(model: LoginPermissionModel, checkStorage: Boolean, account: ObrenorAccount, context: ActivityContext) {
        this.kind = 11
        tertiary = model
        flag = checkStorage
        primary = account
        secondary = context
    }

    constructor(size: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ConcurrentHashMap<Any, Any>()
                tertiary = ConcurrentLinkedDeque<Any>()
                flag = true
            }

            else -> {
                primary = LongArray(size)
                secondary = BooleanArray(size)
                tertiary = IntArray(size)
            }
        }
    }

    constructor(cache: DiskCache, entry: CacheEntry) {
        this.kind = 4
        tertiary = cache
        primary = entry
        // The per-value written flags exist only for an entry that is not yet readable.
        // getEditFile only writes index 0.
        secondary = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(context: Context?, owner: SelectionOwner) {
        this.kind = 3
        var spatializer: Spatializer? = null
        var level = false
        val audioManager: AudioManager? = if (context == null) null else MiscUtils.getAudioManager(context)
        // The spatializer is used only when an AudioManager is obtained and the device is not
        // restricted. Otherwise all slots stay null and flag stays false.
        if (audioManager != null && !DeviceUtil.isRestricted(context!!)) {
            spatializer = audioManager.spatializer
            level = spatializer.immersiveAudioLevel != 0
            primary = spatializer
            flag = level
            tertiary = SpatializerStateListener(owner)
            // The listener runs on the calling thread's looper, so this constructor requires a
            // thread with a Looper; Checks.checkNotNull guards that.
            val oldLooper = Looper.myLooper()
            Checks.checkNotNull(oldLooper)
            val handler = Handler(oldLooper!!)
            secondary = handler
            val executorArgument = HandlerExecutor(handler)
            spatializer.addOnSpatializerStateChangedListener(executorArgument, tertiary as SpatializerStateListener)
        }
        else {
            primary = spatializer
            flag = level
            secondary = null
            tertiary = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? {
        // flag acts as a re-entrancy guard. A nested get() while the registry is being built
        // throws instead of recursing.
        if (flag) {
            throw IllegalStateException(
                "Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, " +
                        "Make sure you're using the provided Registry rather calling glide.getRegistry()!"
            )
        }
        TraceSections.begin("Glide registry")
        // flag is set only after the guard check. The finally block resets it and closes the trace
        // section, so a failed build still leaves the supplier usable for a later call.
        flag = true
        return try {
            RegistryBuilder.create(
                primary as com.bumptech.glide.b_2,
                secondary as List<Nothing>,
                tertiary as AppModule
            )
        } finally {
            flag = false
            Trace.endSection()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(obj: Any?) {
        val permissions = obj as List<String>
        val model = tertiary as LoginPermissionModel
        // The permissions list is always published first. When flag is set and storage access is
        // granted, login starts and isEmptyLiveData is left untouched.
        model.permissionsLiveData.h(permissions)
        if (flag && StorageCheck.hasAccess()) {
            model.loginWithAccount(primary as ObrenorAccount, secondary as ActivityContext)
            return
        }
        model.isEmptyLiveData.h(CollectionUtils.isEmpty(permissions))
    }

    override fun seekMap(seekIndex: SeekIndex) {
        (primary as TrackOutputSink).seekMap(seekIndex)
    }

    @Suppress("UNCHECKED_CAST")
    override fun track(id: Int, type: Int): TrackSink {
        val readers = tertiary as SparseArray<TranscodingTrack>
        val extractor = primary as TrackOutputSink
        // Tracks whose type is not 3 go straight to the wrapped output. flag records that at least
        // one such track exists, and endTracks reads it.
        if (type != 3) {
            flag = true
            return extractor.track(id, type)
        }
        // Each type-3 id is wrapped once and the cached wrapper is returned on later calls. A
        // second wrap would call extractor.track again for the same id.
        val reader = readers.get(id)
        if (reader != null) {
            return reader
        }
        val created = TranscodingTrack(extractor.track(id, type), secondary as ParserFactory)
        readers.put(id, created)
        return created
    }

    @Suppress("UNCHECKED_CAST")
    override fun endTracks() {
        val readers = tertiary as SparseArray<TranscodingTrack>
        val extractor = primary as TrackOutputSink
        // The wrapped output is ended first; then, if a non-type-3 track was seen, every cached
        // wrapper is marked. Example: id 0 of type 3 and id 1 of type 2 leave flag true, so the
        // wrapper for id 0 gets hasOtherTracks = true.
        extractor.endTracks()
        if (flag) {
            var i = 0
            val count = readers.size()
            while (i < count) {
                val reader = readers.valueAt(i)
                reader.hasOtherTracks = true
                i++
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(SeafException::class)
    override fun subscribe(emitter: io.reactivex.internal.operators.single.a_2) {
        val kind = this.kind
        val args = tertiary
        if (kind != 5) {
            val selectorPresenter = args as FolderSelectorPresenter
            val excludePaths = secondary as List<String>
            // When emitter.a() is true, nothing is listed and emitter.c is never called.
            if (emitter.a()) {
                return
            }
            val localRoot = primary as String
            val folder = FileUtils.getFileByPath(localRoot)
            // A missing folder or an unreadable listing (listFiles returning null) yields an empty
            // list rather than an error.
            if (folder == null) {
                emitter.c(Collections.EMPTY_LIST)
                return
            }
            val localFolders = folder.listFiles()
            if (localFolders == null) {
                emitter.c(Collections.EMPTY_LIST)
                return
            }
            val items = ArrayList<FolderItem>()
            for (child in localFolders) {
                // entries below an excluded path are left out
                if (!CollectionUtils.isEmpty(excludePaths) && excludePaths.any { child.absolutePath.startsWith(it) }) {
                    continue
                }
                val item = FolderItem(child)
                // With flag set, hidden children are skipped. The selected state is 1 only when
                // the exact absolute path is in the presenter's selectedPaths, otherwise 0.
                if (!flag || !child.isHidden) {
                    val absolutePath = child.absolutePath
                    val selected = if (!CollectionUtils.isEmpty(selectorPresenter.selectedPaths) &&
                        selectorPresenter.selectedPaths.any { absolutePath == it }
                    ) 1 else 0
                    item.setSelectedState(selected)
                    items.add(item)
                }
            }
            // The sort happens after filtering, so only the emitted items are ordered.
            Collections.sort(items, OrderComparator(11))
            emitter.c(items)
            return
        }

        val otp = args as String
        val account = primary as ObrenorAccount

        if (emitter.a()) {
            return
        }

        val password = secondary as String
        val rememberDevice = flag

        // otp header
        val extraHeaders = HashMap<String, String>()
        // The OTP header is sent only when an OTP was given.
        if (!TextUtils.isEmpty(otp)) {
            extraHeaders["X-Obrenor-OTP"] = otp
        }
        // s2fa header
        if (!TextUtils.isEmpty(account.sessionKey)) {
            extraHeaders["X-OBRENOR-S2FA"] = account.sessionKey
        }
        // remember device header
        if (rememberDevice) {
            // The remember-device header carries the string "1" and is added only when flag is
            // set.
            extraHeaders["X-OBRENOR-2FA-TRUST-DEVICE"] = 1.toString()
        }

        val loginParams = HashMap<String, String>()
        loginParams["username"] = account.email
        loginParams["password"] = password
        val deviceId = DeviceIdentity.getInstance().getId()
        val clientVersion = CollectionUtils.getAppVersion()
        loginParams["platform"] = "android"
        loginParams["device_id"] = deviceId
        loginParams["device_name"] = Build.MODEL
        loginParams["client_version"] = clientVersion
        loginParams["platform_version"] = Build.VERSION.RELEASE
        // The login form always carries the username, password, platform, device id, device model,
        // app version and OS release.
        val formBody = RequestBodies.fromMap(loginParams)

        val service = HttpClients.getClient(account).a(AccountApi::class.java) as AccountApi
        val responseResult = service.login(extraHeaders, formBody).a()

        if (!responseResult.a.d()) {
            // When responseResult.a.d() is false, the login fails with the parsed error. The
            // second argument is true only when an OTP was sent.
            throw ErrorParser.parse(retrofit2.m_2(responseResult), !TextUtils.isEmpty(otp))
        }

        // The session key is replaced only by a non-empty response header, so an empty or missing
        // header keeps the previous key.
        val s2fa = responseResult.a.s.a("x-obrenor-s2fa")
        if (!TextUtils.isEmpty(s2fa)) {
            account.sessionKey = s2fa
        }

        val token = responseResult.b as TokenModel?
        if (token != null) {
            account.token = token.token
        }

        // A second client is obtained after the account fields were updated. A null account-info
        // body throws EMPTY_BODY.
        val tokenService = HttpClients.getClient(account).a(AccountApi::class.java) as AccountApi
        val tokenResult = tokenService.getAccountInfo().a()

        if (!tokenResult.a.d()) {
            throw ErrorParser.parse(retrofit2.m_2(tokenResult), false)
        }

        val accountInfo = tokenResult.b as AccountInfo?
            ?: throw SeafException.EMPTY_BODY

        // Profile and quota fields are copied onto the same account object that is then passed to
        // emitter.c.
        account.name = accountInfo.getName()
        account.email = accountInfo.getEmail()
        account.avatarUrl = accountInfo.getAvatarUrl()
        account.contactEmail = accountInfo.getContactEmail()
        account.spaceTotal = accountInfo.getTotal()
        account.spaceUsed = accountInfo.getUsage()

        com.bumptech.glide.d_2.l("Login success")
        com.bumptech.glide.d_2.l(account.toString())
        emitter.c(account)
    }

    fun flushPending() {
        val handler = tertiary as HandlerRef
        // A post happens only when flag marks pending work. Clearing flag afterwards makes
        // repeated calls do nothing until flag is set again.
        if (!flag) {
            return
        }
        handler.post(IndexedRunnable(7, this))
        flag = false
    }

    @Throws(IOException::class)
    fun abort() {
        // Ends this edit with false as the third argument to DiskCache.completeEdit.
        DiskCache.completeEdit(tertiary as DiskCache, this, false)
    }

    fun getEditFile(): File {
        // Locks the cache so the editor check and the dirty-file lookup cannot interleave with
        // other cache operations.
        synchronized(tertiary as DiskCache) {
            val editor = primary as CacheEntry
            // Only the entry's current editor may fetch the file; any other caller gets
            // IllegalStateException.
            if (editor.currentEditor !== this) {
                throw IllegalStateException()
            }
            // For a not-yet-readable entry, value 0 is recorded as written. The cache directory is
            // created before the dirty file is returned.
            if (!editor.readable) {
                (secondary as BooleanArray)[0] = true
            }
            val file = editor.dirtyFiles[0]
            (tertiary as DiskCache).directory.mkdirs()
            return file
        }
    }

    // Per table: 1 when it became observed, 2 when no longer observed, 0 when unchanged.
    fun consumeChanges(): IntArray? {
        synchronized(this) {
            // Returns null unless flag marks pending changes. Each call compares the count of
            // every table with its previous active state. Example: counts [2, 0] with previous
            // [false, true] gives [1, 2], and previous becomes [true, false].
            if (flag) {
                val counts = primary as LongArray
                val prev = secondary as BooleanArray
                val deltas = tertiary as IntArray
                var i = 0
                var remaining = counts.size
                while (remaining > 0) {
                    val count = counts[i]
                    val active = count > 0L
                    if (active == prev[i]) {
                        deltas[i] = 0
                    } else {
                        deltas[i] = if (active) 1 else 2
                    }
                    prev[i] = active
                    i++
                    remaining--
                }
                flag = false
                // A copy is returned, so a later call cannot overwrite what the caller holds. flag
                // is cleared so an immediate second call returns null.
                return deltas.clone()
            }
        }
        return null
    }

    fun setId(id: UUID) {
        primary = id
        val idString = id.toString()
        val other = secondary as JobSpec
        // Rebuilds the spec with the new id string and copies every other field from the old spec.
        secondary = JobSpec(
            idString,
            other.state,
            other.workerClassName,
            other.inputMergerClassName,
            androidx.work.h(other.input),
            androidx.work.h(other.output),
            other.initialDelay,
            other.intervalDuration,
            other.flexDuration,
            androidx.work.d_2(other.constraints),
            other.runAttemptCount,
            other.backoffPolicy,
            other.backoffDelay,
            other.lastEnqueueTime,
            other.minimumRetention,
            other.scheduleRequestedAt,
            other.expedited,
            other.outOfQuotaPolicy,
            other.periodCount,
            other.overrideTime,
            other.generation,
            other.stopReason,
            524288
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun sortedTasks(): List<TransferModel> {
        val tasks = secondary as ConcurrentHashMap<String, TransferModel>
        return if (tasks.isEmpty()) {
            ArrayList()
        } else {
            // The tasks are sorted by TransferModel's natural ordering into a new list; an empty
            // map returns a new empty list.
            val stream = tasks.values.stream()
            stream.sorted().collect(Collectors.toList())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): androidx.work.u_2 {
        // flag combined with constraints.c is rejected before anything else is checked.
        if (flag && (secondary as JobSpec).constraints.c) {
            throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
        }
        // The request is built from the current id, spec and tags.
        val request = androidx.work.u_2(primary as UUID, secondary as JobSpec, tertiary as LinkedHashSet<String>)
        val constraints = (secondary as JobSpec).constraints
        val hasConstraints =
            !constraints.h_2.isEmpty() ||
            constraints.d ||
            constraints.b ||
            constraints.c
        val spec = secondary as JobSpec
        if (spec.expedited) {
            require(!hasConstraints) { "Expedited jobs only support network and storage constraints" }
            require(spec.initialDelay <= 0L) { "Expedited jobs cannot be delayed" }
        }
        // A fresh id is assigned after each build, so building again from this builder yields a
        // request with a different id.
        val newId = UUID.randomUUID()
        setId(newId)
        return request
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun clear() {
        // Empties the category map, the model map and the id deque together, under the instance
        // lock.
        ThreadGuard.check()
        (primary as ConcurrentHashMap<String, TransferModel>).clear()
        (secondary as ConcurrentHashMap<String, TransferModel>).clear()
        (tertiary as ConcurrentLinkedDeque<String>).clear()
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun enqueue(model: TransferModel) {
        ThreadGuard.check()
        // Only for non-category mode (flag false, from the size-and-kind constructor). The id must
        // be non-null and non-empty.
        require(!flag) { "isEnableCategory = true, please use another put()" }
        val id = model.id
        require(id != null && id.isNotEmpty()) { "model.id is empty" }
        // Removing first clears any previous entry for this model. The id is then appended to the
        // back of the deque only if it is not already queued.
        removeTask(model)
        (secondary as ConcurrentHashMap<String, TransferModel>).put(model.id, model)
        val queue = tertiary as ConcurrentLinkedDeque<String>
        if (!queue.contains(model.id)) {
            queue.addLast(model.id)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun pollTask(dequeue: Boolean): TransferModel? {
        ThreadGuard.check()
        // The head id is removed from the deque before the lookup. If its model is gone, null is
        // returned and the id stays dropped.
        val id = (tertiary as ConcurrentLinkedDeque<String>).pollFirst()
        if (id == null || id.isEmpty()) {
            return null
        }
        val page = (secondary as ConcurrentHashMap<String, TransferModel>)[id] ?: return null
        page.status = DirentAttrs.IN_PROGRESS
        // With dequeue the model leaves the map. Otherwise the same object, now IN_PROGRESS, is
        // written back through updateIfPresent, which re-enters the same lock.
        if (dequeue) {
            (secondary as ConcurrentHashMap<String, TransferModel>).remove(page.id)
        } else {
            updateIfPresent(page)
        }
        return page
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun updateIfPresent(model: TransferModel?) {
        if (model == null) {
            return
        }
        // Only replaces a model whose id is already in the map. It never adds one and never
        // touches the deque.
        if (!(secondary as ConcurrentHashMap<String, TransferModel>).containsKey(model.id)) {
            return
        }
        (secondary as ConcurrentHashMap<String, TransferModel>).put(model.id, model)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeById(s: String?) {
        ThreadGuard.check()
        // A null, empty or unknown id does nothing. Otherwise the stored model is removed through
        // removeTask.
        if (s == null || s.isEmpty()) {
            return
        }
        val page = (secondary as ConcurrentHashMap<String, TransferModel>)[s] ?: return
        this.removeTask(page)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeTask(model: TransferModel?) {
        ThreadGuard.check()
        if (model == null) {
            return
        }
        // The model leaves the map first. The deque is rebuilt only when IdPredicate(model, 0)
        // matches some queued id; it then keeps, in their original order, the ids that pass
        // IdPredicate(model, 1).
        if ((secondary as ConcurrentHashMap<String, TransferModel>).containsKey(model.id)) {
            (secondary as ConcurrentHashMap<String, TransferModel>).remove(model.id)
        }
        if ((tertiary as ConcurrentLinkedDeque<String>).isEmpty()) {
            return
        }
        val queue = tertiary as ConcurrentLinkedDeque<String>
        if (!queue.stream().anyMatch(IdPredicate(model, 0))) {
            return
        }
        val filtered = queue.stream()
            .filter(IdPredicate(model, 1))
            .collect(Collectors.toList())
        queue.clear()
        for (item in filtered) {
            queue.addLast(item)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeFromCategory(category: String, model: TransferModel) {
        ThreadGuard.check()
        // An unknown category does nothing. Otherwise the id is removed from the category's set,
        // the set is stored back and the model leaves the map.
        val ids = (primary as ConcurrentHashMap<String, MutableSet<String>>)[category] ?: return
        ids.remove(model.id)
        (primary as ConcurrentHashMap<String, MutableSet<String>>)[category] = ids
        (secondary as ConcurrentHashMap<String, TransferModel>).remove(model.id)
        if ((tertiary as ConcurrentLinkedDeque<String>).isEmpty()) {
            return
        }
        val queue = tertiary as ConcurrentLinkedDeque<String>
        // Same deque rebuild as removeTask, but with IdPredicate modes 2 and 3.
        if (!queue.stream().anyMatch(IdPredicate(model, 2))) {
            return
        }
        val filtered = queue.stream()
            .filter(IdPredicate(model, 3))
            .collect(Collectors.toList())
        queue.clear()
        for (item in filtered) {
            queue.addLast(item)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun requeue(model: TransferModel) {
        // Succeeded tasks are never requeued.
        if (model.status == DirentAttrs.SUCCEEDED) {
            return
        }
        val stored = (secondary as ConcurrentHashMap<String, TransferModel>)[model.id]
        // Proceeds only when the map holds this exact instance (identity, not equality) and its id
        // is not already queued. The id is then pushed to the front, so it is polled next.
        if (stored !== model || (tertiary as ConcurrentLinkedDeque<String>).contains(model.id)) {
            return
        }
        page!!.status = DirentAttrs.WAITING
        (tertiary as ConcurrentLinkedDeque<String>).addFirst(model.id)
    }

    companion object {
        @JvmStatic
        fun setRotationMatrixY(rotationOut: FloatArray, rotationIn: FloatArray) {
            // Produces a rotation about the Y axis from entries 8 and 10 of the input matrix,
            // normalised by their length; the other entries stay identity. Example: input[8] = 3
            // and input[10] = 4 give a length of 5, so output[0] = output[10] = 0.8, output[2] =
            // 0.6 and output[8] = -0.6. When both inputs are 0 these four entries become NaN.
            Matrix.setIdentityM(rotationOut, 0)
            val x = rotationIn[10]
            val y = rotationIn[8]
            val invHypotxy = sqrt(y * y + x * x)
            rotationOut[0] = rotationIn[10] / invHypotxy //cos
            rotationOut[2] = rotationIn[8] / invHypotxy
            rotationOut[8] = -rotationIn[8] / invHypotxy
            rotationOut[10] = rotationIn[10] / invHypotxy // cos
        }
    }
}
