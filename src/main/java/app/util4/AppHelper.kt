/*
 * Provides a base tree visitor with UI, key and dependency-ordering hooks, plus a companion of
 * static helpers for multipart parts, WorkManager setup, text scanning, drawables, locking,
 * message formatting, account teardown, typefaces, proxies and WAV chunk reading. The visitor
 * callbacks all route into visitChildren, which walks a node's chain of children.
 * buildInTopologicalOrder calls the subclass hooks getDependencyClass, transformGraph,
 * createInstance and buildResult in that order to turn a list of items into ordered groups. The
 * companion helpers keep no state in the class; getOrCreateKeyedLock and clearAccountData act on
 * shared tables and singletons.
 */
package app.util4

import account.Account
import account.CookieCallback
import account.SupportAccountManager
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import androidx.core.view.x0_2
import androidx.room.m_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.s_2
import androidx.work.t_2
import cache.FileCache
import com.obrenor.seadroid2.SeadroidApplication
import data.DataManager
import app.backup.r_2
import dependency.DependencyItem
import dependency.DependencyNode
import dependency.KeyedHashGraphBuilder
import f.p_2
import g2.o_2
import tasklist.model.IndexedMap
import `in`.a0_2
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.BitSet
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException
import java.util.concurrent.ExecutorService
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Matcher
import java.util.regex.Pattern
import l1.g0_2
import lock.KeyedLock
import lock.LockTables
import okhttp3.h0_2
import okhttp3.w_2
import q4.k_2
import q4.q_2
import repo.RepoCache
import session.AccountSession
import support.SupportRegistry
import transfer.TransferManager

abstract class AppHelper : a0_2 {

    /**
     * Every visit callback in this class hands its node to visitChildren, so a subclass overrides
     * only the node kinds it needs and still reaches nested nodes through the default walk.
     */
    override fun A(c: `in`.c_2) { visitChildren(c) }

    // Visits every child of the node; the next sibling is read first so a child may be unlinked while visited.
    open fun visitChildren(parent: `in`.t_2) {
        // The first child is read from parent.c and each later sibling from node.f; a null ends
        // the walk, so a node with no children visits nothing.
        var node = parent.c as `in`.t_2?
        while (node != null) {
            val next = node.f as `in`.t_2?
            node.a(this)
            node = next
        }
    }

    override fun B(k: `in`.k_2) { visitChildren(k) }

    override fun C(n: `in`.n_2) { visitChildren(n) }

    override fun D(w: `in`.w_2) { visitChildren(w) }

    override fun E(u: `in`.u_2) { visitChildren(u) }

    open fun shouldRetainState(): Boolean {
        return false
    }

    override fun i(p: `in`.p_2) { visitChildren(p) }

    override fun y(g1: `in`.g) { visitChildren(g1) }
    override fun o(v: `in`.v_2) { visitChildren(v) }

    abstract fun releaseResources()
    open fun shouldInterceptBack(): Boolean { return false }
    open fun handleKeyEvent(event: KeyEvent): Boolean { return false }

    /**
     * buildInTopologicalOrder calls this once, after every edge is linked and before the nodes
     * with no dependencies are collected. The default returns the builder unchanged. A replacement
     * must keep node indices matching the bit sets already stored in each node, because those
     * indices are looked up in the returned graph.
     */
    open fun transformGraph(graph: KeyedHashGraphBuilder): KeyedHashGraphBuilder {
        return graph
    }

    override fun a(b: `in`.b_2) { visitChildren(b) }
    override fun b(o: `in`.o_2) { visitChildren(o) }
    override fun p(e: `in`.e_2) { visitChildren(e) }
    override fun q(z: `in`.z_2) { visitChildren(z) }
    override fun r(d: `in`.d_2) { visitChildren(d) }
    override fun x(q: `in`.q_2) { visitChildren(q) }
    override fun s(l: `in`.l_2) { visitChildren(l) }
    override fun u(h: `in`.h) { visitChildren(h) }
    override fun t(f: `in`.f_2) { visitChildren(f) }
    override fun c(i: `in`.i_2) { visitChildren(i) }
    override fun f(m: `in`.m_2) { visitChildren(m) }
    override fun d(x: `in`.x_2) { visitChildren(x) }
    override fun z(y: `in`.y_2) { visitChildren(y) }
    override fun w(j: `in`.j_2) { visitChildren(j) }

    abstract fun hasSelection(): Boolean
    abstract fun refresh()

    abstract fun getContext(): Context
    abstract fun setSelected(selected: Boolean)
    abstract fun setEnabledState(enabled: Boolean)
    abstract fun setCollapsed(collapsed: Boolean)
    abstract fun setFullscreen(fullscreen: Boolean)
    abstract fun setMaxLines(maxLines: Int)

    abstract fun setTitleText(text: CharSequence)

    abstract fun setSubtitleText(text: CharSequence)

    abstract fun isAttached(): Boolean

    /**
     * The returned class is the graph key for the item, so two items that map to the same class
     * make buildInTopologicalOrder throw.
     */
    abstract fun getDependencyClass(keySource: DependencyItem): Class<*>
    /**
     * buildInTopologicalOrder calls this once per group, with that group's items in processing
     * order, and then passes the list of created instances to buildResult.
     */
    abstract fun createInstance(tokenKeys: List<*>): Any

    abstract fun buildResult(result: List<*>): x0_2

    abstract fun findViewByPosition(position: Int): View
    abstract fun onKeyAction(keyCode: Int, event: KeyEvent): Boolean
    abstract fun getCurrentIndex(): Int

    // Groups the items so that every item comes after the items it depends on; a blocking item ends its group.
    fun buildInTopologicalOrder(clientKeys: List<*>): x0_2 {
        // An empty list yields buildResult of an empty list. A single item becomes one group
        // without getDependencyClass, transformGraph or any dependency check being run.
        if (clientKeys.size == 0) {
            return buildResult(Collections.EMPTY_LIST)
        }
        if (clientKeys.size == 1) {
            HashMap<Any?, Any?>()
            return buildResult(Collections.singletonList(createInstance(Collections.singletonList(clientKeys[0] as DependencyItem))))
        }

        // Nodes are numbered by insertion order: the size before each put becomes the node index,
        // so the first item is 0, the second is 1, and so on.
        val builder: KeyedHashGraphBuilder = KeyedHashGraphBuilder(clientKeys.size)
        @Suppress("UNCHECKED_CAST")
        for (keySource in clientKeys as List<DependencyItem>) {
            val dependencyClass: Class<*> = getDependencyClass(keySource)
            if (builder.containsKey(dependencyClass)) {
                throw IllegalStateException("Dependent class $dependencyClass is duplicated. Only one instance can be present in the list")
            }
            val nodeIndex = builder.size
            getDependencyClass(keySource)
            val blocking = keySource.isBlocking()
            builder.put(dependencyClass, DependencyNode(nodeIndex, keySource, blocking))
        }

        // Edges are stored in both directions as bit sets: dependencies holds the indices a node
        // waits on, and dependents holds the indices waiting on it. getDependencies places this
        // node after each listed class, and getDependents places each listed class after this
        // node.
        val it = builder.entryIterator()
        while (it.iterator.hasNext()) {
            val key = (it.next() as Map.Entry<*, *>).value as DependencyNode
            val token: DependencyItem = key.item
            val index: Int = key.index
            val dependencies = token.getDependencies()
            if (dependencies != null) {
                if (dependencies.size > 0) {
                    @Suppress("UNCHECKED_CAST")
                    for (dependentKey: Class<*> in dependencies as Set<Class<*>>) {
                        // The lookup is null when the class is not among the items; such an entry
                        // adds no edge and raises no error.
                        val dependentIndex = builder.get(dependentKey) as DependencyNode?
                        if (dependentIndex != null) {
                            if (key.dependencies == null) {
                                key.dependencies = BitSet()
                            }
                            key.dependencies!!.set(dependentIndex.index)
                            if (dependentIndex.dependents == null) {
                                dependentIndex.dependents = BitSet()
                            }
                            dependentIndex.dependents!!.set(index)
                        }
                    }
                }
            }

            val optionalDependentKeys = key.item.getDependents()
            if (optionalDependentKeys != null) {
                if (optionalDependentKeys.size > 0) {
                    @Suppress("UNCHECKED_CAST")
                    val keyIterator: Iterator<Class<*>> = (optionalDependentKeys as Set<Class<*>>).iterator()
                    while (keyIterator.hasNext()) {
                        val dependentKey: Class<*> = keyIterator.next()
                        val dependentIndex = builder.get(dependentKey) as DependencyNode?
                        if (dependentIndex != null) {
                            if (dependentIndex.dependencies == null) {
                                dependentIndex.dependencies = BitSet()
                            }
                            dependentIndex.dependencies!!.set(index)
                            if (key.dependents == null) {
                                key.dependents = BitSet()
                            }
                            key.dependents!!.set(dependentIndex.index)
                        }
                    }
                }
            }
        }

        val graph: IndexedMap = transformGraph(builder)
        val graphSize = graph.size
        val nodes = graph.valueList
        val indexSet = graph.indexSet
        // Nodes with no dependencies form the starting set. The scan walks the occupied indices of
        // the graph and throws ConcurrentModificationException if the values view changes during
        // the walk.
        var pendingNodes = BitSet(graphSize)
        var valuesView = graph.valuesView
        // The values view is created lazily and cached on the graph, so later reads reuse it.
        if (valuesView == null) {
            valuesView = SupportRegistry(21, graph)
            graph.valuesView = valuesView
        }
        val occupied = indexSet.bits
        var nextIndex = occupied.nextSetBit(0)
        val expectedModCount = valuesView.modCount()
        while (nextIndex != -1) {
            if (expectedModCount != valuesView.modCount()) {
                throw ConcurrentModificationException()
            }
            if (nextIndex == -1) {
                throw NoSuchElementException()
            }
            val followingIndex = occupied.nextSetBit(nextIndex + 1)
            val node = valuesView.get(nextIndex) as DependencyNode
            val nodeDependencies = node.dependencies
            if (nodeDependencies == null || nodeDependencies.nextSetBit(0) == -1) {
                pendingNodes.set(node.index)
            }
            nextIndex = followingIndex
        }

        // remaining starts with every index from 0 to size minus 1 and loses each index as its
        // node is emitted; anything left at the end never became free of its dependencies.
        val remaining: BitSet = BitSet(graphSize)
        remaining.set(0, graph.size)
        val result: MutableList<Any> = ArrayList<Any>()

        // Worked example: A is index 0, and B and C both depend on A; none is blocking. Group one
        // takes A, clears A from B and C, finds both free and adds them to pendingNodes, so the
        // single group is [A, B, C]. If A is blocking, B and C go to pendingNext instead, giving
        // [A] and then [B, C].
        while (pendingNodes.nextSetBit(0) != -1) {
            val processed: MutableList<DependencyItem> = ArrayList<DependencyItem>()
            val pendingNext = BitSet()

            pending@ while (true) {
                // The lowest pending index is taken first, so ties are broken by the original list
                // order.
                val currentIndex = pendingNodes.nextSetBit(0)
                if (currentIndex < 0) {
                    break
                }
                pendingNodes.clear(currentIndex)
                val currentNode = (if (indexSet.contains(currentIndex)) nodes[currentIndex] else null) as DependencyNode
                val tokenKey: DependencyItem = currentNode.item
                val blocking: Boolean = currentNode.blocking
                processed.add(tokenKey)
                remaining.clear(currentIndex)
                val dependents = currentNode.dependents
                // Each dependent bit is cleared as it is visited, so this pass consumes the node
                // bit sets built above.
                if (dependents != null && dependents.nextSetBit(0) != -1) {
                    while (true) {
                        val dependentIndex = currentNode.dependents!!.nextSetBit(0)
                        if (dependentIndex < 0) {
                            // When the dependents run out, control returns straight to the pending
                            // loop, so the blocking check below is reached only by nodes that had
                            // no dependents.
                            continue@pending
                        }
                        currentNode.dependents!!.clear(dependentIndex)
                        val dependentNode = (if (indexSet.contains(dependentIndex)) nodes[dependentIndex] else null) as DependencyNode
                        dependentNode.dependencies?.clear(currentNode.index)
                        val remainingDependencies = dependentNode.dependencies
                        // A dependent that still waits on an unemitted node stays out of every
                        // pending set until its last dependency is emitted.
                        if (remainingDependencies != null && remainingDependencies.nextSetBit(0) != -1) {
                            continue
                        }
                        // Dependents freed by a blocking node are deferred to the next group
                        // instead of joining the current one.
                        if (blocking) {
                            pendingNext.set(dependentIndex)
                            continue
                        }
                        pendingNodes.set(dependentIndex)
                    }
                }

                // At this point a blocking node moves every index still pending into the next
                // group and closes the current one.
                if (blocking) {
                    pendingNext.or(pendingNodes)
                    break
                }
            }

            // One instance is built per group. The indices gathered in pendingNext become the next
            // group's starting set, and the outer loop stops once that set is empty.
            result.add(createInstance(processed))
            pendingNodes = pendingNext
        }

        // A cycle leaves its members with dependencies that never clear. For example, if A depends
        // on B and B depends on A, there is no starting node, both indices stay in remaining, and
        // the message lists them.
        if (remaining.nextSetBit(0) != -1) {
            throw IllegalStateException("have dependents with dependency cycles$remaining")
        } else {
            return buildResult(result)
        }
    }

    open fun getOptionsFor(callback: w4.d_2?): k.b_2? {
        return null
    }

    open fun onPrepare() { }

    open fun isSelectable(): Boolean { return false }
    companion object {
        @JvmStatic
        fun checkZoomLevels(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
            if (minZoom >= mediumZoom) {
                throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            }
            if (mediumZoom >= maxZoom) {
                throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        @JvmStatic
        fun buildFormDataPart(name: String, filename: String?, partBody: h0_2): okhttp3.a0_2 {
            // The header value is built as "form-data; name=" followed by the name as appended by
            // w8.a_2.a. The filename clause is added only when a filename is given.
            val partHeaders = buildString {
                append("form-data; name=")
                w8.a_2.a(name, this)
                if (filename != null) {
                    append("; filename=")
                    w8.a_2.a(filename, this)
                }
            }
            val namesAndValues = ArrayList<String>(20)
            // The fixed header name is checked one character at a time against the range '!' to
            // '~', that is 0x21 to 0x7e. A space or control character would throw, reporting its
            // hex code and position.
            for (i in 0 until "Content-Disposition".length) {
                val c = "Content-Disposition"[i]
                if ('!' > c || c >= '\u007f') {
                    val message = cm.b_2.h("Unexpected char %#04x at %d in header name: %s", c.code, i, "Content-Disposition")
                    throw IllegalArgumentException(message)
                }
            }
            namesAndValues.add("Content-Disposition")
            namesAndValues.add(partHeaders.trim())
            val headers = w_2(namesAndValues.toTypedArray())
            // The part's header list may carry only the disposition entry; a Content-Type or
            // Content-Length entry is refused before the part is built.
            if (headers.a("Content-Type") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (headers.a("Content-Length") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            return okhttp3.a0_2(headers, partBody)
        }

        @JvmStatic
        fun initWorkManager(context: Context, configuration: androidx.work.a_2): q_2 {
            // The task executor is built first because the database builder, the trackers, the
            // processor and the second scheduler all take it or its c field.
            val workTaskExecutor = r_2(configuration.f as ExecutorService, 24)
            val appContext = context.applicationContext
            val workSerialExecutor = workTaskExecutor.c as p_2
            val clock = configuration.g as t_2
            // The workmanager_test_configuration boolean resource picks the database builder. When
            // it is set, the builder gets no database name and its j flag is set; otherwise it is
            // created for the name androidx.work.workdb, with its i field set from the application
            // context.
            val useTestConfiguration = context.resources.getBoolean(androidx.work.z_2.workmanager_test_configuration)
            val dbBuilder: m_2<WorkDatabase>
            if (useTestConfiguration) {
                dbBuilder = m_2(appContext, WorkDatabase::class.java, null)
                dbBuilder.j = true
            } else {
                dbBuilder = a.a_2.o(appContext, WorkDatabase::class.java, "androidx.work.workdb")
                dbBuilder.i = ag.c_2(22, appContext)
            }
            // All settings are applied to the builder before b() builds the database, which the
            // processor, the job scheduler and the returned object then share.
            dbBuilder.g = workSerialExecutor
            dbBuilder.d.add(q4.c_2(clock))
            dbBuilder.a(q4.e_2.h_2)
            dbBuilder.a(q4.g(appContext, 2, 3))
            dbBuilder.a(q4.e_2.i)
            dbBuilder.a(q4.e_2.j)
            dbBuilder.a(q4.g(appContext, 5, 6))
            dbBuilder.a(q4.e_2.k)
            dbBuilder.a(q4.e_2.l)
            dbBuilder.a(q4.e_2.m)
            dbBuilder.a(q4.g(appContext))
            dbBuilder.a(q4.g(appContext, 10, 11))
            dbBuilder.a(q4.e_2.d)
            dbBuilder.a(q4.e_2.e)
            dbBuilder.a(q4.e_2.f)
            dbBuilder.a(q4.e_2.g)
            dbBuilder.l = false
            dbBuilder.m = true
            val workDatabase = dbBuilder.b() as WorkDatabase
            val trackerContext = context.applicationContext
            // Four trackers are created on the application context, and all of them share the task
            // executor. They are stored on one r_2 holder, which is passed to both the second
            // scheduler and the returned object.
            val firstTracker = u4.a_2(trackerContext.applicationContext, workTaskExecutor, 0)
            val secondTracker = u4.a_2(trackerContext.applicationContext, workTaskExecutor, 1)
            val networkTracker = u4.f_2(trackerContext.applicationContext, workTaskExecutor)
            val fourthTracker = u4.a_2(trackerContext.applicationContext, workTaskExecutor, 2)
            val trackers = r_2()
            trackers.c = firstTracker
            trackers.d = secondTracker
            trackers.h = networkTracker
            trackers.n = fourthTracker
            val processor = q4.f_2(context.applicationContext, configuration, workTaskExecutor, workDatabase)
            val jobScheduler = t4.b_2(context, workDatabase, configuration)
            x4.m_2.a(context, SystemJobService::class.java, true)
            s_2.d().a(k_2.a, "Created SystemJobScheduler and enabled SystemJobService")
            // The job scheduler is placed ahead of the second scheduler in the list handed to the
            // returned object.
            val schedulers = listOf<q4.h>(
                jobScheduler,
                r4.c_2(context, configuration, trackers, processor, w4.b_2(processor, workTaskExecutor), workTaskExecutor),
            )
            return q_2(
                context.applicationContext,
                configuration,
                workTaskExecutor,
                workDatabase,
                schedulers,
                processor,
                trackers,
            )
        }

        @JvmStatic
        fun findCodeFenceRanges(text: String): ArrayList<Pair<Int, Int>> {
            // Each pair holds the character offset of the opening fence line and of the closing
            // fence line; every line counts one extra character for its removed newline. For
            // example, "```kt\nx\n```" gives the pair (0, 8).
            val ranges = ArrayList<Pair<Int, Int>>()
            var startIndex = -1
            var endIndex = -1

            var pos = 0
            for (line in text.split("\n")) {
                // Any line starting with three backticks opens a block, but only a line that is
                // exactly three backticks closes it. Other fence-like lines inside a block are
                // ignored, and a block that is never closed adds no pair.
                if (line.startsWith("```")) {
                    if (startIndex == -1) {
                        startIndex = pos
                    } else if (endIndex == -1 && TextUtils.equals(line, "```")) {
                        endIndex = pos
                    }

                    if (startIndex != -1 && endIndex != -1) {
                        ranges.add(Pair(startIndex, endIndex))
                        startIndex = -1
                        endIndex = -1
                    }
                }
                pos += line.length + 1
            }
            return ranges
        }

        @JvmStatic
        fun lastLineBreakBefore(index: Int, text: CharSequence): Int {
            // The scan runs backward from index minus one. An index of 0 returns -1 without
            // reading anything, and an index past the text length throws.
            for (i in index - 1 downTo 0) {
                if (text[i] == '\n') return i
            }
            return -1
        }

        @JvmStatic
        fun nextLineBreakFrom(index: Int, text: CharSequence): Int {
            // The scan includes index itself and returns text.length when no newline follows, so a
            // returned value can serve as a substring end; a negative index throws.
            for (i in index..<text.length) {
                if (text[i] == '\n') return i
            }
            return text.length
        }

        @JvmStatic
        fun createRoundedBackground(position: Int, color: Int, radius: Int): LayerDrawable {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(color)

            val r = radius.toFloat()
            // cornerRadii takes four x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. Position 1 rounds all corners, 2 rounds only the top two and 3 only the
            // bottom two; position 0, a zero radius or any other position gives square corners.
            val radii = when {
                radius == 0 -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                position == 0 -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                position == 1 -> floatArrayOf(r, r, r, r, r, r, r, r)
                position == 2 -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
                position == 3 -> floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }

            drawable.cornerRadii = radii
            return LayerDrawable(arrayOf<Drawable>(drawable))
        }

        @JvmStatic
        fun buildRequestBodies(hashMap: HashMap<String, String>) : HashMap<String, h0_2> {
            val requestBodies: HashMap<String, h0_2> = HashMap()
            // An empty map still yields one placeholder part keyed x-test with the body test. A
            // non-empty map whose values are all null or empty yields an empty map instead.
            if (hashMap.isEmpty()) {
                val body: h0_2 = okhttp3.b_2.d("test", w4.e_2.M("multipart/form-data"))
                requestBodies["x-test"] = body
            } else {
                val keys = hashMap.keys
                for (key in keys) {
                    val value: String? = hashMap[key]
                    if (value != null) {
                        if (!TextUtils.isEmpty(value)) {
                            val body: h0_2 = h0_2.c(value, w4.e_2.M("multipart/form-data"))
                            requestBodies[key] = body
                        }
                    }
                }
            }
            return requestBodies
        }

        @JvmStatic
        fun convertRequest(request: w4.m_2): w4.h {
            return w4.h(request.a, request.t)
        }

        @JvmStatic
        fun getOrCreateKeyedLock(key: String): KeyedLock {
            // Creation and lookup run under one lock on the shared table, so concurrent callers of
            // this method that pass the same key receive the same KeyedLock instance.
            val table = LockTables.shared
            synchronized(table) {
                if (!table.locks.containsKey(key)) {
                    table.locks.put(key, KeyedLock(table, key))
                }
                return table.locks.get(key) as KeyedLock
            }
        }

        @JvmStatic
        fun safeCharAt(chars: CharArray, index: Int): Char {
            // Any index outside the array, including a negative one, returns the NUL character
            // instead of throwing.
            if (index >= 0 && index < chars.size) {
                return chars[index]
            }
            return '\u0000'
        }

        @JvmStatic
        fun repeatSpaces(n: String): String {
            var spaces = ""
            for (i in 0 until n.length) {
                spaces += " "
            }
            return spaces
        }

        @JvmStatic
        fun roomTriggerName(tableName: String, triggerType: String): String {
            // The result is wrapped in backquotes so it can be used as a quoted SQL identifier;
            // table users with type UPDATE gives room_table_modification_trigger_users_UPDATE
            // between backquotes.
            return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`"
        }

        @JvmStatic
        fun isAnyMatch(target: String, number: String, other: String, another: String): Boolean {
            // number is matched by substring, while other and another need exact equality. For
            // target "12", a number of "3124" matches, but an other of "123" alone would not.
            return number.contains(target) || target == other || target == another
        }

        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // Each argument is first replaced in the array by its string form, and null becomes
            // "null". A toString that throws is replaced by the class name, identity hash and
            // exception class, and a warning is logged under the Strings logger name.
            @Suppress("UNCHECKED_CAST")
            val strings = args as Array<Any?>
            for (index in strings.indices) {
                val arg = strings[index]
                strings[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // The capacity allows roughly 16 characters per argument beyond the template length.
            val builder = StringBuilder(template.length + 16 * strings.size)
            var templateStart = 0
            var i = 0

            // Each %s is filled in order until either the arguments or the placeholders run out.
            // Leftover placeholders stay literal, and leftover arguments are appended in square
            // brackets. For example, "a %s b %s" with 1, 2, 3 gives "a 1 b 2 [3]", and with only 1
            // gives "a 1 b %s".
            while (i < strings.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }

                builder.append(template, templateStart, placeholderStart)
                builder.append(strings[i++])
                templateStart = placeholderStart + 2
            }

            builder.append(template, templateStart, template.length)
            if (i < strings.size) {
                builder.append(" [")
                builder.append(strings[i++])

                while (i < strings.size) {
                    builder.append(", ")
                    builder.append(strings[i++])
                }

                builder.append(']')
            }

            return builder.toString()
        }

        @JvmStatic
        fun clearAccountData(account: Account?) {
            // The session reset uses the account that is current on entry, which is read here
            // before setCurrentAccount(null) runs below.
            AccountSession.reset(SupportAccountManager.getInstance().getCurrentAccount())
            DataManager.getInstance().clear()
            w8.a_2.x(null).edit().remove("key_nav_context_stack").apply()
            SupportRegistry.getInstance().remove(account)
            TransferManager.getInstance().cancelAll()
            val q: q_2 = q_2.R(SeadroidApplication.instance)
            val task = x4.d_2(q)
            q.e.i(task)
            w8.a_2.x(null).edit().remove("key_last_path_of_share_to_obrenor").apply()
            val manager = SupportAccountManager.getInstance()
            // The auth token is invalidated only when the passed account is non-null and has a
            // non-empty token. The other steps run regardless, including for a null account.
            if (account != null && !TextUtils.isEmpty(account.token)) {
                (manager.accountManager as AccountManager).invalidateAuthToken("com.obrenor.seadroid2.account.api2", account.token)
            }
            SupportAccountManager.getInstance().setCurrentAccount(null)

            // Only list entries equal to the passed account have their camera upload sync
            // cancelled and marked not syncable; with a null account, no entry matches.
            for (item in SupportAccountManager.getInstance().getAccountList()) {
                val listed = item as Account
                if (account == listed) {
                    ContentResolver.cancelSync(listed.getAndroidAccount(), "com.obrenor.seadroid2.cameraupload.provider")
                    ContentResolver.setIsSyncable(listed.getAndroidAccount(), "com.obrenor.seadroid2.cameraupload.provider", 0)
                }
            }

            // The file and repo cache entries and all WebView cookies are cleared last, for every
            // account rather than only the passed one.
            FileCache.entries.clear()
            RepoCache.entries.clear()
            CookieManager.getInstance().removeAllCookies(CookieCallback(0))
        }

        @JvmStatic
        fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
            var adjustedTypeface: Typeface? = null
            // fontWeightAdjustment exists from API 31 onward. Below that level, when the
            // adjustment is the undefined marker Int.MAX_VALUE or 0, or when typeface is null, the
            // method returns null rather than the input, so callers need their own fallback.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                val adjustment: Int = configuration.fontWeightAdjustment
                if (adjustment != Int.MAX_VALUE && adjustment != 0 && typeface != null) {
                    // The new weight is the typeface weight plus the adjustment, passed through
                    // w4.e_2.d with bounds 1 and 1000; for example, 400 plus 300 gives 700. The
                    // italic setting is kept.
                    adjustedTypeface = Typeface.create(
                        typeface,
                        w4.e_2.d(typeface.weight + adjustment, 1, 1000),
                        typeface.isItalic
                    )
                }
            }

            return adjustedTypeface
        }

        @JvmStatic
        fun createProxy(mainListener: Class<*>, inv: InvocationHandler?): Any? {
            // A null handler gives null. Otherwise mainListener must be an interface, because the
            // proxy is defined to implement it in AppHelper's class loader.
            if (inv == null) return null
            return mainListener.cast(
                Proxy.newProxyInstance(
                    AppHelper::class.java.classLoader,
                    arrayOf(mainListener),
                    inv
                )
            )
        }

        @JvmStatic
        fun isWavHeader(input: o_2): Boolean {
            val scratch = o1.p_2(8)
            // The first chunk is read using an eight-byte scratch buffer. A first id other than
            // the two listed rejects the input without logging, while a wrong form type is logged
            // before returning false.
            val chunkId = c2.i_2.a(input, scratch).a
            // "RIFF" and "RF64"
            if (chunkId != 1380533830 && chunkId != 1380333108) {
                return false
            }
            input.o(scratch.a, 0, 4)
            scratch.F(0)
            val formType = scratch.g()
            // "WAVE"
            if (formType != 1463899717) {
                o1.a_2.n("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        @JvmStatic
        fun checkNonNegative(name: String, value: Long) {
            // Zero passes; a negative value throws IllegalArgumentException with a message such as
            // "size (-1) must be >= 0".
            require(value >= 0) { "$name ($value) must be >= 0" }
        }

        @JvmStatic
        fun clampIndex(index: Int, text: CharSequence): Int =
            if (index > text.length) {
                text.length
            } else {
                if (index < 0) 0
                else index
            }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, length: Int) {
            // Bounds are checked before order, so fromIndex -1 with toIndex 0 throws
            // IndexOutOfBoundsException, while 3 to 2 within bounds throws
            // IllegalArgumentException. Equal indices pass as an empty range.
            if (fromIndex < 0 || toIndex > length) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $fromIndex, toIndex: $toIndex, size: $length"
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(
                    "fromIndex: $fromIndex > toIndex: $toIndex"
                )
            }
        }

        @JvmStatic
        @Throws(g0_2::class)
        fun readChunkUntil(resId: Int, input: o_2, scratch: o1.p_2): c2.i_2 {
            while (true) {
                // Chunks are read one after another until one whose id is resId appears; each
                // other chunk is logged as ignored and then skipped.
                val chunk = c2.i_2.a(input, scratch)
                if (chunk.a == resId) return chunk
                o1.b_2.j("Ignoring unknown WAV chunk: ", "WavHeaderReader", chunk.a)
                // The skip count is chunk.b plus 8, plus one more when chunk.b is odd, since RIFF
                // chunks are padded to an even length; for example, 13 gives 22.
                var bytesToSkip: Long = chunk.b + 8
                if (chunk.b % 2L != 0L) {
                    bytesToSkip++
                }
                // The skip call takes an Int, so a count above Int.MAX_VALUE throws here instead
                // of being narrowed to a wrong value.
                if (bytesToSkip > Int.MAX_VALUE) {
                    throw g0_2.b("Chunk is too large (~2GB+) to skip; id: ${chunk.a}")
                }
                input.h(bytesToSkip.toInt())
            }
        }

        @JvmStatic
        fun replaceMatchesWithNewlines(pattern: String, text: StringBuilder): StringBuilder {
            // MULTILINE lets ^ and $ match at the start and end of each line. Every match,
            // whatever its length, becomes a single newline, and the input builder is left
            // unchanged because a new builder is returned.
            val matcher: Matcher = Pattern.compile(pattern, Pattern.MULTILINE).matcher(text)
            val replaced = StringBuffer()
            while (matcher.find()) {
                matcher.appendReplacement(replaced, "\n")
            }
            matcher.appendTail(replaced)

            return StringBuilder(replaced)
        }

        @JvmStatic
        fun rethrowFatal(e: Throwable) {
            // VM errors, ThreadDeath and linkage errors are rethrown unchanged; any other
            // throwable returns normally, so the caller can handle or log it.
            if (e is VirtualMachineError) {
                throw e
            }
            if (e is ThreadDeath) {
                throw e
            }
            if (e is LinkageError) {
                throw e
            }
        }
    }
}
