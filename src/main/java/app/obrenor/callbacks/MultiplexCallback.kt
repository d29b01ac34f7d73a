/*
 * Routes many unrelated callback interfaces through one class: each instance holds an integer kind
 * and a target object, and every overridden method either ignores kind or switches on it to decide
 * how to cast target and what to do with its input. The consumer methods feed results into file,
 * permission, folder, library, image and editor screens. The cache-tracking methods keep either a
 * per-class bit index or a tracked list in step with entries. Other methods close menus, deliver
 * activity results, build objects reflectively, map reactive values and read a cached settings
 * file. Because target is cast without checks, calling a method on an instance whose kind and
 * target don't match it throws ClassCastException.
 */
package app.obrenor.callbacks

import app.account.AccountRepository
import app.account.ObrenorAccount
import app.callback2.CallbackAdapter
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.Window
import androidx.lifecycle.b1_2
import androidx.lifecycle.c1_2
import androidx.lifecycle.z0_2
import app.backup.RepoDao
import browser.BrowserFragment
import buffers.ReferenceBuffer
import clicks.DismissClickListener
import com.google.android.material.datepicker.t_2
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.obrenor.seadroid2.R
import com.obrenor.seadroid2.framework.model.AccountInfo
import com.obrenor.seadroid2.framework.model.EditorEvent
import com.obrenor.seadroid2.ui.docs_comment.DocsCommentsActivity
import com.obrenor.seadroid2.ui.file.FileActivity
import com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel
import com.obrenor.seadroid2.ui.media.image.PhotoViewModel
import com.obrenor.seadroid2.ui.sdoc.SDocWebViewActivity
import com.obrenor.seadroid2.ui.selector.SelectionCallback
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorPresenter
import comment.CommentPresenter
import comment.CommentService
import comment.DeleteCommentListener
import common.EntryHolder
import common.HolderRef
import common.MenuHost
import common.ModelProvider
import app.dispatch2.ResultConsumer
import common.TempFiles
import delegate.WindowDelegate
import dialogs.DialogBuilder
import discussion.Comment
import disposables.CancelHandle
import docs.EditorEventData
import editor.EditorViewModel
import editor.HistoryHandler
import editor.ScriptResultCallback
import entities.PermissionEntity
import entities.RepoModel
import errors.ErrorMessages
import extras.DefaultExtras
import factories.DefaultFactory
import failures.FailureConsumer
import files.FilePresenter
import files.FileService
import fragments.FragmentHostManager
import fragments.HostedFragment
import fragments.TransferItem
import functions.PairMapper
import functions.ValueConsumer
import functions.ValueMapper
import handlers.EventHandler
import app.http.ConfigHolder
import items.BrowserItem
import listeners.EventListener
import lists.ListResult
import menu.MenuCloseCallback
import menu.MenuModel
import menu.MenuSelectCallback
import models.BaseModel
import models.ModelEntry
import navigation.NavigationBar
import observers.CommentResultConsumer
import org.json.JSONObject
import pending.PendingAction
import quota.AccountInfoResponse
import reactive.DataStream
import reactive.FlowStream
import reactive.StreamObserver
import records.FileRecord
import reflection.ReflectionUtils
import registry.Registry
import app.report.ReportFileManager
import requests.RequestCallback
import responses.ResponseEvent
import results.ActivityResultData
import results.ActivityResultReceiver
import selection.LibrarySelectionPresenter
import streams.StreamUtils
import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener
import text.BufferedTextSource
import text.TextSource
import tracking.ClassIndex
import tracking.EntryList
import tracking.EntryObserver
import tracking.TrackedList
import app.util.CollectionUtils
import util.JsonUtils
import utils.ToastUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.BitSet
import java.util.concurrent.CountDownLatch

/**
 * One class serving many callback roles: [kind] selects the behaviour of each method,
 * [target] is the object that behaviour works on.
 */
class MultiplexCallback : Callback, ValueConsumer, ValueMapper, ObjectConstructor<Any>, ActivityResultReceiver,
    EventListener, EntryObserver, MenuCloseCallback, MenuSelectCallback, StreamObserver, SuccessListener,
    FailureListener, CancelListener, EventHandler {
    /**
     * Every when below compares against this value, and a value with no branch of its own falls
     * into that method's else branch.
     */
    var kind: Int
    /**
     * Fixed at construction; its runtime type must match whatever the methods for the chosen kind
     * cast it to.
     */
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 24 gets a fresh CountDownLatch with a count of 1, so the first call to releaseLatch,
     * releaseLatchOnError or signalDone opens it; any other kind gets a new ReferenceBuffer
     * instead.
     */
    constructor(kind: Int) : this(kind, if (kind == 24) CountDownLatch(1) else ReferenceBuffer(
        21
    ) as Any)

    /**
     * Passes owner.j() on unchanged, plus owner.a() and owner.b() only when owner is also a k_2;
     * any other owner gets DefaultFactory.INSTANCE and DefaultExtras.EMPTY instead.
     */
    constructor(owner: c1_2) : this(
        owner.j(),
        if (owner is androidx.lifecycle.k_2) owner.a() else DefaultFactory.INSTANCE,
        if (owner is androidx.lifecycle.k_2) owner.b() else DefaultExtras.EMPTY
    )

    constructor(owner: b1_2, factory: z0_2) : this(
        owner,
        factory,
        DefaultExtras.EMPTY
    )

    /**
     * Wraps the three values in a ModelProvider under kind 3; createViewModel is the method that
     * reads that provider back.
     */
    constructor(owner: b1_2, factory: z0_2, defaultExtras: androidx.core.view.x0_2) : this(
        3,
        ModelProvider(owner, factory, defaultExtras)
    )

    /**
     * Kind 28 targets the settings cache file inside the manager's files directory, which
     * readCachedSettings opens later.
     */
    constructor(crc: ReportFileManager) : this(28, File(crc.filesDir as File, "com.crashlytics.settings.json"))

    private fun ignoreIndex(index: Int) {
    }

    private fun ignoreMenuOpen(menu: MenuModel?) {

    }

    private fun ignoreMenuClose(menu: MenuModel?) {

    }

    override fun onTimerFinished() {
        com.bumptech.glide.d_2.l("Timer：finish")
    }

    /**
     * Dispatches the consumed value by kind; every kind without its own branch, including unknown
     * values, is handled by the editor case at the bottom.
     */
    override fun accept(t: Any?) {
        when (kind) {
            1 -> {
                val record = t as FileRecord?
                val activity = target as FileActivity
                // A null record shows the not-found toast and closes the activity, and nothing
                // else in this branch runs.
                if (record == null) {
                    ToastUtils.show(R.string.file_not_found)
                    activity.closeActivity()
                } else {
                    // The record's id, modification time and size overwrite those fields on the
                    // activity's dirent model; sdocModel below reads the same property again to
                    // get the repo id and full path.
                    val model = activity.direntModel
                    model.fileId = record.fileId
                    model.modifiedAt = record.modifiedAt
                    model.size = record.size
                    val sPresenter = activity.getPresenter() as FilePresenter
                    val sdocModel = activity.direntModel
                    val localFile = activity.localFile
                    try {
                        // The temp file is created before the request and passed to the mapper,
                        // the result consumer and the RepoDao, so all three receive the same file
                        // object.
                        val files = TempFiles.create()
                        val observable = (ConfigHolder.getDefault().create(FileService::class.java) as FileService)
                            .getFileLink(sdocModel.repoId, sdocModel.fullPath, 1)
                        val flowable: FlowStream = io.reactivex.internal.operators.flowable.w_2(2, observable)
                        val mapper = AccountRepository(sPresenter, files)
                        val bufferSize = FlowStream.BUFFER_SIZE
                        // The flat-mapped stream goes to the presenter together with three
                        // handlers, each built around that same presenter.
                        sPresenter.execute(
                            flowable.flatMap(mapper, false, bufferSize, bufferSize),
                            CallbackAdapter(2, sPresenter),
                            ResultConsumer(1, sPresenter, files),
                            RepoDao(sPresenter, files, localFile, 1)
                        )
                    } catch (e: IOException) {
                        // Creating the temp file or the service can raise IOException; it is
                        // rewrapped so it leaves accept as an unchecked RuntimeException.
                        throw RuntimeException(e)
                    }
                }
            }
            11 -> {
                // Kind 11 reduces a (repo, permission) pair to one write flag for the
                // SelectionCallback. For example, a custom-permission repo whose permission has
                // create=false and modify=true yields true. A missing repo, or a custom-permission
                // repo with no permission entity, yields false. In every other case the repo's own
                // hasWritePermission decides.
                val pair = t as Pair<*, *>
                val consumer = target as SelectionCallback
                val baseOpInfo = pair.first as RepoModel?
                val sdocOp = pair.second as PermissionEntity?
                if (baseOpInfo == null) {
                    consumer.accept(false)
                } else if (baseOpInfo.isCustomPermission()) {
                    if (sdocOp == null) {
                        consumer.accept(false)
                    } else {
                        consumer.accept(sdocOp.create || sdocOp.modify)
                    }
                } else {
                    consumer.accept(baseOpInfo.hasWritePermission())
                }
            }
            12 -> {
                // Kinds 12 and 13 pass false to the presenter's loadingState first and only then
                // hand over the folders or library items.
                val folders = t as List<*>?
                val presenter = target as FolderSelectorPresenter
                presenter.loadingState.h(false)
                presenter.folders.h(folders)
            }
            13 -> {
                val result = t as ListResult
                val presenter = target as LibrarySelectionPresenter
                presenter.loadingState.h(false)
                presenter.libraries.h(result.items)
            }
            14 -> {
                // Kind 14 forwards at most one permission, the first element of the list. For
                // example, [p1, p2] forwards p1, while a list that CollectionUtils.isEmpty reports
                // as empty forwards null. A null consumer receives nothing.
                val list = t as List<*>?
                val consumer = target as ValueConsumer?
                if (consumer != null) {
                    if (CollectionUtils.isEmpty(list)) {
                        consumer.accept(null)
                    } else {
                        consumer.accept(list!![0] as PermissionEntity?)
                    }
                }
            }
            22 -> {
                // Kind 22 forwards the response event unchanged to the RepoDao target.
                val response = t as ResponseEvent?
                (target as RepoDao).accept(response)
            }
            9 -> {
                // Kind 9 is the error path of image loading: the view model's loadingState
                // receives FALSE, and the error is turned into text by ErrorMessages.describe and
                // shown as a toast.
                val error = t as Throwable?
                val vm = target as ImagePreviewViewModel
                vm.loadingState.h(java.lang.Boolean.FALSE)
                ToastUtils.showText(ErrorMessages.describe(error))
            }
            10 -> {
                // Kind 10 passes the message, which may be null, straight to the PhotoViewModel's
                // errorMessage.
                val msg = t as String?
                (target as PhotoViewModel).errorMessage.h(msg)
            }

            else -> {
                // Every remaining kind lands here. The value only has to cast to a list; then the
                // EditorViewModel's loadingState receives false and finished receives true.
                t as List<*>?
                val presenter = target as EditorViewModel
                presenter.loadingState.h(false)
                presenter.finished.h(true)
            }
        }
    }

    override fun onError(e: Throwable) {
    }

    /**
     * releaseLatch, releaseLatchOnError and signalDone all count the target latch down. With the
     * count of 1 set by the kind 24 constructor, whichever runs first releases waiting threads,
     * and later calls leave a latch already at zero unchanged.
     */
    override fun releaseLatch(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 17 works on the EntryHolder's per-class index and every other kind works on a
     * TrackedList; getCacheSize, ensureCapacity, removeEntry, putEntry and isBusy keep the same
     * split.
     */
    override fun clearCache() {
        when (kind) {
            17 -> {
                ((target as EntryHolder).index as ClassIndex).clear()
            }
            else -> {
                (target as TrackedList).clear()
            }
        }
    }

    override fun getCacheSize(): Int {
        return when (kind) {
            // For kind 17 the count comes from the holder's entry list, not from the class index
            // that clearCache empties.
            17 -> ((target as EntryHolder).list as EntryList).count
            else -> {
                (target as TrackedList).count()
            }
        }
    }

    override fun releaseLatchOnError(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun ensureCapacity(size: Int) {
        when (kind) {
            17 -> {

            }
            else -> {
                val list = target as TrackedList
                val items = list.items
                // busy is raised around the mutation, so isBusy reports true while entries are
                // being added, and it is lowered once padding ends.
                list.busy = true
                // Pads with null entries until position size exists. For example, with 3 entries
                // and size 5, three appends bring the count to 6, so positions 0 through 5 are
                // valid.
                while (items.entries.size <= size) {
                    items.append(null, null)
                }
                list.busy = false
            }
        }

    }

    override fun removeEntry(i: Int, t: Any?): Any? {
        when (kind) {
            17 -> {
                // Kind 17 only clears bit i in the BitSet stored for the model's class. A class
                // with no BitSet yet is left alone, and null is returned in both cases.
                val prohibitions = (target as EntryHolder).index as ClassIndex
                val clazz = (t as BaseModel).javaClass
                val look = prohibitions.indices
                val indices = look[clazz]
                if (indices != null) {
                    val bits = indices as BitSet
                    bits.get(i)
                    bits.clear(i)
                }
            }
            else -> {
                // Other kinds first drop the entry from the registry owner's entry list, then
                // remove position i from items and return whatever removeEntryAt gives back; busy
                // stays true throughout.
                val list = target as TrackedList
                list.busy = true
                val presenter = list.registry
                unregisterEntry(presenter, t)
                val result = list.items.removeEntryAt(i)
                list.busy = false
                return result
            }
        }

        return null
    }

    /**
     * A null entry is skipped; otherwise it is removed from the EntryList reached through registry
     * owner, HolderRef and EntryHolder, the same holder that registerEntry adds to.
     */
    private fun unregisterEntry(presenter: Registry, t: Any?) {
        val entry = t as ModelEntry?
        if (entry != null) {
            (((presenter.owner as HolderRef).holder as EntryHolder).list as EntryList).remove(entry)
        }
    }

    override fun putEntry(key: Int, value: Any?, t: Any?) {
        when (kind) {
            17 -> {
                val classIndex = (target as EntryHolder).index as ClassIndex
                val clazz = (value as BaseModel).javaClass
                val indicesByClass = classIndex.indices
                // The first model of a class creates that class's BitSet and stores it, so the set
                // exists after this call. The bit for key is then set; for example, the first
                // model of class A put at key 4 leaves A's set as {4}.
                val indices =
                    (indicesByClass[clazz] ?: BitSet().also { indicesByClass.put(clazz, it) }) as BitSet
                indices.get(key)
                indices.set(key)
            }
            else -> {
                val list = target as TrackedList
                val items = list.items
                list.busy = true
                val presenter = list.registry
                registerEntry(presenter, value)
                // A null t clears the slot at key. A non-null t is appended to items rather than
                // written at key, so key is used only in the null case.
                if (t == null) {
                    items.clearEntryAt(key)
                } else {
                    items.append(t, null)
                }
                list.busy = false
            }
        }
    }

    /**
     * Null values are ignored; otherwise the entry is registered with the EntryHolder found behind
     * the registry's owner.
     */
    private fun registerEntry(presenter: Registry, value: Any?) {
        val entry = value as ModelEntry?
        if (entry != null) {
            val holder = (presenter.owner as HolderRef).holder as EntryHolder
            holder.register(entry)
        }
    }

    override fun signalDone() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 17 never reports busy; other kinds return the TrackedList flag that ensureCapacity,
     * removeEntry and putEntry raise while they change items.
     */
    override fun isBusy(): Boolean {
        return when (kind) {
            17 -> {
                false
            }
            else -> {
                (target as TrackedList).busy
            }
        }
    }

    /**
     * Forwards the open to the window callback only when one is set, and returns true either way.
     */
    override fun openMenu(menu: MenuModel?): Boolean {
        val callback: Window.Callback? = (target as WindowDelegate).window.callback
        // 108 is the feature id of the support action bar
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun ignore(menu: MenuModel?) {
    }

    override fun dismiss(menu: MenuModel?, closeAll: Boolean) {
        (target as WindowDelegate).closeActionMenu(menu)
    }

    /**
     * Opens the pending item only when a repo arrives; a null result leaves the fragment
     * untouched. The PendingAction supplies both the BrowserFragment, in aux, and the item, in
     * payload.
     */
    override fun onResultReceived(t: Any?) {
        val sRepo = t as RepoModel?
        if (sRepo != null) {
            val action = target as PendingAction
            val state = action.aux as BrowserFragment
            state.open(action.payload as BrowserItem)
        }
    }

    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): Boolean {
        when (kind) {
            // Kind 20 sends a reselection of the current item to the reselect listener and returns
            // true, so the select listener is skipped. Any other selection notifies the select
            // listener if one is set and returns false. With no reselect listener, a reselection
            // is treated like a new selection.
            20 -> {
                val popupWindow = target as NavigationBar
                val reselectListener = popupWindow.reselectListener
                if (reselectListener != null && item.itemId == popupWindow.selectedItemId) {
                    reselectListener.onReselected(item)
                    return true
                }
                val selectListener = popupWindow.selectListener
                if (selectListener != null) {
                    selectListener.onSelected(item)
                }
                return false
            }
            else -> {
                // Every other kind casts the MenuHost's listener to t_2; when it is null the
                // selection does nothing and false is returned.
                val dialogFragment = (target as MenuHost).listener as t_2?
                if (dialogFragment != null) {
                    val commentSubmitDTO = dialogFragment.h_2 as Comment
                    val activity = dialogFragment.n as DocsCommentsActivity
                    // mark_resolve first passes TRUE to the presenter's loadingState. It then
                    // sends resolved=true for this comment id through a CommentService configured
                    // for an adjusted account.
                    if (item.itemId == R.id.mark_resolve) {
                        val presenter = activity.getPresenter() as CommentPresenter
                        val repoInfo = activity.docConfig
                        val libId: String = repoInfo.serverUrl
                        val path: String? = repoInfo.accessToken
                        val email: String? = repoInfo.docUuid
                        val commentId: Long = commentSubmitDTO.id.toLong()
                        val mOnRequestResult = RequestCallback(2, dialogFragment)
                        val isExpand = presenter.loadingState
                        val resolve = java.lang.Boolean.TRUE
                        isExpand.h(resolve)
                        // A server URL without a final '/' gets one appended, and one that already
                        // ends in '/' is left unchanged.
                        var normalizedLibId = libId
                        if (!normalizedLibId.endsWith("/")) {
                            normalizedLibId = normalizedLibId + "/"
                        }
                        // The object returned by CollectionUtils.copy takes the document config's
                        // normalized server URL as its server and the config's access token as its
                        // token, and the service is built from it.
                        val account = CollectionUtils.copy(
                            ObrenorAccount::class.java,
                            AccountRepository.getInstance().getCurrentAccount()
                        ) as ObrenorAccount
                        account.server = normalizedLibId
                        account.token = path

                        val map: HashMap<String, Any> = HashMap()
                        map.put("resolved", resolve)
                        // The update is addressed by the config's doc UUID and the comment id. On
                        // success CommentResultConsumer receives the presenter, the
                        // RequestCallback and the comment id; on failure FailureConsumer kind 27
                        // receives the presenter.
                        val service = ConfigHolder.forAccount(account).create(CommentService::class.java) as CommentService
                        presenter.execute(
                            service.updateComment(email, commentId, map),
                            CommentResultConsumer(
                                presenter, mOnRequestResult,
                                commentId,
                                1
                            ),
                            FailureConsumer(27, presenter)

                        )
                    } else if (item.itemId == R.id.delete) {
                        // delete only asks for confirmation here. The positive button's
                        // DeleteCommentListener carries the activity, the comment id and the
                        // position, and the cancel button uses DismissClickListener.
                        val position = dialogFragment.d
                        val commentId = commentSubmitDTO.id
                        val builder = DialogBuilder(activity, 0)
                        builder.setTitle(R.string.delete_confirm)
                        builder.setPositiveButton(R.string.delete, DeleteCommentListener(activity, commentId, position))
                        builder.setNegativeButton(R.string.cancel, DismissClickListener(1))
                        builder.show()
                    }
                }
            }
        }
        // Every path except the kind 20 reselection ends here, so this method reports false.
        return false
    }

    /**
     * Looks the model up under the class's qualified name with the default-key prefix; for
     * example, class a.B uses the key "androidx.lifecycle.ViewModelProvider.DefaultKey:a.B". Local
     * and anonymous classes have no qualified name and are rejected before the lookup.
     */
    fun createViewModel(modelClass: Class<*>): androidx.lifecycle.x0_2 {
        val modelKClass = modelClass.kotlin
        val qualifiedName = modelKClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return (target as ModelProvider).get(
            modelKClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
        )
    }

    /**
     * Kind 6 allocates an instance of the target Class through UnsafeAllocator, without running
     * any constructor; every other kind calls the target Constructor with no arguments.
     */
    override fun construct(): Any? {
        when (kind) {
            6 -> {
                val type = target as Class<*>
                try {
                    // Any failure of the allocation is rethrown as a RuntimeException that keeps
                    // the original exception as its cause.
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + ". Registering an InstanceCreator"
                            + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // Report the exception thrown by the constructor itself as the cause
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            4 -> {
                // Kind 4 builds account info from the target account's server and the response's
                // usage, total and email, and saves it. It then returns the same response wrapped
                // by DataStream.of.
                val response = o as AccountInfoResponse
                val seadroidAccount: ObrenorAccount = target as ObrenorAccount
                val sAccountInfo = AccountInfo(
                    seadroidAccount.server,
                    response.usage,
                    response.getTotal(),
                    response.email
                )
                AccountRepository.getInstance().saveAccountInfo(seadroidAccount, sAccountInfo)
                return DataStream.of(response)
            }
            2 -> {
                // Kind 2 requires exactly two values. For example, [a, b] becomes
                // PairMapper.apply(a, b), while a 3-element array throws IllegalArgumentException
                // reporting size 3.
                val values = o as Array<*>
                if (values.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
                }
                return (target as PairMapper).apply(values[0], values[1])
            }
        }
        // Every other kind uses the input only for the cast to Int and emits the target pair
        // through DataStream.of.
        o as Int?
        return DataStream.of(target as Pair<*, *>?)
    }

    override fun onSubscribe(handle: CancelHandle?) {
    }

    override fun onTimerTick(tick: Any?) {
        com.bumptech.glide.d_2.l("Timer：" + (tick as Long?))
    }

    override fun deliverActivityResult(t: Any?) {
        val result = t as ActivityResultData?
        val manager = target as FragmentHostManager
        // Takes the first launched record with pollFirst. When there is none, a warning is logged
        // and the result is dropped.
        val launched = manager.launchedFragments.pollFirst() as TransferItem?
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this)
            return
        }
        val who = launched.who
        val requestCode = launched.requestCode
        // The fragment is looked up by the who recorded at launch; an unknown fragment only logs a
        // warning.
        val targetFragment: HostedFragment? = manager.store.findByWho(who)
        if (targetFragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who)
            return
        }
        // result must be non-null once a fragment is found. Its resultCode and data go to the
        // fragment along with the request code recorded at launch.
        targetFragment.deliverResult(requestCode, result!!.resultCode, result.data)
    }

    /**
     * Returns the writer's buffer object itself, and only for a BufferedTextSource whose buffer
     * holds at least one character. A null source, any other source or an empty buffer gives null.
     */
    fun getPendingText(): StringBuilder? {
        val composer = target as TextSource?
        if (composer is BufferedTextSource) {
            val work = composer.writer.buffer
            if (work.length != 0) {
                return work
            }
        }
        return null
    }

    fun handleEditorEvent(data: EditorEvent) {
        val thiz: SDocWebViewActivity = target as SDocWebViewActivity
        // Only three actions are handled and any other action is ignored. A content selection is
        // decoded, possibly to null, and passed to the activity.
        if (TextUtils.equals(data.action, "sdoc.editor.content.select")) {
            thiz.onContentSelected(JsonUtils.fromJson(EditorEventData::class.java, data.data) as EditorEventData?)
            return
        }
        if (TextUtils.equals(data.action, "sdoc.editor.operation.execute")) {
            // The script returns the page's history as a JSON string, or null when the page
            // defines none; ScriptResultCallback receives that value together with the
            // HistoryHandler.
            val count = HistoryHandler(thiz, 1)
            thiz.webView.evaluateJavascript(
                "(function() {   if (window.seadroid && window.seadroid.history) {       return JSON.stringify(window.seadroid.history);   } else {       return null;   }})();",
                ScriptResultCallback(count, 0)
            )
            return
        }
        if (TextUtils.equals(data.action, "sdoc.editor.system.event")) {
            // Unlike the selection case, this payload must decode to a non-null object before its
            // type is read.
            val event = (JsonUtils.fromJson(EditorEventData::class.java, data.data) as EditorEventData).type

            // The saved and reconnected events show a status with true, and saving and
            // reconnecting show one with false. The six remaining known events clear the status
            // text and show a matching toast, and an unknown type changes nothing.
            if (TextUtils.equals("document_is_saved", event)) {
                thiz.showStatus(thiz.getString(R.string.saved), true)
            } else if (TextUtils.equals("document_is_saving", event)) {
                thiz.showStatus(thiz.getString(R.string.saving), false)
            } else if (TextUtils.equals("server_is_reconnected", event)) {
                thiz.showStatus(thiz.getString(R.string.reconnected), true)
            } else if (TextUtils.equals("server_is_disconnected_reconnecting", event)) {
                thiz.showStatus(thiz.getString(R.string.reconnecting), false)
            } else if (TextUtils.equals("server_is_not_connected_operation_will_be_sent_to_server_later", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_server_is_not_connected_operation_will_be_sent_to_server_later)
            } else if (TextUtils.equals("pending_operations_exceed_limit", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_pending_operations_exceed_limit)
            } else if (TextUtils.equals("token_expired_Please_refresh_the_page", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_token_expired_please_refresh_the_page)
            } else if (TextUtils.equals("internal_server_exec_operations_error", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_internal_server_exec_operations_error)
            } else if (TextUtils.equals("failed_to_sync_with_server_operations", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_failed_to_sync_with_server_operations)
            } else if (TextUtils.equals("failed_to_execute_operation_on_server", event)) {
                thiz.showStatus("", false)
                ToastUtils.show(R.string.sdoc_system_event_failed_to_execute_operation_on_server)
            }
        }
    }

    /**
     * A missing file returns null and logs only at verbose level. Any read or parse failure is
     * logged as an error and also returns null.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fileInputStream: FileInputStream? = null
        try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            fileInputStream = FileInputStream(file)
            return JSONObject(StreamUtils.readText(fileInputStream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every path, including the early return for a missing file, so closeOrLog
            // also receives a stream that was never opened and is still null.
            StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.")
        }
    }
}
