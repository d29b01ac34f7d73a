/*
 * Routes many unrelated callback interfaces through one class: the integer kind chosen at
 * construction picks the branch each callback runs, and target holds the object that branch casts
 * and acts on. Several callbacks (apply, onPageDrag, onToggle, provide, onLoaded, f, u) never
 * check kind, so they rely on target already holding the type they cast to. Other callbacks switch
 * on kind, and their else branch serves every kind not listed. A caller must pair kind with a
 * matching target, or the cast in the chosen branch throws.
 */
package app.obrenor.dispatch

import app.account.AccountRepository
import adapter.BaseAdapter
import adapter.OnItemClickListener
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cache.CacheHolder
import cache.CacheNode
import app.callback2.CallbackAdapter
import com.google.gson.c0_2
import com.google.gson.internal.p_2
import com.google.gson.q_2
import com.obrenor.seadroid2.framework.model.AccountInfo
import com.obrenor.seadroid2.framework.model.BaseModel
import com.obrenor.seadroid2.framework.model.LoadResult
import com.obrenor.seadroid2.ui.SplashActivity
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity
import com.obrenor.seadroid2.ui.media.image.CarouselImagePreviewActivity
import com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel
import com.obrenor.seadroid2.ui.media.image.RepoMapper
import com.obrenor.seadroid2.ui.sdoc.outline.ItemFilter
import com.obrenor.seadroid2.ui.selector.SelectorFragment
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorActivity
import app.utils.AppUtils
import component.ComponentHandle
import config.SettingsProvider
import crashlytics.CrashController
import crashlytics.TaskAwaiter
import crashlytics.UncaughtExceptionTask
import display.DisplayMode
import display.SelectionPosition
import entry.EntryValue
import factory.DependencySet
import fragment.FragmentManager
import fragment.LaunchedFragmentInfo
import functions.Consumer
import functions.Mapper
import gesture.DragListener
import gesture.GestureListener
import helper.ErrorMapper
import helper.ToastUtils
import app.cancel.DispatchHolder
import java.io.IOException
import java.io.StringReader
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeoutException
import java.util.stream.Collectors
import json.JsonInputReader
import listener.ResultListener
import okhttp3.k0_2
import operation.OperationViewModel
import persistence.EventStorage
import presenter.ReactivePresenter
import provider.InstanceProvider
import reactive.RxSingle
import repo.RepoEntity
import retrofit2.j_2
import runtime.RuntimeModule
import runtime.TimeSource
import selection.SelectableItem
import server.ServerInfoResponse
import serverinfo.ServerInfoViewModel
import settings.AppSettings
import source.DependencySource
import store.ClearableStore
import store.CountingStore
import store.EntryStore
import store.StoreOperations
import task.TaskViewModel
import text.TextViewHelper
import toggle.OnToggleListener
import app.util.CollectionUtils
import util.TimeFormatter

/**
 * Implements every callback interface at once so one instance can be handed to whichever API needs
 * it; calling a method whose branch expects a different target type fails with a
 * ClassCastException.
 */
class MultiplexHandler : ResultCallback, p_2, OnItemClickListener, Consumer, ResultListener, DragListener, StoreOperations, OnToggleListener, InstanceProvider, GestureListener, Mapper, j_2, ComponentHandle {
    // Selects which behaviour each callback runs for this instance.
    val kind: Int
    /**
     * Each constructor sets it, but it stays mutable; its runtime type must match what the branch
     * for kind casts it to, such as a Bundle for kind 6 or an EntryStore for kind 19.
     */
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds kind 6, whose target is the application's metadata Bundle, or Bundle.EMPTY when the
     * package has none; sessionsEnabled later reads this Bundle.
     */
    constructor(context: Context) {
        this.kind = 6
        this.target = context.packageManager.getApplicationInfo(context.packageName, 128).metaData ?: Bundle.EMPTY
    }

    /**
     * Kind 26 gets a fresh ArrayDeque, kind 27 leaves target null, and every other kind gets an
     * empty HashSet; any other target needs the two-argument constructor.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> target = ArrayDeque<Any>()
            27 -> Unit
            else -> target = HashSet<Any>()
        }
    }

    /**
     * Shortcut for kind 4, whose target wraps the view in a TextViewHelper.
     */
    constructor(view: TextView) : this(4, TextViewHelper(view))

    private fun noop(value: Int) {
    }

    override fun onItemClick(listAdapter: BaseAdapter, v: View, position: Int) {
        when (kind) {
            8 -> {
                val activity = target as CarouselImagePreviewActivity
                val pager = activity.binding.pager as ViewPager2
                // The pager's current item plus one is compared with the clicked position, so with
                // current item 2 a click on 3 does nothing and a click on 5 scrolls the carousel.
                if (pager.currentItem + 1 != position) {
                    activity.getCarousel().scrollToPosition(position)
                }
            }
            else -> {
                // Every kind other than 8 treats the click as a selection toggle: it flips the
                // item's selected flag in the fragment's adapter list, then refreshes only that
                // row so it shows the new state.
                val fragment = target as SelectorFragment
                (fragment.adapter.items[position] as SelectableItem).setSelected(!(fragment.adapter.items[position] as SelectableItem).isSelected())
                listAdapter.refreshItem(position)
            }
        }
    }

    override fun accept(value: Any?) {
        when (kind) {
            9 -> {
                // The load result is only cast and never read; both view-model states are given
                // false whatever the result holds.
                value as LoadResult?
                val viewModel = target as ImagePreviewViewModel
                viewModel.busyState.h(java.lang.Boolean.FALSE)
                viewModel.loadingState.h(false)
            }
            13 -> {
                val throwable = value as Throwable?
                val viewModel = target as OperationViewModel
                viewModel.loading.h(java.lang.Boolean.FALSE)
                ToastUtils.show(ReactivePresenter.getErrorMessage(throwable))
            }
            // Server details are stored only when a current account exists; with no account the
            // response is dropped and serverInfo is left as it was.
            14 -> {
                val response = value as ServerInfoResponse
                val account = AccountRepository.getInstance().getCurrentAccount()
                if (account != null) {
                    // The account's server plus the response's version, features and encrypted
                    // flag form one AccountInfo, which is both saved and passed to serverInfo.
                    val info = AccountInfo(account.server, response.version, response.getFeatures(), response.encrypted)
                    AccountRepository.getInstance().saveAccountInfo(account, info)
                    val viewModel = target as ServerInfoViewModel
                    viewModel.serverInfo.h(info)
                }
            }
            17 -> {
                val info = value as String?
                val holder = target as DispatchHolder
                holder.accept(info)
            }
            else -> {
                // Every kind not listed above treats value as an error: loading is given false and
                // the message from ErrorMapper.convert is shown.
                val throwable = value as Throwable?
                val viewModel = target as TaskViewModel
                viewModel.loading.h(java.lang.Boolean.FALSE)
                ToastUtils.show(ErrorMapper.convert(throwable, false).message)
            }
        }
    }

    /**
     * Prepares a listing and wraps it in an RxSingle, with target holding the current DisplayMode.
     */
    override fun apply(value: Any?): Any? {
        val items = value as List<Any?>
        val mode = target as DisplayMode?
        return if (mode == DisplayMode.GALLERY) {
            val filtered = items.stream().filter(ItemFilter(1)).collect(Collectors.toList())
            RxSingle.just(ArrayList(filtered))
        } else {
            // Null or empty input yields an empty list, which then skips the position tagging
            // below.
            val contents: MutableList<Any?> = if (CollectionUtils.isEmpty(items)) {
                Collections.emptyList()
            } else {
                // Items are split by type under the keys dir and file; any other group in the map
                // is left out of the result.
                val groups = AppUtils.groupByType(items)
                val dirList = groups["dir"] as List<Any?>?
                val fileList = groups["file"] as List<Any?>?

                val ordered = mutableListOf<Any?>()
                // The folderFirst setting picks which group comes first, and each group is sorted
                // separately, so true gives sorted dirs then sorted files and false gives the
                // reverse.
                val folderFirst = AppSettings.folderFirst.getValue() as Boolean

                if (folderFirst) {
                    if (!CollectionUtils.isEmpty(dirList)) ordered.addAll(AppUtils.sortItems(dirList!!))
                    if (!CollectionUtils.isEmpty(fileList)) ordered.addAll(AppUtils.sortItems(fileList!!))
                } else {
                    if (!CollectionUtils.isEmpty(fileList)) ordered.addAll(AppUtils.sortItems(fileList!!))
                    if (!CollectionUtils.isEmpty(dirList)) ordered.addAll(AppUtils.sortItems(dirList!!))
                }
                ArrayList(ordered)
            }

            // Marks the list edges: one item gets ALL and two get START and END, while longer
            // lists tag only the first and last, so five items tag indexes 0 and 4 and leave 1 to
            // 3 unchanged.
            if (!CollectionUtils.isEmpty(contents)) {
                if (contents.size == 1) {
                    (contents[0] as BaseModel).itemPosition = SelectionPosition.ALL
                } else {
                    if (contents.size == 2) {
                        (contents[0] as BaseModel).itemPosition = SelectionPosition.START
                        (contents[1] as BaseModel).itemPosition = SelectionPosition.END
                    } else {
                        (contents[0] as BaseModel).itemPosition = SelectionPosition.START
                        (contents[contents.size - 1] as BaseModel).itemPosition = SelectionPosition.END
                    }

                }
            }

            RxSingle.just(contents)
        }
    }

    override fun onPageDrag(offset: Float, state: Int) {
        val fragment = target as RepoMapper
        // States 3 and 4 let the parent intercept touches again; every other state keeps touch
        // events on the photo view and passes the offset to RepoMapper.handleDrag.
        if (state == 4 || state == 3) {
            fragment.binding.photoView.requestDisallowInterceptTouchEvent(false)
        } else {
            fragment.binding.photoView.requestDisallowInterceptTouchEvent(true)
            RepoMapper.handleDrag(fragment, state, offset)
        }
    }


    /**
     * Reads the metadata Bundle from the Context constructor and returns null rather than false
     * when the key is absent, so an unset value differs from an explicit false.
     */
    val sessionsEnabled: Boolean? get() {
        val it = target as Bundle
        return if (it.containsKey("firebase_sessions_enabled")) it.getBoolean("firebase_sessions_enabled") else null
    }


    override fun isLocked(): Boolean {
        // Only kind 19 reports the EntryStore's locked flag; every other kind answers false.
        return when (kind) {
            19 -> (target as EntryStore).locked
            else -> false
        }
    }

    /**
     * The string from B() is unwrapped by unquoteJson and handed to the c0_2 in target; any
     * failure is logged with the raw string and rethrown as an IOException, and the finally block
     * closes the response on both paths.
     */
    override fun f(value: Any?): Any? {
        val responseBody = value as k0_2
        var bodyStr: String? = responseBody.B()
        try {
            bodyStr = unquoteJson(bodyStr)
            // A null string fails at bodyStr!!, and the catch turns that into the same IOException
            // as a parse error.
            return (target as c0_2).a(JsonInputReader(StringReader(bodyStr!!)))
        } catch (e: Exception) {
            com.bumptech.glide.d_2.q("Response is not valid JSON")
            com.bumptech.glide.d_2.q(bodyStr)
            throw IOException("Response is not valid JSON")
        } finally {
            responseBody.close()
        }
    }

    override fun provide(): Any? {
        // Each call builds a new RuntimeModule from the DependencySet's four providers, two clocks
        // and event storage, passed in that fixed order.
        val dependencies = target as DependencySet
        return RuntimeModule(
            dependencies.firstProvider as DependencySource?,
            dependencies.secondProvider as DependencySource?,
            dependencies.thirdProvider as DependencySource?,
            dependencies.fourthProvider as DependencySource?,
            dependencies.firstClock as TimeSource?,
            dependencies.secondClock as TimeSource?,
            dependencies.storage as EventStorage?
        )
    }

    override fun onLoaded(value: Any?) {
        // Forwards the loaded entity, which may be null, to the CallbackAdapter in target.
        val entity = value as RepoEntity?
        val callbackAdapter = target as CallbackAdapter
        callbackAdapter.setResult(entity)
    }

    fun handleUncaughtException(
        settingsProvider: SettingsProvider?,
        thread: Thread,
        th: Throwable?
    ) {
        val controller = target as CrashController
        // Locking on the controller makes crashes arriving from several threads get handled one at
        // a time.
        synchronized(controller) {
            val msg = "Handling uncaught exception \"$th\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }

            // The time is taken before submission, so the task receives the moment the crash
            // reached this handler rather than when the worker gets to it.
            val currentTimeMillis = System.currentTimeMillis()
            val task = controller.worker.submit(UncaughtExceptionTask(controller, currentTimeMillis, th, thread, settingsProvider))
            try {
                // A timeout gets its own log message and any other exception is logged with its
                // cause, so neither failure escapes this handler.
                TaskAwaiter.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }

        }
    }


    override fun removeAt(position: Int) {
        when (kind) {
            // Only kind 19 removes from the EntryStore map; every other kind ignores the call.
            19 -> (target as EntryStore).map.removeAt(position)
            else -> Unit
        }
    }

    override fun onActivityResult(value: Any?) {
        when (kind) {
            1 -> {
                // Kind 1 ignores the result contents and lets the splash screen continue startup.
                value as ResultData?
                val splash = target as SplashActivity
                splash.continueStartup()
            }
            5 -> {
                val result = value as ResultData?
                val fileProfileEditorActivity = target as FileProfileEditorActivity
                // Nothing happens when the result or its Intent is null; a missing date extra
                // defaults to 0, and the date is formatted with an offset before being stored
                // under columnKey and shown in that column.
                result?.data?.let {
                    val columnKey = it.getStringExtra("columnKey")
                    val date = it.getLongExtra("date", 0L)
                    it.getStringExtra("format")
                    val dateString = TimeFormatter.format("yyyy-MM-dd'T'HH:mm:ssXXX", date)
                    fileProfileEditorActivity.editedValues.put(columnKey, dateString)
                    FileProfileEditorActivity.updateColumnValue(fileProfileEditorActivity, columnKey, dateString)
                }
            }
            else -> {
                val map = value as Map<*, *>
                var i = 0
                val manager = target as FragmentManager
                // Permission names and their grant flags are copied from the result map into
                // parallel arrays for the fragment callback.
                val permissions = (map.keys as Set<String>).toTypedArray()
                val values = ArrayList(map.values)
                val resultValues = IntArray(values.size)
                val length: Int = values.size
                while (i < length) {
                    val granted = values[i] as Boolean
                    // Each permission maps to PERMISSION_GRANTED or PERMISSION_DENIED. The keys and
                    // values come from the same map, so indices line up.
                    resultValues[i] = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    ++i
                }
                // Results go to the oldest pending launch at the head of launchedFragments; an
                // empty queue or an unknown who only logs a warning, and the result is dropped.
                val request = manager.launchedFragments.pollFirst() as LaunchedFragmentInfo?
                if (request == null) {
                    Log.w("FragmentManager", "No permissions were requested for $this")
                } else {
                    val who = request.who
                    val fragment = manager.fragmentStore.findFragmentByWho(who)
                    if (fragment == null) {
                        Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
                    } else {
                        fragment.onRequestPermissionsResult(request.requestCode, permissions, resultValues)
                    }
                }

            }
        }
    }

    override fun entryAt(position: Int, value: Any?): Any? {
        return when (kind) {
            // Kind 19 looks up the map entry at position and returns the entry passed in; other
            // kinds return value cast to EntryValue.
            19 -> {
                val entry = value as Map.Entry<*, *>?
                val store = target as EntryStore
                store.map.entryAt(position)
                entry
            }
            else -> {
                return value as EntryValue

            }
        }
    }

    override fun putEntry(position: Int, value: Any?, previous: Any?) {
        when (kind) {
            19 -> {
                val entry = value as Map.Entry<*, *>
                val store = target as EntryStore
                // Putting the entry's key and value replaces any earlier value for that key;
                // position and previous are not used.
                store.map.put(entry.key, entry.value)
            }
            else -> {
                value as EntryValue
            }
        }
    }


    override fun onToggle(checked: Boolean) {
        // Only switching the toggle on reloads the folder list; switching it off does nothing.
        if (checked) {
            val folderSelectorActivity = target as FolderSelectorActivity
            folderSelectorActivity.reload()
        }
    }

    override fun clearAll() {
        when (kind) {
            // Kind 19 empties the EntryStore map; every other kind clears the entries store inside
            // the CacheHolder's inner CacheNode.
            19 -> (target as EntryStore).map.clear()
            else -> (((target as CacheHolder).inner as CacheNode).entries as ClearableStore).clear()
        }
    }


    override fun count(): Int {
        // Kind 19 counts map entries, while other kinds read the CacheHolder's counter, so the two
        // branches count different stores.
        return when (kind) {
            19 -> {
                (target as EntryStore).map.size
            }
            else -> {
                ((target as CacheHolder).counter as CountingStore).getCount()
            }
        }

    }


    override fun u(): Any? {
        // Always throws a q_2 built from the string in target, so this method never returns
        // normally.
        val jsonString = target as String?
        throw q_2(jsonString)
    }


    companion object {
        /**
         * Volatile makes an assignment from one thread visible to readers on other threads.
         */
        @kotlin.jvm.Volatile
        @JvmStatic
        var sharedInstance: MultiplexHandler? = null

        // Unwraps a JSON payload that arrived as a quoted, escaped string.
        @JvmStatic
        fun unquoteJson(json: String?): String? {
            if (json.isNullOrEmpty()) {
                return json
            }
            val trimmed = json.trim()
            // Only a trimmed value at least two characters long that starts and ends with a double
            // quote is unwrapped.
            if (trimmed.length >= 2 && trimmed[0] == '\"' && trimmed[trimmed.length - 1] == '\"') {
                val inner = trimmed.substring(1, trimmed.length - 1)
                // Escaped quotes become plain quotes, then doubled backslashes become single ones,
                // so the quoted text "{\"a\":1}" becomes {"a":1}.
                val unescaped = inner.replace("\\\"", "\"")
                    .replace("\\\\", "\\")

                // The unwrapped text is returned only when it starts like a JSON array or object;
                // a quoted empty string becomes [], and anything else falls through.
                if (unescaped.startsWith("[") || unescaped.startsWith("{")) {
                    return unescaped
                } else if (unescaped.isEmpty()) {
                    return "[]"
                }
            }

            // Every other input comes back exactly as given, untrimmed, so a quoted plain word
            // such as "abc" keeps its quotes.
            return json
        }
    }


}
