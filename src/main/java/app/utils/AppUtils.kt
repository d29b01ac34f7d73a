/*
 * Gathers static helpers used across the app. It assembles reactive request chains that list a
 * library's entries, load libraries and fetch repository details. It turns repository or
 * directory-entry lists into sorted, sectioned lists whose order comes from the SORT_BY and
 * SORT_ASCENDING settings, read on every call. Other helpers convert WorkManager policies, network
 * types, states and content-URI trigger sets to and from integer or byte forms. processTiff fixes
 * the reader's byte order and hands the first directory to processIfd, which walks entries,
 * recurses into sub-directories and calls processTag per value; processAtoms walks QuickTime atoms
 * recursively in the same way. The rest covers colors kept in shared companion fields, drawables,
 * sync requests, coroutine awaiting, SQL argument binding, durations and ranges.
 */
package app.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect

import androidx.biometric.R as BiometricR
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo

import app.account.AccountRepository
import app.account.ObrenorAccount
import app.backup.DbTask
import app.backup.MultiTypeHolder
import app.backup.RepoDao
import app.backup.StarredDirentDao
import app.cache.CacheMapper
import app.cancel.CancelScope
import app.comparator.NameComparator
import app.config.SelectionPosition
import app.config.SortBy
import app.detail.RepoDetailFunction
import app.entity.DirentEntity
import app.entity.GroupEntity
import app.entity.RepoEntity
import app.group.GroupMapper
import app.http.HttpClientFactory
import app.model.RepoModel
import app.remote.StarredApi
import app.repo.RepoMapper
import app.repoapi.RepoApi
import app.response.DirentWrapper
import app.response.StarredRepoWrapper
import app.result.ResultMapper
import app.service.DirentApi
import app.service.DirentListFunction
import app.service.ItemFunction
import app.settings.Settings
import app.sorting.DirentResultFunction
import app.sorting.OrderComparator
import app.starred.StarredItems
import app.sync.CacheSyncFunction
import app.zip.RepoModelZipper

import com.obrenor.seadroid2.R
import com.obrenor.seadroid2.framework.db.AppDatabase
import com.obrenor.seadroid2.framework.model.BaseModel
import com.obrenor.seadroid2.framework.model.GroupItemModel
import com.obrenor.seadroid2.ui.media.image.FilterPredicate

import io.reactivex.internal.operators.single.e_2
import io.reactivex.internal.operators.single.i_2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Collections
import java.util.Comparator
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors

import ka.l_2
import ka.o_2

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Protocol

import uk.m_2

abstract class AppUtils : t0.f_2 {

    abstract fun getMarginEnd(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract fun getMarginStart(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract val count: Int
    abstract val itemCount: Int

    abstract fun getScaleFactor(layoutDirection: Int): Float

    abstract fun setMarginStart(layoutParams: ViewGroup.MarginLayoutParams, start: Int)

    abstract fun setMargins(layoutParams: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun setItems(spans: ArrayList<*>)

    abstract val offset: Int

    abstract val itemId: Int

    abstract fun getViewOffset(v: View): Int

    abstract fun getScrollRange(layout: CoordinatorLayout): Int

    abstract fun getFlags(): Int

    abstract fun isOverscrolled(effect: Float): Boolean

    abstract fun isViewAttached(view: View): Boolean

    abstract fun isFlingAccepted(
        velocityX: Float,
        velocityY: Float
    ): Boolean

    abstract fun onViewFling(
        view: View,
        velocityY: Float
    ): Boolean


    /**
     * Holds the color cache fields and every helper. The fields are plain mutable statics with no
     * locking, so concurrent first calls may each do the lookup and write the same value.
     */
    companion object {

        /**
         * Looks the grey color up once and keeps its default color in cachedGreyColor. A cached
         * value of 0 counts as not cached, so a grey that resolves to 0 is looked up again on
         * every call.
         */
        @JvmStatic
        fun getGreyColor(ctx: Context): Int {
            if (cachedGreyColor == 0) {
                val greyColor = e0.a_2.b(ctx, R.color.material_grey_911)
                cachedGreyColor = greyColor!!.defaultColor
            }
            return cachedGreyColor
        }

        /**
         * Same caching scheme as getGreyColor, reading R.color.white through Context.getColor into
         * cachedWhiteColor.
         */
        @JvmStatic
        fun getWhiteColor(ctx: Context): Int {
            if (cachedWhiteColor == 0) {
                cachedWhiteColor = ctx.getColor(R.color.white)
            }
            return cachedWhiteColor
        }

        /**
         * Maps a biometric error code to a localized message, and a null context yields an empty
         * string. Codes 7 and 9 share the lockout text. Any code other than 1, 7, 9, 10, 11 or 12
         * is logged at error level and falls back to the default error message.
         */
        @JvmStatic
        fun getBiometricErrorString(context: Context?, errCode: Int): String {
            if (context == null) return ""
            return when (errCode) {
                1 -> context.getString(BiometricR.string.fingerprint_error_hw_not_available)
                7, 9 -> context.getString(BiometricR.string.fingerprint_error_lockout)
                10 -> context.getString(BiometricR.string.fingerprint_error_user_canceled)
                11 -> context.getString(BiometricR.string.fingerprint_error_no_fingerprints)
                12 -> context.getString(BiometricR.string.fingerprint_error_hw_not_present)
                else -> {
                    Log.e("BiometricUtils", "Unknown error code: $errCode")
                    context.getString(BiometricR.string.default_error_msg)
                }
            }
        }

        /**
         * Writes the trigger set as a count, followed by one URI string and one boolean per
         * trigger in iteration order. deserializeTriggers reads the same fields in the same order,
         * so the two methods must change together.
         */
        @JvmStatic
        fun serializeTriggers(triggers: Set<androidx.work.c_2>): ByteArray {
            // An empty set skips the object stream entirely, so no stream header is written, and
            // deserializeTriggers recognizes the zero-length array before it opens a stream.
            if (triggers.isEmpty()) {
                return ByteArray(0) // 空数组代表无触发器
            }
            // The inner use block closes the ObjectOutputStream before toByteArray runs. Closing
            // flushes its buffered block data into byteStream; reading the bytes inside the inner
            // block could return an incomplete array.
            ByteArrayOutputStream().use { byteStream ->
                ObjectOutputStream(
                    byteStream
                ).use { objStream ->
                    objStream.writeInt(triggers.size) // 写入数量
                    for (trigger in triggers) {
                        // writeUTF rejects a string whose modified UTF-8 form exceeds 65535 bytes
                        // with a UTFDataFormatException, so one very long URI makes the whole call
                        // fail.
                        objStream.writeUTF(trigger.a.toString()) // 写入URI
                        objStream.writeBoolean(trigger.b) // 写入布尔
                    }
                }
                return byteStream.toByteArray()
            }
        }

        /**
         * Rebuilds the set written by serializeTriggers. A LinkedHashSet keeps the triggers in the
         * order they were written.
         */
        @JvmStatic
        fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<androidx.work.c_2> {
            val triggers = LinkedHashSet<androidx.work.c_2>()

            // Zero-length input is the empty-set encoding produced by serializeTriggers, and it
            // returns an empty set without opening a stream.
            if (bytes.isEmpty()) return triggers

            ByteArrayInputStream(bytes).use { byteStream ->
                try {
                    // Constructing the ObjectInputStream reads the stream header, so bytes that
                    // did not come from serializeTriggers fail here with an IOException.
                    ObjectInputStream(byteStream).use { objStream ->
                        val count = objStream.readInt() // 读取数量
                        // The loop trusts the stored count, and a negative count runs no
                        // iterations. If the bytes end early, the next read throws EOFException,
                        // which is an IOException and lands in the catch below.
                        repeat(count) {
                            val uriString = objStream.readUTF() // 读取URI字符串
                            val isDescendants = objStream.readBoolean() // 读取布尔
                            // 将字符串转换回 Uri 对象
                            val uri = Uri.parse(uriString)
                            triggers.add(androidx.work.c_2(uri, isDescendants))
                        }
                    }
                } catch (e: IOException) {
                    // Errors are only printed. Triggers parsed before the failure stay in the
                    // returned set, so a truncated array yields a partial set rather than an
                    // exception.
                    e.printStackTrace()
                }
            }

            return triggers
        }

        /**
         * Color caches filled lazily by getGreyColor and getWhiteColor; 0 marks an empty slot.
         */
        @JvmField
        var cachedGreyColor: Int = 0
        @JvmField
        var cachedWhiteColor: Int = 0
        @JvmField
        var cachedAccentColor: Int = 0

        /**
         * Builds the chain that lists the entries under path in one library. The account's dirent
         * request is wrapped in turn by MultiTypeHolder, DirentListFunction, RepoMapper and
         * DirentResultFunction, and each e_2 takes the previous stage as its first argument, so
         * the stages apply in that order.
         */
        @JvmStatic
        fun fetchEntries(
            account: ObrenorAccount,
            libraryId: String,
            libraryName: String,
            path: String
        ): e_2<*, *> {
            // libraryId is used unchanged as the repository id for the request and for every stage
            // that takes one.
            val repoId = libraryId

            val direntsSingle: m_2<DirentWrapper> = HttpClientFactory.getForAccount(account)
                .create(DirentApi::class.java)
                .getDirents(repoId, path)
            val mapped = e_2(direntsSingle, MultiTypeHolder(account, repoId, libraryName, 10), 0)
            val listed = e_2(mapped, DirentListFunction(repoId, path, 1), 0)
            val converted = e_2(listed, RepoMapper(20), 0)
            return e_2(
                converted,
                DirentResultFunction(
                    repoId,
                    path
                ),
                0
            )
        }

        /**
         * Combines the account's starred-items request, a database task built from the repo DAO
         * and the account key, and CacheSyncFunction through m_2.g. The outcome is then wrapped
         * with ResultMapper.
         */
        @JvmStatic
        fun loadCachedRepos(account: ObrenorAccount): e_2<*, *> {
            val serverInfoSingle: m_2<StarredItems> =
                HttpClientFactory.getForAccount(account).create(StarredApi::class.java).getStarredItems()

            val database: RepoDao = AppDatabase.getInstance().repoDao()
            val accountKey = account.getAccountKey()
            // AppDatabase.getInstance() is called while the chain is being assembled, not when it
            // later runs, so the database must already be available when this method is called.
            val dbTask = DbTask(11, database, accountKey)
            val saveCache = io.reactivex.internal.operators.completable.a_2(0, dbTask)

            val syncCacheToDb = m_2.g(
                serverInfoSingle,
                io.reactivex.internal.operators.completable.e_2(saveCache, 0),
                CacheSyncFunction(account)
            )

            return e_2(syncCacheToDb, ResultMapper(21), 0)
        }

        /**
         * Assembles the library-list chain from two requests made with separate
         * HttpClientFactory.getForAccount calls. The repo-list result passes through RepoMapper,
         * GroupMapper, StarredDirentDao, CacheMapper, ResultMapper, RepoMapper and GroupMapper in
         * that order. StarredDirentDao receives the starred-repos request and the account, so that
         * request joins the chain at the third stage.
         */
        @JvmStatic
        fun loadLibraries(account: ObrenorAccount): e_2<*, *> {
            val personalSingle: m_2<List<GroupEntity>> =
                HttpClientFactory.getForAccount(account).create(DirentApi::class.java).getRepoList()

            val publicSingle: m_2<StarredRepoWrapper> =
                HttpClientFactory.getForAccount(account).create(DirentApi::class.java).getStarredRepos()

            val grouped = e_2(personalSingle, RepoMapper(22), 0)

            val flattened = e_2(grouped, GroupMapper(22), 0)

            val withStarredRepo = e_2(flattened, StarredDirentDao(16, publicSingle, account), 0)

            val cacheAndFiltered = e_2(withStarredRepo, CacheMapper(account, 1), 0)

            val distributed = e_2(cacheAndFiltered, ResultMapper(22), 0)

            val sortMySelf = e_2(distributed, RepoMapper(21), 0)

            return e_2(sortMySelf, GroupMapper(21), 0)
        }

        /**
         * Turns a flat repository list into header-plus-rows order for a sectioned list. An
         * optional starred section comes first, then mine, shared and public, then one section per
         * group name. Each header is a GroupItemModel holding its sorted rows, and the same row
         * objects follow it in the flat result. isFiltered narrows the input with
         * FilterPredicate(21) before grouping.
         */
        @JvmStatic
        fun buildRepoSections(
            repos: List<RepoEntity>?,
            isFiltered: Boolean,
            showStarted: Boolean,
        ): List<*> {

            if (a6.c_2.q(repos)) {
                return Collections.EMPTY_LIST
            }

            var mutRepos: List<RepoEntity> = repos!!
            if (isFiltered) {
                mutRepos = mutRepos.stream().filter(FilterPredicate(21))
                    .collect(Collectors.toList())
            }

            val results = a6.c_2.v(*arrayOf<BaseModel>())

            // A TreeMap keeps keys in natural string order, so the group sections emitted after
            // the fixed ones come out alphabetically, for example Alpha before Beta.
            val map = TreeMap<String, MutableList<RepoEntity>>()
            for (entity in mutRepos) {
                if (TextUtils.equals(entity.type, "group")) {
                    // A missing group name becomes the empty-string key, because a TreeMap with
                    // natural ordering throws NullPointerException on a null key. Those repos form
                    // a section whose header title is empty.
                    if (entity.groupName == null) entity.groupName = ""

                    val key = entity.groupName
                    map.computeIfAbsent(key, ItemFunction(15)).add(entity)
                } else {
                    // my, shared, public
                    val owner = entity.type
                    // Non-group repos are bucketed by their type string. Only mine, shared and
                    // public get dedicated sections below; any other type string falls through to
                    // the group loop and becomes a header title there.
                    map.computeIfAbsent(owner, ItemFunction(16)).add(entity)
                }
            }

            //Starred
            if (showStarted) {
                // Starred rows are taken from the possibly filtered list, so a starred repo
                // removed by FilterPredicate(21) is missing here too. Each starred repo also still
                // appears under its owner or group section.
                val starredList = mutRepos.stream().filter(FilterPredicate(22))
                    .collect(Collectors.toList())
                if (!a6.c_2.q(starredList)) {
                    val repoEntityList: MutableList<RepoEntity> = ArrayList()
                    for (o in starredList) {
                        val entity = a6.c_2.b(
                            RepoEntity::class.java, o
                        )
                        repoEntityList.add(entity)
                    }

                    val sectionList = applySortAndMarkPositions(repoEntityList)
                    val section = GroupItemModel(
                        R.string.starred_repos
                    )
                    // The rows of this section are relabeled with the starred header title and
                    // group id -1 before they are stored as its items.
                    for (entity in sectionList) {
                        entity.groupName = section.title
                        entity.groupId = (-1).toLong()
                    }

                    // This header was built with only a title, so its items list is cleared and
                    // refilled with the sorted rows. The other sections instead pass their rows to
                    // the constructor.
                    section.items.clear()
                    section.items.addAll(sectionList)

                    // 添加到悬浮List;悬浮本身也被列表包含
                    results.add(section)
                    // 添加列表
                    results.addAll(sectionList)
                }
            }


            // Mine
            val myList = map.get("mine")
            // The mine, shared and public sections always appear in this fixed order, regardless
            // of how the TreeMap sorts their keys, and each appears only when its bucket passes
            // the same check as the input.
            if (!a6.c_2.q(myList)) {
                val sortedMyList = applySortAndMarkPositions(myList!!)

                val headerMyRepos =
                    GroupItemModel(R.string.my_libraries, sortedMyList)

                results.add(headerMyRepos)
                results.addAll(sortedMyList)
            }

            // Shared
            val sharedList = map.get("shared")
            if (!a6.c_2.q(sharedList)) {
                val sortedSharedList = applySortAndMarkPositions(sharedList!!)

                val headerSharedRepos =
                    GroupItemModel(R.string.shared, sortedSharedList)

                results.add(headerSharedRepos)
                results.addAll(sortedSharedList)
            }

            // Public
            val pubList = map.get("public")
            if (!a6.c_2.q(pubList)) {
                val sortedPubList = applySortAndMarkPositions(pubList!!)

                val headerPubRepos = GroupItemModel(
                    R.string.shared_with_all,
                    sortedPubList
                )

                results.add(headerPubRepos)
                results.addAll(sortedPubList)
            }

            // Groups
            for (key in map.keys) {
                // The three fixed keys were already emitted above; skipping them here keeps each
                // repo in a single owner or group section.
                if (TextUtils.equals(key, "mine") ||
                    TextUtils.equals(key, "shared") ||
                    TextUtils.equals(key, "public")
                ) {
                    continue
                }

                val list = map.get(key)
                if (!a6.c_2.q(list)) {
                    val sortedList = applySortAndMarkPositions(list!!)

                    val header = GroupItemModel(key, sortedList)

                    results.add(header)
                    results.addAll(sortedList)
                }
            }

            // Example: one starred repo of type mine plus one repo in group Beta gives [starred
            // header, row, mine header, row, Beta header, row].
            return results
        }

        /**
         * Sorts one section by the SORT_BY and SORT_ASCENDING settings, then marks the edge rows.
         * A single row gets ALL; otherwise the first row gets START, the last gets END, and rows
         * in between keep whatever itemPosition they had. Name order uses NameComparator(1),
         * reversed when descending; size and last-modified order use OrderComparator with the
         * ascending flag; TYPE keeps the incoming order.
         */
        @JvmStatic
        fun applySortAndMarkPositions(list: List<RepoEntity>): List<RepoEntity> {
            var list = list
            //set sort
            val sortedList: MutableList<RepoEntity> = ArrayList<RepoEntity>()

            // Both settings are read on every call and cast directly, so a stored value of another
            // type throws ClassCastException.
            val sortBy = Settings.SORT_BY.queryValue() as SortBy
            val ascending = Settings.SORT_ASCENDING.queryValue() as Boolean
            if (SortBy.NAME == sortBy) {
                //name sort
                if (ascending) {
                    list = list.sortedWith(NameComparator(1))
                } else {
                    list = list.sortedWith(NameComparator(1).reversed())
                }
            } else if (SortBy.TYPE != sortBy) {
                if (SortBy.SIZE == sortBy) {
                    list = list.sortedWith(OrderComparator(0, ascending))
                } else if (SortBy.LAST_MODIFIED == sortBy) {
                    list = list.sortedWith(OrderComparator(1, ascending))
                } else {
                    list = sortedList
                }
            }

            if (a6.c_2.q(list)) {
                return list
            }

            // Example: three rows sorted by name come out as [START, unchanged, END]. sortedWith
            // returns a new list holding the same entity objects, so the marks also show through
            // the caller's list.
            if (list.size == 1) {
                list[0].itemPosition = SelectionPosition.ALL
            } else {
                list[0].itemPosition = SelectionPosition.START
                list[list.size - 1].itemPosition = SelectionPosition.END
            }

            return list
        }

        /**
         * status data  collect
         *
         * @param fullScan full scan
         */
        @JvmStatic
        fun performSyncByStatus(fullScan: Boolean) {
            com.bumptech.glide.d_2.m("CameraUploadManager", "performSyncByStatus()")

            val accounts = AccountRepository.getInstance().getAccounts()

            // Only the first account whose syncable state for the camera-upload authority is
            // positive is used. getIsSyncable returns 0 or a negative value for off or unknown, so
            // those accounts are skipped. Any later enabled accounts are not synced by this call.
            val obrenorAccounts: ObrenorAccount? = accounts
                .firstOrNull {
                    ContentResolver.getIsSyncable(
                        it.getAndroidAccount(),
                        "com.obrenor.seadroid2.cameraupload.provider"
                    ) > 0
                }
            if (obrenorAccounts == null) {
                // If no account has turned on album backup, no synchronization is requested
                com.bumptech.glide.d_2.m("CameraUploadManager", "No one has turned on album backup")
                return
            }

            val bundle = Bundle()
            bundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, true
            ) // Perform a sync immediately
            bundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED,
                true
            ) // Execute the SyncAdapter's sync() method immediately
            // The full-scan flag travels in the sync extras under this key, so the sync adapter
            // can read it.
            bundle.putBoolean(
                "com.obrenor.seadroid2.key_is_full_scan", fullScan
            )

            // requestSync only asks the framework to schedule the sync; the adapter runs
            // afterwards and not within this call.
            ContentResolver.requestSync(
                obrenorAccounts.getAndroidAccount(),
                "com.obrenor.seadroid2.cameraupload.provider",
                bundle
            )
        }

        @JvmStatic
        fun requestRepoDetails(repoID: String, token: String): io.reactivex.internal.operators.single.b_2<*> {
            val getRepoDetails: m_2<RepoModel> =
                HttpClientFactory.getDefault().create(RepoApi::class.java).fetchRepo(repoID)
            val defaultRepo = RepoModel()

            // Wraps fetchRepo in i_2 together with a fresh RepoModel, then combines it with
            // fetchRepoInfo for the same id and token through RepoModelZipper. Both API objects
            // come from HttpClientFactory.getDefault, not from an account-specific client.
            val getRepo = m_2.g(
                i_2(6, getRepoDetails, defaultRepo),
                HttpClientFactory.getDefault().create(RepoApi::class.java).fetchRepoInfo(repoID, token),
                RepoModelZipper(repoID)
            )

            val detailFunction = RepoDetailFunction(token, repoID)
            val getServerInfo: m_2<*> = e_2(getRepo, detailFunction, 0)
            val unit = TimeUnit.MILLISECONDS

            // RepoDetailFunction is applied after the zip step. The caller receives the result of
            // getServerInfo.a(), not the chain object itself.
            return getServerInfo.a()
        }

        /**
         * Bridges the task o_2 into a coroutine. When task.d() is already true, the outcome is
         * decided without suspending: a non-null task.b() is rethrown, otherwise a true field d
         * raises a CancellationException, otherwise task.c() is returned. On the JVM the coroutine
         * CancellationException is this same class, so the caller sees ordinary cancellation.
         */
        @JvmStatic
        suspend fun awaitTask(task: o_2): Any? {
            if (task.d()) {
                val exception = task.b()
                if (exception != null) {
                    throw exception
                } else if (task.d) {
                    throw CancellationException("Task " + task + " was cancelled normally.")
                } else {
                    return task.c()
                }
            }

            // Otherwise the coroutine suspends until the listener, built by a3.d_2 around the
            // continuation, resumes it. The listener is attached through task.b.l before task.k()
            // is called.
            return suspendCancellableCoroutine { cont ->
                val listener =
                    a3.d_2(
                        5,
                        cont
                    )

                task.b.l(
                    l_2(
                        listener
                    )
                )
                task.k()
            }
        }

        /**
         * Checks only the upper bound of an exclusive end index. For size 5, a toIndex of 5 passes
         * and 6 throws; negative values are not checked here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }


        /**
         * Reports whether a file stays untouched for one second. It records whether the path is a
         * regular file, plus its length and modification time, sleeps 1000 ms through CancelScope,
         * then requires the same values again. A missing file yields false because exists is
         * captured before the wait. Cancellation is checked before sampling and again after the
         * sleep.
         */
        @JvmStatic
        fun isFileUnchanged(file: File): Boolean {
            CancelScope.throwIfCancelled()

            val exists = file.isFile
            var lengthBefore = file.length()

            val lastModifiedBefore = file.lastModified()

            // 3. 等待，“看”文件在写操作完成后会不会变化。
            CancelScope.sleepCancellable(1000L)

            CancelScope.throwIfCancelled()
            // 4. 检查状态：再次确认文件存在，长度没变，最后修改时间也没变。
            return exists &&
                    file.isFile &&
                    file.length() == lengthBefore &&
                    file.lastModified() == lastModifiedBefore
        }

        /**
         * Stored codes are decoded by position: 0 is EXPONENTIAL and 1 is LINEAR, and reordering
         * the branches would change how existing values read back. Any other value throws instead
         * of falling back to a default.
         */
        @JvmStatic
        fun toBackoffPolicy(value: Int): BackoffPolicy {
            return when (value) {
                0 -> BackoffPolicy.EXPONENTIAL
                1 -> BackoffPolicy.LINEAR
                else -> throw IllegalArgumentException(
                    "Could not convert $value to BackoffPolicy"
                )
            }
        }

        /**
         * Same positional scheme as toBackoffPolicy: 0 keeps the request as non-expedited work, 1
         * drops it, and anything else throws.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(value: Int): OutOfQuotaPolicy {
            return when (value) {
                0 -> OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 -> OutOfQuotaPolicy.DROP_WORK_REQUEST
                else -> throw IllegalArgumentException(
                    "Could not convert $value to OutOfQuotaPolicy"
                )
            }
        }

        /**
         * Codes 0 to 4 decode on every API level. Code 5 decodes to TEMPORARILY_UNMETERED only on
         * API 30 or higher; below that it throws like any unknown code. toWorkNetworkType is the
         * inverse, so both tables must use the same numbers.
         */
        @JvmStatic
        fun toNetworkType(value: Int): NetworkType {
            return when (value) {
                0 -> NetworkType.NOT_REQUIRED
                1 -> NetworkType.CONNECTED
                2 -> NetworkType.UNMETERED
                3 -> NetworkType.NOT_ROAMING
                4 -> NetworkType.METERED
                else -> {
                    if (Build.VERSION.SDK_INT < 30 || value != 5) {
                        throw IllegalArgumentException(
                            "Could not convert $value to NetworkType"
                        )
                    }
                    NetworkType.TEMPORARILY_UNMETERED
                }
            }
        }

        /**
         * Inverse of toNetworkType; for example UNMETERED encodes to 2, which decodes back to
         * UNMETERED. TEMPORARILY_UNMETERED encodes to 5 only on API 30 or higher; below that, or
         * for any enum value not listed, the call throws.
         */
        @JvmStatic
        fun toWorkNetworkType(networkType: NetworkType): Int {
            return when (networkType) {
                NetworkType.NOT_REQUIRED -> 0
                NetworkType.CONNECTED -> 1
                NetworkType.UNMETERED -> 2
                NetworkType.NOT_ROAMING -> 3
                NetworkType.METERED -> 4
                else -> {
                    if (Build.VERSION.SDK_INT < 30 || networkType != NetworkType.TEMPORARILY_UNMETERED) {
                        throw IllegalArgumentException(
                            "Could not convert $networkType to int"
                        )
                    }
                    5
                }
            }
        }

        /**
         * Decodes the six stored state codes 0 to 5 in the same order that toWorkInfoStateCode
         * encodes them. Any other number throws, so a corrupted value fails loudly instead of
         * becoming a default state.
         */
        @JvmStatic
        fun toWorkState(value: Int): WorkInfo.State {
            return when (value) {
                0 -> WorkInfo.State.ENQUEUED
                1 -> WorkInfo.State.RUNNING
                2 -> WorkInfo.State.SUCCEEDED
                3 -> WorkInfo.State.FAILED
                4 -> WorkInfo.State.BLOCKED
                5 -> WorkInfo.State.CANCELLED
                else -> throw IllegalArgumentException(
                    "Could not convert $value to State"
                )
            }
        }

        /**
         * No else branch is needed because this when expression covers every WorkInfo.State
         * constant. A new constant in the enum would stop this from compiling until a code is
         * chosen for it.
         */
        @JvmStatic
        fun toWorkInfoStateCode(state: WorkInfo.State): Int {
            return when (state) {
                WorkInfo.State.ENQUEUED -> 0
                WorkInfo.State.RUNNING -> 1
                WorkInfo.State.SUCCEEDED -> 2
                WorkInfo.State.FAILED -> 3
                WorkInfo.State.BLOCKED -> 4
                WorkInfo.State.CANCELLED -> 5
            }
        }


        /**
         * Buckets entries by their type string in a TreeMap. computeIfAbsent creates a list
         * through ItemFunction(14) the first time a type is seen, and each bucket keeps the input
         * order.
         */
        @JvmStatic
        fun groupByType(entities: List<DirentEntity>): TreeMap<String, MutableList<DirentEntity>> {
            val fileMap = TreeMap<String, MutableList<DirentEntity>>()

            // 遍历分组
            entities.forEach { entity ->
                val category = entity.type
                fileMap.computeIfAbsent(category, ItemFunction(14)).add(entity)
            }
            return fileMap
        }


        /**
         * Prepares one directory listing for display. Entries are split by type and only the dir
         * and file buckets are kept; entries of any other type are dropped. Each kept entry is
         * stamped in place with repository, parent, permission, path and sort-key data, each
         * bucket is sorted by sortEntriesByPreference, and isPriorityFolders decides whether
         * folders come before or after files.
         */
        @JvmStatic
        fun buildFileList(
            entities: List<DirentEntity>?,
            repoId: String,
            repoName: String,
            parentPath: String,
            permission: String,
            isPriorityFolders: Boolean
        ): List<*> {
            if (a6.c_2.q(entities)) {
                return Collections.EMPTY_LIST
            }
            val fileMap = groupByType(entities!!)
            val folders: MutableList<DirentEntity>? = fileMap.get("dir")
            val files: MutableList<DirentEntity>? = fileMap.get("file")

            val results: MutableList<DirentEntity> = ArrayList()

            var sortedFolders: MutableList<DirentEntity>? = null

            if (!a6.c_2.q(folders)) {
                for (entity in folders!!) {
                    // mtime is scaled by 1000 into lastModified, so an mtime of 12 becomes 12000.
                    // The 1000L literal makes the product a Long.
                    entity.lastModified = entity.mtime * 1000L
                    entity.repoId = repoId
                    entity.repoName = repoName
                    entity.parentDir = parentPath
                    entity.permission = permission
                    entity.fullPath = entity.parentPath + entity.name
                    entity.sortKey = entity.buildSortKey()
                }
                sortedFolders = sortEntriesByPreference(folders)
            }

            var sortedFiles: MutableList<DirentEntity>? = null

            if (!a6.c_2.q(files)) {
                for (entity in files!!) {
                    entity.parentDir = parentPath
                    entity.permission = permission
                    entity.lastModified = entity.mtime * 1000L
                    entity.repoId = repoId
                    entity.repoName = repoName
                    entity.fullPath = entity.parentPath + entity.name
                    entity.sortKey = entity.buildSortKey()
                }
                sortedFiles = sortEntriesByPreference(files)
            }

            // Example: folders [b, a] and file [c], sorted by name ascending, give [a, b, c] when
            // isPriorityFolders is true and [c, a, b] when it is false.
            if (isPriorityFolders) {
                if (!a6.c_2.q(sortedFolders)) {
                    results.addAll(sortedFolders!!)
                }
                if (!a6.c_2.q(sortedFiles)) {
                    results.addAll(sortedFiles!!)
                }
            } else {
                if (!a6.c_2.q(sortedFiles)) {
                    results.addAll(sortedFiles!!)
                }
                if (!a6.c_2.q(sortedFolders)) {
                    results.addAll(sortedFolders!!)
                }
            }
            return results
        }


        /**
         * Returns a new list sorted by the current SORT_BY and SORT_ASCENDING settings; sortedWith
         * copies before sorting, so the input list keeps its order. Name order uses
         * NameComparator(0) or its reversal. Size and modification-time order use OrderComparator
         * codes 2 and 3 with the ascending flag.
         */
        @JvmStatic
        fun sortEntriesByPreference(files: MutableList<DirentEntity>): MutableList<DirentEntity> {
            val sort = mutableListOf<DirentEntity>()

            val sortBy = Settings.SORT_BY.queryValue() as SortBy
            val ascending = Settings.SORT_ASCENDING.queryValue() as Boolean
            if (SortBy.NAME == sortBy) {
                //name sort
                if (ascending) {
                    sort.addAll(files.sortedWith(NameComparator(0)))
                } else {
                    sort.addAll(
                        files.sortedWith(
                            NameComparator(0).reversed()
                        )
                    )
                }
            } else if (SortBy.TYPE == sortBy) {
                //type sort
                if (ascending) {
                    // Type order compares by the key from ItemFunction(10) and breaks ties with
                    // the key from ItemFunction(11).
                    sort.addAll(
                        files.sortedWith(
                            Comparator
                                .comparing(ItemFunction(10))
                                .thenComparing(ItemFunction(11))
                        )
                    )
                } else {
                    // Descending type order applies reverseOrder to both the primary key from
                    // ItemFunction(12) and the tie-break key from ItemFunction(13), not only to
                    // the primary one.
                    sort.addAll(
                        files.sortedWith(
                            Comparator
                                .comparing(ItemFunction(12), Comparator.reverseOrder())
                                .thenComparing(ItemFunction(13), Comparator.reverseOrder())
                        )
                    )
                }
            } else if (SortBy.SIZE == sortBy) {
                //size sort
                sort.addAll(files.sortedWith(OrderComparator(2, ascending)))
            } else if (SortBy.LAST_MODIFIED == sortBy) {
                sort.addAll(files.sortedWith(OrderComparator(3, ascending)))
            }

            return sort
        }

        /**
         * On API 31 and up, the pull goes through t0.c_2.c and its return value is passed on. On
         * older levels, t0.b_2.a is called and deltaDistance is returned unchanged.
         */
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return t0.c_2.c(effect, deltaDistance, displacement)
            }
            t0.b_2.a(effect, deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Below API 31 the distance is always reported as 0.
         */
        @JvmStatic
        fun getDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return t0.c_2.b(effect)
            }
            return 0.0f
        }

        // Reads QuickTime atoms until stopByte (or the end when it is -1).
        @JvmStatic
        fun processAtoms(reader: r7.k_2, stopByte: Long, handler: b2.w_2, context: zf.e_2) {
            // currentHandler can be replaced during the walk. Later atoms at this level, and the
            // error reports below, then go to the replacement.
            var currentHandler = handler
            try {
                // A stopByte of -1 means no limit, so the loop keeps going until a branch returns
                // or a read throws.
                while (stopByte == -1L || reader.c < stopByte) {
                    val atom = b8.a_2()
                    atom.a = reader.w()
                    if (atom.a == 0L) {
                        atom.a = reader.w()
                    }
                    atom.b = reader.r(4)
                    val size = atom.a
                    // Following the QuickTime atom layout, a size of 1 means a larger size field
                    // follows and replaces it. A size of 0 means the atom runs to the end of the
                    // data, and it is stored here as -1.
                    if (size == 1L) {
                        atom.a = reader.k()
                    } else if (size == 0L) {
                        atom.a = -1L
                    }
                    val atomSize = atom.a
                    // Sizes above Int.MAX_VALUE are refused because the payload length is later
                    // converted with toInt. Sizes under 8 cannot hold even the size and type
                    // fields. Both cases report an error and end this level.
                    if (atomSize > 2147483647L) {
                        (currentHandler.b as i8.c_2).a("Atom size too large.")
                        return
                    }
                    if (atomSize < 8L) {
                        (currentHandler.b as i8.c_2).a("Atom size too small.")
                        return
                    }
                    // When currentHandler.A accepts the atom, its body is walked recursively with
                    // the handler returned by q. With an 8-byte header, the limit atom.a +
                    // reader.c - 8 is the atom's end; for example, a 100-byte atom whose header
                    // ended at 8 gives a limit of 100.
                    if (currentHandler.A(atom)) {
                        processAtoms(reader, atom.a + reader.c - 8L, currentHandler.q(atom, null, context), context)
                        continue
                    }
                    // When currentHandler.v accepts the atom, its atom.a - 8 payload bytes are
                    // read through reader.c and passed to q. The handler q returns is used for the
                    // remaining atoms at this level.
                    if (currentHandler.v(atom)) {
                        currentHandler = currentHandler.q(atom, reader.c(atom.a.toInt() - 8), context)
                        continue
                    }
                    // Any other atom is skipped by advancing past its body. An atom of exactly 8
                    // bytes has no body, so nothing is skipped and the loop moves on.
                    val remaining = atom.a
                    if (remaining > 8L) {
                        reader.A(remaining - 8L)
                        continue
                    }
                    if (remaining == -1L) {
                        return
                    }
                }
            } catch (e: IOException) {
                // An IOException ends the walk at this level, and its message goes out the same
                // way as the size errors. Each nested call catches its own IOException, so after a
                // failure inside a child atom the parent loop keeps going.
                val message = e.message
                (currentHandler.b as i8.c_2).a(message)
            }
        }

        /**
         * Reads one TIFF image file directory at ifdOffset: a 2-byte entry count, 12-byte entries,
         * then the next directory's offset. Each value is found inline or through a pointer
         * relative to tiffHeaderOffset. Tag 330 entries recurse here; other entries go to
         * handler.J, or to processTag when J declines. The finally block runs handler.K() and
         * restores the byte order on every exit, including early returns and exceptions.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun processIfd(
            handler: w4.g,
            reader: f7.d_2,
            processedIfdOffsets: HashSet<Int>,
            ifdOffset: Int,
            tiffHeaderOffset: Int
        ) {
            var resetByteOrder: Boolean? = null
            try {
                // processedIfdOffsets records every directory visited in this parse, so a pointer
                // chain that loops back returns immediately instead of recursing without end. This
                // early return still passes through finally, so handler.K() runs for it too.
                if (processedIfdOffsets.contains(ifdOffset)) {
                    return
                }
                processedIfdOffsets.add(ifdOffset)
                if (ifdOffset >= reader.n() || ifdOffset < 0) {
                    handler.M("Ignored IFD marked to start outside data segment")
                    return
                }
                var dirTagCount = reader.v(ifdOffset)
                // A count with an empty low byte means the IFD uses the opposite byte order.
                if (dirTagCount > 255 && (dirTagCount and 0xff) == 0) {
                    // The old order is saved first so that finally can restore it. The count is
                    // shifted down 8 bits; for example, 0x0300 read in the wrong order becomes 3.
                    resetByteOrder = reader.a
                    dirTagCount = dirTagCount shr 8
                    reader.a = !reader.a
                }
                // dirLength is where the directory ends: 2 count bytes, 12 bytes per entry and 4
                // bytes for the next offset, added to the start. For 3 entries at offset 8 that is
                // 36 + 6 + 8 = 50, which must not exceed the data length.
                val tagsLength = dirTagCount * 12
                val dirLength = (tagsLength + 6 + ifdOffset).toLong()
                if (dirLength > reader.n()) {
                    handler.M("Illegally sized IFD")
                    return
                }
                var invalidFormatCodeCount = 0
                for (tagNumber in 0 until dirTagCount) {
                    // Entry i starts 2 bytes past the directory start plus 12 bytes per earlier
                    // entry. It holds the tag id at +0, the format code at +2, the component count
                    // at +4 and the value or its pointer at +8.
                    val tagOffset = tagNumber * 12 + (ifdOffset + 2)
                    val tagId = reader.v(tagOffset)
                    val formatCode = reader.v(tagOffset + 2)
                    val format: q7.a_2? = when (formatCode) {
                        1 -> q7.a_2.c
                        2 -> q7.a_2.d
                        3 -> q7.a_2.e
                        4 -> q7.a_2.f
                        5 -> q7.a_2.g
                        6 -> q7.a_2.h
                        7 -> q7.a_2.i
                        8 -> q7.a_2.j
                        9 -> q7.a_2.k
                        10 -> q7.a_2.l
                        11 -> q7.a_2.m
                        12 -> q7.a_2.n
                        else -> null
                    }
                    val componentCount = reader.x(tagOffset + 4)
                    val byteCount: Long
                    if (format != null) {
                        byteCount = format.b * componentCount
                    } else {
                        // Code 13 is sized as 4 bytes per component and code 0 as zero bytes. Any
                        // other unknown code is reported and its entry skipped, and the sixth such
                        // code abandons the whole directory.
                        val byteCountOverride: Long? = if (formatCode == 13) {
                            componentCount * 4L
                        } else if (formatCode == 0) {
                            0L
                        } else {
                            null
                        }
                        if (byteCountOverride == null) {
                            handler.M(String.format("Invalid TIFF tag format code %d for tag 0x%04X", formatCode, tagId))
                            invalidFormatCodeCount++
                            if (invalidFormatCodeCount <= 5) {
                                continue
                            }
                            handler.M("Stopping processing as too many errors seen in TIFF IFD")
                            return
                        }
                        byteCount = byteCountOverride
                    }
                    val tagValueOffset: Long
                    // A value longer than 4 bytes lives elsewhere, and the 4-byte field at +8
                    // holds its offset relative to the TIFF header. A value of 4 bytes or less
                    // sits inline in that field.
                    if (byteCount > 4L) {
                        val offsetValue = reader.x(tagOffset + 8)
                        if (offsetValue + byteCount > reader.n()) {
                            handler.M("Illegal TIFF tag pointer offset")
                            continue
                        }
                        tagValueOffset = tiffHeaderOffset + offsetValue
                    } else {
                        tagValueOffset = (tagOffset + 8).toLong()
                    }
                    // These two checks cover both placements. A value start outside the data, or a
                    // value that runs past its end, is reported, and only this entry is skipped.
                    if (tagValueOffset < 0L || tagValueOffset > reader.n()) {
                        handler.M("Illegal TIFF tag pointer offset")
                        continue
                    }
                    if (byteCount < 0L || tagValueOffset + byteCount > reader.n()) {
                        handler.M("Illegal number of bytes for TIFF tag data: $byteCount")
                        continue
                    }
                    var isIfdPointer = false
                    // Sub-IFD recursion is attempted only when each component is exactly 4 bytes.
                    // For tag 330, every component is read as an offset, shifted by
                    // tiffHeaderOffset and processed as its own directory, with
                    // handler.U(x7.b_2::class.java) called before each one.
                    if (byteCount == 4L * componentCount) {
                        for (i in 0L until componentCount) {
                            // Tag 330 holds offsets of sub-IFDs
                            if (tagId == 330) {
                                handler.U(x7.b_2::class.java)
                                processIfd(
                                    handler,
                                    reader,
                                    processedIfdOffsets,
                                    reader.j((i * 4 + tagValueOffset).toInt()) + tiffHeaderOffset,
                                    tiffHeaderOffset
                                )
                                isIfdPointer = true
                            }
                        }
                    }
                    // Entries that were not sub-IFD pointers are offered to handler.J first.
                    // processTag decodes the value only when J returns false.
                    if (!isIfdPointer) {
                        val valueOffset = tagValueOffset.toInt()
                        if (!handler.J(valueOffset, processedIfdOffsets, tiffHeaderOffset, reader, tagId, byteCount.toInt())) {
                            processTag(handler, tagId, valueOffset, componentCount.toInt(), formatCode, reader)
                        }
                    }
                }
                // finalTagOffset points just past the last entry, where the next-directory offset
                // is stored. A zero offset ends the chain, and offsets beyond the data or before
                // the current directory return early.
                val finalTagOffset = ifdOffset + 2 + tagsLength
                val nextIfdOffset = reader.j(finalTagOffset)
                if (nextIfdOffset != 0) {
                    val absoluteNextIfdOffset = nextIfdOffset + tiffHeaderOffset
                    if (absoluteNextIfdOffset.toLong() >= reader.n()) {
                        return
                    }
                    if (absoluteNextIfdOffset < ifdOffset) {
                        return
                    }
                }
            } finally {
                // Runs on every exit path. resetByteOrder is non-null only when this directory
                // flipped the order, so an enclosing directory gets its own order back.
                handler.K()
                resetByteOrder?.let { reader.a = it }
            }
        }

        /**
         * Decodes one entry's value by format code and stores it on handler.n cast to s7.a_2: a
         * single component as a scalar, several as an array. Array reads step by element width: 1
         * byte for codes 1 and 6, 2 for 3 and 8, 4 for 4, 9 and 11, 8 for 12, and 8 per pair for 5
         * and 10. Unknown codes are only reported.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun processTag(
            handler: w4.g,
            tagId: Int,
            tagValueOffset: Int,
            componentCount: Int,
            formatCode: Int,
            reader: f7.d_2
        ) {
            when (formatCode) {
                1 -> {
                    if (componentCount == 1) {
                        val value = reader.z(tagValueOffset)
                        (handler.n as s7.a_2).t(tagId, value.toInt())
                        return
                    }
                    val values = ShortArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.z(tagValueOffset + i)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                2 -> {
                    // Code 2 reads componentCount bytes and cuts them at the first zero byte. For
                    // example, the four bytes 'A', 'B', 0, 0 become the two bytes 'A', 'B' before
                    // they are passed to s7.e_2.
                    var bytes = reader.d(tagValueOffset, componentCount)
                    var length = 0
                    while (length < bytes.size && bytes[length].toInt() != 0) {
                        length++
                    }
                    // A copy is made only when the cut shortened the array; with no zero byte the
                    // original array is used as is.
                    if (length != componentCount) {
                        val trimmed = ByteArray(length)
                        if (length > 0) {
                            System.arraycopy(bytes, 0, trimmed, 0, length)
                        }
                        bytes = trimmed
                    }
                    val stringValue = s7.e_2(bytes, null)
                    (handler.n as s7.a_2).v(tagId, stringValue)
                }
                3 -> {
                    if (componentCount == 1) {
                        val value = reader.v(tagValueOffset)
                        (handler.n as s7.a_2).t(tagId, value)
                        return
                    }
                    val values = IntArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.v(i * 2 + tagValueOffset)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                4 -> {
                    if (componentCount == 1) {
                        val value = reader.x(tagValueOffset)
                        (handler.n as s7.a_2).u(tagId, value)
                        return
                    }
                    val values = LongArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.x(i * 4 + tagValueOffset)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                // Each component of codes 5 and 10 is made of two consecutive 4-byte reads, which
                // become the first and second r7.i_2 arguments, so element i starts at offset i *
                // 8.
                5 -> {
                    if (componentCount == 1) {
                        val rational = r7.i_2(reader.x(tagValueOffset), reader.x(tagValueOffset + 4))
                        (handler.n as s7.a_2).v(tagId, rational)
                        return
                    }
                    // With a component count of 0, neither branch runs and nothing is stored for
                    // the tag; code 10 below behaves the same.
                    if (componentCount > 1) {
                        val rationals = arrayOfNulls<r7.i_2>(componentCount)
                        for (i in 0 until componentCount) {
                            val offset = i * 8
                            rationals[i] = r7.i_2(reader.x(tagValueOffset + offset), reader.x(tagValueOffset + 4 + offset))
                        }
                        (handler.n as s7.a_2).v(tagId, rationals)
                    }
                }
                6 -> {
                    if (componentCount == 1) {
                        val value = reader.m(tagValueOffset)
                        (handler.n as s7.a_2).t(tagId, value.toInt())
                        return
                    }
                    val values = ByteArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.m(tagValueOffset + i)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                // Code 7 is stored as the raw bytes, with no trimming at zero bytes.
                7 -> {
                    val values = reader.d(tagValueOffset, componentCount)
                    (handler.n as s7.a_2).v(tagId, values)
                }
                8 -> {
                    if (componentCount == 1) {
                        val value = reader.g(tagValueOffset)
                        (handler.n as s7.a_2).t(tagId, value.toInt())
                        return
                    }
                    val values = ShortArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.g(i * 2 + tagValueOffset)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                9 -> {
                    if (componentCount == 1) {
                        val value = reader.j(tagValueOffset)
                        (handler.n as s7.a_2).t(tagId, value)
                        return
                    }
                    val values = IntArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.j(i * 4 + tagValueOffset)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                10 -> {
                    if (componentCount == 1) {
                        val rational = r7.i_2(
                            reader.j(tagValueOffset).toLong(),
                            reader.j(tagValueOffset + 4).toLong()
                        )
                        (handler.n as s7.a_2).v(tagId, rational)
                        return
                    }
                    if (componentCount > 1) {
                        val rationals = arrayOfNulls<r7.i_2>(componentCount)
                        for (i in 0 until componentCount) {
                            val offset = i * 8
                            rationals[i] = r7.i_2(
                                reader.j(tagValueOffset + offset).toLong(),
                                reader.j(tagValueOffset + 4 + offset).toLong()
                            )
                        }
                        (handler.n as s7.a_2).v(tagId, rationals)
                        return
                    }
                }
                11 -> {
                    if (componentCount == 1) {
                        val value = reader.e(tagValueOffset)
                        (handler.n as s7.a_2).s(value, tagId)
                        return
                    }
                    val values = FloatArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = reader.e(i * 4 + tagValueOffset)
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                12 -> {
                    if (componentCount == 1) {
                        val value = Double.fromBits(reader.l(tagValueOffset))
                        (handler.n as s7.a_2).r(value, tagId)
                        return
                    }
                    val values = DoubleArray(componentCount)
                    for (i in 0 until componentCount) {
                        values[i] = Double.fromBits(reader.l(i * 8 + tagValueOffset))
                    }
                    (handler.n as s7.a_2).v(tagId, values)
                }
                else -> {
                    // An unknown format code is reported rather than thrown, so the remaining
                    // entries of the directory still get decoded.
                    handler.M(String.format("Invalid TIFF tag format code %d for tag 0x%04X", formatCode, tagId))
                }
            }
        }

        /**
         * Entry point for TIFF data starting at tiffHeaderOffset. It sets the reader's byte order
         * from the first two bytes. The marker that follows picks the class handed to handler.U:
         * x7.a_2 for 42, 20306 or 21330, and x7.c_2 for 85. It then starts processIfd with a fresh
         * visited-offset set. An unknown byte order or marker throws q7.b_2.
         */
        @JvmStatic
        @Throws(IOException::class, q7.b_2::class)
        fun processTiff(reader: f7.d_2, handler: w4.g, tiffHeaderOffset: Int) {
            val byteOrderIdentifier = reader.g(tiffHeaderOffset)
            // 0x4D4D ("MM") is Motorola order, 0x4949 ("II") is Intel order
            if (byteOrderIdentifier.toInt() == 19789) {
                reader.a = true
            } else {
                if (byteOrderIdentifier.toInt() != 18761) {
                    throw q7.b_2("Unclear distinction between Motorola/Intel byte ordering: $byteOrderIdentifier", null)
                }
                reader.a = false
            }
            val tiffMarker = reader.v(tiffHeaderOffset + 2)
            if (tiffMarker != 42) {
                if (tiffMarker == 85) {
                    handler.U(x7.c_2::class.java)
                } else {
                    if (tiffMarker != 20306 && tiffMarker != 21330) {
                        throw q7.b_2(String.format("Unexpected TIFF marker: 0x%X", tiffMarker), null)
                    }
                    handler.U(x7.a_2::class.java)
                }
            } else {
                handler.U(x7.a_2::class.java)
            }
            // The stored first-directory offset is relative to the header, so it is shifted by
            // tiffHeaderOffset; a header at 12 with a stored offset of 8 gives 20.
            var firstIfdOffset = reader.j(tiffHeaderOffset + 4) + tiffHeaderOffset
            // When that offset lands at or past the last byte, the message below is recorded on
            // handler.n. If handler.n is null, a directory looked up through handler.r, or else
            // created through handler.U, is used instead. Parsing then restarts right after the
            // 8-byte header.
            if (firstIfdOffset >= reader.n() - 1L) {
                var directory = handler.n as s7.a_2?
                if (directory == null) {
                    directory = (handler.r as s7.c_2).b(s7.b_2::class.java) as s7.b_2?
                    if (directory == null) {
                        handler.U(s7.b_2::class.java)
                        directory = handler.n as s7.a_2
                    }
                }
                directory.a("First IFD offset is beyond the end of the TIFF data segment -- trying default offset")
                firstIfdOffset = tiffHeaderOffset + 8
            }
            processIfd(handler, reader, HashSet(), firstIfdOffset, tiffHeaderOffset)
        }

        /**
         * Attaches exception to e as suppressed, and does nothing when both are the same object,
         * since Throwable.addSuppressed rejects self-suppression. When ml.a_2.a holds a number
         * below 19, the method in ll.a_2.a is invoked reflectively instead, and nothing is
         * attached if that method is null. A null ml.a_2.a leads to the direct call.
         */
        @JvmStatic
        fun addSuppressedCompat(e: Throwable, exception: Throwable) {
            if (e !== exception) {
                val apiVersion = ml.a_2.a
                if (apiVersion != null && apiVersion < 19) {
                    val addSuppressedMethod = ll.a_2.a
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(e, exception)
                        return
                    }
                } else {
                    e.addSuppressed(exception)
                }
            }
        }

        /**
         * Binds args in array order using 1-based positions, because index is incremented before
         * each bind; args [null, "x"] bind null at 1 and "x" at 2. Float is widened to Double;
         * Int, Short and Byte are widened to Long; Boolean becomes 1 or 0. Any other type throws,
         * and a null array binds nothing.
         */
        @JvmStatic
        fun bindArgs(statement: y3.d_2, args: Array<Any?>?) {
            if (args != null) {
                val length = args.size
                var index = 0
                while (index < length) {
                    val arg = args[index]
                    index++
                    when (arg) {
                        null -> statement.m(index)
                        is ByteArray -> statement.t(index, arg)
                        is Float -> statement.i(arg.toDouble(), index)
                        is Double -> statement.i(arg, index)
                        is Long -> statement.s(index, arg)
                        is Int -> statement.s(index, arg.toLong())
                        is Short -> statement.s(index, arg.toLong())
                        is Byte -> statement.s(index, arg.toLong())
                        is String -> statement.v(arg, index)
                        is Boolean -> statement.s(index, if (arg) 1L else 0L)
                        else -> throw IllegalArgumentException(
                            "Cannot bind " + arg + " at index " + index +
                                    " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                        )
                    }
                }
            }
        }

        /**
         * Keeps the bounds c and d of the progression and applies a new step size, taking the sign
         * from progression.h: a non-positive h makes the step negative, so step 3 becomes -3. A
         * step of 0 or below throws.
         */
        @JvmStatic
        fun withStep(progression: ul.c_2, step: Int): ul.a_2 {
            val isPositive = step > 0
            if (!isPositive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            val first = progression.c
            val last = progression.d
            val newStep = if (progression.h <= 0) -step else step
            return ul.a_2(first, last, newStep)
        }

        /**
         * Packs value in unit into one Long whose lowest bit marks the encoding. Small enough
         * values go through com.bumptech.glide.c_2.i with NANOSECONDS as the target and are
         * shifted left by one, so bit 0 is clear. Values too large for that are converted to
         * milliseconds, clamped, shifted, and get bit 0 set.
         */
        @JvmStatic
        fun toDuration(value: Int, unit: wl.c_2): Long {
            // This comparison relies on the declaration order of wl.c_2; every unit declared up to
            // SECONDS takes this branch without a range check.
            if (unit.compareTo(wl.c_2.SECONDS) <= 0) {
                val duration = com.bumptech.glide.c_2.i(value.toLong(), unit, wl.c_2.NANOSECONDS) shl 1
                val n = wl.a_2.n
                val a1 = wl.b_2.a
                return duration
            }
            val longValue = value.toLong()
            val nanoseconds = wl.c_2.NANOSECONDS
            val maxInUnit = com.bumptech.glide.c_2.i(4611686018426999999L, nanoseconds, unit)
            if (-maxInUnit <= longValue && longValue <= maxInUnit) {
                val duration = com.bumptech.glide.c_2.i(longValue, unit, nanoseconds) shl 1
                val n = wl.a_2.n
                val a1 = wl.b_2.a
                return duration
            }
            val milliseconds = wl.c_2.MILLISECONDS
            // The clamp keeps the shifted value inside Long range: 4611686018427387903 shifted
            // left by one, plus 1, is exactly Long.MAX_VALUE.
            val duration = (coerceInRange(
                milliseconds.a().convert(longValue, unit.a()),
                -4611686018427387903L,
                4611686018427387903L
            ) shl 1) + 1L
            val n = wl.a_2.n
            val a1 = wl.b_2.a
            return duration
        }

        /**
         * Builds the range from to to - 1 with step 1, so untilRange(2, 5) covers 2, 3 and 4. When
         * to is Int.MIN_VALUE, to - 1 would overflow, so ul.c_2.n is returned instead.
         */
        @JvmStatic
        fun untilRange(from: Int, to: Int): ul.c_2 {
            if (to <= Int.MIN_VALUE) {
                return ul.c_2.n
            }
            return ul.c_2(from, to - 1, 1)
        }

        /**
         * Clamps value to the inclusive range, so 15 in [0, 10] gives 10 and -3 gives 0. An
         * inverted range throws rather than picking a bound. toDuration uses this to keep the
         * millisecond value within the shiftable range.
         */
        @JvmStatic
        fun coerceInRange(value: Long, minimumValue: Long, maximumValue: Long): Long {
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximumValue +
                            " is less than minimum " + minimumValue + "."
                )
            }
            if (value < minimumValue) {
                return minimumValue
            }
            if (value > maximumValue) {
                return maximumValue
            }
            return value
        }

        /**
         * Stacks overlay on top of drawable in a LayerDrawable, as layer index 1; when either one
         * is null, the other is returned unchanged. A width or height of -1 means the overlay's
         * intrinsic size is used, or the base's if the overlay's is also -1.
         */
        @JvmStatic
        fun compositeDrawables(drawable: Drawable?, overlay: Drawable?, width: Int, height: Int): Drawable? {
            if (drawable == null) {
                return overlay
            }
            if (overlay == null) {
                return drawable
            }
            var layerWidth = width
            var layerHeight = height
            if (layerWidth == -1) {
                layerWidth = overlay.intrinsicWidth
                if (layerWidth == -1) {
                    layerWidth = drawable.intrinsicWidth
                }
            }
            if (layerHeight == -1) {
                layerHeight = overlay.intrinsicHeight
                if (layerHeight == -1) {
                    layerHeight = drawable.intrinsicHeight
                }
            }
            // Shrink the overlay to fit inside the base drawable, keeping its aspect ratio
            if (layerWidth > drawable.intrinsicWidth || layerHeight > drawable.intrinsicHeight) {
                // An overlay larger than the base in either direction is scaled to fit while
                // keeping its aspect ratio. For a 100×50 base and an 80×80 overlay, the ratio 1.0
                // is below the base ratio 2.0, so the height becomes 50 and the width 1.0 × 50 =
                // 50.
                val ratio = layerWidth.toFloat() / layerHeight
                if (ratio >= drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight) {
                    layerWidth = drawable.intrinsicWidth
                    layerHeight = (layerWidth / ratio).toInt()
                } else {
                    layerHeight = drawable.intrinsicHeight
                    layerWidth = (ratio * layerHeight).toInt()
                }
            }
            // setLayerSize and setLayerGravity both target index 1, the overlay; the base layer
            // keeps its own bounds.
            val layerDrawable = LayerDrawable(arrayOf(drawable, overlay))
            layerDrawable.setLayerSize(1, layerWidth, layerHeight)
            layerDrawable.setLayerGravity(1, 17)
            return layerDrawable
        }

        /**
         * Finds a content provider that answers the emoji-font load intent and builds a font
         * request from its authority, package and signing certificates, wrapped in z0.n_2. Returns
         * null when no qualifying provider exists or its package cannot be read.
         */
        @JvmStatic
        fun createEmojiFontConfig(context: Context): z0.n_2? {
            val packageManager = context.packageManager
            im.m_2.l(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            // The first qualifying provider in query order wins; resolve entries without
            // providerInfo are skipped.
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only providers from system apps are used
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    providerInfo = info
                    break
                }
            }
            val fontRequest: n0.c_2?
            if (providerInfo != null) {
                fontRequest = try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    val signatures = packageManager.getPackageInfo(packageName, 64).signatures
                    val certificates = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    // All certificates of the package form one inner list, which is wrapped in a
                    // single-element outer list.
                    val certificateList = Collections.singletonList(certificates)
                    n0.c_2(authority, packageName, "emojicompat-emoji-font", certificateList)
                } catch (e: PackageManager.NameNotFoundException) {
                    // The failure is logged through Log.wtf, and the method then returns null
                    // instead of throwing.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                fontRequest = null
            }
            return if (fontRequest != null) z0.n_2(z0.m_2(context, fontRequest)) else null
        }

        /**
         * Returns null for a null drawable and returns the drawable as is when there is no tint
         * list. With a tint list, it works on drawable.mutate(), which gives the drawable its own
         * state so later tint changes do not spread to other users of the same resource, and it
         * applies tintMode if one is given.
         */
        @JvmStatic
        fun mutateTintable(drawable: Drawable?, tintList: ColorStateList?, tintMode: PorterDuff.Mode?): Drawable? {
            if (drawable == null) {
                return null
            }
            var result: Drawable = drawable
            if (tintList != null) {
                result = result.mutate()
                if (tintMode != null) {
                    result.setTintMode(tintMode)
                }
            }
            return result
        }

        /**
         * Creates the model through its no-argument constructor. A missing constructor, an
         * abstract class or an inaccessible constructor becomes a RuntimeException naming the
         * class. A class that is not a ViewModel fails with ClassCastException, and an exception
         * thrown by the constructor itself arrives as an uncaught InvocationTargetException.
         */
        @JvmStatic
        fun createViewModel(modelClass: Class<*>): ViewModel {
            try {
                val instance = modelClass.getDeclaredConstructor().newInstance()
                return instance as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        /**
         * isBlank also rejects names made only of whitespace. A valid name is passed straight to
         * androidx.room.m_2 along with the context and class.
         */
        @JvmStatic
        fun databaseBuilder(context: Context, klass: Class<*>, name: String): androidx.room.m_2 {
            if (name.isBlank()) {
                throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            return androidx.room.m_2(context, klass, name)
        }

        /**
         * Compares the name with each OkHttp Protocol constant's toString in a fixed order and
         * returns the first match. The comparison is case-sensitive, and a name that matches none
         * throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): Protocol {
            val http10 = Protocol.HTTP_1_0
            if (protocol == http10.toString()) {
                return http10
            }
            val http11 = Protocol.HTTP_1_1
            if (protocol == http11.toString()) {
                return http11
            }
            val h2PriorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE
            if (protocol == h2PriorKnowledge.toString()) {
                return h2PriorKnowledge
            }
            val http2 = Protocol.HTTP_2
            if (protocol == http2.toString()) {
                return http2
            }
            val spdy3 = Protocol.SPDY_3
            if (protocol == spdy3.toString()) {
                return spdy3
            }
            val quic = Protocol.QUIC
            if (protocol != quic.toString()) {
                throw IOException("Unexpected protocol: $protocol")
            }
            return quic
        }

        /**
         * Returns a state set that includes state_checked: the same array when it already has it,
         * a clone with the first 0 slot replaced, or a copy one element longer. For example, [a,
         * 0] becomes [a, state_checked] and [a] becomes [a, state_checked]. The input array is
         * never modified.
         */
        @JvmStatic
        fun withCheckedState(states: IntArray): IntArray {
            for (i in states.indices) {
                val state = states[i]
                if (state == android.R.attr.state_checked) {
                    return states
                }
                if (state == 0) {
                    val newStates = states.clone()
                    newStates[i] = android.R.attr.state_checked
                    return newStates
                }
            }
            val newStates = states.copyOf(states.size + 1)
            newStates[states.size] = android.R.attr.state_checked
            return newStates
        }

        /**
         * A ColorDrawable gives a single-color state list. ColorStateListDrawable is checked only
         * on API 29 and up, where that class exists. Any other drawable, or null, gives null.
         */
        @JvmStatic
        fun getColorStateList(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }

    }
}
